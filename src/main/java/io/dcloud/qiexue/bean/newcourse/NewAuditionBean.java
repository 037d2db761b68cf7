/*
 * Gson bean for GET /newclass/audition_sid: trial lessons grouped by subject.
 */
package io.dcloud.qiexue.bean.newcourse;

import java.util.List;

/**
 * Envelope with a list in data, each DataBean being a subject (s_id, s_name) that owns a playCl
 * list of PlayClBean entries. Callers walk two levels: a subject, then its entries. Each level can
 * be null or empty on its own, so a missing list (null) and an empty array (size 0) need separate
 * handling.
 */
public class NewAuditionBean {
    private int err;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int s_id;
        private String s_name;
        /**
         * The key is playCl in camel case, unlike the snake_case keys around it, and the field
         * name must match it exactly for Gson to fill it.
         */
        private List<PlayClBean> playCl;

        public int getS_id() {
            return s_id;
        }

        public void setS_id(int s_id) {
            this.s_id = s_id;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public List<PlayClBean> getPlayCl() {
            return playCl;
        }

        public void setPlayCl(List<PlayClBean> playCl) {
            this.playCl = playCl;
        }

        public static class PlayClBean {
            private int play_id;
            /**
             * play_replay_id is a string while play_id is an int, so the two cannot be compared
             * directly, and a numeric replay id is kept as text.
             */
            private String play_replay_id;
            /**
             * play_duration is an int. A fractional JSON number such as 12.5 makes Gson fail the
             * parse rather than round it.
             */
            private int play_duration;
            private String play_instructor;
            private String play_name;

            public int getPlay_id() {
                return play_id;
            }

            public void setPlay_id(int play_id) {
                this.play_id = play_id;
            }

            public String getPlay_replay_id() {
                return play_replay_id;
            }

            public void setPlay_replay_id(String play_replay_id) {
                this.play_replay_id = play_replay_id;
            }

            public int getPlay_duration() {
                return play_duration;
            }

            public void setPlay_duration(int play_duration) {
                this.play_duration = play_duration;
            }

            public String getPlay_instructor() {
                return play_instructor;
            }

            public void setPlay_instructor(String play_instructor) {
                this.play_instructor = play_instructor;
            }

            public String getPlay_name() {
                return play_name;
            }

            public void setPlay_name(String play_name) {
                this.play_name = play_name;
            }
        }
    }
}
