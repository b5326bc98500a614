/*
 * Shows the server's /client/aboutus page, requested with type=1, in a WebView that initView sets
 * up under a title taken from resources. The page is requested only when an active network reports
 * itself available. Otherwise a long toast asks the user to check the network.
 */
package com.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brirolin.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.T;
import com.utils.Constant;

/**
 * @ClassName: AboutUs
 * @Description: 关于我们
 * 
 */
public class AboutUs extends BaseActivity {

	@ViewInject(R.id.content)
	private WebView content;

	private Context context = this;
	
	/**
	 * Query string appended to the page address; CompanyProfile loads the same address with
	 * type=2.
	 */
	private String TYPE = "?type=1";

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.about_us;
	}

	@Override
	protected void initView() {
		titleName = context.getResources().getString(R.string.g_y_w_m);
		
		WebSettings webSettings = content.getSettings();
		webSettings.setUseWideViewPort(true); // 设置webview推荐使用的窗口
		webSettings.setLoadWithOverviewMode(true);// 设置webview加载的页面的模式
		
		if(checkNetworkState()){
			content.loadUrl(Constant.SERVER_URL + "/client/aboutus"+TYPE);
		}else{
			T.showLong(context, "网络异常，请检查网络");
		}
		
		
	}
	/**
	 * 检测网络状态
	 * @return
	 */
	private boolean checkNetworkState() {
		boolean flag = false;
		//得到网络连接信息
		ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		//去进行判断网络是否连接
		if (manager.getActiveNetworkInfo() != null) {
			// With no active network info the method returns false without checking availability.
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}
}
