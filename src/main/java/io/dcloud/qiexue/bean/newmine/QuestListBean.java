/*
 * Gson bean for the answer of GET /blem/qlist (asked questions).
 * The envelope err/msg, with data as the screen reads it.
 */
package io.dcloud.qiexue.bean.newmine;

import java.util.List;

/**
 * Models a reply of four levels: err and msg, a DataBean with total and list, each ListBean
 * question, and per question a list of AgainBean entries. Readers step down data, list and again,
 * null-checking each, because an absent object or array leaves the field null rather than empty.
 * All accessors only read or write fields, with no copying or checks, so a returned list is the
 * bean's own.
 */
public class QuestListBean {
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

    /**
     * total is sent apart from list, so it need not equal list.size(); use total for the count and
     * list for the rows present.
     */
    public static class DataBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One question; q_id, state and add_at are ints that read 0 when absent, and p_name,
         * content, imgs and answer are Strings that read null.
         */
        public static class ListBean {
            private int q_id;
            private String p_name;
            private String content;
            /**
             * One String rather than a list; this bean does no splitting of it.
             */
            private String imgs;
            private String answer;
            private int state;
            private int add_at;
            /**
             * Per-question list of AgainBean; null when the key is absent and empty for an empty
             * array, so both cases need handling.
             */
            private List<AgainBean> again;

            public int getQ_id() {
                return q_id;
            }

            public void setQ_id(int q_id) {
                this.q_id = q_id;
            }

            public String getP_name() {
                return p_name;
            }

            public void setP_name(String p_name) {
                this.p_name = p_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImgs() {
                return imgs;
            }

            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getAdd_at() {
                return add_at;
            }

            public void setAdd_at(int add_at) {
                this.add_at = add_at;
            }

            public List<AgainBean> getAgain() {
                return again;
            }

            public void setAgain(List<AgainBean> again) {
                this.again = again;
            }

            /**
             * One entry of again, with content and answer fields of its own, separate from the
             * same-named fields of the enclosing ListBean.
             */
            public static class AgainBean {
                private String content;
                private String answer;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }
            }
        }
    }
}
