package com.dradetor.broker.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMMON_DATA". The table has no primary key: ids such as "1" repeat across
 * the carType, carLength and goodsType lists, which are inserted together.
 */
public class CommonDataDao extends AbstractDao<CommonData, Void> {

    public static final String TABLENAME = "COMMON_DATA";

    /**
     * Properties of entity CommonData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is an ordinary TEXT column, not a key (the fourth argument is false). A value such as
         * "1" may occur once per type.
         */
        public final static Property id = new Property(0, String.class, "id", false, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
    }

    public CommonDataDao(DaoConfig config, BrokerDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No PRIMARY KEY or UNIQUE constraint, so inserting the same lists twice leaves
        // duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_DATA\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CommonData entity) {
        // All three fields skip binding when null. Clearing first keeps a reused statement from
        // carrying the previous row's values.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // Always null, because no column identifies a row.
        return null;
    }

    @Override
    protected CommonData readEntity(Cursor cursor, int offset) {
        CommonData entity = new CommonData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CommonData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** The table has no key column, so nothing is set after an insert. */
    @Override
    protected Void updateKeyAfterInsert(CommonData entity, long rowId) {
        return null;
    }

    @Override
    protected Void getKey(CommonData entity) {
        // Null for every row, since id alone repeats across types. Rows have to be selected by
        // query, for example on id together with type.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
