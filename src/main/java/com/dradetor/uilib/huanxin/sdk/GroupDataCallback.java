/*
 * Hooks a group and user data source implements: look up a user by name, save or remove a group,
 * drop a user, take fetched user or group lists, and get notified when a user has loaded.
 */
package com.dradetor.uilib.huanxin.sdk;

import com.dradetor.framework.bean.ChatGroupInfo;
import com.dradetor.framework.bean.EMUserInfo;

import java.util.List;

public interface GroupDataCallback {

    EMUserInfo getUserInfo(String username);

    void saveGroupInfo(ChatGroupInfo groupInfo);

    void onUserInfoList(List<EMUserInfo> apiUserInfos);

    void removeGroup(String username);

    void onGroupList(List<ChatGroupInfo> apiGroupInfos);

    void removeUser(String uid);

    void onUserLoaded(String uid);
}
