// Stand-in for the IM SDK (com.hyphenate): native record of a group, kept by the in-memory group store.
package com.hyphenate.chat.adapter;

import java.util.ArrayList;
import java.util.List;

public class EMAGroup {
    private final String id;
    private String name;
    private final String description;
    private final String owner;
    private final EMAGroupSetting setting;
    private final int maxUsers;
    private final List<String> members = new ArrayList<String>();
    private boolean blocked;

    public EMAGroup(String id, String name, String description, String owner, int style, int maxUsers) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.owner = owner;
        this.setting = new EMAGroupSetting(style);
        this.maxUsers = maxUsers;
    }

    /** id */
    public String a() {
        return id;
    }

    /** description */
    public String b() {
        return description;
    }

    /** owner */
    public String c() {
        return owner;
    }

    public EMAGroupSetting d() {
        return setting;
    }

    /** max users */
    public int e() {
        return maxUsers;
    }

    /** messages blocked */
    public boolean g() {
        return blocked;
    }

    /** members other than the owner; the live list */
    public List<String> h() {
        return members;
    }

    /** name */
    public String j() {
        return name;
    }

    public void a(String name) {
        this.name = name;
    }
}
