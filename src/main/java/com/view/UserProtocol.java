/*
 * Shows the user privacy agreement in a WebView. initView loads the server's aboutus page with
 * TYPE appended when an active network is available, and otherwise shows a network-error toast
 * without loading anything.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brirolin.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.T;
import com.utils.Constant;

public class UserProtocol extends BaseActivity {
    private Context context = this;
    @ViewInject(R.id.content)
    private WebView content;
    private Dialog loadingDialog;
    /**
     * Appended unchanged to the aboutus URL, so the request ends in "/client/aboutus?type=3".
     */
    private String TYPE = "?type=3";
    private String UID;
    private String LANGUAGE;

    @Override
    protected int setLayoutContent(Bundle savedInstanceStat) {
        return R.layout.about_us;
    }

    @Override
    protected void initView() {
        titleName = context.getResources().getString(R.string.y_h_x_y);
        WebSettings settings = content.getSettings();
        // Wide viewport with overview mode makes the page start zoomed out to fit the WebView's
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The page loads only if a network is active; otherwise the WebView stays empty.
        if (checkNetworkState()) {
            content.loadUrl(Constant.SERVER_URL + "/client/aboutus" + TYPE);
        } else {
            T.showLong(context, "网络异常，请检查网络");
        }

    }

    /**
     * Description:判断当前的网络状态
     */
    private boolean checkNetworkState() {
        boolean flag = false;

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo() returns null, so the result stays false.
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }

}
