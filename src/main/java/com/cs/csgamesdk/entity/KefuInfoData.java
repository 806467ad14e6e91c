/*
 * Gathers the customer-service and agreement entries, nine KefuEntitiy references, each with a
 * plain getter and setter. Each getter returns null until its setter has run.
 */
package com.cs.csgamesdk.entity;

public class KefuInfoData {
    private KefuEntitiy hotLine;
    private KefuEntitiy kefuAddr;
    private KefuEntitiy appealAddr;
    private KefuEntitiy qqGroup;
    private KefuEntitiy wechatPublic;
    private KefuEntitiy agreement; //工信部角标-正式服
    /**
     * Its underscore name gives it the accessors getPrivacy_agreement/setPrivacy_agreement rather
     * than the camelCase form the other fields use.
     */
    private KefuEntitiy privacy_agreement; //隐私协议-正式服
    private KefuEntitiy protocolPop;
    private KefuEntitiy protocolSelect;

    public KefuEntitiy getProtocolSelect() {
        return protocolSelect;
    }

    /**
     * The setter stores the reference it receives. Later changes made to that object through
     * another reference show up here too.
     */
    public void setProtocolSelect(KefuEntitiy protocolSelect) {
        this.protocolSelect = protocolSelect;
    }

    public KefuEntitiy getProtocolPop() {
        return protocolPop;
    }

    public void setProtocolPop(KefuEntitiy protocolPop) {
        this.protocolPop = protocolPop;
    }

    public KefuEntitiy getPrivacy_agreement() {
        return privacy_agreement;
    }

    public void setPrivacy_agreement(KefuEntitiy privacy_agreement) {
        this.privacy_agreement = privacy_agreement;
    }

    public KefuEntitiy getAgreement() {
        return agreement;
    }

    public void setAgreement(KefuEntitiy agreement) {
        this.agreement = agreement;
    }

    public KefuEntitiy getHotLine() {
        return hotLine;
    }

    public void setHotLine(KefuEntitiy hotLine) {
        this.hotLine = hotLine;
    }

    public KefuEntitiy getKefuAddr() {
        return kefuAddr;
    }

    public void setKefuAddr(KefuEntitiy kefuAddr) {
        this.kefuAddr = kefuAddr;
    }

    public KefuEntitiy getAppealAddr() {
        return appealAddr;
    }

    public void setAppealAddr(KefuEntitiy appealAddr) {
        this.appealAddr = appealAddr;
    }

    public KefuEntitiy getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(KefuEntitiy qqGroup) {
        this.qqGroup = qqGroup;
    }

    public KefuEntitiy getWechatPublic() {
        return wechatPublic;
    }

    public void setWechatPublic(KefuEntitiy wechatPublic) {
        this.wechatPublic = wechatPublic;
    }
}
