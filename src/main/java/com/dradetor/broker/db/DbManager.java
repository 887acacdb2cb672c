/*
 * Gives lazy, shared access to one database session: the first DAO request opens the file named
 * broker_db through DevOpenHelper, builds a master and a session-scoped session, and every later
 * request reuses that session.
 */
package com.dradetor.broker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradetor.framework.FrameworkApp;

public class DbManager {
    private BrokerDaoSession daoSession;

    private static DbManager instance;

    /**
     * The instance is created on first call and then held in the static field for all later
     * callers.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    public DbManager() {
        
    }

    public UserDao getUserDao() {
        return getSession().getUserDao();
    }
    
    public ActionDao getActionDao() {
        return getSession().getActionDao();
    }

    public CityDao getCityDao() {
        return getSession().getCityDao();
    }

    public AddressDao getAddressDao() {
        return getSession().getAddressDao();
    }

    public CommonDataDao getCommonDataDao() {
        return getSession().getCommonDataDao();
    }

    public BrokerDaoSession getSession() {
        if (daoSession != null) {
            return daoSession;
        }
        Context context = FrameworkApp.getAppContext();
        String dbName = "broker_db";
        BrokerDaoMaster.DevOpenHelper helper = new BrokerDaoMaster.DevOpenHelper(context, dbName, null);
        // Opening the writable database is what runs onCreate or onUpgrade, so a schema version
        // change drops and recreates the tables at this point.
        SQLiteDatabase db = helper.getWritableDatabase();
        BrokerDaoMaster daoMaster = new BrokerDaoMaster(db);
        daoSession = daoMaster.newSession();
        return daoSession;
    }
}
