/*
 * Gson bean for GET /loginnew/login and GET /person/stu_info: the token and the
 * student profile. PListBean (the liked projects) is also stored as JSON under "like_list".
 */
package io.dcloud.qiexue.bean.newbean;

import java.util.List;

/**
 * Envelope whose data object holds the student's fields and, in p_list, a list of PListBean
 * entries. Two answers share this class, so any key one of them leaves out keeps its default: 0
 * for stu_id, and null for the strings and the list.
 */
public class NewLoginBean {
    private int err;
    private String msg;
    private DataBean data;

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String token;
        private String phone;
        /**
         * The only numeric field of the profile. is_stu and new_sid are strings, so Gson keeps
         * their JSON text as it comes, and a JSON number sent for them is read as its digits.
         */
        private int stu_id;
        private String is_stu;
        private String new_sid;
        private String nickname;
        private String stu_file;
        /**
         * Null when the answer has no p_list key and empty for an empty array, so code that stores
         * or lists the projects has to handle both cases.
         */
        private List<PListBean> p_list;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getStu_id() {
            return stu_id;
        }

        public void setStu_id(int stu_id) {
            this.stu_id = stu_id;
        }

        public String getIs_stu() {
            return is_stu;
        }

        public void setIs_stu(String is_stu) {
            this.is_stu = is_stu;
        }

        public String getNew_sid() {
            return new_sid;
        }

        public void setNew_sid(String new_sid) {
            this.new_sid = new_sid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getStu_file() {
            return stu_file;
        }

        public void setStu_file(String stu_file) {
            this.stu_file = stu_file;
        }

        public List<PListBean> getP_list() {
            return p_list;
        }

        public void setP_list(List<PListBean> p_list) {
            this.p_list = p_list;
        }

        /**
         * Only id and name are read from each entry; Gson skips any other keys in the JSON
         * objects.
         */
        public static class PListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
