/*
 * Unpacks a zip file into a folder as an AsyncTask: onPreExecute shows the dialog on the UI
 * thread, doInBackground walks every entry on a worker thread, and onPostExecute dismisses the
 * dialog and calls resultSuccess or resultFail. Directory entries are created, files are copied in
 * 8 KB chunks, and existing files are kept unless replaceAll is set. Any exception stops the
 * remaining entries and reports failure; files already written stay on disk.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压缩任务：把下载的 zip 解压到目标文件夹，解压期间显示对话框，结束后回调 ResultCallback
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = "ZipExtractorTask";

	private final File mInput;
	private final File mOutput;
	private final boolean mReplaceAll;
	private final Dialog mDialog;
	private final ResultCallback mCallback;

	public interface ResultCallback {
		void resultSuccess();

		void resultFail();
	}

	/**
	 * @param replaceAll whether files already in the folder are overwritten
	 * @param dialog shown while unpacking
	 */
	public ZipExtractorTask(String in, String out, Context context, boolean replaceAll, Dialog dialog,
			ResultCallback callback) {
		mInput = new File(in);
		mOutput = new File(out);
		mReplaceAll = replaceAll;
		mDialog = dialog;
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			ZipFile zip = new ZipFile(mInput);
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File file = new File(mOutput, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// Without replaceAll, an existing file is left as it is and its entry is
					// skipped.
					if (file.exists() && !mReplaceAll) {
						continue;
					}
					// Needed because a file entry may come before its directory entry, or without
					// one.
					file.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				}
			} finally {
				// In finally, so the zip is closed whether the loop ends normally or throws.
				zip.close();
			}
			return true;
		} catch (Exception e) {
			// Concatenated with an empty string so that a null message still logs.
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mDialog.dismiss();
		if (result) {
			mCallback.resultSuccess();
		} else {
			mCallback.resultFail();
		}
	}
}
