/*
 * Confirmation screen after a payment, offering three exits: home, which first resets two stored
 * preferences; the points screen; and home again through the back button, which leaves preferences
 * unchanged. Every exit finishes this screen, so it does not stay in the back stack.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brirolin.R;
import com.utils.SPUtil;

//支付成功页面
public  class PaymentSuccess extends Activity implements View.OnClickListener{
	private TextView returnhomepages,Viewpoints,back_btn;
	private Context mContext=this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because the framework only accepts window features at
		// that point.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_success);
		
		returnhomepages=(TextView) findViewById(R.id.returnhomepages);
		Viewpoints=(TextView) findViewById(R.id.Viewpoints);
		back_btn=(TextView) findViewById(R.id.back_btn);
		returnhomepages.setOnClickListener(this);
		Viewpoints.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnhomepages://返回首页
			// Clears the stored scenic spot id and resets PointPath to its default folder before
			// returning home.
			SPUtil.putString(mContext, "ScenicSpotid", "");
			SPUtil.putString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.paid/");
			Intent intent = new Intent(PaymentSuccess.this, com.view.MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.Viewpoints://查看积分
			Intent intents = new Intent(PaymentSuccess.this, MyIntegralActivity.class);
			startActivity(intents);
			finish();
			break;
		case R.id.back_btn:
			Intent intent1 = new Intent(PaymentSuccess.this, com.view.MainActivity.class);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
	}
		
	}
}
