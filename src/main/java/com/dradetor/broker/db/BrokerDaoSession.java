/*
 * Builds one working session over the master's database: for each of the five entity types it
 * copies the registered DAO config, gives the copy an identity scope of the requested type,
 * creates the DAO over it and registers the DAO under its entity class. The getters then hand out
 * these same DAO instances for the session's life.
 */
package com.dradetor.broker.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class BrokerDaoSession extends AbstractDaoSession {

    private final DaoConfig userConfig;
    private final DaoConfig actionConfig;
    private final DaoConfig cityConfig;
    private final DaoConfig commonDataConfig;
    private final DaoConfig addressConfig;

    private final UserDao userDao;
    private final ActionDao actionDao;
    private final CityDao cityDao;
    private final CommonDataDao commonDataDao;
    private final AddressDao addressDao;

    public BrokerDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        
        // Each config is cloned before its scope is initialized, so entities cached by one session
        // are not seen by another session made from the same master.
        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);
        
        actionConfig = daoConfigMap.get(ActionDao.class).clone();
        actionConfig.initIdentityScope(type);
        
        cityConfig = daoConfigMap.get(CityDao.class).clone();
        cityConfig.initIdentityScope(type);
        
        commonDataConfig = daoConfigMap.get(CommonDataDao.class).clone();
        commonDataConfig.initIdentityScope(type);
        
        addressConfig = daoConfigMap.get(AddressDao.class).clone();
        addressConfig.initIdentityScope(type);
        
        userDao = new UserDao(userConfig, this);
        actionDao = new ActionDao(actionConfig, this);
        cityDao = new CityDao(cityConfig, this);
        commonDataDao = new CommonDataDao(commonDataConfig, this);
        addressDao = new AddressDao(addressConfig, this);
        
        // Registration maps each entity class to its DAO, which lets generic AbstractDaoSession
        // methods such as insert(entity) pick the right DAO from the object's class.
        registerDao(User.class, userDao);
        registerDao(Action.class, actionDao);
        registerDao(City.class, cityDao);
        registerDao(CommonData.class, commonDataDao);
        registerDao(Address.class, addressDao);
    }
    
    /**
     * Drops every cached entity in all five scopes, so later loads read rows from the database
     * again instead of returning objects already held by this session.
     */
    public void clearIdentityScopes() {
        userConfig.getIdentityScope().clear();
        actionConfig.getIdentityScope().clear();
        cityConfig.getIdentityScope().clear();
        commonDataConfig.getIdentityScope().clear();
        addressConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }
    
    public ActionDao getActionDao() {
        return actionDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public CommonDataDao getCommonDataDao() {
        return commonDataDao;
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

}
