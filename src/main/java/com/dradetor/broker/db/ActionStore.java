package com.dradetor.broker.db;

import java.util.List;

/**
 * Keeps user actions in the ACTION table until they are uploaded.
 */
public class ActionStore {

    /**保存一条用户行为
     * @param action 行为名
     * @param operation 操作值，可为null
     * @param meta 附加数据，可为null
     * @param time 发生时间
     */
    public static void insertAction(String action, String operation, String meta, long time) {
        // The first argument is passed as null, so the row's key comes from the insert.
        Action item = new Action(null, action, operation, meta, time);
        DbManager.getInstance().getActionDao().insert(item);
    }

    /**查询所有未上传的用户行为
     * @return 行为列表
     */
    public static List<Action> loadActions() {
        // Returns every stored row, not a page. Pass the uploaded ones back to deleteActions so
        // they are not sent again.
        return DbManager.getInstance().getActionDao().loadAll();
    }

    /**删除已上传的用户行为
     * @param actions 行为列表
     */
    public static void deleteActions(List<Action> actions) {
        // A null or empty list does nothing, so no delete transaction is opened.
        if (actions != null && actions.size() > 0) {
            DbManager.getInstance().getActionDao().deleteInTx(actions);
        }
    }
}
