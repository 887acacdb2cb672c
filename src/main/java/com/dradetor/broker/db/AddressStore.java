package com.dradetor.broker.db;

import java.util.List;

/**
 * The address search history kept in the ADDRESS table.
 */
public class AddressStore {

    /**查询某城市的历史地址
     * @param city 城市名
     * @return 历史地址列表，按保存先后排列
     */
    public static List<Address> loadAddressesByCity(String city) {
        // Ascending id gives oldest-first order, because ids come from AUTOINCREMENT and only
        // grow.
        return DbManager.getInstance().getAddressDao().queryBuilder()
                .where(AddressDao.Properties.city.eq(city))
                .orderAsc(AddressDao.Properties.id).list();
    }

    /**删除历史地址
     * @param addresses 地址列表
     */
    public static void deleteAddresses(List<Address> addresses) {
        // A null or empty list is a no-op.
        if (addresses != null && addresses.size() > 0) {
            DbManager.getInstance().getAddressDao().deleteInTx(addresses);
        }
    }
}
