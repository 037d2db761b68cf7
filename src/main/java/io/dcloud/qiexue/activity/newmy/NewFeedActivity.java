/*
 * Feedback form (/person/f_add). A picked picture is uploaded first (UploadFile) and its URL is
 * sent as imgs with the text. On success the feedback list opens; the title bar links to it too.
 */
package io.dcloud.qiexue.activity.newmy;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.UploadFileBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewMinePresenter.NewFeedPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Collects feedback text and an optional picture, then posts them through NewFeedPresenter in one
 * or two requests. A pick fills the picture field from onActivityResult. Submit then either
 * uploads that file first or goes straight to addFeed with an empty imgs value. onScuess tells the
 * two answers apart by their bean type: an UploadFileBean chains into addFeed with the returned
 * data, and a RegistBean ends the flow. The loading indicator spans both requests and is dismissed
 * only when the chain stops.
 */
public class NewFeedActivity extends BaseActivity implements Contract.BaseView {
    private static final int PICK = 1;
    private EditText content;
    private ImageView img;
    private NewFeedPresenter presenter;
    /**
     * The picked picture, copied to the cache; null when none was picked.
     */
    private File picture;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_feed;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("意见反馈");
        TextView right = findViewById(R.id.toolbar_right_test);
        right.setText("反馈记录");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(v -> goTo(NewFeedListActivity.class));
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        content = findViewById(R.id.feed_content);
        img = findViewById(R.id.feed_img);
        // ACTION_PICK on the external images collection returns a content Uri, which
        // onActivityResult reads under request code PICK.
        img.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK));
    }

    @Override
    protected void initD() {
        presenter = new NewFeedPresenter(this);
        findViewById(R.id.submit).setOnClickListener(v -> {
            showLoading();
            // With a picture, the feedback is sent only after the upload answers; the multipart
            // field is "file" and its filename is that of the cached copy.
            if (picture != null) {
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), picture);
                presenter.UploadFile(MultipartBody.Part.createFormData("file", picture.getName(), body));
            } else {
                addFeed("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri are ignored, and any
        // earlier picture is kept.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // Every pick copies into the same cache file name, so a new pick overwrites the previous
        // copy.
        File file = new File(getCacheDir(), "feed_picture.jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; the copy goes through
            // an 8 KiB buffer.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // picture is set only after the whole copy completes; any exception, including one
            // from a null stream, goes to the catch and only toasts.
            picture = file;
            img.setImageURI(Uri.fromFile(file));
        } catch (Exception e) {
            ToastUtil.showText(this, "图片读取失败");
        }
    }

    private void addFeed(String imgs) {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> form = new HashMap<>();
        // Only the text is trimmed; an empty string is still sent, and the reply's message is what
        // the user sees.
        form.put("content", content.getText().toString().trim());
        form.put("imgs", imgs);
        presenter.addfeed(header, form);
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof UploadFileBean) {
            UploadFileBean bean = (UploadFileBean) object;
            if (bean.getErr() == 0) {
                // Loading stays up because addFeed starts the second request; it is dismissed when
                // that one answers.
                addFeed(bean.getData());
                return;
            }
            dismissLoading();
            ToastUtil.showText(this, bean.getMsg());
        } else if (object instanceof RegistBean) {
            dismissLoading();
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(this, bean.getMsg());
            // On success the list screen opens and this form closes, so back does not return to
            // the filled form.
            if (bean.getErr() == 0) {
                goTo(NewFeedListActivity.class);
                finish();
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        ToastUtil.showText(this, "网络不可用,请检查网络");
    }
}
