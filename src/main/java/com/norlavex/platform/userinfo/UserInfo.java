package com.norlavex.platform.userinfo;

import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;

import java.io.Serializable;

/**
 * @Description:用户信息
 */

public class UserInfo implements Serializable {
    private String   userName;
    private String   openId;
    private String   password;
    private String   status;
    private String   sessionKey;
    private String   accessToken;
    private String   salt;
    private String   remark;
    private String   nickname;
    private String   email;
    private String   phone;
    private String   country;
    private String   language;
    private String   deviceId;
    private String   platformData;
    private int      loginType;
    private String   birthday;
    private String   serverToken;
    private int      vipLevel;
    private int      level;
    private int      retryCount = 0;

    public String getStatus() {
        return status;
    }

    public void setLoginType(int loginType) {
        this.loginType  = loginType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * With isEncoded false the raw token is stored. Callers must know which form they passed,
     * because getAccessToken returns it as is.
     */
    public void setEncodedAccessToken(String accessToken, boolean isEncoded) {
        this.accessToken = isEncoded ? AppUtil.enCode(accessToken) : accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserName(String userName) {
        this.userName  = userName;
    }

    public void setEncodedPassword(String password, boolean isEncoded) {
        this.password  = isEncoded ? AppUtil.enCode(password) : password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEncodedSessionKey(String sessionKey, boolean isEncoded) {
        this.sessionKey = isEncoded ? AppUtil.enCode(sessionKey) : sessionKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEncodedOpenId(String openId, boolean isEncoded) {
        this.openId  = isEncoded ? AppUtil.enCode(openId) : openId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEncodedSalt(String salt, boolean isEncoded) {
        this.salt = isEncoded ? AppUtil.enCode(salt) : salt;
    }

    public String getEmail() {
        return email;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setLanguage(String language) {
        this.language  = language;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCountry() {
        return country;
    }

    public void setPlatformData(String platformData) {
        this.platformData = platformData;
    }

    public String getOpenId() {
        return openId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSalt() {
        return salt;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public String getLanguage() {
        return language;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Unlike the other getters, this one returns "" for a remark that FormatUtil.isEmpty treats as
     * empty, so callers never receive null here.
     */
    public String getRemark() {
        if (FormatUtil.isEmpty(remark)) return "";
        return remark;
    }

    /**
     * Precondition: status must have been set. Each isStatus* check compares against one literal,
     * so "0" and " 0" are different values.
     */
    public boolean isStatusZero() {
        return status.equals("0");
    }

    public boolean isStatusOne() {
        return status.equals("1");
    }

    public boolean isStatusFour() {
        return status.equals("4");
    }

    public boolean isStatusFive() {
        return status.equals("5");
    }

    public boolean isStatusTwo() {
        return status.equals("2");
    }

    public boolean isStatusThree() {
        return status.equals("3");
    }

    public boolean isStatusSix() {
        return status.equals("6");
    }

    public String getPlatformData() {
        return platformData;
    }

    public String getServerToken() {
        return serverToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getVipLevel() {
        return vipLevel;
    }


}
