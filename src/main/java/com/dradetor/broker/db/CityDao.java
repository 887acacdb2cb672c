package com.dradetor.broker.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CITY". The table has no primary key: rows are only queried by name, code,
 * pCode and level, inserted in bulk and deleted all at once.
 */
public class CityDao extends AbstractDao<City, Void> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property name = new Property(0, String.class, "name", false, "NAME");
        public final static Property code = new Property(1, String.class, "code", false, "CODE");
        public final static Property pCode = new Property(2, String.class, "pCode", false, "P_CODE");
        public final static Property latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property level = new Property(5, int.class, "level", false, "LEVEL");
    }

    public CityDao(DaoConfig config, BrokerDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No key and no UNIQUE constraint, so inserting the same rows twice leaves duplicates.
        // Clear the table before a fresh bulk insert.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"CODE\" TEXT," + // 1: code
                "\"P_CODE\" TEXT," + // 2: pCode
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"LEVEL\" INTEGER NOT NULL );"); // 5: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, City entity) {
        // Null strings below are skipped, not bound. Clearing first keeps a reused statement from
        // carrying the previous row's values into those slots.
        stmt.clearBindings();
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String pCode = entity.getPCode();
        if (pCode != null) {
            stmt.bindString(3, pCode);
        }
        // Coordinates and level are always bound, because their columns are NOT NULL.
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        // The int level widens to long for binding, and getInt reads it back unchanged.
        stmt.bindLong(6, entity.getLevel());
    }

    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // Always null, because no column identifies a row.
        return null;
    }

    @Override
    protected City readEntity(Cursor cursor, int offset) {
        City entity = new City( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pCode
                cursor.getDouble(offset + 3), // latitude
                cursor.getDouble(offset + 4), // longitude
                cursor.getInt(offset + 5) // level
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, City entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
    }

    /** The table has no key column, so nothing is set after an insert. */
    @Override
    protected Void updateKeyAfterInsert(City entity, long rowId) {
        // Stays null even though SQLite has a rowid, because the entity has nowhere to keep it.
        return null;
    }

    @Override
    protected Void getKey(City entity) {
        // Every entity yields null. Single rows have to be found through queries on name, code,
        // pCode or level, never by key.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
