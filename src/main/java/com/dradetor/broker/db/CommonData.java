/*
 * Plain entity for one option row: an id and display name plus a type key that groups rows into
 * separate lists.
 */
package com.dradetor.broker.db;

public class CommonData {

    /** 标识 */
    private String id;
    /** 名字 */
    private String name;
    /** 数据类型，如carType、carLength、goodsType */
    private String type;
    
    public CommonData() {
    }

    /**
     * CommonDataHelper.replaceAll fills type from its own argument, not from the server item.
     */
    public CommonData(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
