// Stand-in for the IM SDK (com.hyphenate): path helper giving the directories the client keeps files in.
package com.hyphenate.f;

import android.content.Context;

import com.hyphenate.chat.al;

import java.io.File;

public class r {
    private static final r instance = new r();

    public static r a() {
        return instance;
    }

    private File root() {
        Context context = al.a().h();
        File base = context != null ? context.getFilesDir()
                : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "hyphenate");
    }

    private File dir(String name) {
        File dir = new File(root(), name);
        dir.mkdirs();
        return dir;
    }

    /** directory of images */
    public File b() {
        return dir("image");
    }

    /** directory of voice files */
    public File c() {
        return dir("voice");
    }

    /** directory of other files */
    public File d() {
        return dir("file");
    }
}
