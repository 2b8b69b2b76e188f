/*
 * A plain holder for a player role: its id, name, level, creation time, server and money count. It
 * is filled either field by field through the setters or all at once through the seven-argument
 * constructor. Unlike most beans in this package, it is not Serializable.
 */
package com.melmetor.elvatix.bean;

/**
 * 用户游戏内部数据
 */

public class RoleData {
    private String roleID;
    private String roleName;
    /**
     * The level is kept as a String, so a caller must parse it before ordering roles by level.
     */
    private String roleLevel;
    private long roleCreateTime;
    private String serverID;
    private String serverName;
    private int moneyNum;

    public RoleData() {
    }

    /**
     * Takes all seven fields in declaration order. serverID and serverName are both Strings, so
     * swapping those two arguments compiles without any error.
     */
    public RoleData(String roleID, String roleName, String roleLevel, long roleCreateTime, String serverID, String serverName, int moneyNum) {
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCreateTime = roleCreateTime;
        this.serverID = serverID;
        this.serverName = serverName;
        this.moneyNum = moneyNum;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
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

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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
        // Builds a one-line string of all seven fields for logging; String fields print as null
        // when unset.
        return "UserExtraData{" +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", moneyNum=" + moneyNum +
                '}';
    }
}
