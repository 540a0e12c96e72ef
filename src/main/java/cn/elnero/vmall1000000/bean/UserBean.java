/*
 * Signed-in user built from the user info. The three-argument constructor sets only the id, group
 * and token. The six-argument one chains to it and then adds avatar, nickname and is_forever.
 */
package cn.elnero.vmall1000000.bean;

public class UserBean {
    public String uid;
    public String group_id;
    public String token;
    public String avatar;
    public String nickname;
    public String is_forever;

    public UserBean(String uid, String group_id, String token) {
        this.uid = uid;
        this.group_id = group_id;
        this.token = token;
    }

    public UserBean(String uid, String group_id, String token, String avatar, String nickname, String is_forever) {
        this(uid, group_id, token);
        this.avatar = avatar;
        this.nickname = nickname;
        this.is_forever = is_forever;
    }
}
