/*
 * Holds one user's login, account and game-role details as a Serializable value object with plain
 * getters and setters. Each setEncoded* setter stores either the given value or the result of
 * AppUtil.enCode on it, chosen by a flag, and the matching getter returns whichever form was
 * stored. accountType is a numeric string read by the is*Account checks. getChannelUserName is the
 * only getter that substitutes a value.
 */
package com.norlavex.platform.userinfo;

import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;

import java.io.Serializable;

/**
 * @Description:用户信息
 */

public class UserInfo implements Serializable {
    private String   loginType;
    private String   mobile;
    private String   eglsAccount;
    /**
     * A string code matched by the is*Account methods, from "0" for guest to "6" for CR; any other
     * value matches none of them.
     */
    private String   accountType;
    private String   userPassword;
    private String   userAccount;
    private String   mail;
    private String   channelUserName;
    private String   eglsToken;
    private String   eglsUid;
    private String   channelUid;
    private String   channelToken;
    private String   nickname;
    private String   roleName;
    private String   serverId;
    /**
     * roleLevel, vipLevel and roleBalance have no initializer, so they read 0 until their setters
     * run.
     */
    private int      roleLevel;
    private String   serverName;
    private String   roleId;
    private int      vipLevel;
    private int      roleBalance;
    private int      retryCount = 0;

    public String getAccountType() {
        return accountType;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel  = roleLevel;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * With isEncoded false the raw account is stored. Callers must know which form they passed,
     * because getUserAccount returns it as is.
     */
    public void setEncodedUserAccount(String userAccount, boolean isEncoded) {
        // Example: setEncodedUserAccount(a, true) stores AppUtil.enCode(a), so getUserAccount
        // later returns the encoded text, not a.
        this.userAccount = isEncoded ? AppUtil.enCode(userAccount) : userAccount;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setRoleBalance(int roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setLoginType(String loginType) {
        this.loginType  = loginType;
    }

    /**
     * Follows the same flag rule as setEncodedUserAccount; getEglsAccount returns the stored form.
     */
    public void setEncodedEglsAccount(String eglsAccount, boolean isEncoded) {
        this.eglsAccount  = isEncoded ? AppUtil.enCode(eglsAccount) : eglsAccount;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setEglsUid(String eglsUid) {
        this.eglsUid = eglsUid;
    }

    /**
     * Like the other encoded setters, the stored form decides what getUserPassword hands back;
     * nothing records which form was used.
     */
    public void setEncodedUserPassword(String userPassword, boolean isEncoded) {
        this.userPassword = isEncoded ? AppUtil.enCode(userPassword) : userPassword;
    }

    public String getEglsAccount() {
        return eglsAccount;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public void setEncodedMobile(String mobile, boolean isEncoded) {
        this.mobile  = isEncoded ? AppUtil.enCode(mobile) : mobile;
    }

    /**
     * Returns the password exactly as setEncodedUserPassword stored it, encoded or raw.
     */
    public String getUserPassword() {
        return userPassword;
    }

    public void setEglsToken(String eglsToken) {
        this.eglsToken = eglsToken;
    }

    public void setEncodedMail(String mail, boolean isEncoded) {
        this.mail = isEncoded ? AppUtil.enCode(mail) : mail;
    }

    public String getEglsUid() {
        return eglsUid;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setNickname(String nickname) {
        this.nickname  = nickname;
    }

    public String getEglsToken() {
        return eglsToken;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getMail() {
        return mail;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Unlike the other getters, this one returns "" for a user name that FormatUtil.isEmpty treats
     * as empty, so callers never receive null here.
     */
    public String getChannelUserName() {
        if (FormatUtil.isEmpty(channelUserName)) return "";
        return channelUserName;
    }

    /**
     * Precondition: accountType must have been set. Each is*Account check compares against one
     * literal, so "0" and " 0" are different values.
     */
    public boolean isGuestAccount() {
        // A null accountType makes this and every other is*Account check throw
        // NullPointerException, because equals is called on the field.
        return accountType.equals("0");
    }

    public boolean isEglsAccount() {
        return accountType.equals("1");
    }

    public boolean isWeChatAccount() {
        return accountType.equals("4");
    }

    public boolean isQQAccount() {
        return accountType.equals("5");
    }

    /**
     * The codes are guest "0", egls "1", Google "2", Facebook "3", WeChat "4", QQ "5" and CR "6",
     * so at most one of these checks is true for a given accountType.
     */
    public boolean isGoogleAccount() {
        return accountType.equals("2");
    }

    public boolean isFacebookAccount() {
        return accountType.equals("3");
    }

    public boolean isCRAccount() {
        return accountType.equals("6");
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Returns 0 if setVipLevel was never called.
     */
    public int getVipLevel() {
        return vipLevel;
    }


}
