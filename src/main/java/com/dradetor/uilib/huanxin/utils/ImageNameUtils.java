package com.dradetor.uilib.huanxin.utils;

import com.hyphenate.f.r;

/**
 * 聊天图片本地文件名与远程地址之间的换算
 */
public class ImageNameUtils {

    /**
     * 远程地址对应的本地大图路径（图片目录 + 地址最后一段）
     */
    public static String getLocalFileName(String remoteUrl) {
        if (remoteUrl == null) {
            return null;
        }
        // With no slash, lastIndexOf returns -1 and the whole string is kept as the name.
        String name = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
        return r.a().b().getAbsolutePath() + "/" + name;
    }

    /**
     * 本地缩略图路径对应的原图路径（去掉文件名前的 th）
     */
    public static String getRemoteName(String localPath) {
        if (localPath == null) {
            return null;
        }
        int index = localPath.lastIndexOf("/");
        String name = localPath.substring(index + 1);
        // Only a leading "th" is removed, e.g. "/a/thabc.jpg" becomes "/a/abc.jpg".
        if (name.startsWith("th")) {
            name = name.substring(2);
        }
        return localPath.substring(0, index + 1) + name;
    }
}
