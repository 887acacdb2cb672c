/*
 * Keeps typed option lists in the common data table: replaceAll swaps the rows of one type for a
 * fresh server list, and getNamesByType reads that type's names back in query order. Rows of other
 * types are untouched by both.
 */
package com.dradetor.broker.db;

import com.dradetor.framework.bean.SettingsRsp;

import java.util.List;

public class CommonDataHelper {
    /**
     * Values stored in the type column; each names one independent list.
     */
    public static final String CAR_TYPE = "carType";
    public static final String CAR_LENGTH = "carLength";
    public static final String GOODS_TYPE = "goodsType";
    
    /**查询给定类型的名称列表
     * @param type 通用数据的类型
     * @return 名称列表
     */
    public static String[] getNamesByType(String type){
        String[] result = null;
        List<CommonData> list = DbManager.getInstance().getCommonDataDao().queryBuilder().where( CommonDataDao.Properties.type.eq(type)).list();
        if (list != null) {
            int count = list.size();
            result = new String[count];
            for (int i = 0; i < count; i++) {
                result[i] = list.get(i).getName();
            }
        }
        return result;
    }

    /**按给定类型删除数据
     * @param type 通用数据的类型
     */
    public static void deleteByType(String type){
        // The bulk delete removes rows in SQL without detaching entities, so CommonData objects
        // already cached in the session stay in memory.
        DbManager.getInstance().getCommonDataDao().queryBuilder().where(CommonDataDao.Properties.type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    /**一次性插入多条数据
     * @param common 通用数据数组
     */
    public static void insertAll(CommonData[] common) {
        if (common != null && common.length > 0) {
            DbManager.getInstance().getCommonDataDao().insertInTx(common);
        }
    }

  /**先删除给定类型的数据，再批量插入
   * @param list  网络列表
   * @param type 通用数据的类型
   */
    public static void replaceAll(SettingsRsp.Item[] list, String type) {
        if (list != null && list.length > 0) {
            // A null or empty list returns before the delete, so the stored rows of that type are
            // kept rather than emptied.
            deleteByType(type);

            int length = list.length;
            CommonData[] common = new CommonData[length];
            for (int i = 0; i < length; i++) {
                common[i] = new CommonData(list[i].id, list[i].name, type);
            }
            insertAll(common);
        }
    }
}
