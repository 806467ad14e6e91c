/*
 * Role data for a payment, filled through Builder. Only roleName has a getter, so the other fields
 * can be read only by code inside this class and its Builder.
 */
package com.cs.master.entity.user;

/**
 * The paying role, built with Builder.
 */
public class CSMasterCpUserInfo {
    private String roleName;
    private String roleId;
    private String userName;
    private String gameLevel;
    private String vipLevel;
    private String zoneName;
    /**
     * Kept as text like the other values; no numeric check is made.
     */
    private String balance;

    public String getRoleName() {
        return roleName;
    }

    public static class Builder {
        /**
         * Each Builder wraps one instance and build returns that same object. Setters called after
         * build still change it, and a second build returns the same object.
         */
        private final CSMasterCpUserInfo info = new CSMasterCpUserInfo();

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setUserName(String userName) {
            info.userName = userName;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            info.gameLevel = gameLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            info.vipLevel = vipLevel;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            info.zoneName = zoneName;
            return this;
        }

        public Builder setBalance(String balance) {
            info.balance = balance;
            return this;
        }

        public CSMasterCpUserInfo build() {
            return info;
        }
    }
}
