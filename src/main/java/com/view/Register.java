/*
 * Runs phone verification for both sign-up and password reset. The user enters a phone number,
 * requests an SMS code, then submits the number and code for validation. The intent extra state
 * set to "fp" changes the title and sends state 2 instead of 1. A successful code request disables
 * the code button and starts a once-per-second timer; its ticks go to a handler that shows the
 * countdown and re-enables the button at zero. A successful validation opens SetPassword with the
 * phone number and closes this screen.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolin.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.FullProgressDialog;
import com.utils.StringUtils;
import com.utils.T;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import com.utils.Constant;

/**
 * 注册
 **/
public class Register extends BaseActivity implements View.OnClickListener {

    private Context context = Register.this;

    /**
     * 账号输入框
     */
    @ViewInject(R.id.account_number)
    private EditText account_number;
    /**
     * 验证码输入框
     */
    @ViewInject(R.id.registered_ma)
    private EditText registered_ma;
    /**
     * 下一步按钮
     */
    @ViewInject(R.id.next_btn)
    private TextView next_btn;
    /**
     * 获取验证码按钮
     */
    @ViewInject(R.id.registered_edt)
    private TextView registered_edt;

    /**
     * loadingDialog covers the validation request; loadingDialog1 covers the SMS code request.
     */
    private Dialog loadingDialog, loadingDialog1;

    /**
     * 验证码
     */
    private String yz_code = "";
    /**
     * 手机号
     */
    private String LOGINPHONE;

    /**
     * Sent as the state query value: "1" for sign-up and "2" for password reset.
     */
    private String state = "1";

    /**
     * Non-null only while a countdown runs. The handler cancels it and sets it to null at zero.
     */
    private Timer timer;

    /**
     * Next countdown value. The timer task posts it and then decrements it, so messages carry 59,
     * 58 and so on down to 0: sixty ticks, one second apart.
     */
    private int num = 59;

    /**
     * Created along with the activity on the main thread, so posts from the timer's background
     * thread reach the views here. TimerTask.run itself never touches views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what 0 is the last tick: it restores the button, stops the timer and resets num, so
            // the next request counts down from 59 again.
            if (msg.what == 0) {
                registered_edt.setClickable(true);
                timer.cancel();
                timer = null;
                num = 59;
                registered_edt.setText("获取验证码");
            } else {
                // Any other value is the seconds left, shown in the button text.
                registered_edt.setText("等待:" + msg.what + "s");
            }
            return false;
        }
    });

    /**
     * 验证码
     */
    private String VERIFYCODE;

    /**
     * Holds the state extra. It is compared with "fp" both at setup and when submitting.
     */
    private String fp;

    @Override
    protected int setLayoutContent(Bundle savedInstanceStat) {
        return R.layout.registered;
    }

    @Override
    protected void initView() {
        loadingDialog = CustomDialog.createLoadingDialog(Register.this, "正在审核中请稍后...");
        loadingDialog1 = CustomDialog.createLoadingDialog(Register.this, "数据请求中请稍后...");
        titleName = context.getResources().getString(R.string.z_c);

        next_btn.setOnClickListener(this);
        registered_edt.setOnClickListener(this);

        fp = getIntent().getStringExtra("state");

        // Reset mode changes the title and sets state to "2". Any other or missing extra keeps
        // sign-up with "1".
        if ("fp".equals(fp)) {
            titleName = "忘记密码";
            state = "2";
        }
    }


