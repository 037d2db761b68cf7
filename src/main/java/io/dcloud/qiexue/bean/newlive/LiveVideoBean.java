/*
 * Gson bean for POST /newclass/new_class with typ 2 and a page: live lesson replays.
 */
package io.dcloud.qiexue.bean.newlive;

import java.util.List;

/**
 * Holds a decoded page of live-lesson replays: err and msg at the top, data holding the list, and
 * each ListBean row carrying one replay with its player fields and progress in rect. The row keeps
 * sixteen fields, those of the LiveCourseBean row minus live_at, live_pid and is_msg, so input
 * carrying those keys cannot be read back from this type. Each level is null until set, and the
 * getters return the stored objects rather than copies.
 */
public class LiveVideoBean {
    private int err;
    private String msg;
    /**
     * Null until set; check it before calling getList().
     */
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
        /**
         * May be null or empty, so a missing list and a page with no rows look different here.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One replay row; its shared fields match the LiveCourseBean row in name and type, yet it
         * is a separate class, so rows cannot move between the two lists without copying.
         */
        public static class ListBean {
            private String live_courseware;
            private int live_duration;
            /**
             * A string, so an unset id reads null rather than 0.
             */
            private String live_revideo_id;
            private String live_instructor;
            private int is_coll;
            private int live_id;
            private int live_s_id;
            /**
             * An int code with no range check; unset it reads 0.
             */
            private int live_states;
            private int years;
            private String cla_url;
            private int live_platform;
            private String live_viewurl;
            private String live_bao_app_id;
            private String live_bao_app_secret;
            private String live_bao_user_id;
            /**
             * Progress list; may be null or empty, so check both before calling get(0).
             */
            private List<RectBean> rect;

            public String getLive_courseware() {
                return live_courseware;
            }

            public void setLive_courseware(String live_courseware) {
                this.live_courseware = live_courseware;
            }

            public int getLive_duration() {
                return live_duration;
            }

            public void setLive_duration(int live_duration) {
                this.live_duration = live_duration;
            }

            public String getLive_revideo_id() {
                return live_revideo_id;
            }

            public void setLive_revideo_id(String live_revideo_id) {
                this.live_revideo_id = live_revideo_id;
            }

            public String getLive_instructor() {
                return live_instructor;
            }

            public void setLive_instructor(String live_instructor) {
                this.live_instructor = live_instructor;
            }

            public int getIs_coll() {
                return is_coll;
            }

            public void setIs_coll(int is_coll) {
                this.is_coll = is_coll;
            }

            public int getLive_id() {
                return live_id;
            }

            public void setLive_id(int live_id) {
                this.live_id = live_id;
            }

            public int getLive_s_id() {
                return live_s_id;
            }

            public void setLive_s_id(int live_s_id) {
                this.live_s_id = live_s_id;
            }

            public int getLive_states() {
                return live_states;
            }

            public void setLive_states(int live_states) {
                this.live_states = live_states;
            }

            public int getYears() {
                return years;
            }

            public void setYears(int years) {
                this.years = years;
            }

            public String getCla_url() {
                return cla_url;
            }

            public void setCla_url(String cla_url) {
                this.cla_url = cla_url;
            }

            public int getLive_platform() {
                return live_platform;
            }

            public void setLive_platform(int live_platform) {
                this.live_platform = live_platform;
            }

            public String getLive_viewurl() {
                return live_viewurl;
            }

            public void setLive_viewurl(String live_viewurl) {
                this.live_viewurl = live_viewurl;
            }

            public String getLive_bao_app_id() {
                return live_bao_app_id;
            }

            public void setLive_bao_app_id(String live_bao_app_id) {
                this.live_bao_app_id = live_bao_app_id;
            }

            public String getLive_bao_app_secret() {
                return live_bao_app_secret;
            }

            public void setLive_bao_app_secret(String live_bao_app_secret) {
                this.live_bao_app_secret = live_bao_app_secret;
            }

            public String getLive_bao_user_id() {
                return live_bao_user_id;
            }

            public void setLive_bao_user_id(String live_bao_user_id) {
                this.live_bao_user_id = live_bao_user_id;
            }

            public List<RectBean> getRect() {
                // Returns the stored list itself; edits made through it change the row.
                return rect;
            }

            public void setRect(List<RectBean> rect) {
                this.rect = rect;
            }

            /**
             * Separate from the other RectBean types of the same shape, so entries are not
             * assignable across them.
             */
            public static class RectBean {
                private int lecture_at;
                /**
                 * Kept as text: total_at "600" with lecture_at 120 parses to 600 and gives 120 *
                 * 100 / 600 = 20 percent; a total of 0 makes that int division throw
                 * ArithmeticException.
                 */
                private String total_at;

                public int getLecture_at() {
                    return lecture_at;
                }

                public void setLecture_at(int lecture_at) {
                    this.lecture_at = lecture_at;
                }

                public String getTotal_at() {
                    return total_at;
                }

                public void setTotal_at(String total_at) {
                    this.total_at = total_at;
                }
            }
        }
    }
}
