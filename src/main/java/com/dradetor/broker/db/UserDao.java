package com.dradetor.broker.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER": one row per logged-in account, looked up by userId.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is the account id, a NOT NULL primitive long, kept apart from _id, which is only
         * the local row key.
         */
        public final static Property userId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property accessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property realName = new Property(7, String.class, "realName", false, "REAL_NAME");
        public final static Property companyName = new Property(8, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property city = new Property(9, String.class, "city", false, "CITY");
        public final static Property address = new Property(10, String.class, "address", false, "ADDRESS");
    }

    public UserDao(DaoConfig config, BrokerDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID has no UNIQUE constraint, so the table itself does not stop two rows for one
        // account.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"ACCESS_TOKEN\" TEXT," + // 2: accessToken
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"EMAIL\" TEXT," + // 6: email
                "\"REAL_NAME\" TEXT," + // 7: realName
                "\"COMPANY_NAME\" TEXT," + // 8: companyName
                "\"CITY\" TEXT," + // 9: city
                "\"ADDRESS\" TEXT);"); // 10: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // bindString below skips null values. Without this clear, a reused statement would keep
        // the previous user's value in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is always bound, because USER_ID is NOT NULL.
        stmt.bindLong(2, entity.getUserId());
        // Each index is the column number plus one, following the CREATE TABLE order: address is
        // column 10, index 11. Reordering columns means changing these indexes too.
        bindString(stmt, 3, entity.getAccessToken());
        bindString(stmt, 4, entity.getNickname());
        bindString(stmt, 5, entity.getAvatar());
        bindString(stmt, 6, entity.getMobile());
        bindString(stmt, 7, entity.getEmail());
        bindString(stmt, 8, entity.getRealName());
        bindString(stmt, 9, entity.getCompanyName());
        bindString(stmt, 10, entity.getCity());
        bindString(stmt, 11, entity.getAddress());
    }

    /**
     * A null value leaves the slot unbound, which after clearBindings is stored as SQL NULL.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accessToken
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // realName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // companyName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // city
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // address
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field, nulls included, so values from before the reload do not survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRealName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCompanyName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the new row id back, so the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(User entity) {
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
