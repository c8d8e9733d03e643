/*
 * Carries per-channel switch settings: channel strings, integer on/off style flags, and two nested
 * beans for new-user tasks and bind prompts. Flags are plain ints with getters and mostly setters;
 * UserInfo.createUserInfo reads phone_return and uid_return to decide whether to blank a user's
 * mobile and uid. InduceContentBean keeps its numbers as strings and parses them on each read,
 * writing "0" back into any empty field first.
 */
package com.ixlavik.lingdo.unifylogin.bean;

import android.text.TextUtils;

public class SwitchInfo {
    /**
     * Channel strings and game_version stay null until set, and toString then prints null for
     * them.
     */
    private String channel_alias;       //渠道名
    private String channel_num;         //渠道号

    /**
     * Nested beans stay null until set; toString prints them through their own toString.
     */
    private UserTaskBean user_task;     //新手任务
    private int induce_bind;            //是否开启引导绑定手机/wx

    private InduceContentBean induce_content;
    private int is_realname;              //是否开启实名认证
    /**
     * Int flags that are never assigned stay 0, since Java initializes int fields to zero, so 0 is
     * also what an unset switch reads as.
     */
    private int force_realname_popup;
    private int close_realname_window;
    private int third_party_login;
    private int obtain_wx_info;
    private int user_protocol;
    private int landing_page;
    /**
     * use_OldThird and uid_return have getters but no setters, so no method in this class assigns
     * them.
     */
    private int use_OldThird;
    /**
     * UserInfo.createUserInfo clears the uid when this reads 0, which includes the never-assigned
     * case.
     */
    private int uid_return;
    private int setpassword_switch; //游戏内设置密码开关
    /**
     * UserInfo.createUserInfo clears the mobile number when this reads 0, which includes the
     * never-assigned case.
     */
    private int phone_return;//返回手机号
    private int change_account;//玩家切换账号
    private int game_id;
    private String game_version;

    public int getSetpassword_switch() {
        return setpassword_switch;
    }

    public void setSetpassword_switch(int setpassword_switch) {
        this.setpassword_switch = setpassword_switch;
    }

    public int getUse_OldThird() {
        return use_OldThird;
    }

    public int getPhone_return() {
        return phone_return;
    }

    public void setPhone_return(int phone_return) {
        this.phone_return = phone_return;
    }

    public int getUid_return() {
        return uid_return;
    }

    public int getChange_account() {
        return change_account;
    }

    public void setChange_account(int change_account) {
        this.change_account = change_account;
    }

    public String getChannel_alias() {
        return channel_alias;
    }

    public void setChannel_alias(String channel_alias) {
        this.channel_alias = channel_alias;
    }

    public String getChannel_num() {
        return channel_num;
    }

    public void setChannel_num(String channel_num) {
        this.channel_num = channel_num;
    }

    public UserTaskBean getUser_task() {
        return user_task;
    }

    public void setUser_task(UserTaskBean user_task) {
        this.user_task = user_task;
    }

    public int getInduce_bind() {
        return induce_bind;
    }

    public void setInduce_bind(int induce_bind) {
        this.induce_bind = induce_bind;
    }

    public InduceContentBean getInduce_content() {
        return induce_content;
    }

    public void setInduce_content(InduceContentBean induce_content) {
        this.induce_content = induce_content;
    }

    public int getIs_realname() {
        return is_realname;
    }

    public void setIs_realname(int is_realname) {
        this.is_realname = is_realname;
    }

    public int getForce_realname_popup() {
        return force_realname_popup;
    }

    public void setForce_realname_popup(int force_realname_popup) {
        this.force_realname_popup = force_realname_popup;
    }

    public int getClose_realname_window() {
        return close_realname_window;
    }

    public void setClose_realname_window(int close_realname_window) {
        this.close_realname_window = close_realname_window;
    }

    public int getThird_party_login() {
        return third_party_login;
    }

    public void setThird_party_login(int third_party_login) {
        this.third_party_login = third_party_login;
    }

    public int getObtain_wx_info() {
        return obtain_wx_info;
    }

    public void setObtain_wx_info(int obtain_wx_info) {
        this.obtain_wx_info = obtain_wx_info;
    }

    public int getUser_protocol() {
        return user_protocol;
    }

    public void setUser_protocol(int user_protocol) {
        this.user_protocol = user_protocol;
    }

    public int getLanding_page() {
        return landing_page;
    }

