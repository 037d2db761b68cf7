/*
 * Sends a QR-code scan request and a confirmation request and passes each reply as a RegistBean to
 * the scanning screen or the confirming screen. The constructor used decides which of the two view
 * fields is non-null, and both requests go through getData with headers and a query map. getScan
 * reports to the capture screen when it is set and otherwise to the confirm screen, while
 * getScanLogin reports only to the confirm screen. Neither method checks error_code.
 */
package io.dcloud.qiexue.presenter.NewMinePresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.qiexue.activity.zxing.activity.CaptureActivity;
import io.dcloud.qiexue.activity.zxing.activity.ScannerSureActivity;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.model.RxJavaDataImp;
import io.dcloud.qiexue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/*个人中心*/
public class NewScanPresenter implements Contract.BasePresenter {
    private CompositeDisposable mCompositeDisposable;
    /**
     * Created by each constructor and used by both requests.
     */
    private RxJavaDataImp rxJavaDataImp;
    private CaptureActivity captureActivity;
    private ScannerSureActivity scannerSureActivity;

    /**
     * A presenter built here has scannerSureActivity null, so getScan reports to the capture
     * screen.
     */
    public NewScanPresenter(CaptureActivity obj) {
        captureActivity = obj;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewScanPresenter(ScannerSureActivity obj) {
        scannerSureActivity = obj;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * 扫码登录
     *
     * @param headers
     */
    public void getScan(Map<String, Object> headers,Map<String, Object> query) {
        // The first map is passed as headers. There is no error_code check here: every body goes
        // straight to Gson, and whatever it holds reaches onScuess as a RegistBean.
        rxJavaDataImp.getData("https://api.example/loginnew/qr_login_scan", headers,query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String resutl = value.string();
                    Log.e("tag", "onNextnnnnnn: " + resutl);
                    Gson gson = new Gson();
                    RegistBean base = gson.fromJson(resutl, RegistBean.class);
                    // captureActivity wins when it is set. Example: built with
                    // ScannerSureActivity, captureActivity is null, so onScuess goes to
                    // scannerSureActivity through the else branch.
                    if (captureActivity != null) {
                        captureActivity.onScuess(base);
                    } else {
                        if (scannerSureActivity != null) {
                            scannerSureActivity.onScuess(base);
                        }
                    }

                } catch (Exception error) {
                    // A failure here, such as a body Gson cannot map, is only printed. Neither
                    // screen gets onFaile, which only onError sends.
                    error.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                // Same precedence as in onNext: the capture screen first, then the confirm screen.
                if (captureActivity != null) {
                    captureActivity.onFaile(e.getMessage());
                } else {
                    if (scannerSureActivity != null) {
                        scannerSureActivity.onFaile(e.getMessage());
                    }
                }

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 扫码登录
     *
     * @param headers
     */
    public void getScanLogin(Map<String, Object> headers,Map<String, Object> query) {
        // Every reply reaches only the confirm screen, so a presenter built from CaptureActivity
        // gets no callback from this request.
        rxJavaDataImp.getData("https://api.example/person/qr_login_cfmd", headers,query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String resutl = value.string();
                    Log.e("tag", "onNextnnnnnn: " + resutl);
                    Gson gson = new Gson();
                    RegistBean base = gson.fromJson(resutl, RegistBean.class);
                    if (scannerSureActivity != null) {
                        scannerSureActivity.onScuess(base);
                    } 

                } catch (Exception error) {
                    // As in getScan, a mapping failure is printed only and the screen hears
                    // nothing.
                    error.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (scannerSureActivity != null) {
                    scannerSureActivity.onFaile(e.getMessage());
                } 

            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Required by the contract and empty; nothing is sent until a screen calls one of the methods
     * above.
     */
    @Override
    public void start() {

    }
}
