package com.lanlatra.basic.bean;

import com.lanlatra.basic.app.App;

/**
 * Stand-in for the sign-in service, which is not rebuilt: the signed-in user. The program starts
 * logged out (each application: every Robolectric test runs a new one); only a test's own call to
 * login() signs a user in.
 */
public class User {

    private static User instance;

    private static App app;

    private final int userId;

    public final UserInfo userInfo = new UserInfo();

    private User(int userId) {
        this.userId = userId;
    }

    public static boolean isLogin() {
        return getInstance() != null;
    }

    /** The signed-in user; null when logged out. */
    public static User getInstance() {
        return app == App.getInstance() ? instance : null;
    }

    public int getUserId() {
        return userId;
    }

    /** For tests: signs in the user with this id and avatar URL. */
    public static void login(int userId, String avatar) {
        instance = new User(userId);
        instance.userInfo.avatar = avatar;
        app = App.getInstance();
    }

    public static class UserInfo {
        public String avatar;
    }
}
