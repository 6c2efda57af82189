/*
 * Carries the user's fields as six strings with getters and setters and no logic; it is
 * Serializable with a fixed serialVersionUID, so a saved or passed copy stays readable while the
 * fields are unchanged.
 */
package com.sydera.iphoneassess.entity;

import java.io.Serializable;

/**
 * The signed-in user as the sign-in reply gives it, also the two users of a comment reply.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * userid is a string, so compare ids with equals, not ==.
     */
    private String userid;
    /**
     * crc is kept as received text, with no computation here.
     */
    private String crc;
    private String nickname;
    private String avatar;
    /**
     * bind_token is stored as received; nothing here checks or clears it.
     */
    private String bind_token;
    private String system_lock_jianchi;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBind_token() {
        return bind_token;
    }

    public void setBind_token(String bind_token) {
        this.bind_token = bind_token;
    }

    public String getSystem_lock_jianchi() {
        return system_lock_jianchi;
    }

    public void setSystem_lock_jianchi(String system_lock_jianchi) {
        this.system_lock_jianchi = system_lock_jianchi;
    }

}