    public void setLanding_page(int landing_page) {
        this.landing_page = landing_page;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_version() {
        return game_version;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    /**
     * Four string values held exactly as given, with no parsing or defaults.
     */
    public static class UserTaskBean {
        private String bind_phone;      //绑定手机
        private String set_password;    //设定密码
        private String wx_info;         // 微信绑定
        private String realname_auth;   //实名认证

        public String getBind_phone() {
            return bind_phone;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        public String getSet_password() {
            return set_password;
        }

        public void setSet_password(String set_password) {
            this.set_password = set_password;
        }

        public String getWx_info() {
            return wx_info;
        }

        public void setWx_info(String wx_info) {
            this.wx_info = wx_info;
        }

        public String getRealname_auth() {
            return realname_auth;
        }

        public void setRealname_auth(String realname_auth) {
            this.realname_auth = realname_auth;
        }

        @Override
        public String toString() {
            return "UserTaskBean{" +
                    "bind_phone='" + bind_phone + '\'' +
                    ", set_password='" + set_password + '\'' +
                    ", wx_info='" + wx_info + '\'' +
                    ", realname_auth='" + realname_auth + '\'' +
                    '}';
        }
    }

    /**
     * Stores four values as strings but exposes them as ints: setters write the decimal text of an
     * int ("" + 5 gives "5") and getters parse it back.
     */
    public static class InduceContentBean {
        private String within_24_hour;
        private String hour_number;
        private String timeFormat;
        private String prompt_interval;

        /**
         * A null or empty field is replaced with "0" and stored, so the first read of an unset
         * value returns 0 and leaves the field as "0"; text that is not a plain integer, such as
         * "abc" or " 12", makes Integer.parseInt throw NumberFormatException.
         */
        public int getWithin_24_hour() {
            if (TextUtils.isEmpty(within_24_hour)) {
                within_24_hour = "" + 0;
            }

            return Integer.parseInt(within_24_hour);
        }

        public void setWithin_24_hour(int within_24_hour) {
            this.within_24_hour = "" + within_24_hour;
        }

        /**
         * Same lazy "0" default and parsing as getWithin_24_hour.
         */
        public int getHour_number() {
            if (TextUtils.isEmpty(hour_number)) {
                hour_number = "" + 0;
            }

            return Integer.parseInt(hour_number);
        }

        public void setHour_number(int hour_number) {
            this.hour_number = "" + hour_number;
        }

        /**
         * Same lazy "0" default and parsing as getWithin_24_hour.
         */
        public int getTimeFormat() {
            if (TextUtils.isEmpty(timeFormat)) {
                timeFormat = "" + 0;
            }

            return Integer.parseInt(timeFormat);
        }

        /**
         * Writes the field getTimeFormat reads: setTimFormat(2) then getTimeFormat() returns 2.
         */
        public void setTimFormat(int timFormat) {
            this.timeFormat = "" + timFormat;
        }

        /**
         * Same lazy "0" default and parsing as getWithin_24_hour.
         */
        public int getPrompt_interval() {
            if (TextUtils.isEmpty(prompt_interval)) {
                prompt_interval = "" + 0;
            }

            return Integer.parseInt(prompt_interval);
        }

        public void setPrompt_interval(int prompt_interval) {
            this.prompt_interval = "" + prompt_interval;
        }

        /**
         * Prints the raw strings, so an unread unset field shows null while one whose getter has
         * run shows 0; hour_number and timeFormat are not included.
         */
        @Override
        public String toString() {
            return "InduceContentBean{" +
                    "within_24_hour=" + within_24_hour +
                    ", prompt_interval=" + prompt_interval +
                    '}';
        }
    }

    /**
     * Omits setpassword_switch, use_OldThird, uid_return, phone_return and change_account, so logs
     * built from this do not show those flags.
     */
    @Override
    public String toString() {
        return "SwitchInfo{" +
                "channel_alias='" + channel_alias + '\'' +
                ", channel_num='" + channel_num + '\'' +
                ", user_task=" + user_task +
                ", induce_bind=" + induce_bind +
                ", induce_content=" + induce_content +
                ", is_realname=" + is_realname +
                ", force_realname_popup=" + force_realname_popup +
                ", close_realname_window=" + close_realname_window +
                ", third_party_login=" + third_party_login +
                ", obtain_wx_info=" + obtain_wx_info +
                ", user_protocol=" + user_protocol +
                ", landing_page=" + landing_page +
                ", game_id=" + game_id +
                ", game_version='" + game_version + '\'' +
                '}';
    }
}
