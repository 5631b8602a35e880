package com.lanlatra.basic.bean;

/**
 * Stand-in for the sign-in service, which is not rebuilt: the signed-in user. The program starts
 * logged out; only a test's own call to login() signs a user in, and logout() signs out.
 */
public class User {

    private static User instance;

    private final int userId;

    public final UserInfo userInfo = new UserInfo();

    private User(int userId) {
        this.userId = userId;
    }

    public static boolean isLogin() {
        return instance != null;
    }

    /** The signed-in user; null when logged out. */
    public static User getInstance() {
        return instance;
    }

    public int getUserId() {
        return userId;
    }

    /** For tests: signs in the user with this id and avatar URL. */
    public static void login(int userId, String avatar) {
        instance = new User(userId);
        instance.userInfo.avatar = avatar;
    }

    public static void logout() {
        instance = null;
    }

    public static class UserInfo {
        public String avatar;
    }
}
