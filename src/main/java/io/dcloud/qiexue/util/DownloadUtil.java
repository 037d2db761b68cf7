/*
 * Downloads a URL to a file with OkHttp on OkHttp's own background threads; the listener is called
 * on those threads. Like the rest of the app, it goes through ApiServiceManager.redirect, so the
 * "qiexue.server" setting applies.
 */
package io.dcloud.qiexue.util;

import io.dcloud.qiexue.model.ApiServiceManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadUtil {

    /**
     * One shared client serves every download, so its connection pool and dispatcher threads are
     * reused across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(String msg);
    }

    /**
     * Returns at once. The outcome arrives later through onDownloadSuccess or onDownloadFailed,
     * after any onDownloading calls.
     */
    public static void download(String url, final String saveFilePath, final OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(ApiServiceManager.redirect(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed("HTTP " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length; then no progress is
                    // reported, only the final success.
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(saveFilePath)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Percent so far: 4096 of 16384 bytes gives 25. Multiplying by 100
                                // before dividing keeps the long division from truncating to 0.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    // Reached only after both streams have closed, so the file is fully written
                    // when the listener receives the path.
                    listener.onDownloadSuccess(saveFilePath);
                } catch (IOException e) {
                    // Covers read and write errors, including a save path that cannot be opened
                    // for writing.
                    listener.onDownloadFailed(e.getMessage());
                }
            }
        });
    }
}
