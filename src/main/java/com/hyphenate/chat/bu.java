/*
 * Wraps an adapter group and exposes its id, name, owner, member list and setting-derived flags.
 * Three boolean checks read an integer style code from the group's setting object. Each check
 * returns true when the setting is missing.
 */
package com.hyphenate.chat;

import android.graphics.Bitmap;

import com.hyphenate.chat.adapter.EMAGroup;
import com.hyphenate.chat.adapter.EMAGroupSetting;

import java.util.ArrayList;
import java.util.List;

public class bu {


    EMAGroup a;

    public bu(EMAGroup group) {
        this.a = group;

    }

    public String a() {
        return this.a.a();
    }

    /**
     * Writes the style code only when the group has a setting, so on a group without one the call
     * does nothing.
     */
    public void a(int flag) {
        EMAGroupSetting setting = this.a.d();
        if (setting != null) {
            setting.a(flag);
        }

    }

    void a(bu other) {
    }

    public String b() {
        return this.a.j();
    }

    /**
     * Returns false only for an existing setting with style 0 or 1. For example, style 2 gives
     * true, style 0 gives false, and no setting gives true.
     */
    public boolean c() {
        EMAGroupSetting setting = this.a.d();
        boolean result = true;
        if (setting != null) {
            switch (setting.a()) {
                case 0:
                case 1:
                    result = false;
            }
        }

        return result;
    }

    public boolean d() {
        EMAGroupSetting setting = this.a.d();
        return (setting == null) || (setting.a() == 1);
    }

    /**
     * Returns false only when a setting exists and its style lies outside 0–2, for example 3.
     */
    public boolean e() {
        EMAGroupSetting setting = this.a.d();
        return (setting == null) || (setting.a() == 0) || (setting.a() == 1) || (setting.a() == 2);
    }

    Bitmap f() {
        new Exception("group avator not supported yet").printStackTrace();
        return null;
    }

    public boolean g() {
        return this.a.g();
    }

    public String h() {
        return this.a.c();
    }


    /**
     * Returns the same adapter value as b().
     */
    public String i() {
        return this.a.j();
    }

    /**
     * Builds a new list each call, with the owner from c() first and then the members from h().
     * Nothing removes an owner who also appears among the members.
     */
    public List<String> j() {
        List members = new ArrayList();
        members.add(this.a.c());
        members.addAll(this.a.h());
        return members;
    }

    public String k() {
        return this.a.b();
    }

    public int l() {
        return this.a.e();
    }

    /**
     * Falls back to the group id when the name is null.
     */
    public String toString() {
        String name = b();
        return name == null ? a() : name;
    }
}
