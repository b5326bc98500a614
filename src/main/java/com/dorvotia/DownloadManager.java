package com.dorvotia;

import android.content.Context;

import com.bean.DownloadInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：下载记录存在数据库中，同时保存在列表里
 */
public class DownloadManager {
	private List<DownloadInfo> downloadInfoList;
	Context context;
	private DbUtils db;

	public DownloadManager(Context appContext) {
		context = appContext;
		db = DbUtils.create(context);
		try {
			downloadInfoList = db.findAll(Selector.from(DownloadInfo.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (downloadInfoList == null) {
			downloadInfoList = new ArrayList<DownloadInfo>();
		}
	}

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	/**
	 * 记录一个新下载并开始下载；下载的各个事件先更新记录，再交给 callback
	 */
	public void addNewDownload(String d_id, String s_id, String fileIco, String url, String fileName,
			String descript1, long fileLength, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setD_id(d_id);
		downloadInfo.setS_id(s_id);
		downloadInfo.setFileIco(fileIco);
		downloadInfo.setFileName(fileName);
		downloadInfo.setDescript1(descript1);
		downloadInfo.setFileLength(fileLength);
		downloadInfo.setState("WAITING");
		try {
			db.saveBindingId(downloadInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
		downloadInfoList.add(downloadInfo);
		HttpHandler<File> handler = new HttpUtils().download(url, target, autoResume, autoRename,
				new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);
	}

	/**
	 * 按景区id删除下载
	 */
	public void removeDownload(String s_id) throws DbException {
		for (DownloadInfo downloadInfo : new ArrayList<DownloadInfo>(downloadInfoList)) {
			if (s_id.equals(downloadInfo.getS_id())) {
				removeDownload(downloadInfo);
			}
		}
	}

	/**
	 * 停止下载，删除记录
	 */
	public void removeDownload(DownloadInfo downloadInfo) throws DbException {
		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null) {
			handler.stop();
		}
		db.delete(downloadInfo);
		downloadInfoList.remove(downloadInfo);
	}

	private void updateInfo(DownloadInfo downloadInfo) {
		try {
			db.update(downloadInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新下载记录的状态、进度、长度，再把事件交给调用者的回调（连同 userTag）
	 */
	private class ManagerCallBack extends RequestCallBack<File> {
		private DownloadInfo downloadInfo;
		private RequestCallBack<File> baseCallBack;

		public ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.downloadInfo = downloadInfo;
			this.baseCallBack = baseCallBack;
		}

		@Override
		public void onStart() {
			downloadInfo.setState("LOADING");
			updateInfo(downloadInfo);
			baseCallBack.setUserTag(getUserTag());
			baseCallBack.onStart();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			downloadInfo.setState("LOADING");
			downloadInfo.setFileLength(total);
			downloadInfo.setProgress(current);
			updateInfo(downloadInfo);
			baseCallBack.setUserTag(getUserTag());
			baseCallBack.onLoading(total, current, isUploading);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			downloadInfo.setState("SUCCESS");
			updateInfo(downloadInfo);
			baseCallBack.setUserTag(getUserTag());
			baseCallBack.onSuccess(responseInfo);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			downloadInfo.setState("FAILURE");
			updateInfo(downloadInfo);
			baseCallBack.setUserTag(getUserTag());
			baseCallBack.onFailure(error, msg);
		}

		@Override
		public void onCancelled() {
			downloadInfo.setState("STOPPED");
			updateInfo(downloadInfo);
			baseCallBack.setUserTag(getUserTag());
			baseCallBack.onCancelled();
		}
	}
}
