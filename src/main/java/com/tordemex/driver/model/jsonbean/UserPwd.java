/*
 * A plain holder for a user name, password and driver type. The empty constructor allows the
 * fields to be filled through the setters.
 */
package com.tordemex.driver.model.jsonbean;

/**
 * Saved login credentials (see SpUtils.setUserNameAndPWD).
 */
public class UserPwd {
    private String userName;
    private String userPwd;
    private int driverType;

    public UserPwd() {
    }

    /**
     * The constructor takes the password before the user name, the reverse of the field order.
     * Both are strings, so swapped arguments still compile.
     */
    public UserPwd(String userPwd, String userName, int driverType) {
        this.userPwd = userPwd;
        this.userName = userName;
        this.driverType = driverType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public int getDriverType() {
        return driverType;
    }

    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }
}
