/*
 * Profile editor. The avatar row picks a picture, uploads it (UploadFile) and stores its URL as
 * stu_file (/blem/u_set); the nickname row opens NewNickActivity and shows the name it returns.
 */
package io.dcloud.qiexue.activity.my;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newmy.NewNickActivity;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.UploadFileBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.MyPersonalPresenter;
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
 * Changing the avatar is a chain of two requests: the picked image is uploaded, and its URL is
 * then saved to the profile. The spinner stays up across both steps and is cleared at either end
 * of the chain.
 */
public class UpdateInfoActivity extends BaseActivity implements Contract.BaseView {
    /**
     * Request codes that let onActivityResult tell whether the image picker or the nickname screen
     * returned.
     */
    private static final int PICK = 1;
    private static final int NICK = 2;
    private ImageView avatar;
    private TextView nickname;
    private MyPersonalPresenter presenter;
    /**
     * URL of the uploaded avatar, shown once the profile has taken it.
     */
    private String avatarUrl;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_update_info;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("个人资料");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        avatar = findViewById(R.id.avatar);
        nickname = findViewById(R.id.nickname);
        ((TextView) findViewById(R.id.phone)).setText(SharedPreferencesUtil.getInstance(this).getSP("phone"));
        // The picker is asked for an image from the shared media store, and the chosen item comes
        // back as a content Uri in data.getData().
        findViewById(R.id.avatar_row).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK));
        findViewById(R.id.nick_row).setOnClickListener(v ->
                startActivityForResult(new Intent(this, NewNickActivity.class), NICK));
    }

    @Override
    protected void initD() {
        presenter = new MyPersonalPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a missing Intent ends here for both request codes.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == NICK) {
            nickname.setText(data.getStringExtra("nickname"));
        } else if (requestCode == PICK && data.getData() != null) {
            // The picked image is copied into a fixed cache file, avatar.jpg, which each pick
            // overwrites, because the upload body is built from a File.
            File file = new File(getCacheDir(), "avatar.jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // The copy runs in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (Exception e) {
                // A failed copy stops here, before any spinner or upload starts.
                ToastUtil.showText(this, "图片读取失败");
                return;
            }
            showLoading();
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            presenter.UploadFile(MultipartBody.Part.createFormData("file", file.getName(), body));
        }
    }

    @Override
    public void onScuess(Object object) {
        // Step one: the upload reply. On an error the spinner is cleared; otherwise it stays up
        // while the profile request runs.
        if (object instanceof UploadFileBean) {
            UploadFileBean bean = (UploadFileBean) object;
            if (bean.getErr() != 0) {
                dismissLoading();
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            // data carries the uploaded file's URL. It is kept in a field because the profile
            // reply, a RegistBean, does not return it.
            avatarUrl = bean.getData();
            Map<String, Object> form = new HashMap<>();
            form.put("stu_file", avatarUrl);
            // setProfile() sends its second map as the headers.
            Map<String, Object> header = new HashMap<>();
            header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
            presenter.setProfile(form, header);
        } else if (object instanceof RegistBean) {
            dismissLoading();
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(this, bean.getMsg());
            if (bean.getErr() == 0) {
                // The avatar view changes only after the profile accepts the URL. If the image
                // cannot load, update_info_avatar is shown.
                Glide.with(this).load(avatarUrl).error(R.drawable.update_info_avatar).into(avatar);
            }
        }
    }

    @Override
    public void onFaile(String object) {
        // This handles a failure of either the upload or the profile request, and ends the spinner
        // in both cases.
        dismissLoading();
        ToastUtil.showText(this, "网络不可用,请检查网络");
    }
}
