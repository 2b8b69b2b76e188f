/*
 * Role report for the BR platform, built by chaining setters. Most values are plain Strings, while
 * the event and gender use the nested enums, and toString prints every field for logs.
 */
package com.welvolor.android.bean;

/**
 * A game role reported to the BR platform. The setters chain.
 */
public class BRSdkRole {

    /**
     * Lower-case constants; toString prints them by name, for example roleEvent=levelUp.
     */
    public enum Event {
        create, levelUp, offline, other
    }

    public enum Gender {
        /**
         * The only constant, so setGender accepts male or null.
         */
        male
    }

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Numeric values such as balance, level and power are kept as unvalidated text.
     */
    private String balance;
    /**
     * createTime is a free-form String; no date format is enforced here.
     */
    private String createTime;
    private String partyId;
    private String partyName;
    private String vipLevel;
    private String rolePower;
    /**
     * Enum fields print without quotes in toString, unlike the String fields.
     */
    private Event roleEvent;
    private String reincarnation;
    private String profession;
    private Gender gender;

    public BRSdkRole setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public BRSdkRole setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public BRSdkRole setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public BRSdkRole setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public BRSdkRole setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public BRSdkRole setBalance(String balance) {
        this.balance = balance;
        return this;
    }

    public BRSdkRole setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public BRSdkRole setPartyId(String partyId) {
        this.partyId = partyId;
        return this;
    }

    public BRSdkRole setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public BRSdkRole setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public BRSdkRole setRolePower(String rolePower) {
        this.rolePower = rolePower;
        return this;
    }

    /**
     * Passing null leaves the event unset, and toString then prints roleEvent=null.
     */
    public BRSdkRole setRoleEvent(Event roleEvent) {
        this.roleEvent = roleEvent;
        return this;
    }

    public BRSdkRole setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
        return this;
    }

    public BRSdkRole setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public BRSdkRole setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    @Override
    public String toString() {
        // Example: new BRSdkRole().setRoleId("7").setRoleEvent(Event.create) prints roleId='7' and
        // roleEvent=create, with every other String field shown as 'null'.
        return "BRSdkRole{roleId='" + roleId + "', roleName='" + roleName + "', roleLevel='" + roleLevel
                + "', serverId='" + serverId + "', serverName='" + serverName + "', balance='" + balance
                + "', createTime='" + createTime + "', partyId='" + partyId + "', partyName='" + partyName
                + "', vipLevel='" + vipLevel + "', rolePower='" + rolePower + "', roleEvent=" + roleEvent
                + ", reincarnation='" + reincarnation + "', profession='" + profession + "', gender=" + gender + "}";
    }
}
