// Stand-in for the IM SDK (com.hyphenate): native setting of a group (its style as a number:
// 0 private, owner invites; 1 private, members invite; 2 public, join on approval; 3 public, open).
package com.hyphenate.chat.adapter;

public class EMAGroupSetting {
    private int style;

    public EMAGroupSetting(int style) {
        this.style = style;
    }

    public int a() {
        return style;
    }

    public void a(int style) {
        this.style = style;
    }
}
