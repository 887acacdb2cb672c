/*
 * Declares the greenDAO schema of five entity tables: static helpers create or drop each table in
 * a fixed order, the open helpers call them when SQLiteOpenHelper creates or upgrades the database
 * file, and the constructor registers the five DAO classes whose configs each new session copies.
 */
package com.dradetor.broker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradetor.framework.utils.Logger;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class BrokerDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false a table that already exists makes its CREATE statement fail, which
     * onCreate accepts because it only runs on a new file.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        ActionDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        CommonDataDao.createTable(db, ifNotExists);
        AddressDao.createTable(db, ifNotExists);
    }
    
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        ActionDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        CommonDataDao.dropTable(db, ifExists);
        AddressDao.dropTable(db, ifExists);
    }
    
    public static abstract class BaseOpenHelper extends SQLiteOpenHelper {
        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SQLiteOpenHelper compares SCHEMA_VERSION with the version stored in the file and
            // calls onUpgrade, which subclasses must supply, when the stored one is lower.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.info("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.info("greenDAO", "Upgrading schema from version " + oldVersion
                            + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on tables absent in the old file; onCreate
            // then rebuilds all five tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public BrokerDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // BrokerDaoSession fetches a config for each of these classes from daoConfigMap, so every
        // DAO it builds must also be registered here.
        registerDaoClass(UserDao.class);
        registerDaoClass(ActionDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(CommonDataDao.class);
        registerDaoClass(AddressDao.class);
    }
    
    public BrokerDaoSession newSession() {
        return new BrokerDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public BrokerDaoSession newSession(IdentityScopeType type) {
        return new BrokerDaoSession(db, type, daoConfigMap);
    }
    
}
