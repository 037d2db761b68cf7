/*
 * PDF viewer: downloads the "url" extra with DownloadUtil into the cache folder and shows its first
 * page with PdfRenderer; where the page cannot be drawn, the file's name and path are shown. The
 * "name" extra is the title, else the file name from the url.
 */
package io.dcloud.qiexue.activity.jiangyi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.util.DownloadUtil;

import java.io.File;

/**
 * onScuess is used for the downloaded File, not a presenter result. It is called from the download
 * callback with the cached file.
 */
public class ShowPdfActivity extends BaseActivity implements Contract.BaseView {
    private TextView fileText;
    private ImageView pageImage;
    /**
     * The last path segment of the url. It serves both as the cache file name and as the fallback
     * title, so each load writes to the same file.
     */
    private String fileName;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_show_pdf;
    }

    @Override
    protected void initV() {
        fileText = findViewById(R.id.show_pdf_file);
        pageImage = findViewById(R.id.show_pdf_page);
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        findViewById(R.id.retry).setOnClickListener(v -> load());
    }

    @Override
    protected void initD() {
        String url = getIntent().getStringExtra("url");
        fileName = Uri.parse(url).getLastPathSegment();
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.toolbar_title)).setText(TextUtils.isEmpty(name) ? fileName : name);
        load();
    }

    private void load() {
        // Hiding the panel first means a retry clears the failure view before the download starts
        // again.
        findViewById(R.id.net_lin).setVisibility(View.GONE);
        File file = new File(getCacheDir(), fileName);
        DownloadUtil.download(getIntent().getStringExtra("url"), file.getPath(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // The path argument is not used; the File built above is passed on. runOnUiThread
                // makes sure the views are updated on the main thread.
                runOnUiThread(() -> onScuess(file));
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(String msg) {
                // Failure goes through onFaile on the main thread, which shows the retry panel.
                runOnUiThread(() -> onFaile(msg));
            }
        });
    }

    @Override
    public void onScuess(Object object) {
        File file = (File) object;
        // The name and path are set before rendering, so they remain in view if drawing the page
        // fails.
        fileText.setText(file.getName() + "\n" + file.getPath());
        // try-with-resources closes the page, renderer and descriptor in reverse order, even if an
        // exception is thrown. Only page 0 is ever opened.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page page = renderer.openPage(0)) {
            // The bitmap is twice the page size in each dimension. A 595×842 page gives 1190×1684
            // pixels at 4 bytes each, about 8 MB.
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
            // The page is drawn over the bitmap's existing pixels, so the bitmap is filled with
            // white first rather than left transparent.
            bitmap.eraseColor(Color.WHITE);
            // With a null clip and a null transform, the page is scaled to fill the whole bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageImage.setImageBitmap(bitmap);
            pageImage.setVisibility(View.VISIBLE);
            fileText.setVisibility(View.GONE);
        } catch (Exception e) {
            // The page cannot be drawn here: the name and path stay in view.
            pageImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFaile(String object) {
        // The panel's retry button calls load(), which hides this panel and downloads again.
        showPanel(R.mipmap.load_fail, "数据加载失败", "请点击重试");
    }
}
