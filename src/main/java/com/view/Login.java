/*
 * Login screen that signs the user in by phone and password or through QQ or WeChat via ShareSDK.
 * Phone login checks the inputs in LoginJudgment and then sends a GET to /client/userlogin.
 * Third-party login asks the platform for the user's id and name and POSTs them to
 * /client/userlogin3. Both replies go to paseUserInfo, which on code "1" stores PHONE, PASSWORD
 * and uId with SPUtil and closes the screen. The remember row toggles isRemember, which is read
 * only when a reply succeeds.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brirolin.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.SPUtil;
import com.utils.StringUtils;
import com.utils.T;

import java.util.HashMap;

import org.json.JSONObject;
import com.utils.Constant;

/**
 * 登陆页
 * 
 *
 */
public class Login extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.register)
	private TextView register;// 注册
	@ViewInject(R.id.forget_password)
	private TextView forget_password;// 忘记密码
	@ViewInject(R.id.password_edt)
	private EditText password_edt;// 密码
	@ViewInject(R.id.login_edt)
	private EditText login_edt;// 手机号码
	@ViewInject(R.id.login_btn)
	private TextView login_btn;// 登陆
	
	@ViewInject(R.id.txt_btn_qq)
	private TextView mTxt_btn_qq;//使用QQ登陆
	@ViewInject(R.id.txt_btn_wx)
	private TextView mTxt_btn_wx;//使用微信登陆
	@ViewInject(R.id.lay_linear_btn_remember)
	private LinearLayout mLay_linear_btn_remember;//勾选记住密码区域
	@ViewInject(R.id.img_remember)
	private ImageView mImg_remember;//是否记住密码
	
	private Context context = this;
	/**
	 * Starts true, so the returned password is stored unless the user taps the remember row before
	 * the reply arrives.
	 */
	private boolean isRemember = true;
	
	private Dialog loadingDialog;
	/**
	 * Set by LoginJudgment from the trimmed inputs and read by loginAction to build the URL, so
	 * LoginJudgment must run first.
	 */
	private String LOGINPHONE;
	private String LOGINPWD;



	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.login;
	}

	@Override
	protected void initView() {
		titleName=context.getResources().getString(R.string.login);
		
		loadingDialog=CustomDialog.createLoadingDialog(this, "正在登陆请稍后...");
		// Prefills from what paseUserInfo saved at the last successful login; PASSWORD is empty
		// there if remember was off.
		login_edt.setText(SPUtil.getString(mContext, "PHONE", ""));
		password_edt.setText(SPUtil.getString(mContext, "PASSWORD", ""));
		register.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		
		login_btn.setOnClickListener(this);
		mTxt_btn_qq.setOnClickListener(this);
		mTxt_btn_wx.setOnClickListener(this);
		
		mLay_linear_btn_remember.setOnClickListener(this);
	}

	/*限制条件*/	
	private boolean LoginJudgment() {
		// Trimming means input of only spaces counts as empty. Checks run in order and the first
		// failure focuses its field, sets the error, shows a toast and returns false.
		LOGINPHONE=login_edt.getText().toString().trim();
		LOGINPWD=password_edt.getText().toString().trim();
		//判断手机号码
		if("".equals(LOGINPHONE)||LOGINPHONE==null){
			login_edt.requestFocus();//请求焦点
			login_edt.setError("手机号不能为空");//文本输入框
			T.showShort(mContext, "手机号不能为空");
			return false;
		}
		if(!StringUtils.isPhoneNumber(LOGINPHONE)){
			login_edt.requestFocus();
			T.showShort(mContext, "手机号格式不正确");
			
			login_edt.setError("手机号格式不正确");
			return false;
		}
		
		if("".equals(LOGINPWD)||LOGINPWD==null){
			password_edt.requestFocus();//请求焦点
			T.showShort(mContext, "密码不能为空");
			
			password_edt.setError("密码不能为空");//文本输入框
			return false;
		}
		if(!StringUtils.isPwd(LOGINPWD)){
			password_edt.requestFocus();//请求焦点
			T.showShort(mContext, "密码只能是6-20位字母、数字或下划线");
			password_edt.setError("密码只能是6-20位字母、数字或下划线");//文本输入框
			return false;
		}
		
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:// 登陆
			loginAction();
			break;
		case R.id.register:// 注册
			startActivity(Register.class);
			break;
		case R.id.forget_password://忘记密码
			// The same Register screen serves password recovery; the "fp" state extra tells it
			// which mode to use.
			Intent intent=new Intent(mContext, Register.class);
			intent.putExtra("state", "fp");
			startActivity(intent);
			break;
		case R.id.txt_btn_qq:
			UserInfo3nd(QQ.NAME);
			break;
			
		case R.id.txt_btn_wx:
			LogUtils.d("点击了微信登陆");
			UserInfo3nd(Wechat.NAME);
			break;
		case R.id.lay_linear_btn_remember:
			// Flips the flag and swaps the checkbox image, fxk_on for checked and fxk for
			// unchecked.
			if(isRemember){
				isRemember = false;
				mImg_remember.setImageResource(R.drawable.fxk);
			}else{
				isRemember = true;
				mImg_remember.setImageResource(R.drawable.fxk_on);
			}
			
			
			break;
		default:
			break;
		
		}
	}
	
	/**
	 * 获得三方登陆的一些用户信息 
	 * @param platformName 第三方平台名称，
	 * 即传入QQ.NAME
	 * 或是Wechat.NAME
	 */
	private void UserInfo3nd(final String platformName){
		// Registers the listener first and then calls showUser(null), which asks the platform for
		// the authorised user's info and answers through the listener.
		final Platform platform=ShareSDK.getPlatform(context, platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable throwable) {
				//授权未成功时清除账号
				platform.removeAccount(true);
			}

			//platform 当前所授权的平台 第三方登陆的来源
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// The id and name are read from the platform's local database, filled once
				// authorisation succeeds.
				PlatformDb platDB=platform.getDb();
				String userId=platDB.getUserId();
				String USERNAME=platDB.getUserName();
				loginAction3nd(userId, USERNAME, platformName);
				
			}

			@Override
			public void onCancel(Platform plat, int action) {
				//授权未成功时清除账号
				platform.removeAccount(true);
			}
		});
		platform.showUser(null);
	}
	
	

	private void loginAction3nd(String userId, final String USERNAME, final String platformName) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("openid", userId);
		params.addBodyParameter("username", USERNAME);
		// The server gets the ShareSDK platform name, such as QQ.NAME or Wechat.NAME, to tell the
		// two sources apart.
		params.addBodyParameter("type", platformName);
		final String path=Constant.SERVER_URL + "/client/userlogin3";
		
		final HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				loadingDialog.dismiss();
				//解析用户信息
				paseUserInfo(result.result, USERNAME);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				T.showLong(mContext, "网络异常,请连接网络");
				
			}
		});
		
		
	}

	private void loginAction() {
		//判断手机号码和密码是否合法
		if(LoginJudgment()){
			loadingDialog.show();
			// The credentials travel as query parameters, with the password as the last one.
			String path = Constant.SERVER_URL + "/client/userlogin?phone="+LOGINPHONE+"&pwd="+LOGINPWD;
			// 日志中不输出密码
			LogUtils.d("登陆 的路径=="+path.substring(0, path.lastIndexOf("=")+1)+"***");
			httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					loadingDialog.dismiss();
					T.showLong(mContext, "网络异常,请连接网络");
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					loadingDialog.dismiss();
					// An empty name tells paseUserInfo to take PHONE from the returned u_phone
					// field.
					paseUserInfo(result.result, "");
					
					
					
				}
				
			});
			
		}
	}

	/**
	 * Any exception while reading the reply is only printed; the screen stays open with no
	 * message.
	 */
	private void paseUserInfo(String userResult,String thirdPartyName) {
		try {
			JSONObject json = new JSONObject(userResult);
			String code=json.optString("code");
			String message=json.optString("message");

			if("1".equals(code)){
				JSONObject user = json.optJSONObject("user");
				//登陆 成功 ，将各个字段 存放到SP
				
				SPUtil.putString(mContext, "PHONE", thirdPartyName.equals("")?user.optString("u_phone"):thirdPartyName);
				//选择 记住密码
				if(isRemember){
					// The stored password is the server's u_pwd value, not the text typed into the
					// field.
					SPUtil.putString(mContext, "PASSWORD", user.optString("u_pwd"));
				}else{
					//如果不选择 记住 密码
					SPUtil.putString(mContext, "PASSWORD","");
				}
				// MyIntegralActivity reads uId and treats an empty value as not logged in.
				SPUtil.putString(mContext, "uId", user.optString("u_id"));
				finish();
			}else{
				T.showShort(mContext, ""+message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	
	}
}
