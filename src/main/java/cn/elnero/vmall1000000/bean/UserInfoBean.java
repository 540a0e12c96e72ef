/*
 * User info reply in two parts. user_msg holds account values such as phone, voucher, fuel, group
 * and invite code, and user_detail holds the id, avatar and nickname.
 */
package cn.elnero.vmall1000000.bean;

public class UserInfoBean {
    public UserMsg user_msg;
    public UserDetail user_detail;

    public static class UserMsg {
        public String phone;
        public String voucher;
        public String fuel;
        public String group_id;
        public String is_forever;
        public String invite_code;
    }

    public static class UserDetail {
        public String user_id;
        public String avatar;
        public String nickname;
    }
}
