/*
 * Hosts the two-tab spot-selection screen: tabs come from ConValues.ConValue.mTabClassArray with
 * labels from mTextviewArray, and a radio group switches them, with its first button toggled at
 * startup. On creation it sets downloads left in LOADING to STOPPED, clears the saved province and
 * city names, and stores itself in a static field returned by getSingleton. The title's right
 * button opens the map screen only when a province or city name is saved and the saved spot count
 * is positive.
 */
package com.view;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brirolin.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.utils.CommonUtil;
import com.utils.RadiusUtil;
import com.utils.SPUtil;
import com.utils.T;

/**
 * 景区精选
 */
@SuppressLint("NewApi")
public class ScenicSelection extends TabActivity {
	private TabHost tabHost;
    /**
     * Public static labels also used as tab tags; the loop in initView indexes it up to the length
     * of mTabClassArray, which therefore may hold at most two classes.
     */
    public static  String[] mTextviewArray;
	private RadioGroup radioGroup;
	private TextView back_btn;
	private Context context = this;
	private String SFXS = "0";
	/**
	 * Set in onCreate and never cleared here, so getSingleton gives the most recently created
	 * instance, or null before any.
	 */
	private static ScenicSelection scenicSelection;//此Activity对象
	private static String title1 = "景区名单";
	private static String title2 = "下载管理";
	private static String title3 = "";
	private TextView title;
	public TextView tv_right;
	
	public static ScenicSelection getSingleton() {
        return scenicSelection;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_selection);
		scenicSelection = this;
		DbUtils db = DbUtils.create(this);
		try {
			// Resets downloads interrupted while loading so they show as stopped.
			db.execNonQuery("update com_xinqiao_market_bean_DownloadInfo set state = 'STOPPED' WHERE state = 'LOADING' "); 
		} catch (DbException e) {
			e.printStackTrace();
		}
		tv_right = (TextView)findViewById(R.id.tv_right);
		tv_right.setText(context.getResources().getString(R.string.d_t_m_s));
		// Rounded background with a 3 dp radius converted to pixels; setBackground needs Jelly
		// Bean, so older versions use setBackgroundDrawable.
		RadiusUtil tv_radio = new RadiusUtil(CommonUtil.dpToPx(context, 3f), false, R.color.title);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){ 
			tv_right.setBackground(tv_radio);
		}else{
			tv_right.setBackgroundDrawable(tv_radio);
		}
		SFXS = SPUtil.getString(context, "XSYAN", "");
		System.out.println(SFXS);
		SPUtil.putString(context, "SENAME", "");
		SPUtil.putString(context, "SINAME", "");
		tv_right.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Either a saved province name or a saved city name is enough to go on.
				if(SPUtil.getString(context, "SENAME", "").equals("") && SPUtil.getString(context, "SINAME", "").equals("")){
					T.showShort(context, "请先选择省市");
				}else if(SPUtil.getInt(context, "ScenicSpotNum", 0)>0) {
			        Intent intent = new Intent(ScenicSelection.this, ScenicAreaBaiduMapActivity.class);
			        startActivity(intent);
				}else{
					T.showShort(context, "未发现景区的踪迹");
				}
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText(context.getResources().getString(R.string.select_scenic_area));
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScenicSelection.this.finish();
			}
		});
		initView();
		initData();
	}

	private void initView() {
		tabHost = getTabHost();
		// SINAME was just cleared in onCreate, so at creation the first tab is labelled title1.
		title3 = SPUtil.getString(context, "SINAME", "");
		if("".equals(title3)) {
			mTextviewArray = new String[] { title1, title2 };
		} else {
			mTextviewArray = new String[] { title3, title2 };
		}
		int count = ConValues.ConValue.mTabClassArray.length;
		for (int i = 0; i < count; i++) {
			// 给Tab按钮设置文字
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(mTextviewArray[i])
					.setContent(getTabItemIntent(i).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			tabHost.addTab(tabSpec);
		}
		radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
	}

	private void initData() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.RadioButton0:
					tabHost.setCurrentTabByTag(mTextviewArray[0]);
					// The map button is visible only on the first tab.
					tv_right.setVisibility(View.VISIBLE);
					break;
				case R.id.RadioButton1:
					tabHost.setCurrentTabByTag(mTextviewArray[1]);
					tv_right.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
		((RadioButton) radioGroup.getChildAt(0)).toggle();
	}
	
	private Intent getTabItemIntent(int index) {
		Intent intent = new Intent(this, ConValues.ConValue.mTabClassArray[index]);
		return intent;
	}
}
