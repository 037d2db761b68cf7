package io.dcloud.qiexue.fadada;

import com.zhy.http.okhttp.callback.StringCallback;

public class FaddApi {
    public static void regaccessToken(StringCallback callback) {
    }

    public static void regContract(StringCallback callback, String billNo, int agrId) {
    }
}
