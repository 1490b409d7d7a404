/*
 * Holds a role; toString prints only id and role, leaving out roleDes.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

/**
 * 用户身份
 */
public class Role {
    public long id;
    public String role;
    public String roleDes;

    @Override
    public String toString() {
        return "Role{" + id + ", " + role + "}";
    }
}
