package com.dradetor.broker.db;

/**
 * One row of the city table: a province, city, district or town, linked to its parent through
 * pCode; level tells which (see CityHelper).
 */
public class City {

    /** 名称 */
    private String name;
    /** 代码 */
    private String code;
    /** 上级代码 */
    private String pCode;
    /** 纬度 */
    private double latitude;
    /** 经度 */
    private double longitude;
    /** 级别 */
    private int level;

    public City() {
    }

    /**
     * The argument order matches the CITY columns, which CityDao.readEntity relies on. latitude,
     * longitude and level are primitives stored in NOT NULL columns.
     */
    public City(String name, String code, String pCode, double latitude, double longitude, int level) {
        this.name = name;
        this.code = code;
        this.pCode = pCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Named getPCode and setPCode; CityDao calls them by exactly these names.
     */
    public String getPCode() {
        return pCode;
    }

    public void setPCode(String pCode) {
        this.pCode = pCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
