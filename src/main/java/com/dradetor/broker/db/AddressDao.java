package com.dradetor.broker.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ADDRESS": the address search history, looked up by city.
 */
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property detailAddress = new Property(2, String.class, "detailAddress", false, "DETAIL_ADDRESS");
        public final static Property lat = new Property(3, double.class, "lat", false, "LAT");
        public final static Property lng = new Property(4, double.class, "lng", false, "LNG");
        public final static Property city = new Property(5, String.class, "city", false, "CITY");
    }

    public AddressDao(DaoConfig config, BrokerDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DETAIL_ADDRESS\" TEXT," + // 2: detailAddress
                "\"LAT\" REAL NOT NULL ," + // 3: lat
                "\"LNG\" REAL NOT NULL ," + // 4: lng
                "\"CITY\" TEXT);"); // 5: city
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Address entity) {
        // Null fields below are skipped, not bound. Without this clear, a reused statement would
        // keep the previous row's value in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is the column number plus one, since SQLite parameters start at 1: city is
        // column 5, index 6.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String detailAddress = entity.getDetailAddress();
        if (detailAddress != null) {
            stmt.bindString(3, detailAddress);
        }
        // lat and lng are always bound, because their columns are NOT NULL.
        stmt.bindDouble(4, entity.getLat());
        stmt.bindDouble(5, entity.getLng());
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Address readEntity(Cursor cursor, int offset) {
        Address entity = new Address( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detailAddress
                cursor.getDouble(offset + 3), // lat
                cursor.getDouble(offset + 4), // lng
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // city
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Address entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetailAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLat(cursor.getDouble(offset + 3));
        entity.setLng(cursor.getDouble(offset + 4));
        entity.setCity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Address entity, long rowId) {
        // Writes the new row id back, so the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Address entity) {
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
