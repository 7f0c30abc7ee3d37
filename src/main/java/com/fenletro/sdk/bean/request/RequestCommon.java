/*
 * Being abstract, the seven account and role fields travel only in subclasses; each is a String
 * with a public getter, so every non-null one enters the name-sorted signed string.
 */
package com.fenletro.sdk.bean.request;

/**
 * Role event request (create, enter game, level up, logout): the account and role fields on top
 * of the BaseRequest fields.
 */
public abstract class RequestCommon extends BaseRequest {

    /**
     * A null passport is left out of the signed string rather than signed as an empty value.
     */
    private String passport;

    private String userId;

    private String serverId;

    private String serverName;

    private String roleId;

    private String roleName;

    /**
     * level is a String, so it is sorted, signed and sent as its text, not as a number.
     */
    private String level;

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
