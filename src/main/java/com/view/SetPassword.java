/*
 * Final step of either password recovery or registration: the user types a password twice, and
 * once local checks pass it is posted with the phone number taken from the launching Intent. The
 * Intent extra "state" picks the path: "fp" posts to userfindpwd, and any other value posts to
 * useregister. Both requests go through the inherited httpUtils with Comm.cookieStore, and on code
 * "1" they open Login and finish. The server's message is shown whatever the code.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolin.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.utils.StringUtils;
import com.utils.T;

import org.json.JSONObject;
import com.utils.Constant;

public class SetPassword extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.complete)
	private TextView complete;//完成
	@ViewInject(R.id.repeat_input_password)
	private EditText repeat_input_password;//重复输入密码
	@ViewInject(R.id.enter_password)
	private EditText enter_password;//输入密码
	private String LOGINPHONE;//登录手机号
	private String PASSWORD;// 密码
	private String CPASSWORD;// 重复密码
	private String yz_code;// 验证码
	private String fp;// 忘记密码
	private Dialog loadingDialog;
	private Context context =this;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.set_password;
	}
	@Override
	protected void initView() {
		loadingDialog = CustomDialog.createLoadingDialog(this, "正在审核请稍后...");
		// Sets the inherited titleName field to this screen's title.
		titleName = context.getResources().getString(R.string.set_password);
		complete.setOnClickListener(this);
		// Extras are read once here; onClick relies on them for the phone number and the choice of
		// endpoint.
		LOGINPHONE = getIntent().getStringExtra("phone");
		yz_code = getIntent().getStringExtra("yz_code");
		fp = getIntent().getStringExtra("state");
		
	}
	
	// 密码-登录判断
	private boolean LoginJudgment() {

		// Checks stop at the first failure, focusing that field and putting the error on it.
		// Order: first field empty, first field format, second field empty, second field format,
		// then equality. Example: an empty first field sets only its error, and the second field
		// is not examined. Trimmed values are what get sent.
		PASSWORD = enter_password.getText().toString().trim();
		CPASSWORD = repeat_input_password.getText().toString().trim();
		
		if ("".equals(PASSWORD) || PASSWORD == null) {
			enter_password.requestFocus();
			enter_password.setError("密码不能为空");
			return false;
		}else if (!StringUtils.isPwd(PASSWORD)) {
			enter_password.requestFocus();
			enter_password.setError("密码只能是6-20位字母、数字或下划线");
			return false;
		}else if ("".equals(CPASSWORD) || CPASSWORD == null) {
			repeat_input_password.requestFocus();
			repeat_input_password.setError("密码不能为空");
			return false;
		}else if (!StringUtils.isPwd(CPASSWORD)) {
			repeat_input_password.requestFocus();
			repeat_input_password.setError("密码只能是6-20位字母、数字或下划线");
			return false;
		}else if (!PASSWORD.equals(CPASSWORD)) {
			repeat_input_password.requestFocus();
			repeat_input_password.setError("两次密码不一致");
			return false;
		}
		return true;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete:
			if (LoginJudgment()) {
				// The extra "fp" selects recovery; any other value, or none, takes the
				// registration branch.
				if ("fp".equals(fp)) {// ---------------忘记密码
					System.out.println("////////////忘记密码");
					loadingDialog.show();
					String path = Constant.SERVER_URL + "/client/userfindpwd";
					// 手机号和密码放在POST请求体中，不进URL和日志
					RequestParams params = new RequestParams();
					params.addBodyParameter("phone", LOGINPHONE);
					// CPASSWORD is sent, which equals PASSWORD here because LoginJudgment has just
					// returned true.
					params.addBodyParameter("pwd", CPASSWORD);
					LogUtils.d("忘记重置 密码 的路径==" + path);
					// Uses the shared Comm.cookieStore so the request carries whatever cookies
					// that store holds.
					httpUtils.configCookieStore(Comm.cookieStore);
					httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error,
										String msg) {
									loadingDialog.dismiss();
									T.showLong(mContext, "网络异常,请连接网络");
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									loadingDialog.dismiss();
									LogUtils.d("忘记重置密码 返回值==" + responseInfo.result);
									try {
										JSONObject json = new JSONObject(
												responseInfo.result);
										String code = json.optString("code");
										String message = json
												.optString("message");
										// Only code "1" leaves this screen for Login; the message
										// toast below is shown for every code.
										if ("1".equals(code)) {
											System.out.println("message:"
													+message);
											startActivity(Login.class);// 跳转到登录页面
											finish();
										}
										T.showShort(mContext, ""
												+ message);
									} catch (Exception e) {
										// Parse errors are only printed; the dialog was dismissed
										// before parsing, so nothing stays blocked.
										e.printStackTrace();
									}
								}

							});

				} else {// ---------------点击注册会员
					loadingDialog.show();
					String path = Constant.SERVER_URL + "/client/useregister";
					// 手机号和密码放在POST请求体中，不进URL和日志
					RequestParams params = new RequestParams();
					params.addBodyParameter("phone", LOGINPHONE);
					params.addBodyParameter("pwd", CPASSWORD);
					LogUtils.d("注册路径==" + path);
					httpUtils.configCookieStore(Comm.cookieStore);
					// Same request shape as recovery, sent to useregister.
					httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error,
										String msg) {
									loadingDialog.dismiss();
									T.showLong(mContext, "网络异常,请连接网络");
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									loadingDialog.dismiss();
									LogUtils.d("注册密码 返回值==" + responseInfo.result);
									try {
										JSONObject json = new JSONObject(
												responseInfo.result);
										String code = json.optString("code");
										String message = json
												.optString("message");
										// Registration succeeds only on code "1"; otherwise the
										// user stays here and sees the server's message.
										if ("1".equals(code)) {
											System.out.println("message:"
													+message);
											startActivity(Login.class);// 跳转到登录页面
											finish();
										}
										T.showShort(mContext, ""+ message);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							});

				}
			}
			break;
		}
	}
}
