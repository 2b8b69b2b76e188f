/*
 * A mutable holder for a role event report. dataType tells which event it is, as one of the TYPE_
 * constants, and the other fields carry role, server and user ids, the role creation time and a
 * money count. The seven-argument constructor fills the event and role fields. userId, sdkUserId
 * and roleCreatetimer must then be set through their setters.
 */
package com.melmetor.elvatix.bean;

public class UserExtraData {
    /**
     * The event codes run from 1 to 5 in this order: select server, create role, enter game, level
     * up, exit game. dataType is a plain int, and nothing here rejects other values.
     */
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_EXIT_GAME = 5;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_SELECT_SERVER = 1;
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Declared between accessors, like sdkUserId below. Both stay null unless set, since no
     * constructor takes them.
     */
    private String userId;

    public String getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    private String sdkUserId;
    private long roleCreatetimer;
    /**
     * A long, while the constructor takes an int, so values passed there are limited to the int
     * range and widened on assignment.
     */
    private long moneyNum;

    public UserExtraData() {
    }

    public UserExtraData(int dataType, String roleID, String roleName, String roleLevel, String serverID, String serverName, int moneyNum) {
        this.dataType = dataType;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverID = serverID;
        this.serverName = serverName;
        this.moneyNum = moneyNum;
    }

    public int getDataType() {
        return dataType;
    }

    public long getMoneyNum() {
        return moneyNum;
    }

    public long getRoleCreatetimer() {
        return roleCreatetimer;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreatetimer(long roleCreatetimer) {
        this.roleCreatetimer = roleCreatetimer;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // Builds a one-line dump for logging; unset String fields print as null and unset numbers
        // as 0.
        return "UserExtraData{" +
                "dataType=" + dataType +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", userId='" + userId + '\'' +
                ", roleCreatetimer=" + roleCreatetimer +
                ", moneyNum=" + moneyNum +
                '}';
    }
}
