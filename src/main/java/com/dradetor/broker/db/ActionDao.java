package com.dradetor.broker.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACTION": user actions kept until StatisticsManager has uploaded them.
 */
public class ActionDao extends AbstractDao<Action, Long> {

    public static final String TABLENAME = "ACTION";

    /**
     * Properties of entity Action.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property action = new Property(1, String.class, "action", false, "ACTION");
        public final static Property operation = new Property(2, String.class, "operation", false, "OPERATION");
        public final static Property meta = new Property(3, String.class, "meta", false, "META");
        public final static Property time = new Property(4, long.class, "time", false, "TIME");
    }

    public ActionDao(DaoConfig config, BrokerDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTION\" TEXT," + // 1: action
                "\"OPERATION\" TEXT," + // 2: operation
                "\"META\" TEXT," + // 3: meta
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Action entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(2, action);
        }
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(3, operation);
        }
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(4, meta);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Action readEntity(Cursor cursor, int offset) {
        Action entity = new Action( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // action
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // operation
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // meta
                cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Action entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAction(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOperation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeta(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Action entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Action entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
