/*
 * Loads a server page into a WebView and shows it under a title taken from string resources.
 */
package com.view;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brirolin.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Constant;

public class QQProtocol extends BaseActivity {

    @ViewInject(R.id.content)
    private WebView content;

    private Context context = QQProtocol.this;

    /**
     * Query suffix that selects which page the aboutus endpoint returns. It is appended to the URL
     * exactly as written.
     */
    private String TYPE = "?type=4";

    @Override
    protected int setLayoutContent(Bundle savedInstanceStat) {
        return R.layout.about_us;
    }

    @Override
    protected void initView() {
        titleName = context.getResources().getString(R.string.j_l_q);

        WebSettings webSettings = content.getSettings();
        //以下两句话兼容不同分辨率的手机
        webSettings.setUseWideViewPort(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);

        content.loadUrl(Constant.SERVER_URL + "/client/aboutus" + TYPE);
    }
}
