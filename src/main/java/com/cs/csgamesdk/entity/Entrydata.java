/*
 * Carries one player role's details (identity, level, VIP, power, recharge figures, server,
 * creation time) together with a server-side signature, its timestamp and signing mode, all held
 * as strings. Objects are filled in one step through the thirteen-argument constructor, since no
 * no-argument constructor is declared, and each field can then be read or replaced through its
 * getter and setter. The class stores what it is given and does no parsing or validation.
 */
package com.cs.csgamesdk.entity;

public class Entrydata {
    //    当前用户ID
    private String role_id;
    //    当前用户名
    private String role_name;
    //    当前用户等级
    private String role_level;
    //    当前用户VIP等级
    private String role_vip;
    //    当前用户战斗力
    private String role_power;
    //    当前用户第一次在平台的充值时间
    private String role_first_money;
    //    当前用户总充值额
    private String role_total_money;
    //    当前用户所在玩家服编号
    private String serviceId;
    //    当前用户所在玩家服名称
    private String server_name;
    //    当前用户玩家角色创建时间
    private String create_role_time;

    //CP服务器数据签名
    private String cp_sign;

    //CP服务器数据签名时间戳，单位（秒）
    private String cp_timestamp;

    //签名模式（CP方提供），例如：ek@2019-1
    private String cp_sign_mode;

    /**
     * Returns the signature exactly as it was stored; nothing here computes or checks it against
     * the other fields.
     */
    public String getCp_sign() {
        return cp_sign;
    }

    /**
     * Replaces the stored signature with no validation, so null or an empty string is accepted.
     * Changing role fields afterwards does not update the signature.
     */
    public void setCp_sign(String cp_sign) {
        this.cp_sign = cp_sign;
    }

    public String getCp_timestamp() {
        return cp_timestamp;
    }

    /**
     * The timestamp stays a String, so nothing here parses it, range-checks it or rejects
     * non-numeric text.
     */
    public void setCp_timestamp(String cp_timestamp) {
        this.cp_timestamp = cp_timestamp;
    }

    public String getCp_sign_mode() {
        return cp_sign_mode;
    }

    /**
     * Any string is accepted as the mode; this class keeps no list of allowed modes.
     */
    public void setCp_sign_mode(String cp_sign_mode) {
        this.cp_sign_mode = cp_sign_mode;
    }

    /**
     * All thirteen parameters are Strings, so the compiler cannot catch swapped arguments. If
     * serviceId and server_name change places, for example, the server number lands in server_name
     * without any error. Keep call sites in exactly this order: role fields, then server id and
     * name, creation time, and the three signature fields last.
     */
    public Entrydata(String role_id, String role_name, String role_level, String role_vip, String role_power, String role_first_money, String role_total_money, String serviceId, String server_name
            , String create_role_time, String cp_sign, String cp_timestamp, String cp_sign_mode) {
        this.role_id = role_id;
        this.role_name = role_name;
        this.role_level = role_level;
        this.role_vip = role_vip;
        this.role_power = role_power;
        this.role_first_money = role_first_money;
        this.role_total_money = role_total_money;
        // This field uses camelCase while the rest use underscores, so its accessors are
        // getServiceId/setServiceId rather than following the server_name pattern.
        this.serviceId = serviceId;
        this.server_name = server_name;
        this.create_role_time = create_role_time;
        this.cp_sign = cp_sign;
        this.cp_timestamp = cp_timestamp;
        this.cp_sign_mode = cp_sign_mode;
    }

    //    当前用户ID
    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    //    当前用户名
    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    //    当前用户等级
    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    //    当前用户VIP等级
    public String getRole_vip() {
        return role_vip;
    }

    public void setRole_vip(String role_vip) {
        this.role_vip = role_vip;
    }

    //    当前用户战斗力
    public String getRole_power() {
        return role_power;
    }

    public void setRole_power(String role_power) {
        this.role_power = role_power;
    }

    //    当前用户第一次在平台的充值时间
    public String getRole_first_money() {
        return role_first_money;
    }

    public void setRole_first_money(String role_first_money) {
        this.role_first_money = role_first_money;
    }

    //    当前用户总充值额
    public String getRole_total_money() {
        return role_total_money;
    }

    public void setRole_total_money(String role_total_money) {
        this.role_total_money = role_total_money;
    }

    //    当前用户所在玩家服编号
    public String getServiceId() {
        // Returns the server number given as the serviceId argument, not the server_name value.
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    //    当前用户所在玩家服名称
    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    //    当前用户玩家角色创建时间
    public String getCreate_role_time() {
        return create_role_time;
    }

    public void setCreate_role_time(String create_role_time) {
        this.create_role_time = create_role_time;
    }
}
