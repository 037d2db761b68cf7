/*
 * Client of the e-contract service: an access token, then the download url of a signed contract.
 * Requests go through okhttputils; every url passes ApiServiceManager.redirect, so the
 * "qiexue.server" setting points the service at the server replacement.
 */
package io.dcloud.qiexue.fadada;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.model.ApiServiceManager;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

public class FaddApi {
    private static final String HOST = "https://api.fadada.example";

    public static void regaccessToken(StringCallback callback) {
        OkHttpUtils.get().url(ApiServiceManager.redirect(HOST + "/fdd/access_token")).build().execute(callback);
    }

    /**
     * The token is the one regaccessToken's caller stored under "access_token".
     */
    public static void regContract(StringCallback callback, String billNo, int agrId) {
        OkHttpUtils.get().url(ApiServiceManager.redirect(HOST + "/fdd/contract_url"))
                .addParams("access_token", SharedPreferencesUtil.getInstance(MyApplication.mContext).getSP("access_token"))
                .addParams("bill_no", billNo)
                .addParams("agr_id", String.valueOf(agrId))
                .build().execute(callback);
    }
}
