package com.cs.master.entity;

/**
 * How the app sets the SDK up: landscape screens, and whether the consent screen opens at start.
 */
public class CSMasterConfig {
    private boolean landscape;
    private boolean openAccredit;

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isOpenAccredit() {
        return openAccredit;
    }

    public void setOpenAccredit(boolean openAccredit) {
        this.openAccredit = openAccredit;
    }
}
