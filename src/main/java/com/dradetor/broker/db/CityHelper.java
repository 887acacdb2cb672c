/*
 * Answers region lookups against the city table, where each row has a name, a code, a parent code
 * and a level (3 city, 4 district, 5 town), so children are found by matching their parent code to
 * a parent's code. Name lookups resolve a name to a code first, then list the rows beneath it; the
 * all-cities methods repeat this per city and per district, issuing one query per entry. Every
 * call goes through DbManager's single session, and replaceAll refills the table from a network
 * response.
 */
package com.dradetor.broker.db;

import com.dradetor.framework.bean.CityDataRsp;

import java.util.List;

public class CityHelper {
    /**
     * Parent code that getCityCode requires for a matching row; getRootCode returns it unchanged.
     */
    private static final String ROOT_CODE = "1000000000";
    /**
     * These values are compared with the level column; city 3 sits above district 4 and town 5, so
     * the declaration order is not the level order.
     */
    public static final int LEVEL_DISTRICT = 4; // 区
    public static final int LEVEL_CITY = 3; // 市
    public static final int LEVEL_TOWN = 5; // 镇
    
    /**查询所有区名
     * @param cityName 城市名
     * @return 城市的区名列表
     */
    public static String[] getDistrictNames(String cityName){
        // The city is found by name among level-3 rows, then its districts are the rows whose
        // parent code equals that code; the array keeps the query's row order.
        String cityCode = findCodeByLevel(cityName, LEVEL_CITY);
        String[] result = null;
        List<City> list = DbManager.getInstance().getCityDao().queryBuilder().where(CityDao.Properties.pCode.eq(cityCode)).list();
        if (list != null) {
            int count = list.size();
            result = new String[count];
            for (int i = 0; i < count; i++) {
                result[i] = list.get(i).getName();
            }
        }
        return result;
    }

    /**查询所有镇名
     * @param districtName 区名
     * @return 镇名列表
     */
    public static String[] getTownNames(String districtName) {
        // The district is resolved by name at level 4 alone, so its parent city plays no part in
        // the lookup.
        String districtCode = getDistrictCode(districtName);
        String[] result = null;
        List<City> list = DbManager.getInstance().getCityDao().queryBuilder().where(CityDao.Properties.pCode.eq(districtCode)).list();
        if (list != null) {
            int count = list.size();
            result = new String[count];
            for (int i = 0; i < count; i++) {
                result[i] = list.get(i).getName();
            }
        }
        return result;
    }
    
    /**查询所有城市名
     * @return 城市名数组
     */
    public static String[] getCityNames(){
        String[] result = null;
        CityDao dao = DbManager.getInstance().getCityDao();
        // Selects by level rather than parent code, so every level-3 row counts as a city whatever
        // its parent.
        List<City> list = dao.queryBuilder().where(CityDao.Properties.level.eq(LEVEL_CITY)).list();
        if(list != null){
            int count = list.size();
            result = new String[count];
            for(int i=0; i<count; i++){
                result[i] = list.get(i).getName();
            }
        }
        return result;
    }

    /**查询所有城市下的区名
     * @return 所有区名的二维数组，每行代表一个城市
     */
    public static String[][] getDistrictNamesOfAllCities() {
        // Row i holds the districts of cityNames[i]; each city name is resolved again by name,
        // costing two queries per city.
        String[] cityNames = getCityNames();
        String[][] districtNames = null;
        if (cityNames != null) {
            int count = cityNames.length;
            districtNames = new String[count][];
            for (int i = 0; i < count; i++) {
                districtNames[i] = getDistrictNames(cityNames[i]);
            }
        }
        return districtNames;
    }

    /**查询所有城市下区下的镇名
     * @return 所有镇名的三维数组，每行代表一个城市
     */
    public static String[][][] getTownNamesOfAllDistricts() {
        String[][][] townNames = null;
        // 查询所有城市的所有区
        String[][] districtNames = getDistrictNamesOfAllCities();
        if (districtNames != null) {
            // 查询所有区下的所有镇
            int[] dimensSizes = new int[]{districtNames.length, 30};
            townNames = new String[dimensSizes[0]][dimensSizes[1]][];
            int districtCount;
            for (int i = 0; i < districtNames.length; i++) {
                districtCount = districtNames[i].length;
                // Each city row gets the larger of 30 and its district count: with 3 districts the
                // row has 30 slots, the first 3 holding town arrays and the other 27 null, while a
                // city with 40 districts gets exactly 40. Readers must stop at the district count,
                // not the row length.
                townNames[i] = new String[Math.max(dimensSizes[1], districtCount)][];
                for (int j = 0; j < districtCount; j++) {
                    townNames[i][j] = getTownNames(districtNames[i][j]);
                }
            }
        }
        return townNames;
    }

