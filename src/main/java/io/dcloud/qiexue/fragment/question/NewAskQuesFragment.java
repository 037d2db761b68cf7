/*
 * "Ask a question": the project to ask about (/login/p_list), the question text and an optional
 * picture (uploaded first), sent to /blem/qsubmit. A note shows how many answers are unread
 * (/blem/qstatus).
 */
package io.dcloud.qiexue.fragment.question;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.bean.UploadFileBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.ProjectBean;
import io.dcloud.qiexue.bean.newmine.RedStatusBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.NewAskQuestionPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Fills a spinner with the student's projects and shows a note with the unread-answer count, both
 * on open and on retry. A question is built from the spinner position, the trimmed text and the
 * URL of a picture that was already uploaded. Picking a picture starts its upload at once: the
 * content is copied into the cache so it can be sent as a multipart file, and the returned URL
 * stays in imgs until a successful submit clears it. Every reply arrives in onScuess and is told
 * apart by its bean type.
 */
public class NewAskQuesFragment extends BaseFragment implements Contract.BaseView {
    /**
     * Request code that onActivityResult matches to accept only the picture pick.
     */
    private static final int PICK_IMAGE = 1001;
    private NewAskQuestionPresenter presenter;
    private TextView red;
    private Spinner project;
    private EditText content;
    private ImageView img;
    private LinearLayout netLin;
    private ImageView imgNet;
    private TextView textOne, textTwo, retry;
    /**
     * Starts empty, so a submit made before the projects arrive sends pid 0.
     */
    private List<ProjectBean.DataBean> projects = new ArrayList<>();
    /**
     * An empty string means no picture. It is set from the upload reply and reset after a
     * successful submit.
     */
    private String imgs = "";

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_ask_ques;
    }

    @Override
    protected void initView(View view) {
        red = view.findViewById(R.id.ask_red);
        project = view.findViewById(R.id.ask_project);
        content = view.findViewById(R.id.ask_content);
        img = view.findViewById(R.id.ask_img);
        netLin = view.findViewById(R.id.net_lin);
        imgNet = view.findViewById(R.id.img_net);
        textOne = view.findViewById(R.id.text_one);
        textTwo = view.findViewById(R.id.text_two);
        retry = view.findViewById(R.id.retry);
        view.findViewById(R.id.ask_add_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Calling the fragment's startActivityForResult brings the result back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        view.findViewById(R.id.ask_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getData();
            }
        });
    }

    @Override
    protected void initD() {
        presenter = new NewAskQuestionPresenter(this);
        getData();
    }

    private Map<String, Object> header() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        return header;
    }

    public void getData() {
        // Both loads run on open and on retry.
        presenter.start();
        presenter.getRed(header());
    }

    private void submit() {
        HashMap<String, Object> body = new HashMap<>();
        int pos = project.getSelectedItemPosition();
        // The spinner position indexes projects, because the names are built in the same order. A
        // position out of range, such as -1 with nothing selected or any position while the list
        // is empty, sends 0.
        body.put("pid", pos >= 0 && pos < projects.size() ? projects.get(pos).getId() : 0);
        // Empty text is not checked here; the RegistBean reply carries the server's message.
        body.put("content", content.getText().toString().trim());
        body.put("imgs", imgs);
        showLoading();
        presenter.submitquesList(header(), body);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or a result with no URI are ignored.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        try {
            File file = copy(data.getData());
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            showLoading();
            // The picture goes in the form field "file" under the cache file's name.
            presenter.UploadFile(MultipartBody.Part.createFormData("file", file.getName(), body));
        } catch (Exception e) {
            ToastUtil.showText(getContext(), "图片读取失败");
        }
    }

    /** The picked picture as a file in the cache, for the multipart upload. */
    private File copy(Uri uri) throws Exception {
        // The timestamp gives each pick a new file name; the ".jpg" suffix is added whatever the
        // picture's real type.
        File file = new File(getContext().getCacheDir(), "ask_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return file;
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        // A null content view means the views are not built, so a late reply is dropped.
        if (content == null) return;
        if (object instanceof ProjectBean) {
            ProjectBean bean = (ProjectBean) object;
            // On an error the spinner keeps its previous list.
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(getContext(), bean.getMsg());
                return;
            }
            netLin.setVisibility(View.GONE);
            // The list is replaced before the adapter is set, so the spinner positions match the
            // indexes used in submit.
            projects = bean.getData();
            List<String> names = new ArrayList<>();
            for (ProjectBean.DataBean p : projects) names.add(p.getName());
            project.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        } else if (object instanceof RedStatusBean) {
            int n = ((RedStatusBean) object).getData().getRed();
            // For example, n = 2 reads "你有2条新的回答…"; at 0 the note is hidden.
            red.setText("你有" + n + "条新的回答，去“我的提问”查看");
            red.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
        } else if (object instanceof UploadFileBean) {
            UploadFileBean bean = (UploadFileBean) object;
            if (bean.getErr() != 0) {
                ToastUtil.showText(getContext(), bean.getMsg());
                return;
            }
            // The returned data is the picture URL; it is both shown in the preview and sent later
            // as imgs.
            imgs = bean.getData();
            img.setVisibility(View.VISIBLE);
            Glide.with(this).load(imgs).into(img);
        } else if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(getContext(), bean.getMsg());
            // Only a successful submit clears the form; after a failure the text and picture stay
            // for another try.
            if (bean.getErr() == 0) {
                content.setText("");
                imgs = "";
                img.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        if (textOne == null) return;
        if (!NetUtil.isNetworkAvailable(getContext())) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
    }
}
