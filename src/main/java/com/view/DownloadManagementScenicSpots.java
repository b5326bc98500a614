/*
 * A two-tab screen in which tapping layout1 or layout2 switches the R.id.main container between a
 * LaunchUIFragment and a CommonUIFragment. Each switch also recolours the two tab labels and
 * slides an underline bar beneath them. onCreate measures the screen width before findViewById
 * sizes the bar to half of it, and initView then simulates a tap on the first tab. showView hides
 * both fragments and adds or shows the chosen one in a single transaction. It records
 * currentTabIndex so that repeated taps on the open tab do nothing.
 */
package com.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolin.R;
import com.utils.Util;
import com.valrato.CommonUIFragment;
import com.valrato.LaunchUIFragment;

public class DownloadManagementScenicSpots extends FragmentActivity implements View.OnClickListener {
	/*** 参数前缀 */
	public static final String ARGUMENTS_NAME = "arg";
	private Context context = this;


	private RelativeLayout mLayout1;
	private TextView  mTxtView0;
	private TextView  mTxtView1;
	//指示器
	private View mView_mark;

	/**
	 * Half the screen width in pixels, used as the underline's width and as the x position of the
	 * second tab; a 1080 px wide screen gives 540.
	 */
	private int one;
	private int zero=0;
	/**
	 * -1 means nothing is shown yet, so the first showView call proceeds and plays no animation.
	 */
	private int currentTabIndex = -1;
	
	private FragmentManager manager;
	private Fragment yifufeiFragment;
	private Fragment quanbuFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_management_scenic_spots);
		
		manager = getSupportFragmentManager();
		
		// one must be set before findViewById below, which sizes the underline from it.
		int mWidth = getResources().getDisplayMetrics().widthPixels;
		one= mWidth / 2;	//设置滑动条的宽

		findViewById();
		initView();
	}
	
		/**
	 * 
	 * @Title: findViewById
	 * @Description:  findViewById
	 * @return: void
	 */
	private void findViewById() {
		//下划线
		mView_mark = findViewById(R.id.view_mark);
		mView_mark.setLayoutParams(new RelativeLayout.LayoutParams(one, Util.dip2px(context, 3)));
		
		
		mLayout1 = (RelativeLayout) findViewById(R.id.layout1);
		mLayout1.setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);

		mTxtView0 =(TextView)findViewById(R.id.txt1);
		mTxtView1 =(TextView)findViewById(R.id.txt2);

		
	}

	private void initView() {
		
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The simulated click goes through onClick, so with currentTabIndex still at -1 it shows
		// tab 0 and adds that tab's fragment.
		mLayout1 = (RelativeLayout) findViewById(R.id.layout1);
		mLayout1.setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);

		// 设置默认
		mLayout1.performClick();//模拟点击
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			showView(0);
			break;
		case R.id.layout2:
			showView(1);
			break;
		default:
			break;
		}
	}

	private void showView(int tag) {
		// 避免重复显示
		if (currentTabIndex != tag) {
			
			FragmentTransaction transaction = manager.beginTransaction();
			
			// Any existing fragments are hidden first, so only the one shown or added below stays
			// visible.
			hideFragments(transaction);
			
			// 动画
			Animation translateAnimation = null;
			switch (tag) {
			case 0:
				//设置标题的颜色
				 mTxtView0 .setTextColor(getResources().getColor(R.color.title_color));
				
				// The bar slides only when coming from the other tab. From tab 1 it moves from x =
				// one back to 0, which on a 1080 px screen is 540 to 0.
				if (currentTabIndex == 1) {
					 mTxtView1 .setTextColor(getResources().getColor(R.color.black));
					translateAnimation = new TranslateAnimation(one,
							0, 0, 0);
				}
				// Each fragment is created on the first selection of its tab and reused through
				// show afterwards, so it keeps its state across switches.
				if(yifufeiFragment == null){
					yifufeiFragment = new LaunchUIFragment();
					transaction.add(R.id.main, yifufeiFragment);
				}else{
					//切换到该界面
					transaction.show(yifufeiFragment);
				}
				break;
			case 1:
				//设置标题的颜色
				mTxtView1 .setTextColor(getResources().getColor(R.color.title_color));
				if (currentTabIndex == 0) {
					mTxtView0 .setTextColor(getResources().getColor(R.color.black));
					// From tab 0 the bar slides from 0 to one, the start of the second half.
					translateAnimation = new TranslateAnimation(zero, one, 0, 0);
				}
				if(quanbuFragment == null){
					quanbuFragment = new CommonUIFragment();
					transaction.add(R.id.main, quanbuFragment);
				}else{
					transaction.show(quanbuFragment);
				}
 				break;
			default:
				break;
			}
			// setFillAfter keeps the bar at its end point after the 150 ms slide, because the
			// view's layout position itself is not moved.
			if (translateAnimation != null) {
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(150);
				mView_mark.startAnimation(translateAnimation);
			}
			// Recorded before commit; the next tap compares against it to choose the slide
			// direction.
			currentTabIndex = tag;
			//提交事务               
			transaction.commit();
		}
	}
	
	/**
	 * 作用：将已经存在的fragment隐藏起来
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction){
		if(yifufeiFragment != null){
			transaction.hide(yifufeiFragment);
		}
		if(quanbuFragment != null){
			transaction.hide(quanbuFragment);
		}
	}
	

}
