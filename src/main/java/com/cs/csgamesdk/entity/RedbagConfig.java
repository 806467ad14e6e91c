/*
 * Holds three red-bag, share and code-popup switches from a configuration payload. Each is kept as
 * a String with a plain getter and setter, and nothing converts it to a boolean here.
 */
package com.cs.csgamesdk.entity;

public class RedbagConfig {

    /**
     * redbagSwitch : 0
     * shareSwitch : 0
     * codeSwitch : 0  弹出领码窗口的开关   1表示开
     */

    private String redbagSwitch;
    /**
     * Text like its neighbours, so callers compare strings rather than test a boolean.
     */
    private String shareSwitch;
    private String codeSwitch;

    public String getRedbagSwitch() {
        return redbagSwitch;
    }

    public void setRedbagSwitch(String redbagSwitch) {
        this.redbagSwitch = redbagSwitch;
    }

    public String getShareSwitch() {
        return shareSwitch;
    }

    public void setShareSwitch(String shareSwitch) {
        this.shareSwitch = shareSwitch;
    }

    public String getCodeSwitch() {
        return codeSwitch;
    }

    public void setCodeSwitch(String codeSwitch) {
        this.codeSwitch = codeSwitch;
    }
}
