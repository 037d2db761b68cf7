/*
 * Gson bean for POST /newclass/new_class with typ 1: the recorded lessons of a subject.
 * ListBean is also built on the client from LiveCourseBean rows.
 */
package io.dcloud.qiexue.bean.newcourse;

import java.util.List;

/**
 * Holds a decoded lesson-list response in three levels: the outer object carries err, msg and
 * data, data carries the row list, and each ListBean row carries one lesson with its progress
 * entries in rect. Reading a row means walking getData(), then getList(), then the row, and any
 * level left unset is null, so each step needs a null check. The getters hand back the stored
 * objects themselves, not copies, so editing a returned list changes the bean. Its nested types
 * are separate classes from the like-shaped ones in LiveCourseBean, so moving data between the two
 * means copying field by field.
 */
public class NewCourseTabBean {
    /**
     * Left unset, err reads 0, so a missing code cannot be told apart from an explicit 0.
     */
    private int err;
    private String msg;
    /**
     * Null until set; callers must check it before calling getList().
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
         * May be null or empty: an empty list means no rows, a null one means the list was never
         * set.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One lesson row; its field names use play_ and s_ prefixes where LiveCourseBean rows use
         * live_ and bare names, so a copy between the two must pair fields by hand.
         */
        public static class ListBean {
            /**
             * Progress entries as a list; reading the first one needs a null and an empty check,
             * since get(0) on an empty list throws IndexOutOfBoundsException.
             */
            private List<RectBean> rect;
            private int play_duration;
            private String play_name;
            private String play_instructor;
            private String play_replay_id;
            /**
             * An int flag, not a boolean: any value is accepted, and unset it reads 0.
             */
            private int is_coll;
            private int play_id;
            private int play_sid;
            private int play_at;
            private int play_pid;
            private int s_year;
            /**
             * A plain string, not checked or parsed by this class; unset it reads null.
             */
            private String s_class_url;
            /**
             * live_platform and live_status are numeric codes kept as ints; this class gives them
             * no meaning and checks no range.
             */
            private int live_platform;
            private int live_status;
            private String live_viewurl;
            private String live_bao_app_id;
            private String live_bao_app_secret;
            private String live_bao_user_id;
            /**
             * Same name and type as live_revideo_id in LiveCourseBean rows, so this one value can
             * be copied straight across.
             */
            private String live_revideo_id;

            public List<RectBean> getRect() {
                // Returns the stored list itself, not a copy, so adding to it changes this row.
                return rect;
            }

            public void setRect(List<RectBean> rect) {
                this.rect = rect;
            }

            public int getPlay_duration() {
                return play_duration;
            }

            public void setPlay_duration(int play_duration) {
                this.play_duration = play_duration;
            }

            public String getPlay_name() {
                return play_name;
            }

            public void setPlay_name(String play_name) {
                this.play_name = play_name;
            }

            public String getPlay_instructor() {
                return play_instructor;
            }

            public void setPlay_instructor(String play_instructor) {
                this.play_instructor = play_instructor;
            }

            public String getPlay_replay_id() {
                return play_replay_id;
            }

            public void setPlay_replay_id(String play_replay_id) {
                this.play_replay_id = play_replay_id;
            }

            public int getIs_coll() {
                return is_coll;
            }

            public void setIs_coll(int is_coll) {
                this.is_coll = is_coll;
            }

            public int getPlay_id() {
                return play_id;
            }

            public void setPlay_id(int play_id) {
                this.play_id = play_id;
            }

            public int getPlay_sid() {
                return play_sid;
            }

            public void setPlay_sid(int play_sid) {
                this.play_sid = play_sid;
            }

            public int getPlay_at() {
                return play_at;
            }

            public void setPlay_at(int play_at) {
                this.play_at = play_at;
            }

            public int getPlay_pid() {
                return play_pid;
            }

            public void setPlay_pid(int play_pid) {
                this.play_pid = play_pid;
            }

            public int getS_year() {
                return s_year;
            }

            public void setS_year(int s_year) {
                this.s_year = s_year;
            }

            public String getS_class_url() {
                return s_class_url;
            }

            public void setS_class_url(String s_class_url) {
                this.s_class_url = s_class_url;
            }

            public int getLive_platform() {
                return live_platform;
            }

            public void setLive_platform(int live_platform) {
                this.live_platform = live_platform;
            }

            public int getLive_status() {
                return live_status;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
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

            public String getLive_revideo_id() {
                return live_revideo_id;
            }

            public void setLive_revideo_id(String live_revideo_id) {
                this.live_revideo_id = live_revideo_id;
            }

            /** Watch progress: seconds watched and the total as numeric text. */
            public static class RectBean {
                /**
                 * An int, while total_at beside it is a String; to compare them, total_at must be
                 * parsed first.
                 */
                private int lecture_at;
                /**
                 * Parsing is the caller's job: Integer.parseInt("1200") gives 1200, so lecture_at
                 * 300 against it is 300 * 100 / 1200 = 25 percent; a null or non-numeric total_at
                 * throws NumberFormatException, and a total of 0 makes that int division throw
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