    public static String getRootCode(){
        return ROOT_CODE;
    }

    /**查询匹配名称的城市的code
     * @param name 城市名
     * @return 城市代码
     */
    public static String getCityCode(String name) {
        String cityCode = null;
        CityDao dao = DbManager.getInstance().getCityDao();
        // Unlike findCodeByLevel, the row must have ROOT_CODE as its parent rather than level 3;
        // greenDAO's unique() yields null when nothing matches.
        City unique = dao.queryBuilder().where(CityDao.Properties.name.eq(name), CityDao.Properties.pCode.eq(ROOT_CODE)).unique();
        if (unique != null) {
            cityCode = unique.getCode();
        }
        return cityCode;
    }

    /**查询匹配名称的区的code
     * @param cityName 区名
     * @return 区代码
     */
    public static String getDistrictCode(String cityName) {
        String districtCode = null;
        CityDao dao = DbManager.getInstance().getCityDao();
        City unique = dao.queryBuilder().where(CityDao.Properties.name.eq(cityName), CityDao.Properties.level.eq(LEVEL_DISTRICT)).unique();
        if (unique != null) {
            districtCode = unique.getCode();
        }
        return districtCode;
    }
    /**查询匹配名称的镇的code
     * @param cityName 区名
     * @param districtName 镇名
     * @return 该区内的匹配名称的镇的code
     */
    public static String getTownCode(String cityName, String districtName) {
        String townCode = null;
        // The first argument is resolved as a district name, and the second is then matched among
        // level-5 rows under that district, so a town name shared by several districts resolves to
        // the one in the given district.
        String districtCode = getDistrictCode(cityName);
        if (districtCode != null) {
            CityDao dao = DbManager.getInstance().getCityDao();
            City unique = dao.queryBuilder().where(CityDao.Properties.name.eq(districtName), 
                CityDao.Properties.level.eq(LEVEL_TOWN), CityDao.Properties.pCode.eq(districtCode)).unique();
            if (unique != null) {
                townCode = unique.getCode();
            }
        }
        return townCode;
    }
    
    /**查询匹配名称和级别的城市的code
     * @param name 城市名
     * @param level 级别
     * @return 同级别的匹配名称的城市的code
     */
    private static String findCodeByLevel(String name, int level) {
        String result = null;
        CityDao dao = DbManager.getInstance().getCityDao();
        City unique = dao.queryBuilder().where(CityDao.Properties.name.eq(name), CityDao.Properties.level.eq(level)).unique();
        if (unique != null) {
            result = unique.getCode();
        }
        return result;
    }

    /**查询匹配名称和级别的城市的父级code
     * @param name 名称
     * @param level 级别
     * @return 父级code
     */
    public static String getNameByLevel(String name, int level) {
        String result = null;
        CityDao dao = DbManager.getInstance().getCityDao();
        // Same lookup as findCodeByLevel, but it returns the row's parent code rather than its own
        // code.
        City unique = dao.queryBuilder().where(CityDao.Properties.name.eq(name), CityDao.Properties.level.eq(level)).unique();
        if (unique != null) {
            result = unique.getPCode();
        }
        return result;
    }

    public static String getNameByCode(String code){
        String name = null;
        CityDao dao = DbManager.getInstance().getCityDao();
        City unique = dao.queryBuilder().where(CityDao.Properties.code.eq(code)).unique();
        if (unique != null) {
            name = unique.getName();
        }
        return name;
    }
    /**清空city表
     */
    public static void clearAll(){
        DbManager.getInstance().getCityDao().deleteAll();
    }

    /**批量插入所有城市数据
     * @param list 城市数据列表
     */
    public static void insertAll(City[] list){
        if(list != null && list.length > 0){
            DbManager.getInstance().getCityDao().insertInTx(list);
        }
    }
    /**先清空，再批量插入所有城市数据
     */
    public static void replaceAll(CityDataRsp.CityItem[] list) {
        if (list != null && list.length > 0) {
            // The old rows are deleted only once the list is known to be non-empty; a null or
            // empty list leaves the existing table as it is.
            clearAll();
            City city;
            City[] cities = new City[list.length];
            for (int i = 0; i < list.length; i++) {
                // Both double fields of City are set to 0; only name, code, parent code and level
                // come from the response item.
                city = new City(list[i].name, list[i].code, list[i].parentCode, 0d, 0d, list[i].level);
                cities[i] = city;
            }
            insertAll(cities);
        }
    }
}
