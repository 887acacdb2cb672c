package com.dradetor.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtil {

    /**
     * The name of the process this code runs in, or null when the system does not list it.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When this is null, or no entry has our pid, the method returns null.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matching on pid tells apart the several processes one app can run.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
