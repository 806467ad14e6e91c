/*
 * Role report filled through the nested Builder and read through getters. Getters cover power,
 * role id and name, creation time, level, zone, VIP level, recharge totals, sign and timestamp.
 * Friends, gender, guild, transition number, profession, user name and balance can be set but not
 * read from outside.
 */
package com.cs.master.entity.user;

import java.util.List;

/**
 * The role data the game reports, built with Builder. roleCTime and cpTimestamp are in seconds.
 */
public class CSMasterPlatformSubUserInfo {
    /**
     * The Builder keeps the caller's list itself, so later edits to that list show here.
     */
    private List<String> friendsList;
    private String gender;
    /**
     * Numeric ids such as guild, guild title and profession default to 0 when unset; strings
     * default to null.
     */
    private int guildId;
    private String guildName;
    private int guildTitleId;
    private String guildTitleName;
    private int power;
    private int transitionNumber;
    private String profession;
    private int professionId;
    /**
     * roleId and roleName are text; no emptiness check is made.
     */
    private String roleId;
    private String roleName;
    private String userName;
    /**
     * As seconds in a signed int, the largest value is 2147483647; a time in milliseconds would
     * overflow it.
     */
    private int roleCTime;
    private String gameLevel;
    private String zoneId;
    private String zoneName;
    private String balance;
    private String vipLevel;
    /**
     * Recharge amounts are text, so the getters return them as given, with no parsing.
     */
    private String firstRechargeAmount;
    private String totalRechargeAmount;
    /**
     * cpSign, cpSignMode and cpTimestamp travel together; this class only stores them and computes
     * no signature.
     */
    private String cpSign;
    private String cpSignMode;
    /**
     * Same int-seconds range as roleCTime.
     */
    private int cpTimestamp;

    public int getPower() {
        return power;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleCTime() {
        return roleCTime;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getFirstRechargeAmount() {
        return firstRechargeAmount;
    }

    public String getTotalRechargeAmount() {
        return totalRechargeAmount;
    }

    public String getCpSign() {
        return cpSign;
    }

    public String getCpSignMode() {
        return cpSignMode;
    }

    public int getCpTimestamp() {
        return cpTimestamp;
    }

    public static class Builder {
        /**
         * One instance per Builder, and build returns it rather than a copy. A Builder reused
         * after build keeps changing the report already handed out.
         */
        private final CSMasterPlatformSubUserInfo info = new CSMasterPlatformSubUserInfo();

        /**
         * Every setter returns the Builder, so calls chain.
         */
        public Builder setFriendsList(List<String> friendsList) {
            info.friendsList = friendsList;
            return this;
        }

        public Builder setGender(String gender) {
            info.gender = gender;
            return this;
        }

        public Builder setGuildId(int guildId) {
            info.guildId = guildId;
            return this;
        }

        public Builder setGuildName(String guildName) {
            info.guildName = guildName;
            return this;
        }

        public Builder setGuildTitleId(int guildTitleId) {
            info.guildTitleId = guildTitleId;
            return this;
        }

        public Builder setGuildTitleName(String guildTitleName) {
            info.guildTitleName = guildTitleName;
            return this;
        }

        public Builder setPower(int power) {
            info.power = power;
            return this;
        }

        public Builder setTransitionNumber(int transitionNumber) {
            info.transitionNumber = transitionNumber;
            return this;
        }

        public Builder setProfession(String profession) {
            info.profession = profession;
            return this;
        }

        public Builder setProfessionId(int professionId) {
            info.professionId = professionId;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setUserName(String userName) {
            info.userName = userName;
            return this;
        }

        /**
         * Expects seconds: System.currentTimeMillis() / 1000 fits in an int, but the raw
         * millisecond value does not.
         */
        public Builder setRoleCTime(int roleCTime) {
            info.roleCTime = roleCTime;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            info.gameLevel = gameLevel;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            info.zoneId = zoneId;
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

        public Builder setVipLevel(String vipLevel) {
            info.vipLevel = vipLevel;
            return this;
        }

        public Builder setFirstRechargeAmount(String firstRechargeAmount) {
            info.firstRechargeAmount = firstRechargeAmount;
            return this;
        }

        public Builder setTotalRechargeAmount(String totalRechargeAmount) {
            info.totalRechargeAmount = totalRechargeAmount;
            return this;
        }

        public Builder setCpSign(String cpSign) {
            info.cpSign = cpSign;
            return this;
        }

        public Builder setCpSignMode(String cpSignMode) {
            info.cpSignMode = cpSignMode;
            return this;
        }

        /**
         * Also seconds, so the same division by 1000 applies.
         */
        public Builder setCpTimestamp(int cpTimestamp) {
            info.cpTimestamp = cpTimestamp;
            return this;
        }

        /**
         * No field is required or checked; unset strings stay null in the report.
         */
        public CSMasterPlatformSubUserInfo build() {
            return info;
        }
    }
}
