package com.cs.master.contacts;

/**
 * The role event a role report is for.
 */
public enum CSMasterGameAction {
    CREATE_ROLE,
    ENTER_SERVER,
    LEVEL_UP
}
