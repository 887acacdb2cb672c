/*
 * Four user roles stored as byte codes 0 to 3, and getCode widens the byte to an int.
 */
package com.dradetor.framework.constant;

/**
 * 角色类型
 */
public enum RoleType {
    Cargo((byte) 0, "货主"),
    Driver((byte) 1, "司机"),
    Company((byte) 2, "物流公司"),
    Broker((byte) 3, "承运商");
    private byte code;
    public String label;

    RoleType(byte code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any unknown code reaches the default and returns Cargo, so fromCode(7) gives the same result
     * as fromCode(0). A caller cannot tell a bad code from a real cargo role.
     */
    public static RoleType fromCode(int code) {
        RoleType roleType;
        switch (code) {
            case 0:
                roleType = Cargo;
                break;
            case 1:
                roleType = Driver;
                break;
            case 2:
                roleType = Company;
                break;
            case 3:
                roleType = Broker;
                break;
            default:
                roleType = Cargo;
        }
        return roleType;
    }
}
