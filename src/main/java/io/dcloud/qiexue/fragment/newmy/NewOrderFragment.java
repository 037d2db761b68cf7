/*
 * Lists the user's orders for one order state and lets each order be paid for, or have its
 * agreement documents listed, opened or downloaded. Each onResume calls getData, which asks
 * OrderDetailPresenter for the orders and also fires getWeX. Replies come back through onScuess,
 * which branches on the model type: NewOrderListBean fills the list, LookOrderBean opens the
 * agreement dialog, and a String can set Constants.APP_ID. A download goes through
 * InspectContract, checkAndRequestPermission or onRequestPermissionsResult, a hidden WebView's
 * download callback and finally download. onFaile and noData swap the list for the netLin
 * placeholder.
 */
package io.dcloud.qiexue.fragment.newmy;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.StringCallback;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.WebViewActivity;
import io.dcloud.qiexue.activity.jiangyi.ShowPdfActivity;
import io.dcloud.qiexue.adapter.newmine.NewLookOrderListAdapter;
import io.dcloud.qiexue.adapter.newmine.NewOrderListAdapter;
import io.dcloud.qiexue.adapter.newmine.NewPayActivity;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newlive.LookOrderBean;
import io.dcloud.qiexue.bean.newmine.NewOrderListBean;
import io.dcloud.qiexue.fadada.FaddApi;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.OrderDetailPresenter;
import io.dcloud.qiexue.util.DownloadUtil;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.ScreenListenerUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NewOrderFragment extends BaseFragment implements Contract.BaseView {

    /**
     * Keys under which newInstance stores its two strings in the arguments Bundle and onCreate
     * reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is the order state, sent as "state" by getData and passed on to NewOrderListAdapter.
     */
    private String mParam1;
    private String mParam2;
    @BindView(R.id.data_question_bank)
    RecyclerView dataQuestionBank;
    @BindView(R.id.foot)
    ClassicsFooter foot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_net)
    ImageView imgNet;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.net_lin)
    LinearLayout netLin;
    private String mime;
    /**
     * Set only inside the contract callback of InspectContract and read back in
     * onRequestPermissionsResult; it stays null until a contract reply with code 0 has arrived.
     */
    private String download_url;

    public NewOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewOrderFragment.
     */
    public static NewOrderFragment newInstance(String param1, String param2) {
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments are kept by the framework when the fragment is recreated, so onCreate reads
        // the values from there rather than from constructor fields.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor has no arguments, so mParam1 stays null and
        // getData then sends a null "state".
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initD() {
        // The placeholder starts hidden; only a later result (noData or errorData) shows it again.
        netLin.setVisibility(View.GONE);
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_order;
    }

    @Override
    protected void initView(View view) {


    }

    public void getData() {
        // A new presenter is built on each call, with this fragment as its view, so both replies
        // reach onScuess or onFaile. onScuess tells the two replies apart by their type, not by
        // the order in which they arrive.
        OrderDetailPresenter orderDetailPresenter = new OrderDetailPresenter(this);
        Map<String, Object> header = new HashMap<>();
        // The token saved in SharedPreferences is sent as the Authorization header; getLookOrder
        // in the item listener builds the same header.
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        Map<String, Object> map = new HashMap<>();
        map.put("state", mParam1);
        Log.e("tag", "getData: "+header.toString()+"==="+map.toString());
        orderDetailPresenter.getOrder(header,map);

        orderDetailPresenter.getWeX();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads every time the fragment resumes, including on return from
        // NewPayActivity, so a paid order leaves this state's list without any manual refresh.
        getData();
    }


    @OnClick({R.id.retry, R.id.net_lin})
    public void onViewClicked(View view) {
        // Only the retry id has a case, so a tap on net_lin matches nothing and returns.
        switch (view.getId()) {
            case R.id.retry:
                // The loading indicator shown here is closed by dismissLoading at the top of
                // onScuess and onFaile.
                showLoading();
                getData();
                break;
        }
    }

    @Override
    public void onScuess(Object model) {
        dismissLoading();
        // The binding nulls this field on unbind, so a reply that arrives after the view is gone
        // is dropped here before any view is touched.
        if (dataQuestionBank == null) return;
        if (model instanceof NewOrderListBean) {
            NewOrderListBean orderListBean = (NewOrderListBean) model;
            int err = orderListBean.getErr();
            String msg = orderListBean.getMsg();
            // Only err 0 counts as success; any other value shows the server's msg as a toast and
            // leaves the current list and placeholder as they are.
            if (err == 0) {
                List<NewOrderListBean.DataBean> data = orderListBean.getData();

                if (data != null) {
                    if (data.size() > 0) {
                        dataQuestionBank.setVisibility(View.VISIBLE);
                        netLin.setVisibility(View.GONE);

                        // A fresh adapter and layout manager on each reply replace the whole list.
                        // The listener below uses the data list of this reply, so positions refer
                        // to it.
                        NewOrderListAdapter newOrderListAdapter = new NewOrderListAdapter(getContext(), data, mParam1);
                        dataQuestionBank.setLayoutManager(new LinearLayoutManager(getContext()));
                        dataQuestionBank.setAdapter(newOrderListAdapter);
                        newOrderListAdapter.setOnItemClickListener(new NewOrderListAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(View view, int position) {
                                // The order id is passed as a String, built by concatenation,
                                // while price and company id keep their own types. Request code
                                // 1002 is the one onActivityResult checks.
                                Intent intent = new Intent(getContext(), NewPayActivity.class);
                                intent.putExtra("orderid", "" + data.get(position).getId());
                                intent.putExtra("price", data.get(position).getReal_price());
                                intent.putExtra("company_id",data.get(position).getCompany_id());
                                startActivityForResult(intent, 1002);

                            }

                            @Override
                            public void OnItemClicks(View view, int position) {
                                // Asks for this order's documents; the reply arrives in onScuess
                                // as a LookOrderBean.
                                int order_id = data.get(position).getId();
                                Map<String, Object> header = new HashMap<>();
                                header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
                                Map<String, Object> map = new HashMap<>();
                                map.put("order_id", order_id);
                                OrderDetailPresenter orderDetailPresenter = new OrderDetailPresenter(NewOrderFragment.this);
                                orderDetailPresenter.getLookOrder(header, map);
                            }
                        });
                    } else {
                        noData();
                    }
                } else {
                    noData();
                }
            } else {
                ToastUtil.showText(getContext(), msg);
            }
        } else if (model instanceof LookOrderBean) {
            LookOrderBean lookOrderBean = (LookOrderBean) model;
            int err = lookOrderBean.getErr();
            if (err == 0) {
                List<LookOrderBean.DataBean> data = lookOrderBean.getData();
                // An empty or null document list opens nothing. getPopAgreement must run first
                // because it inflates the dialog and assigns recycler, which the next lines use.
                if (data != null && data.size() > 0) {
                    getPopAgreement();
                    NewLookOrderListAdapter newLookOrderListAdapter = new NewLookOrderListAdapter(getContext(), data);
                    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    recycler.setAdapter(newLookOrderListAdapter);
                    newLookOrderListAdapter.setOnItemClickListener(new NewLookOrderListAdapter.OnItemClickListener() {
                        @Override
                        public void OnItemClick(View view, int position) {
                            // An empty URL and the literal "0" are both treated as no document, so
                            // the tap does nothing. For example, ".../a.pdf" goes to
                            // ShowPdfActivity and ".../a.html" goes to WebViewActivity, each with
                            // type 3 and an empty name.
                            if (!TextUtils.isEmpty(data.get(position).getUrl()) && !data.get(position).getUrl().equals("0")) {
                                Log.e("TAG", "OnItemClick: 0000009999" + data.get(position).getUrl());
                                Intent intent;
                                if (data.get(position).getUrl().endsWith(".pdf")) {
                                    intent = new Intent(getContext(), ShowPdfActivity.class);
                                } else {
                                    intent = new Intent(getContext(), WebViewActivity.class);
                                }
                                intent.putExtra("url", data.get(position).getUrl());
                                intent.putExtra("type", 3);
                                intent.putExtra("name", "");
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void OnItemClickDown(View view, int position) {
                            // The URL only has to be non-empty here; it is not used for the
                            // download. The bill number and agreement id ask the server for a
                            // separate download URL.
                            if (!TextUtils.isEmpty(data.get(position).getUrl())) {
                                //下载
                                int agr_id = data.get(position).getAgr_id();
                                String billNo = data.get(position).getBill_no();
                                InspectContract(billNo, agr_id);
                            }
                        }
                    });
                }
            }
        } else if (model instanceof String) {
            String msg = (String) model;
            // Only strings containing "msg" are parsed. The msg value is itself JSON text and is
            // parsed a second time when it contains "AppId": for {"msg":"{\"AppId\":\"x\"}"}
            // Constants.APP_ID becomes "x".
            if (msg.contains("msg")) {
                JSONObject jsonObject = JSON.parseObject(msg);
                String msgs = jsonObject.getString("msg");
                if (msgs.contains("AppId")) {
                    jsonObject = JSON.parseObject(msgs);
                    Constants.APP_ID = jsonObject.getString("AppId");
                    Log.e("tag", "onScuess: " + Constants.APP_ID);
                }
            }
        }
    }

    /**
     * Two requests run in a chain. The token reply must have code 0 before its token is saved
     * under "access_token" and regContract is sent with billNo and agrId. A non-zero code at
     * either step ends the chain with no message to the user.
     */
    public void InspectContract(String billNo, int agrId) {
        FaddApi.regaccessToken(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("tag", "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                // The try covers the parsing of the token reply, so a reply that cannot be parsed
                // also ends the chain quietly.
                try {
                    Log.e("tag", "onResponse: " + s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    int code = jsonObject.getIntValue("code");
                    if (code != 0) {
                        return;
                    }
                    jsonObject = JSON.parseObject(jsonObject.getString("data"));
                    String access_token = jsonObject.getString("access_token");
                    SharedPreferencesUtil.getInstance(getContext()).putSP( "access_token",access_token);
                    FaddApi.regContract(new StringCallback() {
                        @Override
                        public void onResponse(String s) {
                            Log.e("tag", "onResponse: " + s);
                            JSONObject jsonObject = JSON.parseObject(s);
                            int code = jsonObject.getIntValue("code");
                            if (code != 0) {
                                return;
                            }
                            jsonObject = JSON.parseObject(s);
                            String data = jsonObject.getString("data");
                            // Kept in a field so onRequestPermissionsResult can pick up the
                            // download after the user grants storage access. Below Android M,
                            // or once the page is gone, nothing further happens.
                            download_url = JSON.parseObject(data).getString("download_url");
                            // checkSelfPermission on the Activity needs API 23, which is why the
                            // call is gated on M.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
                                checkAndRequestPermission(download_url);
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {

                        }
                    }, billNo, agrId);
                } catch (Exception e) {
                }


            }
        });
    }

    private void openAssignFolder(String path, String filePaths) {
        File file1 = new File(path);
        if (!file1.exists()) {
            return;
        }
        File file = new File(filePaths);
        if (!file.exists()) {
            return;
        }
        Log.e("tag", "openAssignFolder: " + file1.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri =
                    FileProvider.getUriForFile(getContext(), getActivity().getPackageName() + ".fileProvider",
                            file1);
            intent.setDataAndType(uri, "file/*");
            Uri contentUri =
                    FileProvider.getUriForFile(getContext(), getActivity().getPackageName() + ".fileProvider",
                            file);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            getActivity().sendBroadcast(mediaScanIntent);

        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file1);
            intent.setDataAndType(uri, "file/*");
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            getActivity().sendBroadcast(mediaScanIntent);
        }
        DownloadManager manager =
                (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.addCompletedDownload(file.getName(),
                file.getName(), true, "application/pdf", file.getAbsolutePath(),
                file.length(), false);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("tag", "openAssignFolder: " + e.getMessage());
        }
    }

    private void download(String url, String name) {
        // The folder download/app under external storage is created if missing before the full
        // path, folder plus name, is handed to DownloadUtil.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/app/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        DownloadUtil.download(url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/app/" + name, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final String path) {
                // The success callback posts to the UI thread before it touches anything.
                // getActivity is checked both before posting and inside the Runnable, because the
                // fragment can detach between the two.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(path);
                        if (!file.exists() || getActivity() == null) {
                            return;
                        }
                        // The finished file is announced to the media scanner through a
                        // FileProvider URI and registered with DownloadManager as a PDF, so it
                        // shows in the system downloads list. The toast confirms success.
                        Uri uri = FileProvider.getUriForFile(getContext(), getActivity().getPackageName() + ".fileProvider", file);
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.addCompletedDownload(file.getName(),
                                file.getName(), true, "application/pdf", file.getAbsolutePath(),
                                file.length(), false);
                        ToastUtil.showText(getActivity(), "下载成功");
                    }
                });
                Log.e("tag", "onDownloadSuccess: " + path);
            }

            @Override
            public void onDownloading(int progress) {
                Log.e("tag", "onDownloading: " + progress);
            }

            // A failure is only logged; the user gets no message.
            @Override
            public void onDownloadFailed(String s) {
                Log.e("tag", "onDownloadFailed: " + s);
            }
        });
    }


    /**
     * Only write access to external storage is checked. When it is already granted, the URL is
     * loaded in an off-screen WebView. When the server answers with a file instead of a page, the
     * DownloadListener starts download. Otherwise the permission is requested with code 1024.
     */
    private void checkAndRequestPermission(String url) {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接下载
        if (lackedPermission.size() == 0) {
            WebView webView = new WebView(getActivity());
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.loadUrl(url);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String s, String s1, String s2, long l) {
                    // guessFileName builds the name from the URL, the Content-Disposition header
                    // and the mime type; for example, ".../c.pdf" with no disposition header gives
                    // "c.pdf".
                    String fileName = URLUtil.guessFileName(url, s1, s2);
                    Log.e("tag", "onDownloadStart: " + fileName);
                    //开始下载
                    download(url, fileName);
                }
            });
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false as soon as any result is DENIED. An empty array returns true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                /*如果权限有禁止的权限 */
                return false;
            }
        }
        return true;
    }

    // 请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1024 matches the request sent from checkAndRequestPermission. Because that method's
        // url argument is not available in this callback, the same WebView download path runs
        // again with the stored download_url.
        if (requestCode == 1024) {
            // 如果同意了所有请求的权限
            if (hasAllPermissionsGranted(grantResults)) {
                if (!TextUtils.isEmpty(download_url)) {
                    WebView webView = new WebView(getActivity());
                    webView.setWebViewClient(new WebViewClient());
                    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    webView.loadUrl(download_url);
                    webView.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String s, String s1, String s2, long l) {
                            String fileName = URLUtil.guessFileName(url, s1, s2);
                            Log.e("tag", "onDownloadStart: " + fileName);
                            //开始下载
                            download(url, fileName);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the payment screen (request 1002) moves the shared ORDERPAGER
        // to page 1. Any other result leaves the tabs alone, and onResume still reloads the list.
        if (requestCode == 1002 && resultCode == 100) {
            if (Constants.ORDERPAGER != null) {
                Constants.ORDERPAGER.setCurrentItem(1);
            }
        }
    }


    public void errorData() {
        // The null check skips the update once the views are unbound. The network check chooses
        // between the offline message with the net_error image and the load-failed message with
        // the load_fail image.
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
        textTwo.setVisibility(View.VISIBLE);
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        // Both paths end with retry visible and the list hidden, so a retry tap runs getData
        // again.
        dataQuestionBank.setVisibility(View.GONE);

    }

    public void noData() {
        // These views are used without a null check; they are reached only from onScuess, after
        // its dataQuestionBank check.
        dataQuestionBank.setVisibility(View.GONE);
        netLin.setVisibility(View.VISIBLE);
        textOne.setText("暂无订单");
        textOne.setTextColor(getResources().getColor(R.color.dataTextHint));
        textTwo.setVisibility(View.GONE);
        imgNet.setBackgroundResource(R.mipmap.nodata_teacher);
        retry.setVisibility(View.GONE);
    }

    @Override
    public void onFaile(String msg) {
        // Whichever request reported the failure, the loading indicator closes and the list is
        // replaced by the error placeholder.
        dismissLoading();
        errorData();

    }

    //弹出文件协议合同界面
    private ImageView imgBtn;
    private RecyclerView recycler;
    private ArrayList<LookOrderBean> lookOrderBeans;
    private TextView content_text;

    /**
     * Builds and shows a dialog that cannot be cancelled, listing the documents. It closes only
     * through imgBtn or when ScreenListenerUtils reports the screen turning on or off or the user
     * unlocking.
     */
    public void getPopAgreement() {
        //显示对话框
        //装配器设置布局
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.look_order_content, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(inflate);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        // The window animation is set before show, and the transparent background is set after it,
        // on the same window.
        alertDialog.getWindow().setWindowAnimations(R.style.NullAnimationDialog);
        imgBtn = inflate.findViewById(R.id.look_order_content_dialog_imgBtn);
        recycler = inflate.findViewById(R.id.look_order_content_Recycler);
        content_text = inflate.findViewById(R.id.look_order_content_text);

        ScreenListenerUtils s = new ScreenListenerUtils(getContext());
        s.begin(new ScreenListenerUtils.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                Log.e("TAG", "onScreenOff: 屏幕打开了");
            }

            @Override
            public void onScreenOff() {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                Log.e("TAG", "onScreenOff: 屏幕关闭了");
            }

            @Override
            public void onUserPresent() {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                Log.e("TAG", "onScreenOff: 解锁了");
            }


        });

        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        Window window = alertDialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);


    }
}
