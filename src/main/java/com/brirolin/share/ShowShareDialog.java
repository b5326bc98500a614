/*
 * Shows a share dialog anchored to the bottom of the screen. Each row reports a fixed platform
 * name to the caller's PlatformCallBack and then closes the dialog. The dialog shares nothing
 * itself; the caller decides what to do with the name. Each call to show builds and displays a new
 * dialog.
 */
package com.brirolin.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.brirolin.R;

public class ShowShareDialog {
	public static void show(final Context context, final PlatformCallBack platformCallBack) {
		// Screen width in pixels, used below so the share row spans the full display width.
		int width = context.getResources().getDisplayMetrics().widthPixels;

		final Dialog dialog = new Dialog(context, R.style.bottom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.share_dialog, null);
		dialog.setContentView(rootView);
		Window dialogWindow = dialog.getWindow();
		// The same style resource serves as both the dialog theme and the window animation.
		dialogWindow.setWindowAnimations(R.style.bottom_dialog);
		dialogWindow.setGravity(Gravity.BOTTOM);
		LinearLayout lay = (LinearLayout) rootView.findViewById(R.id.lay_linear_share);
		lay.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		// Each row passes its platform string, for example "Wechat" for this row, and then
		// dismisses the dialog, so one tap yields one callback.
		rootView.findViewById(R.id.lay_rela_wechat).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				platformCallBack.platformCallBack("Wechat");
				dialog.dismiss();
			}
		});

		rootView.findViewById(R.id.lay_rela_wechatmoments).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				platformCallBack.platformCallBack("WechatMoments");
				dialog.dismiss();
			}
		});

		rootView.findViewById(R.id.lay_rela_qq).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				platformCallBack.platformCallBack("QQ");
				dialog.dismiss();
			}
		});

		rootView.findViewById(R.id.lay_rela_qzone).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				platformCallBack.platformCallBack("QZone");
				dialog.dismiss();
			}
		});

		rootView.findViewById(R.id.lay_rela_sinaweibo).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				platformCallBack.platformCallBack("SinaWeibo");
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Receives the chosen platform name, which is one of Wechat, WechatMoments, QQ, QZone or
	 * SinaWeibo.
	 */
	public interface PlatformCallBack {
		public void platformCallBack(String platformName);
	}
}
