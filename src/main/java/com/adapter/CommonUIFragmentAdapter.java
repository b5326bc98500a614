/*
 * Lists the entries held by the shared DownloadManager, one row per DownloadInfo, showing progress
 * while a download runs and an enter button once it has finished. getView binds each row to a
 * ViewHolder. When the entry has an active HttpHandler, getView also sets a weak reference to that
 * holder as the user tag of the handler's request callback. A finished download also asks
 * CityScenicSpotAdapter to redraw. Swiping a row open and tapping its background asks for
 * confirmation, then removes the entry from the manager, deletes its zip and two unpacked folders,
 * and refreshes both this adapter and LaunchUIFragmentAdapter.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.DownloadInfo;
import com.brirolin.R;
import com.dorvotia.Contants;
import com.dorvotia.DownloadManager;
import com.dorvotia.DownloadService;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.pelvevia.DeleteFile;
import com.utils.CommonUtil;
import com.utils.DragView;
import com.utils.RadiusUtil;
import com.utils.SPUtil;
import com.view.Login;
import com.view.RoundAngleImageView;
import com.view.ScenicDetailActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import com.utils.Constant;

public class CommonUIFragmentAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Fetched once in the constructor. getCount returns zero if it is null, while getItem and
	 * getView call it directly.
	 */
	public DownloadManager downloadManager;

	/**
	 * Assigned the unpaid folder path each time a ViewHolder is built, and passed to the detail
	 * screen when a row is entered.
	 */
	private String WpaidPath;

	private BitmapUtils bitmapUtils;

	/**
	 * Set by each constructor, so getInstance returns the most recently built adapter.
	 */
	private static CommonUIFragmentAdapter fragmentAdapter;

	/**
	 * Shared across calls; getView overwrites it for every row it binds.
	 */
	private ViewHolder holder = null;

	public CommonUIFragmentAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		downloadManager = DownloadService.getDownloadManager(mContext);
		bitmapUtils = new BitmapUtils(mContext);
		fragmentAdapter = this;
	}
	
	public static CommonUIFragmentAdapter getInstance(){
		return fragmentAdapter;
	}

	@Override
	public int getCount() {
		return null == downloadManager ? 0
				: downloadManager.getDownloadInfoListCount();
	}

	@Override
	public Object getItem(int position) {
		return downloadManager.getDownloadInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// The entry is read by position on every call, so recycled rows are rebound to the
		// manager's current order.
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(position);
	
		// A new holder calls refresh itself, since its constructor already stored the entry. A
		// recycled holder gets the new entry through update, which also refreshes.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.scenic_selection_item,
					null);
			holder = new ViewHolder(downloadInfo, convertView, position);
			convertView.setTag(holder);
			holder.refresh();
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.update(downloadInfo);
		}
		holder.scenic_spot_name.setText(downloadInfo.getFileName());
		holder.scenic_spot_introduction.setText(downloadInfo.getDescript1());
		bitmapUtils.display(holder.img,Constant.SERVER_URL+downloadInfo.getFileIco());
		HttpHandler<File> handler = downloadInfo.getHandler();
		// Only entries with a handler get the tag. Because the reference is weak, the callback
		// does not keep the holder alive.
		if (handler != null) {
			handler.getRequestCallBack().setUserTag(
					new WeakReference<CommonUIFragmentAdapter.ViewHolder>(holder));
		}

		return convertView;
	}

	/*
	 * view holder
	 */
	public class ViewHolder {

		RoundAngleImageView img;
		TextView scenic_spot_name;
		ProgressBar pb_progressbar;
		TextView come_into;
		RelativeLayout mLay_rela_into;
		TextView delete;
		LinearLayout mLay_linear_item;
		LinearLayout lay_linear_del;
		TextView scenic_spot_introduction;
		TextView jd;
		RelativeLayout jdBox;

		DragView mDragView;

		/**
		 * Entry currently shown in this row; update replaces it when the row is recycled, so the
		 * click and delete handlers act on the current entry.
		 */
		private DownloadInfo downloadInfo;

		/**
		 * Finds every row view, styles the enter button and wires the click and drag listeners,
		 * once per inflated view.
		 */
		public ViewHolder(DownloadInfo info, View convertView,
				final int position) {
			downloadInfo = info;
			img = (RoundAngleImageView) convertView.findViewById(R.id.img);
			scenic_spot_name = (TextView) convertView
					.findViewById(R.id.scenic_spot_name);
			pb_progressbar = (ProgressBar) convertView
					.findViewById(R.id.pb_progressbar);
			come_into = (TextView) convertView.findViewById(R.id.come_into);
			mLay_rela_into = (RelativeLayout) convertView
					.findViewById(R.id.lay_rela_into);
			delete = (TextView) convertView.findViewById(R.id.delete);
			mLay_linear_item = (LinearLayout) convertView
					.findViewById(R.id.lay_linear_item);
			lay_linear_del = (LinearLayout) convertView
					.findViewById(R.id.lay_linear_del);
			scenic_spot_introduction = (TextView) convertView
					.findViewById(R.id.scenic_spot_introduction);

			jd = (TextView) convertView.findViewById(R.id.jd);
			jdBox = (RelativeLayout) convertView.findViewById(R.id.jdBox);
			mDragView = (DragView) convertView.findViewById(R.id.dragView);

			WpaidPath = "/Android/data/com.brirolin/.lvbl/.unpaid/";
			RadiusUtil radiusUtil = new RadiusUtil(CommonUtil.dpToPx(
					mContext, 3), false, Color.parseColor("#FB9216"));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				come_into.setBackground(radiusUtil);
			} else {
				come_into.setBackgroundDrawable(radiusUtil);
			}
			

			mLay_rela_into.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// A non-empty uId preference counts as logged in.
					String Uid = SPUtil.getString(mContext, "uId", "");
					// While the label reads downloading, a tap does nothing. With the enter label,
					// a user with no stored uId is sent to Login; otherwise the detail screen
					// opens with the entry's trimmed s_id as FileName.
					if ("下载中".equals(come_into.getText().toString().trim())) {

					} else if ("进入".equals(come_into.getText().toString()
							.trim())) {
						if ("".equals(Uid)) {
							Intent intent = new Intent(mContext, Login.class);
							mContext.startActivity(intent);
						} else {

							Intent intent = new Intent(mContext,
									ScenicDetailActivity.class);
							intent.putExtra("FileName", downloadInfo.getS_id()
									.trim());
							intent.putExtra("WpaidPath", WpaidPath);
							mContext.startActivity(intent);
						}

					}
				}
			});

			mDragView.setOnDragStateListener(new DragView.DragStateListener() {

				@Override
				public void onOpened(DragView dragView) {

				}

				@Override
				public void onForegroundViewClick(DragView dragView, View v) {
					// A tap on the front view only closes the open drawer.
					dragView.closeAnim();
				}

				@Override
				public void onClosed(DragView dragView) {
				}

				@Override
				public void onBackgroundViewClick(DragView dragView, View v) {
					// Tapping the revealed background closes the drawer and then asks for delete
					// confirmation of the row's current entry.
					dragView.closeAnim();
					deleteItem(downloadInfo);

				}
			});
			

		}

		/**
		 * Shows the progress views first, then hides or shows views according to the entry's
		 * state.
		 */
		public void refresh() {

			pb_progressbar.setVisibility(View.VISIBLE);
			jd.setVisibility(View.VISIBLE);
			jdBox.setVisibility(View.VISIBLE);

			// Percent is progress times 100 divided by file length, so 512 of 2048 bytes gives 25.
			// A zero or negative length shows 0% instead of dividing by zero.
			if (downloadInfo.getFileLength() > 0) {
				pb_progressbar.setProgress((int) (downloadInfo.getProgress()
						* 100 / downloadInfo.getFileLength()));

				jd.setText((int) (downloadInfo.getProgress() * 100 / downloadInfo
						.getFileLength()) + "%");
			} else {
				pb_progressbar.setProgress(0);
				jd.setText("0%");
			}

			String state = downloadInfo.getState();

			// SUCCESS hides the progress views and shows the enter label. It also asks the scenic
			// spot list, if one exists, to redraw so that list's row shows as downloaded.
			if ("SUCCESS".equals(state)) {
				come_into.setVisibility(View.VISIBLE);
				pb_progressbar.setVisibility(View.GONE);
				jd.setVisibility(View.GONE);
				jdBox.setVisibility(View.GONE);
				come_into.setText("进入");
				
				CityScenicSpotAdapter spotAdapter =CityScenicSpotAdapter.getInstance();
				if (spotAdapter!=null) {
					spotAdapter.notifyDataSetChanged();
				}
				
			} else if ("LOADING".equals(state)) {
				// LOADING sets the downloading label but keeps the button hidden; every other
				// state also hides it.
				come_into.setText("下载中");
				come_into.setVisibility(View.GONE);
			} else {
				come_into.setVisibility(View.GONE);
			}

		}

		/**
		 * The new entry is stored before refresh so refresh draws it and not the previous one.
		 */
		public void update(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
			refresh();
		}

	}

	/**
	 * Shows a confirm dialog; only the confirm button acts, and cancel just closes it.
	 */
	public void deleteItem(final DownloadInfo downloadInfo) {

		new AlertDialog.Builder(mContext).setTitle("提示")
				.setMessage("确定删除吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					
						try {
							// Removal from the manager comes first. If it throws DbException, the
							// files stay, a failure toast shows, and both lists are still
							// refreshed.
							downloadManager.removeDownload(downloadInfo);
							
							// Deletes the zip under the download save path, then the unpaid and
							// paid folders named by the entry's s_id under the SD path.
							String downPath = Contants.getDownLoadSavePath()+ 
									downloadInfo.getS_id() + ".zip";
							String upPath = Contants.getSDPath() + "/Android/data/com.brirolin/.lvbl/.unpaid/"+downloadInfo.getS_id();
							String fuUpPath = Contants.getSDPath() + "/Android/data/com.brirolin/.lvbl/.paid/"+downloadInfo.getS_id();
							DeleteFile.RecursionDeleteFile(new File(downPath));
							DeleteFile.RecursionDeleteFile(new File(upPath));
							DeleteFile.RecursionDeleteFile(new File(fuUpPath));

						} catch (DbException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
						}
						// Runs in both outcomes; getCount then reads the manager's current count.
						notifyDataSetChanged();

						// The launch list reloads through setData only if an instance has been
						// built.
						LaunchUIFragmentAdapter adapter = LaunchUIFragmentAdapter.getInstance();
						if (adapter!=null) {
							adapter.setData();
						}
						
					}
				}).setNegativeButton("取消", null).show();

	}

}
