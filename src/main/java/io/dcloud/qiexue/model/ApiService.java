/*
 * Declares the HTTP calls the app makes. Each returns an RxJava Observable of the raw
 * ResponseBody, so callers parse the reply themselves. ApiServiceManager builds the one
 * implementation, with a Gson converter and an interceptor that passes every url through redirect.
 * The overloads differ only in which of headers, query, form fields or body they attach.
 */
package io.dcloud.qiexue.model;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit interface behind RxJavaDataImp. Every url is passed whole; where a map comes before the
 * url it is sent as headers, and the map after the url as query (GET), form fields (POST) or a JSON
 * body (postbody).
 */
public interface ApiService {
    @GET
    Observable<ResponseBody> getData(@Url String url);

    @GET
    Observable<ResponseBody> getData(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    Observable<ResponseBody> getDatas(@HeaderMap Map<String, Object> map, @Url String url);

    @GET
    Observable<ResponseBody> getData(@Url String url, @HeaderMap Map<String, Object> map, @QueryMap Map<String, Object> map1);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postData(@HeaderMap Map<String, Object> map, @Url String url, @FieldMap Map<String, Object> map1);

    /**
     * The HashMap is written as JSON by the Gson converter that ApiServiceManager registers, not
     * sent as form fields.
     */
    @POST
    Observable<ResponseBody> postbody(@HeaderMap Map<String, Object> map, @Url String url, @Body HashMap<String, Object> map1);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postDatas(@HeaderMap Map<String, Object> map, @Url String url, @FieldMap HashMap<String, Object> map1);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postData(@Url String url, @FieldMap Map<String, Object> map);

    @POST
    Observable<ResponseBody> postData(@HeaderMap Map<String, Object> map, @Url String url);

    @POST
    Observable<ResponseBody> postData(@Url String url);

    @POST
    Observable<ResponseBody> postData(@Url String url, @Body RequestBody s);

    @POST
    Observable<ResponseBody> postData(@HeaderMap Map<String, Object> map, @Url String url, @Body RequestBody s);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * This is the only call with a relative path. "upload/file" is resolved against the base url
     * set in ApiServiceManager, and redirect still applies to the result.
     */
    @Multipart
    @POST("upload/file")
    Observable<ResponseBody> uploadFile(@Part MultipartBody.Part part, @HeaderMap Map<String, Object> map);
}
