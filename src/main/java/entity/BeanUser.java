/*
 * Holds a user's session and profile values in one flat object: token, password, phone, name, sex,
 * birthday, height, weight, and two int fields, DeviceDentify and UserJurisdiction. The accessors
 * only copy values in and out, with no checks.
 */
package entity;

import java.io.Serializable;

public class BeanUser implements Serializable {
    private String Token;
    private String UserPwd;
    private String UserPhone;
    private int DeviceDentify;
    private String UserName;
    private String UserSex;
    private String UserBirthday;
    /**
     * Height and weight are Strings here, while BeanFamliyMembers.data uses ints, so moving values
     * between the two requires parsing or formatting.
     */
    private String UserHeight;
    private String UserWeight;

    public String getToken() {
        return Token;
    }

    /**
     * Setters whose parameter matches the field name use this. to reach the field; without it the
     * parameter would simply be assigned to itself.
     */
    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getUserPwd() {
        return UserPwd;
    }

    public void setUserPwd(String UserPwd) {
        this.UserPwd = UserPwd;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String UserPhone) {
        this.UserPhone = UserPhone;
    }

    public int getDeviceDentify() {
        return DeviceDentify;
    }

    public void setDeviceDentify(int deviceDentify) {
        DeviceDentify = deviceDentify;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String UserSex) {
        this.UserSex = UserSex;
    }

    public String getUserBirthday() {
        return UserBirthday;
    }

    public void setUserBirthday(String UserBirthday) {
        this.UserBirthday = UserBirthday;
    }

    public String getUserHeight() {
        return UserHeight;
    }

    public void setUserHeight(String UserHeight) {
        this.UserHeight = UserHeight;
    }

    public String getUserWeight() {
        return UserWeight;
    }

    public void setUserWeight(String UserWeight) {
        this.UserWeight = UserWeight;
    }

    public int getUserJurisdiction() {
        return UserJurisdiction;
    }

    public void setUserJurisdiction(int userJurisdiction) {
        UserJurisdiction = userJurisdiction;
    }

    /**
     * Declared after its accessors, which Java allows; it defaults to 0 like DeviceDentify.
     */
    private int UserJurisdiction;
}
