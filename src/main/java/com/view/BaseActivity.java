package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brirolin.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.Locale;

/**
 * Base of the screens with the common title bar (back_btn, title, tv_right). The layout comes
 * from setLayoutContent, the @ViewInject fields are filled before initView runs.
 */
public abstract class BaseActivity extends Activity {

	protected String TAG = getClass().getSimpleName();

	protected Context mContext = this;

	/** Set by the subclass in initView; shown in the title bar afterwards. */
	protected String titleName;

	protected HttpUtils httpUtils = new HttpUtils();

	protected BitmapUtils bitmapUtils;

	/** 返回布局文件的id */
	protected abstract int setLayoutContent(Bundle savedInstanceState);

	protected abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(setLayoutContent(savedInstanceState));
		ViewUtils.inject(this);
		bitmapUtils = new BitmapUtils(this);

		// The back and right buttons are set up before initView, so a screen may still change them
		// there (MainActivity hides back_btn, AutomaticGuide shows tv_right, FeedbackActivity
		// gives it a rounded background).
		View back_btn = findViewById(R.id.back_btn);
		if (back_btn != null) {
			back_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		if (tv_right != null) {
			if (getRightBtnName() != null) {
				tv_right.setText(getRightBtnName());
				tv_right.setVisibility(View.VISIBLE);
			} else {
				tv_right.setVisibility(View.GONE);
			}
			if (getRightBtnIcon() != 0) {
				tv_right.setBackgroundResource(getRightBtnIcon());
			}
		}

		initView();

		// titleName is only known after initView.
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null && titleName != null) {
			title.setText(titleName);
		}
	}

	/** 右侧按钮的文字，null 表示没有右侧按钮 */
	protected String getRightBtnName() {
		return null;
	}

	/** 右侧按钮的背景资源，0 表示没有 */
	protected int getRightBtnIcon() {
		return 0;
	}

	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** 切换语言：更新资源的 Configuration */
	public void switchLanguage(Locale locale) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
