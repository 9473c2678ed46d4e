/*
 * Holds a user's profile: VIP level, avatar and nickname, bean count, VIP expiry, tokens and
 * identifier strings. isVipUser turns the nullable VIP level into a plain yes or no.
 */
package com.calmelin.ytj.bean;

import java.io.Serializable;

/**
 * 用户身份信息
 */

public final class UserInfo implements Serializable {

    /**
     * vip等级 0-普通用户；1-vip用户
     */
    private Integer isVip = 0;

    /**
     * Returns the raw level, which may be null if setVip was given null.
     */
    public final Integer isVip() {
        return isVip;
    }

    public final boolean isVipUser() {
        // The field is copied into a local so the null check and the comparison read the same
        // value; only level 1 counts, so null, 0 or 2 all yield false.
        Integer vipLevel = isVip;
        // The null check must come first, since comparing a null Integer with 1 would unbox it and
        // throw NullPointerException.
        return vipLevel != null && vipLevel == 1;
    }

    public final void setVip(Integer isVip) {
        this.isVip = isVip;
    }


    /**
     * 头像地址
     */
    private String avatarUrl;

    /**
     * Plain int, so it reads 0 until set, unlike the nullable Integer fields.
     */
    private int beanNum;

    /**
     * vip过期时间
     */
    private String expireTime;

    private String loginToken;

    /**
     * 用户昵称
     */
    private String nickName;

    private String openId;

    private String unionId;

    private String wechat;

    /**
     * Starts at 0 rather than null, but setUserId accepts null, so getUserId can still return
     * null.
     */
    private Integer userId = 0;

    private String token;

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final int getBeanNum() {
        return beanNum;
    }

    public final String getExpireTime() {
        return expireTime;
    }

    public final String getLoginToken() {
        return loginToken;
    }

    public final String getNickName() {
        return nickName;
    }

    public final String getOpenId() {
        return openId;
    }

    public final String getToken() {
        return token;
    }

    public final String getUnionId() {
        return unionId;
    }

    public final Integer getUserId() {
        return userId;
    }

    public final String getWechat() {
        return wechat;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setBeanNum(int beanNum) {
        this.beanNum = beanNum;
    }

    public final void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public final void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setOpenId(String openId) {
        this.openId = openId;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }

    public final void setWechat(String wechat) {
        this.wechat = wechat;
    }

}
