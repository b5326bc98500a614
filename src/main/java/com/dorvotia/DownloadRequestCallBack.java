/*
 * Relays xUtils file-download events to a SuccessCallback and refreshes the list row tied to the
 * request. Each event calls refreshListItem, which redraws the row holder kept in the inherited
 * userTag. On failure, the download record identified by did is removed through DownloadManager.
 */
package com.dorvotia;

import android.content.Context;
import android.widget.Toast;

import com.adapter.CommonUIFragmentAdapter;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.utils.T;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 文件下载回调函数
 *
 */
public  class DownloadRequestCallBack extends RequestCallBack<File> {
	private DownloadManager downloadManager;
	private String did;
	private Context context;
	
	private SuccessCallback successCallback;
	
	public DownloadRequestCallBack(Context context, DownloadManager downloadManager, String did, SuccessCallback successCallback){
		this.context = context;
		this.downloadManager = downloadManager;
		this.did = did;
		this.successCallback = successCallback;
	}

	private void refreshListItem() {
		// The cast below requires userTag to hold a WeakReference to a ViewHolder. Without a tag
		// there is nothing to redraw, and a holder that has already been collected is skipped.
		if (userTag == null)
			return;
		@SuppressWarnings("unchecked")
		WeakReference<CommonUIFragmentAdapter.ViewHolder> tag = (WeakReference<CommonUIFragmentAdapter.ViewHolder>) userTag;
		CommonUIFragmentAdapter.ViewHolder holder = tag.get();
		if (holder != null) {
			holder.refresh();
		}
	}
	
	@Override
	public void onStart() {
		refreshListItem();
		successCallback.startCallback();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		successCallback.downloadingCallback();
		refreshListItem();
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		T.show(context, "下载成功", 300);
		successCallback.successCallback();
		refreshListItem();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		successCallback.failureCallback();
		Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
		// A DbException while removing the record is only printed, so the failure callback and the
		// row refresh still happen.
		try {
			downloadManager.removeDownload(did);
		} catch (DbException e) {
			e.printStackTrace();
		}
		refreshListItem();
	}

	public void onStopped() {
		refreshListItem();
	}
	
	public interface SuccessCallback{
		void startCallback();
		void downloadingCallback();
		void successCallback();
		void failureCallback();
	}
}
