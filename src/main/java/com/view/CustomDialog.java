/*
 * Builds, without an XML layout, a title-less dialog holding a spinning ProgressBar followed by a
 * message; the caller shows and dismisses it.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.utils.CommonUtil;

/**
 * 加载对话框：转圈加提示文字
 */
public class CustomDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		// 16 dp converted to pixels for the screen density, used as the outer padding and as the
		// gap between spinner and text.
		int pad = CommonUtil.dpToPx(context, 16);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView tipText = new TextView(context);
		tipText.setText(msg);
		tipText.setPadding(pad, 0, 0, 0);
		layout.addView(tipText);

		Dialog loadingDialog = new Dialog(context);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(layout);
		return loadingDialog;
	}
}
