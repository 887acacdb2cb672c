package com.dradetor.broker.db;

/**
 * One address picked before, kept per city for the address search history; id is the database key
 * and is null until inserted.
 */
public class Address {

    /** 数据库主键 */
    private Long id;
    /** 名称 */
    private String name;
    /** 详细地址 */
    private String detailAddress;
    /** 纬度 */
    private double lat;
    /** 经度 */
    private double lng;
    /** 所在城市 */
    private String city;

    public Address() {
    }

    /**
     * The argument order matches the ADDRESS columns, which AddressDao.readEntity relies on. lat
     * and lng are primitives and are never null.
     */
    public Address(Long id, String name, String detailAddress, double lat, double lng, String city) {
        this.id = id;
        this.name = name;
        this.detailAddress = detailAddress;
        this.lat = lat;
        this.lng = lng;
        this.city = city;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Leaves out id, lat and lng, so two entries with the same text but different coordinates
        // print alike.
        return "Address [name=" + name + ", detailAddress=" + detailAddress + ", city=" + city + "]";
    }

}
