/*
 * Gson bean for the answer of GET /person/my_address (postal addresses).
 * err/msg and data as the server sends it.
 */
package io.dcloud.qiexue.bean.newmine;

import java.io.Serializable;
import java.util.List;

/**
 * Holds err and msg with getters and setters, and the address rows in data, which has a getter
 * only and is declared below the accessors; where a field is declared does not change how it is
 * filled.
 */
public class NewAddressListBean {
    private int err;
    private String msg;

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

    /**
     * Null when the reply has no data array; the getter hands back this same list without a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so a row can be passed on by Java serialization; as a static nested class it
     * holds no reference to the outer bean, and its fields are all int or String, which serialize
     * as they are. is_default is an int, 0 when absent.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String phone;
        private String area;
        private String address;
        private int is_default;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