    // 数据判断
    private boolean LoginJudgment() {
        // Reads both fields into LOGINPHONE and VERIFYCODE, which the validate request then uses.
        // It returns false at the first rule broken: empty phone, badly formed phone, then empty
        // code. Each failure focuses the field, sets its error and shows a toast.
        boolean judgment = true;
        LOGINPHONE = account_number.getText().toString().trim();
        VERIFYCODE = registered_ma.getText().toString().trim();

        if ("".equals(LOGINPHONE)
                || LOGINPHONE == null) {
            account_number.requestFocus();
            account_number.setError("手机号不能为空");
            judgment = false;

            T.showShort(mContext, "手机号不能为空");
            return judgment;
        } else if (!StringUtils.isPhoneNumber(LOGINPHONE)) {
            account_number.requestFocus();
            judgment = false;

            T.showShort(mContext, "手机号格式不正确");
            account_number.setError("手机号格式不正确");

            return judgment;
        }


        // Reached only with a valid phone, so at most one field shows an error at a time.
        if (VERIFYCODE == null || "".equals(VERIFYCODE)) {
            registered_ma.requestFocus();
            judgment = false;
            T.showShort(mContext, "验证码不能为空");
            registered_ma.setError("验证码不能为空");

        }

        return judgment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registered_edt:

                // Only emptiness is checked here. The format check in LoginJudgment runs only on
                // submit.
                LOGINPHONE = account_number.getText().toString().trim();

                if ("".equals(LOGINPHONE)
                        || LOGINPHONE == null) {
                    account_number.requestFocus();
                    account_number.setError("手机号不能为空");
                    return;
                }
                loadingDialog1.show();
                String path = Constant.SERVER_URL + "/client/sendsms?phone=" + LOGINPHONE;
                LogUtils.d("获取验证码 的路径==" + path);
                HttpUtils httpUtils_2 = new HttpUtils();
                httpUtils_2.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadingDialog1.dismiss();
                        T.showShort(mContext,"网络异常,请连接网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("获取验证码 返回值 ==" + responseInfo.result);
                        loadingDialog1.dismiss();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);

                            String message = json.optString("message");
                            String code = json.optString("code");
                            // Only code "1" starts the countdown. The server message is shown as a
                            // toast either way.
                            if ("1".equals(code)) {
                                registered_edt.setClickable(false);

                                // The timer fires at once and then every 1000 ms, so 59 appears
                                // immediately.
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    public void run() {
                                        handler.sendEmptyMessage(num--);
                                    }
                                }, 0, 1000);

                            }
                            T.showShort(mContext, message + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.next_btn: // 下一步按钮

                // Validation is sent only after both fields pass LoginJudgment.
                boolean flag = LoginJudgment();
                if (flag) {
                    // Both branches send the same validate request. The reset branch also passes
                    // state "fp" to SetPassword and shows the message only on failure. The sign-up
                    // branch shows the message in both cases.
                    if ("fp".equals(fp)) {
                        state = "2";
                        loadingDialog.show();
                        String path1 = Constant.SERVER_URL + "/client/validate?phone="
                                + LOGINPHONE + "&code=" + VERIFYCODE
                                + "&state=" + state;
                        LogUtils.d("验证验证码 的路径==" + path1);
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.send(HttpRequest.HttpMethod.GET, path1, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Only this branch's failure path also calls
                                // FullProgressDialog.close.
                                FullProgressDialog.close();
                                loadingDialog.dismiss();
                                T.showLong(mContext, "请求失败，请在再试试");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                loadingDialog.dismiss();
                                LogUtils.d("忘记 密码  发送验证码返回值 ==" + responseInfo.result);
                                try {
                                    JSONObject json = new JSONObject(responseInfo.result);

                                    String message = json.optString("message");
                                    String code = json.optString("code");
                                    System.out.println("message:" + message + "code:" + code);
                                    if ("1".equals(code)) {
                                        Intent intent = new Intent(mContext, SetPassword.class);
                                        intent.putExtra("state", "fp");
                                        intent.putExtra("phone", LOGINPHONE);
                                        intent.putExtra("yz_code", yz_code);
                                        startActivity(intent);
                                        // Finishing removes this screen, so going back from
                                        // SetPassword skips it.
                                        finish();
                                    } else {
                                        T.showShort(mContext, message + "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        loadingDialog.show();
                        String path1 = Constant.SERVER_URL + "/client/validate?phone=" + LOGINPHONE + "&code=" + VERIFYCODE
                                + "&state=" + state;
                        LogUtils.d("验证验证码 的路径==" + path1);
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.send(HttpRequest.HttpMethod.GET, path1, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                loadingDialog.dismiss();
                                T.showLong(mContext, "请求失败，请在再试试");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                loadingDialog.dismiss();
                                LogUtils.d("注册发送验证码返回值 ==" + responseInfo.result);
                                try {
                                    JSONObject json = new JSONObject(responseInfo.result);

                                    String message = json.optString("message");
                                    String code = json.optString("code");
                                    System.out.println("message:" + message + "code:" + code);
                                    if ("1".equals(code)) {
                                        Intent intent = new Intent(mContext, SetPassword.class);
                                        intent.putExtra("phone", LOGINPHONE);
                                        intent.putExtra("yz_code", yz_code);
                                        startActivity(intent);
                                        finish();
                                    }
                                    T.showShort(mContext, message + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }
}
