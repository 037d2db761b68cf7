package io.dcloud.qiexue.model;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit service the app uses. When the system property "qiexue.server" holds a
 * base url (for example http://127.0.0.1:8080), every request goes to that server instead of the
 * host written in the presenters; unset, requests go where the code names.
 */
public class ApiServiceManager {
    public static final String SERVER_SETTING = "qiexue.server";
    private static ApiServiceManager instance;
    private final ApiService apiService;

    private ApiServiceManager() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(redirect(request.url().toString())).build());
            }
        }).build();
        apiService = new Retrofit.Builder()
                .baseUrl("https://student.api.school.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiServiceManager getManagerInstance() {
        if (instance == null) {
            instance = new ApiServiceManager();
        }
        return instance;
    }

    /**
     * The url with its scheme, host and port replaced by the "qiexue.server" setting, if set.
     */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * The service for uploads; its uploadFile path is fixed in ApiService.
     */
    public ApiService getApiServices() {
        return apiService;
    }
}
