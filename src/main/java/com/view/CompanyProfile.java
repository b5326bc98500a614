/*
 * Loads the server's /client/aboutus page with type=2 into a WebView under a title taken from
 * resources. Unlike AboutUs, it requests the page without first checking the network state.
 */
package com.view;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brirolin.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Constant;

/** 
 * @ClassName: CompanyProfile 
 * @Description: 公司概况
 */
public class CompanyProfile extends BaseActivity{

	@ViewInject(R.id.content)
	private WebView content;
	
	private Context context = this;
	
	private String TYPE = "?type=2";

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		// Uses the same layout as AboutUs, which supplies the content WebView.
		return R.layout.about_us;
	}

	@Override
	protected void initView() {
		titleName = context.getResources().getString(R.string.g_s_g_k);
		
		WebSettings webSettings = content.getSettings();
		webSettings.setUseWideViewPort(true); // 设置webview推荐使用的窗口
		webSettings.setLoadWithOverviewMode(true);// 设置webview加载的页面的模式
		content.loadUrl(Constant.SERVER_URL + "/client/aboutus"+TYPE);
	}
	
}
