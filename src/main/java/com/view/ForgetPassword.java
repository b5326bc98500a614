/*
 * A screen whose only action is the next button; initView sets the title and wires the button, and
 * a tap on it opens SetPassword.
 */
package com.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolin.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 
 * @ClassName: ForgetPassword 
 * @Description: 忘记密码
 * 
 */
public class ForgetPassword extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.next_btn)
	private TextView next_btn;
	private Context context = this;
	

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.forget_password;
	}

	@Override
	protected void initView() {
		titleName = context.getResources().getString(R.string.w_j_m_m);
		next_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			// This startActivity takes a Class rather than an Intent, so it is BaseActivity's own
			// method, not the platform's.
			startActivity(SetPassword.class);
			break;

		default:
			break;
		}
	}

}
