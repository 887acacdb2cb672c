/*
 * Saves and looks up user rows keyed by the server user id rather than the database key.
 */
package com.dradetor.broker.db;

public class UserStore {

    public static void saveUser(long userId, String accessToken, String nickname) {
        User user = new User();
        user.setUserId(userId);
        user.setAccessToken(accessToken);
        user.setNickname(nickname);
        UserDao userDao = DbManager.getInstance().getUserDao();
        User dbUser = findUserById(userId);
        // A missing row is inserted as new; an existing one keeps its other fields and only has
        // token and nickname replaced.
        if (dbUser == null || dbUser.getUserId() != userId) {
            userDao.insert(user);
        }else{
            dbUser.setAccessToken(user.getAccessToken());
            dbUser.setNickname(user.getNickname());
            userDao.update(dbUser);
        }
    }

    /**根据用户id查找数据库中的用户信息
     * @param userId 用户id
     * @return 用户对象
     */
    public static User findUserById(long userId) {
        User user = null;
        // Ids of 0 or below return null without querying the database.
        if(userId > 0){
            UserDao userDao = DbManager.getInstance().getUserDao();
            user = userDao.queryBuilder().where(UserDao.Properties.userId.eq(userId)).unique();
        }
        return user;
    }
}
