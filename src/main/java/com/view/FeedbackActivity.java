/*
 * A feedback form with nine check boxes, each paired with a text label. onClick copies a label's
 * text into its own contentValue field while its box is checked and clears the field otherwise. A
 * touch on tv_right joins those nine strings with the free-text reason into msg and reads the
 * stored uId. It then posts uid, msg, msg2 (the free text alone) and linkme (the contact field) to
 * /client/userfeedback through xUtils HttpUtils. A loading dialog covers the request and is
 * dismissed in both callbacks, after which the server's message is shown as a toast.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolin.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.CommonUtil;
import com.utils.RadiusUtil;
import com.utils.SPUtil;

import org.json.JSONObject;
import com.utils.Constant;

/** 
 * @ClassName: FeedbackActivity 
 * @Description: 反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	
	
	
	@ViewInject(R.id.download_slow)
	private CheckBox download_slow;
	@ViewInject(R.id.download_slow_text)
	private TextView download_slow_text;
	@ViewInject(R.id.download_failure)
	private CheckBox download_failure;
	@ViewInject(R.id.download_failure_text)
	private TextView download_failure_text;
	@ViewInject(R.id.download_notuse)
	private CheckBox download_notuse;
	@ViewInject(R.id.download_notuse_text)
	private TextView download_notuse_text;
	@ViewInject(R.id.scenic_small)
	private CheckBox scenic_small;
	@ViewInject(R.id.scenic_small_text)
	private TextView scenic_small_text;
	@ViewInject(R.id.inaccurate_positioning)
	private CheckBox inaccurate_positioning;
	@ViewInject(R.id.inaccurate_positioning_text)
	private TextView inaccurate_positioning_text;
	@ViewInject(R.id.Cant_find)
	private CheckBox Cant_find;
	@ViewInject(R.id.Cant_find_text)
	private TextView Cant_find_text;
	@ViewInject(R.id.start_slow)
	private CheckBox start_slow;
	@ViewInject(R.id.start_slow_text)
	private TextView start_slow_text;
	@ViewInject(R.id.flash_back)
	private CheckBox flash_back;
	@ViewInject(R.id.flash_back_text)
	private TextView flash_back_text;
	@ViewInject(R.id.explain_not_accurate)
	private CheckBox explain_not_accurate;
	@ViewInject(R.id.explain_not_accurate_text)
	private TextView explain_not_accurate_text;
	
	@ViewInject(R.id.other_reasons)
	private EditText other_reasons;

	@ViewInject(R.id.contact_information)
	private EditText contact_information;
	
	private String OTHER_CONTENT;
	private String CONTACT_INFORMATION;
	private String UID;
	private String CONTENT;
	
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	// 提交信息时的加载对话框
	private Dialog loadingDialog;
	
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.template_feedback;
	}
	/**
	 * Nine slots, one per check box, running from download_slow to explain_not_accurate. Each
	 * holds that box's label text or "". They are joined without separators, so checked labels "A"
	 * and "B" plus the other text "C" give msg "ABC".
	 */
	private String  contentValue ="";
	private String  contentValue1 ="";
	private String  contentValue2 ="";
	private String  contentValue3 ="";
	private String  contentValue4 ="";
	private String  contentValue5 ="";
	private String  contentValue6 ="";
	private String  contentValue7 ="";
	private String  contentValue8 ="";

	@Override
	protected void initView() {
		titleName = context.getResources().getString(R.string.s_y_f_k);
		// Created once here and reused for every submission.
		loadingDialog = CustomDialog.createLoadingDialog(this, "数据加载中请稍后...");
		
		download_slow.setOnClickListener(this);
		download_failure.setOnClickListener(this);
		download_notuse.setOnClickListener(this);
		scenic_small.setOnClickListener(this);
		inaccurate_positioning.setOnClickListener(this);
		Cant_find.setOnClickListener(this);
		start_slow.setOnClickListener(this);
		flash_back.setOnClickListener(this);
		explain_not_accurate.setOnClickListener(this);
		
		
		tv_right.setText(context.getResources().getString(R.string.t_j));
		
		// Rounded background with a 3 dp radius in the title colour. setBackground exists only
		// from API 16 (Jelly Bean), so older devices fall back to setBackgroundDrawable.
		RadiusUtil radiusUtil = new RadiusUtil(CommonUtil.dpToPx(mContext, 3), false, R.color.title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			tv_right.setBackground(radiusUtil);
		} else {
			tv_right.setBackgroundDrawable(radiusUtil);
		}
		// onTouch runs for every event of a gesture, down and up included; the request is built
		// and posted on the up event alone, once a tap.
		tv_right.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_UP) return false;
				OTHER_CONTENT = other_reasons.getText().toString();
				
				CONTACT_INFORMATION = contact_information.getText().toString();
				
				// The free text is sent twice: once at the end of msg and once alone as msg2.
				CONTENT = contentValue+contentValue1+contentValue2+contentValue3+contentValue4+contentValue5+contentValue6+contentValue7+contentValue8+other_reasons.getText().toString();
				
				loadingDialog.show();
				
				UID = SPUtil.getString(mContext, "uId", "");
				
				RequestParams params = new RequestParams();
				
				params.addBodyParameter("uid", UID);
				params.addBodyParameter("msg", CONTENT);
				params.addBodyParameter("msg2",OTHER_CONTENT);
				params.addBodyParameter("linkme",CONTACT_INFORMATION);
				
				// The request is asynchronous, so the listener returns before the callbacks run
				// with the response.
				new HttpUtils().send(HttpRequest.HttpMethod.POST, Constant.SERVER_URL + "/client/userfeedback", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						
						// The dialog is dismissed on both outcomes, so it does not stay up after a
						// reply or a failure.
						loadingDialog.dismiss();
						com.utils.T.showLong(mContext, "网络异常,请连接网络");
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						
						loadingDialog.dismiss();
						
						LogUtils.d("反馈信息返回值 =="+result.result);
						// A body that is not JSON lands in the catch and shows no toast. Missing
						// fields read as "" through optString, and the toast then shows an empty
						// message.
						try {
							JSONObject json = new JSONObject(result.result);
							
							String message = json.optString("message");
							String code = json.optString("code");
							
							System.out.println("message:"+message+"code:"+code);
							if("1".equals(code)){
								com.utils.T.showShort(mContext, message + "");
							}else if("0".equals(code)){
								com.utils.T.showShort(mContext, message + "");
							}else{
								com.utils.T.showShort(mContext, message + "");
							}
							
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
							
					}
				});
				
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
		
	}
	
	@Override
	protected String getRightBtnName() {
		return context.getResources().getString(R.string.t_j);
	}
	
	@Override
	protected int getRightBtnIcon() {
		return R.color.right_color;
	}
	
	@Override
	public void onClick(View v) {
		// A CheckBox toggles before its click listener runs, so each case sees the new state:
		// checking a box stores its label, and unchecking it clears the label.
		switch (v.getId()) {
		case R.id.download_slow://下载速度慢
			if (download_slow.isChecked()) {
				contentValue = download_slow_text.getText().toString();
			}else{
				contentValue = "";
			}
			break;
		case R.id.download_failure://下载失败
			if (download_failure.isChecked()) {
				contentValue1 = download_failure_text.getText().toString();
			}else {
				contentValue1 = "";
			}
			break;
			case R.id.download_notuse:
				if (download_notuse.isChecked()) {
					contentValue2 = download_notuse_text.getText().toString();
				}else {
					contentValue2 = "";
				}
				break;
				case R.id.scenic_small:
					if (scenic_small.isChecked()) {
						contentValue3 = scenic_small_text.getText().toString();
					}else {
						contentValue3 = "";
					}
					break;
			case R.id.inaccurate_positioning:
				if (inaccurate_positioning.isChecked()) {
					contentValue4 = inaccurate_positioning_text.getText().toString();
				}else {
					contentValue4 = "";
				}
				break;
				case R.id.Cant_find:
					if (Cant_find.isChecked()) {
						contentValue5 = Cant_find_text.getText().toString();
					}else {
						contentValue5 = "";
					}
					break;
					case R.id.start_slow:
						if (start_slow.isChecked()) {
							contentValue6 = start_slow_text.getText().toString();
						}else {
							contentValue6 = "";
						}
						break;
			case R.id.flash_back:
				if (flash_back.isChecked()) {
					contentValue7 = flash_back_text.getText().toString();
				}else {
					contentValue7 = "";
				}
				break;
				case R.id.explain_not_accurate:
					if (explain_not_accurate.isChecked()) {
						contentValue8 = explain_not_accurate_text.getText().toString();
					}else {
						contentValue8 = "";
					}
					break;
				default:
					break;
				}
	}
	
}
