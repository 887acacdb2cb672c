package com.dradetor.broker.db;

/**
 * One recorded user action waiting to be uploaded; id is the database key and is null until
 * inserted.
 */
public class Action {

    /** 数据库主键 */
    private Long id;
    /** 行为名 */
    private String action;
    /** 操作值 */
    private String operation;
    /** 附加数据(json) */
    private String meta;
    /** 发生时间(毫秒) */
    private long time;

    public Action() {
    }

    public Action(Long id, String action, String operation, String meta, long time) {
        this.id = id;
        this.action = action;
        this.operation = operation;
        this.meta = meta;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
