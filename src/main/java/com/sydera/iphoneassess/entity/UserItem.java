/*
 * Holds one user row of a follow list as six strings with accessors and no logic; unlike UserInfo
 * it is not Serializable.
 */
package com.sydera.iphoneassess.entity;

/**
 * A user row of a follow list.
 */
public class UserItem {

    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    /**
     * is_attention is a string flag, not a boolean, so test it by comparing text; null means the
     * value was never set.
     */
    private String is_attention;
    /**
     * collectionGames is text even if it holds a count; parse it before arithmetic.
     */
    private String collectionGames;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getCollectionGames() {
        return collectionGames;
    }

    public void setCollectionGames(String collectionGames) {
        this.collectionGames = collectionGames;
    }

}
