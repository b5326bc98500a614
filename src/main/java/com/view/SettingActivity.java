/*
 * Settings screen for the personal center. Every row routes its click to onClick, which opens
 * another screen, saves one of two toggle flags through SPUtil, opens the share dialog, or signs
 * out. The language row opens a SpinerPopWindow filled from a string array, and picking a row
 * calls onItemClick. For rows 0 to 4 that needs a stored uId and a GET to the server; when the
 * server returns code "1", the resource locale is switched, the language name is saved and
 * MainActivity is restarted. isLogin runs from initView and on every resume, so the toggles and
 * the login and sign-out rows always reflect stored preferences.
 */
package com.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.adapter.AbstractSpinerAdapter;
import com.brirolin.R;
import com.brirolin.share.ShowShare;
import com.brirolin.share.ShowShareDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.SPUtil;
import com.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import com.utils.Constant;

/**
 * @类的构造说明：个人中心-设置
 */
public class SettingActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener,
        View.OnClickListener {
    @ViewInject(R.id.My_points)
    private TextView My_points;
    @ViewInject(R.id.more)
    private ImageView more;
    @ViewInject(R.id.using_feedback)
    private TextView using_feedback;// 使用反馈

    @ViewInject(R.id.about_us)
    private TextView about_us;// 关于我们

    @ViewInject(R.id.choose_explain)
    private ToggleButton choose_explain;// 导游讲解选择

    @ViewInject(R.id.language_selection)
    private TextView language_selection;// 语言文字选择

    @ViewInject(R.id.scenic_area_selection)
    private TextView scenic_area_selection;// 景点选择

    @ViewInject(R.id.message_push)
    private ToggleButton message_push;// 消息推送开关

    @ViewInject(R.id.sign_out)
    private TextView sign_out;// 退出登录

    @ViewInject(R.id.login_btn)
    private TextView login_btn;// 登录注册按钮

    /**
     * Drop-down anchored under language_selection. It is created in setupViews, which initView
     * calls, so showSpinWindow relies on initView having run first.
     */
    private SpinerPopWindow mSpinerPopWindow;

    @ViewInject(R.id.weixin)
    private TextView shareBtn;

    /**
     * Labels shown in the drop-down, in the order of R.array.language_select; a row's index here
     * is the pos that onItemClick switches on, so reordering the array changes which language each
     * row sends.
     */
    private List<String> nameList = new ArrayList<String>();

    @ViewInject(R.id.lanage_xz)
    private View lanage_xz;

    /**
     * Captured in initView; config is the object that some onItemClick success branches write a
     * locale into.
     */
    private Resources resource;
    private Configuration config = null;
    private Locale locale;
    /**
     * Language name sent as the request's language parameter and, after the server accepts it,
     * saved under the "LANGUAGE" preference key.
     */
    private String LANGUAGE;
    private String path;
    /**
     * Re-read from the "uId" preference before each use; an empty string means nobody is logged
     * in.
     */
    private String UID;
    private Context mContext = this;

    private AlertDialog.Builder builder;
    private RadioGroup group;
    private RadioButton pengyouquan, weixin_btn;
    /**
     * Created once in initView, shown before each language request and dismissed in both the
     * failure and success callbacks.
     */
    private Dialog loadingDialog;

    // 公司简介
    @ViewInject(R.id.company_profile)
    private TextView company_profile;

    // 用户隐私协议
    @ViewInject(R.id.user_protocol)
    private TextView user_protocol;
    @ViewInject(R.id.qq_protocol)
    private TextView qq_protocol;

    @Override
    protected int setLayoutContent(Bundle savedInstanceStat) {
        return R.layout.template_setting;
    }

    /**
     * Description:初始化布局文件 Method:initView
     */
    @Override
    protected void initView() {
        // The title text comes from string resources, so it follows whatever locale the resources
        // currently use.
        titleName = mContext.getResources().getString(R.string.set);
        loadingDialog = CustomDialog.createLoadingDialog(this, "数据加载中请稍后...");
        // This activity is the single click listener for every row; onClick tells the rows apart
        // by view id.
        login_btn.setOnClickListener(this);
        using_feedback.setOnClickListener(this);
        about_us.setOnClickListener(this);
        scenic_area_selection.setOnClickListener(this);
        choose_explain.setOnClickListener(this);
        message_push.setOnClickListener(this);
        sign_out.setOnClickListener(this);
        language_selection.setOnClickListener(this);
        company_profile.setOnClickListener(this);
        user_protocol.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        qq_protocol.setOnClickListener(this);
        My_points.setOnClickListener(this);
        // Must run before any tap on the language row, because it creates mSpinerPopWindow.
        setupViews();

        resource = getResources();
        config = resource.getConfiguration();
        locale = getResources().getConfiguration().locale;

        // Both toggles default to on when their preference key has never been written.
        choose_explain.setChecked(SPUtil.getBoolean(mContext, "switchs_jiangjie", true));
        message_push.setChecked(SPUtil.getBoolean(mContext, "switchs_push", true));

        isLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a uId stored by the Login screen or elsewhere
        // takes effect without recreating the activity.
        isLogin();
    }

    /**
     * Description:判断有没有登录(登录的按钮,登出的按钮)
     */
    private void isLogin() {
        // Toggle states are read again here so that this method alone brings the screen in line
        // with stored preferences.
        choose_explain.setChecked(SPUtil.getBoolean(mContext, "switchs_jiangjie", true));
        message_push.setChecked(SPUtil.getBoolean(mContext, "switchs_push", true));

        UID = SPUtil.getString(mContext, "uId", "");
        // Logged-out branch: hides sign-out, shows the localized login label and keeps the button
        // tappable so it opens Login.
        if ("".equals(UID)) {
            sign_out.setVisibility(View.GONE);
            login_btn.setText(mContext.getResources().getString(R.string.login));
            login_btn.setEnabled(true);
            more.setVisibility(View.VISIBLE);
        } else {
            // Logged-in branch shows the stored phone number and disables the button, so tapping
            // it no longer opens Login.
            login_btn.setText("当前登录账号：" + SPUtil.getString(mContext, "PHONE", ""));
            sign_out.setVisibility(View.VISIBLE);
            login_btn.setEnabled(false);
            more.setVisibility(View.GONE);
        }
    }

    /**
     * Description:初始化语言选择弹窗
     */
    private void setupViews() {
        lanage_xz = this.findViewById(R.id.lanage_xz);
        // Each label is copied into nameList in array order; calling setupViews twice would append
        // the labels again.
        String[] languages = getResources().getStringArray(R.array.language_select);
        for (String language : languages) {
            nameList.add(language);
        }
        mSpinerPopWindow = new SpinerPopWindow(this);
        // The list is handed to the pop-up with 0 as the second argument.
        mSpinerPopWindow.refreshData(nameList, 0);
        // Row picks in the pop-up come back through onItemClick on this activity.
        mSpinerPopWindow.setItemListener(this);
    }

    private void setHero(int pos, View view) {
        // Shows the picked label in the language row before any request is made.
        if (pos >= 0 && pos <= nameList.size()) {
            String value = nameList.get(pos);
            language_selection.setText(value);
        }
    }

    private void showSpinWindow() {
        Log.e("", "showSpinWindow");
        // The pop-up takes the row's current width so it lines up directly beneath it.
        mSpinerPopWindow.setWidth(language_selection.getWidth());
        mSpinerPopWindow.showAsDropDown(language_selection);
    }

    /**
     * 点击语言弹窗的选项时调用：提交所选语言并切换界面语言
     */
    @Override
    public void onItemClick(int pos, AdapterView<?> parent) {
        // The label changes immediately, so it still shows the new choice even when the login
        // check or the request that follows fails.
        setHero(pos, parent);
        // Rows 0 to 4 repeat one flow with a different LANGUAGE and Locale: login check, GET
        // request, then locale switch, save and restart on success. Row 5 switches the locale
        // locally with no login check, request or save.
        switch (pos) {
            case 0:
                LANGUAGE = "中文";
                // A user must be logged in because the choice is stored on the server against the
                // uid.
                UID = SPUtil.getString(mContext, "uId", "");
                if (UID.equals("")) {
                    T.showLong(mContext, "请先登录!");
                } else {
                    // Query built by plain concatenation; for uid 42 this yields SERVER_URL +
                    // "/client/usersetlanguage?uid=42&language=中文".
                    path = Constant.SERVER_URL + "/client/usersetlanguage?uid=" + UID
                            + "&language=" + LANGUAGE;
                    LogUtils.d("设置语言的路径==" + path);
                    loadingDialog.show();
                    httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On failure nothing is changed locally; only the dialog is closed and
                            // a network toast shown.
                            loadingDialog.dismiss();
                            T.showLong(mContext, "网络异常,请连接网络");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingDialog.dismiss();
                            LogUtils.d("登陆的返回值==" + responseInfo.result);
                            try {
                                JSONObject json = new JSONObject(responseInfo.result);
                                // optString returns "" when a key is missing, so a reply with no
                                // code falls into the else branch and shows an empty message.
                                String code = json.optString("code");
                                String message = json.optString("message");
                                if ("1".equals(code)) {
                                    T.showShort(mContext, "" + message);
                                    config.locale = Locale.getDefault();
                                    // Applies the new locale to this app's Resources; views
                                    // already on screen keep their text until they are rebuilt,
                                    // which is why MainActivity is relaunched below.
                                    switchLanguage(new Locale("zh", "CN"));
                                    // Saved only after the server accepted the change, so the
                                    // preference and the server agree.
                                    SPUtil.putString(mContext, "LANGUAGE",
                                            LANGUAGE);
                                    Intent intent = new Intent();
                                    intent.setClass(SettingActivity.this,
                                            MainActivity.class);
                                    // CLEAR_TOP finishes any activities above an existing
                                    // MainActivity in the task, so the user lands on a freshly
                                    // started main screen that reads the new locale.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    // Closes this settings screen so it is not left behind with
                                    // text in the old language.
                                    finish();
                                } else {
                                    T.showShort(mContext, "" + message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case 1:
                // English row: same flow as row 0, using the en/US locale.
                LANGUAGE = "英文";
                UID = SPUtil.getString(mContext, "uId", "");
                if (UID.equals("")) {
                    T.showLong(mContext, "请先登录!");
                } else {
                    path = Constant.SERVER_URL + "/client/usersetlanguage?uid=" + UID
                            + "&language=" + LANGUAGE;
                    LogUtils.d("设置语言的路径==" + path);
                    loadingDialog.show();
                    httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingDialog.dismiss();
                            T.showLong(mContext, "网络异常,请连接网络");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingDialog.dismiss();
                            LogUtils.d("登陆的返回值==" + responseInfo.result);
                            try {
                                JSONObject json = new JSONObject(responseInfo.result);
                                String code = json.optString("code");
                                String message = json.optString("message");
                                if ("1".equals(code)) {
                                    T.showShort(mContext, "" + message);

                                    switchLanguage(new Locale("en", "US"));

                                    SPUtil.putString(mContext, "LANGUAGE",
                                            LANGUAGE);
                                    Intent intent = new Intent();
                                    intent.setClass(SettingActivity.this,
                                            MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    T.showShort(mContext, "" + message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case 2:
                // Same flow as row 0, sending this LANGUAGE value and switching to the Locale
                // built on the success path.
                LANGUAGE = "日文";
                UID = SPUtil.getString(mContext, "uId", "");
                if (UID.equals("")) {
                    T.showLong(mContext, "请先登录!");
                } else {
                    path = Constant.SERVER_URL + "/client/usersetlanguage?uid=" + UID
                            + "&language=" + LANGUAGE;
                    LogUtils.d("设置语言的路径==" + path);
                    loadingDialog.show();
                    httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingDialog.dismiss();
                            T.showLong(mContext, "网络异常,请检查网络");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingDialog.dismiss();
                            LogUtils.d("登陆的返回值==" + responseInfo.result);
                            try {
                                JSONObject json = new JSONObject(responseInfo.result);
                                String code = json.optString("code");
                                String message = json.optString("message");
                                if ("1".equals(code)) {
                                    T.showShort(mContext, "" + message);
                                    switchLanguage(new Locale("jp", "JP"));
                                    SPUtil.putString(mContext, "LANGUAGE",
                                            LANGUAGE);
                                    Intent intent = new Intent();
                                    intent.setClass(SettingActivity.this,
                                            MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    T.showShort(mContext, "" + message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case 3:
                // Same flow as row 0; after switchLanguage the success path also writes
                // Locale.ENGLISH into the config field.
                LANGUAGE = "韩文";
                UID = SPUtil.getString(mContext, "uId", "");
                if (UID.equals("")) {
                    T.showLong(mContext, "请先登录!");
                } else {
                    path = Constant.SERVER_URL + "/client/usersetlanguage?uid=" + UID
                            + "&language=" + LANGUAGE;
                    LogUtils.d("设置语言的路径==" + path);
                    loadingDialog.show();
                    httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingDialog.dismiss();
                            T.showLong(mContext, "网络异常,请检查网络");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingDialog.dismiss();
                            LogUtils.d("登陆的返回值==" + responseInfo.result);
                            try {
                                JSONObject json = new JSONObject(responseInfo.result);
                                String code = json.optString("code");
                                String message = json.optString("message");
                                if ("1".equals(code)) {
                                    T.showShort(mContext, "" + message);
                                    switchLanguage(new Locale("ko", "KO"));
                                    config.locale = Locale.ENGLISH;
                                    SPUtil.putString(mContext, "LANGUAGE",
                                            LANGUAGE);
                                    Intent intent = new Intent();
                                    intent.setClass(SettingActivity.this,
                                            MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    T.showShort(mContext, "" + message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case 4:
                // Same flow as row 3, with its own LANGUAGE value and Locale.
                LANGUAGE = "西班牙文";
                UID = SPUtil.getString(mContext, "uId", "");
                if (UID.equals("")) {
                    T.showLong(mContext, "请先登录!");
                } else {
                    path = Constant.SERVER_URL + "/client/usersetlanguage?uid=" + UID
                            + "&language=" + LANGUAGE;
                    LogUtils.d("设置语言的路径==" + path);
                    loadingDialog.show();
                    httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingDialog.dismiss();
                            T.showLong(mContext, "网络异常,请检查网络");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingDialog.dismiss();
                            LogUtils.d("登陆的返回值==" + responseInfo.result);
                            try {
                                JSONObject json = new JSONObject(responseInfo.result);
                                String code = json.optString("code");
                                String message = json.optString("message");
                                if ("1".equals(code)) {
                                    T.showShort(mContext, "" + message);
                                    switchLanguage(new Locale("sp", "SP"));
                                    config.locale = Locale.ENGLISH;
                                    SPUtil.putString(mContext, "LANGUAGE",
                                            LANGUAGE);
                                    Intent intent = new Intent();
                                    intent.setClass(SettingActivity.this,
                                            MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    T.showShort(mContext, "" + message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case 5:
                // Unlike rows 0 to 4, this row needs no login and sends no request, and the choice
                // is not written to the "LANGUAGE" preference; only the current resources are
                // switched before the restart.
                switchLanguage(new Locale("jp", "JP"));

                config.locale = Locale.ENGLISH;

                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();

                break;
        }

    }

    /**
     * 切换文字 Method:switchLanguage
     */
    @Override
    public void switchLanguage(Locale locale) {
        // The locale is set on the current Configuration and passed back with the current display
        // metrics, so only the locale changes while density and size stay as they are.
        Configuration config = getResources().getConfiguration();// 获得设置对象
        Resources resources = getResources();// 获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        config.locale = locale;
        // Affects resource lookups made from now on; text already set on views is not refreshed by
        // this call.
        resources.updateConfiguration(config, dm);
    }

    /**
     * Returns type followed by the current time in milliseconds, or the time alone when type is
     * null; for example type "text" at 1234 ms gives "text1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Description:各种点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 第三方分享
            case R.id.weixin:
                // The dialog lets the user pick a platform, and the callback shares a fixed title,
                // text and link to that platform.
                ShowShareDialog.show(mContext, new ShowShareDialog.PlatformCallBack() {

                    @Override
                    public void platformCallBack(String platform) {
                        ShowShare showShare = new ShowShare();
                        showShare.showShare(mContext,
                                "旅游伴侣",
                                "旅游伴侣伴您旅行,给您一个舒心放松的旅途",
                                "http://www.tour-app.example/", null, platform, null);
                    }
                });
                break;
            case R.id.login_btn:
                // After Login closes, onResume runs isLogin, which updates this screen.
                startActivity(Login.class);
                break;
            case R.id.scenic_area_selection:// 景区搜索
                startActivity(ScenicSelection.class);
                break;
            case R.id.My_points: // 我的积分
                // The points screen needs a logged-in user, so the uId is checked first.
                UID = SPUtil.getString(mContext, "uId", "");
                if (UID.equals("")) {
                    T.showShort(mContext, "请先登录");
                } else {
                    startActivity(MyIntegralActivity.class);
                }

                break;
            case R.id.choose_explain:
                // A ToggleButton has already flipped by the time its click listener runs, so
                // isChecked() is the new state, and that is what gets saved.
                SPUtil.putBoolean(mContext, "switchs_jiangjie",
                        choose_explain.isChecked());
                break;

            case R.id.message_push:
                SPUtil.putBoolean(mContext, "switchs_push", message_push.isChecked());
                break;
            // 使用反馈
            case R.id.using_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.language_selection:
                // The pop-up exists only after setupViews has run in initView.
                showSpinWindow();
                break;
            case R.id.about_us:
                startActivity(AboutUs.class);
                break;
            case R.id.company_profile:
                startActivity(CompanyProfile.class);
                break;
            case R.id.user_protocol:
                startActivity(UserProtocol.class);
                break;
            case R.id.qq_protocol:
                startActivity(QQProtocol.class);
                break;
            case R.id.sign_out:
                // Signing out only clears "uId"; other keys such as "PHONE" and "LANGUAGE" stay
                // stored, but isLogin treats the empty uId as logged out.
                SPUtil.putString(mContext, "uId", "");
                login_btn.setEnabled(true);
                // Closes settings right after signing out; if the user opens it again, isLogin
                // shows the logged-out rows.
                finish();
                break;
            default:
                break;
        }
    }
}
