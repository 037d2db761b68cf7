/*
 * Sends HTTP requests through the API service held by ApiServiceManager's singleton and hands each
 * response body to the caller's Observer. Every public method first rejects a null or empty url
 * with IllegalArgumentException, then chooses a service call by which of its maps hold entries.
 * Overloads whose maps are null or empty delegate to simpler overloads, so the form posts chain
 * down to the bare postData(url, observer) and the GETs to getData(url, observer). uploadFile
 * alone builds its own header map from the saved token and goes through getApiServices.
 */
package io.dcloud.qiexue.model;

import android.text.TextUtils;
import android.util.Log;

import io.dcloud.qiexue.base.MyApplication;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Wraps the Retrofit API calls (get, post, download, upload).
 * Requests run on the io scheduler and are delivered on the main thread.
 */
public class RxJavaDataImp {
    private HashMap<String, String> map;

    /**
     * Plain GET with no parameters; the three map-taking GET overloads land here when the map they
     * test is null or empty.
     */
    public void getData(String url, final Observer<ResponseBody> observer) {
        // TextUtils.isEmpty is true for both null and an empty string, so either throws on the
        // caller's thread before any request is built and the observer gets no callback at all.
        // The same guard opens every method below.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // Passing the observer to subscribe hands it the Disposable in onSubscribe, which
            // callers such as LiveDirePresenter keep so they can cancel delivery.
            ApiServiceManager.getManagerInstance().getApiService()
                    .getData(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * GET with query parameters; falls back to a plain GET when there are none.
     */
    public void getData(String url, Map<String, Object> map, final Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // The else-if below is the exact complement of this test, so one branch always runs: a
            // map of {page=1} goes to the service getData(url, map), while null or {} falls back
            // to the parameterless GET.
            if (map != null && map.size() > 0) {
                ApiServiceManager.getManagerInstance().getApiService()
                        .getData(url, map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else if (map == null || map.size() == 0) {
                getData(url, observer);
            }
        }
    }


    /**
     * Same branching as getData(url, map, observer), but through the service method getDatas,
     * which takes the map before the url.
     */
    public void getDatas(String url, Map<String, Object> map, final Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            if (map != null && map.size() > 0) {
                ApiServiceManager.getManagerInstance().getApiService()
                        .getDatas(map,url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else if (map == null || map.size() == 0) {
                getData(url, observer);
            }
        }
    }


    public void getData(String url, Map<String, Object> map, Map<String, Object> map1, final Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // Only map1 decides the branch; map is forwarded unchecked, so with map1 empty the
            // call drops both maps and becomes getData(url, observer).
            if (map1 != null && map1.size() > 0) {
                ApiServiceManager.getManagerInstance().getApiService()
                        .getData(url, map, map1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else if (map1 == null || map1.size() == 0) {
                getData(url, observer);
            }
        }
    }

    /**
     * Form post with a second map; the service postData receives the arguments in the order map,
     * url, map1.
     */
    public void postData(String url, Map<String, Object> map, Map<String, Object> map1, final Observer<ResponseBody> observer) {
        if(TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            if(map != null && map.size() > 0) {
                ApiServiceManager.getManagerInstance().getApiService().postData(map, url, map1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            } else {
                // Fallback chain: with map empty and map1 = {id=3} this posts map1 through
                // postData(url, map, observer); if map1 is also null or empty, that overload falls
                // through again to the bare POST.
                postData(url, map1, observer);
            }
        }

    }

    public void postBody(String url, Map<String, Object> map, HashMap<String, Object> map1, final Observer<ResponseBody> observer) {
        if(TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // A null or empty map sends the body without headers.
            if(map != null && map.size() > 0) {
                ApiServiceManager.getManagerInstance().getApiService().postbody(map, url, map1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            } else {
                // An empty HashMap is passed in place of a null or empty map, so the service
                // postbody always gets a non-null first argument; map1 is forwarded as given
                // either way.
                ApiServiceManager.getManagerInstance().getApiService().postbody(new HashMap<String, Object>(), url, map1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            }
        }

    }

    /**
     * Mirrors the four-argument postData but calls the service postDatas; its fallback uses the
     * three-argument postData, not a postDatas overload.
     */
    public void postDatas(String url, Map<String, Object> map, HashMap<String, Object> map1, final Observer<ResponseBody> observer) {
        if(TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            if(map != null && map.size() > 0) {
                ApiServiceManager.getManagerInstance().getApiService().postDatas(map, url, map1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            } else {
                postData(url, map1, observer);
            }
        }

    }

    public void postData(String url, Map<String, Object> map, final Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // Null and empty maps both take the else branch, which ends in the bare POST.
            if (map != null && map.size() > 0) {
                ApiServiceManager.getManagerInstance().getApiService()
                        .postData(url, map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else {
                postData(url, observer);
            }
        }
    }

    /**
     * Unlike postData(url, map, observer), this calls the service overload that takes the map
     * first, postData(map, url).
     */
    public void postDatas(String url, Map<String, Object> map, final Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            if (map != null && map.size() > 0) {
                ApiServiceManager.getManagerInstance().getApiService()
                        .postData(map, url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else {
                postData(url, observer);
            }
        }
    }

    /**
     * Bare POST; the fallback chains of the form posts end here.
     */
    public void postData(String url, final Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // Only the url reaches the service here; no map or body argument is sent.
            ApiServiceManager.getManagerInstance().getApiService()
                    .postData(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


    /**
     * Posts a prepared RequestBody as given; s is not checked here, so a null s is forwarded
     * unchanged.
     */
    public void postData(String url, RequestBody s, final Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            ApiServiceManager.getManagerInstance().getApiService()
                    .postData(url, s)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


    public void postData(String url, Map<String, Object> map, RequestBody s, final Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // With an empty map the RequestBody s is posted without headers.
            if (map != null && map.size() > 0) {
                ApiServiceManager.getManagerInstance().getApiService()
                        .postData(map, url, s)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else {
                // Falls back to the two-argument body post above, keeping the same body s.
                postData(url, s, observer);
            }
        }
    }

    /**
     * The ResponseBody arrives in onNext on the main thread, so any reading of it done there also
     * runs on that thread.
     */
    public void downloadFile(String url, final Observer<ResponseBody> observer) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            ApiServiceManager.getManagerInstance().getApiService()
                    .downloadFile(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


    /**
     * Uploads a file, sending the stored token as the Authorization header.
     */
    public void uploadFile(String url, MultipartBody.Part multipartFiles,
                           final Observer<ResponseBody> observer) {
        // Reads the stored token under the key "token" on every upload, using the application-wide
        // MyApplication.mContext.
        String token = SharedPreferencesUtil.getInstance(MyApplication.mContext).getSP("token");
        Log.e("tag", "uploadFile");
        Map<String, Object> map = new HashMap<String, Object>();
        // The token is the whole Authorization value, with nothing prefixed to it.
        map.put("Authorization",token );

        // The url check runs after the token lookup, so an empty url still reads preferences
        // before throwing.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // Uses getApiServices, a different accessor from the getApiService behind every other
            // method here.
            ApiServiceManager.getManagerInstance().getApiServices()
                    .uploadFile(multipartFiles, map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

        }

    }

}
