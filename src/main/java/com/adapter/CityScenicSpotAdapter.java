/*
 * Lists scenic spots in a ListView, showing each spot's name and summary in the language stored
 * under the LANGUAGE preference. Each row also has a download button whose label and color come
 * from a DownloadInfo record looked up in the local xUtils database. Tapping the button queues a
 * zip download through the shared DownloadManager, but only when a network is available and the
 * label still reads the plain download text. When the download succeeds, its callback calls
 * notifyDataSetChanged, so the row is redrawn from the updated database state. The most recently
 * built instance is kept in a static field so other code can ask it to redraw.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.DownloadInfo;
import com.bean.ScenicSpotBean;
import com.brirolin.R;
import com.dorvotia.Contants;
import com.dorvotia.DownloadManager;
import com.dorvotia.DownloadRequestCallBack;
import com.dorvotia.DownloadService;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.utils.CommonUtil;
import com.utils.RadiusUtil;
import com.utils.SPUtil;
import com.utils.T;
import com.view.RoundAngleImageView;

import java.util.List;
import com.utils.Constant;

public class CityScenicSpotAdapter extends BaseAdapter {

	/**
	 * Rows shown; null until setData is called, and getCount treats null as zero rows.
	 */
	private List<ScenicSpotBean> mlist;

	private Context mContext;

	/**
	 * Created lazily from DownloadService on the first download and reused afterwards.
	 */
	DownloadManager downloadManager;

	private DbUtils db;

	/**
	 * Re-read from preferences on every getView call, so a language change shows up on the next
	 * redraw.
	 */
	private String LANGUAGE;

	/**
	 * Button of the last row whose download was started; set just before the download is queued.
	 */
	TextView mBtn_download;

	private BitmapUtils bitmapUtils;

	/**
	 * Overwritten by each constructor call, so getInstance returns the most recently built
	 * adapter, or null before any is built.
	 */
	private static CityScenicSpotAdapter spotAdapter;

	public CityScenicSpotAdapter(Context context) {
		mContext = context;
		db = DbUtils.create(context);
		bitmapUtils = new BitmapUtils(mContext);
		spotAdapter=this;
	}

	/**
	 * Keeps the given list reference as is and redraws; passing null empties the list.
	 */
	public void setData(List<ScenicSpotBean> list) {
		mlist = list;
		notifyDataSetChanged();
	}

	public static CityScenicSpotAdapter getInstance() {
		return spotAdapter;
	}
	
	@Override
	public int getCount() {
		return null == mlist ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View cnvertView, ViewGroup parent) {
		final ViewHolder holder;
		LANGUAGE = SPUtil.getString(mContext, "LANGUAGE", "");
		if (cnvertView == null) {
			holder = new ViewHolder();
			cnvertView = LayoutInflater.from(mContext).inflate(
					R.layout.scenic_spot_item, null);
			holder.scenic_spot_name = (TextView) cnvertView
					.findViewById(R.id.scenic_spot_name);
			holder.download = (TextView) cnvertView.findViewById(R.id.download);
			holder.img = (RoundAngleImageView) cnvertView.findViewById(R.id.img);
			holder.classical_description = (TextView) cnvertView
					.findViewById(R.id.classical_description);
			cnvertView.setTag(holder);
		} else {
			holder = (ViewHolder) cnvertView.getTag();
		}
		final ScenicSpotBean scenicSpotBean = mlist.get(position);
		// Picks name and summary by language label: Chinese, English, Japanese, Korean and Spanish
		// map to fields 1 through 5. Any other value, including the empty default, falls back to
		// field 1.
		if (LANGUAGE.equals("中文")) {
			holder.scenic_spot_name.setText(scenicSpotBean.getSs_name1());
			holder.classical_description
					.setText(scenicSpotBean.getSs_summary1());
		} else if (LANGUAGE.equals("英文")) {
			holder.scenic_spot_name.setText(scenicSpotBean.getSs_name2());
			holder.classical_description
					.setText(scenicSpotBean.getSs_summary2());
		} else if (LANGUAGE.equals("日文")) {
			holder.scenic_spot_name.setText(scenicSpotBean.getSs_name3());
			holder.classical_description
					.setText(scenicSpotBean.getSs_summary3());
		} else if (LANGUAGE.equals("韩文")) {
			holder.scenic_spot_name.setText(scenicSpotBean.getSs_name4());
			holder.classical_description
					.setText(scenicSpotBean.getSs_summary4());

		} else if (LANGUAGE.equals("西班牙文")) {
			holder.scenic_spot_name.setText(scenicSpotBean.getSs_name5());
			holder.classical_description
					.setText(scenicSpotBean.getSs_summary5());
		} else {
			holder.scenic_spot_name.setText(scenicSpotBean.getSs_name1());
			holder.classical_description
					.setText(scenicSpotBean.getSs_summary1());
		}

		// The record is found by the name text just set, so the match depends on the selected
		// language. A DbException is only printed and leaves the record null, which draws the row
		// as not downloaded.
		DownloadInfo downloadInfo = null;
		try {
			downloadInfo = db.findFirst(Selector.from(DownloadInfo.class)
					.where("fileName", "=", holder.scenic_spot_name.getText()
							.toString().trim()));
		} catch (DbException e1) {
			e1.printStackTrace();
		}

		// States SUCCESS and INSTALLED show the downloaded label on one color. Any other stored
		// state hides the button. No record at all shows the download label on another color.
		if (downloadInfo != null) {
			if (downloadInfo.getState().equals("SUCCESS")
					|| downloadInfo.getState().equals("INSTALLED")) {
				holder.download.setVisibility(View.VISIBLE);
				holder.download.setText("已下载");

				RadiusUtil radius = new RadiusUtil(
						CommonUtil.dpToPx(mContext, 3), false,
						Color.parseColor("#FB9216"));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					holder.download.setBackground(radius);
				} else {
					holder.download.setBackgroundDrawable(radius);
				}

			} else {
				holder.download.setVisibility(View.GONE);
			}
		} else {
			holder.download.setVisibility(View.VISIBLE);
			holder.download.setText("下载");
			
			RadiusUtil radius = new RadiusUtil(
					CommonUtil.dpToPx(mContext, 3), false,
					Color.parseColor("#17A4BD"));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				holder.download.setBackground(radius);
			} else {
				holder.download.setBackgroundDrawable(radius);
			}
			
		}
		bitmapUtils.display(holder.img,Constant.SERVER_URL+
				scenicSpotBean.getSs_logo().trim());
		holder.img.setTag(position);

		holder.download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label text decides the action: only the plain download label queues a
				// download, so a row already marked downloaded only shows a toast.
				if (isNetworkConnected(mContext)) {
					if (holder.download.getText().equals(
							"下载")) {
						mBtn_download = holder.download;
						// Hiding the button at once keeps it from being tapped again until the row
						// is redrawn.
						holder.download.setVisibility(View.GONE);
						
						DownLoadFile(
								mlist.get(position),
								holder.scenic_spot_name.getText().toString()
										.trim(),
								holder.classical_description.getText()
										.toString().trim());

					}else{
						Toast.makeText(mContext, "已经下载过了！", Toast.LENGTH_SHORT).show();
					}
						
					
				} else {
					T.showLong(mContext, "请开启网络");
				}
			}
		});
		return cnvertView;
	}

	/**
	 * Queues one download keyed by the spot id. The file is fetched from the server's download
	 * endpoint with sid set to that id and saved as the id plus .zip under the download save path.
	 */
	private void DownLoadFile(final ScenicSpotBean spotBean,
			String spotNamestr, String spotDescstr) {
		if (downloadManager == null) {
			downloadManager = DownloadService.getDownloadManager(mContext);
		}
		Toast.makeText(mContext, "下载中......", Toast.LENGTH_SHORT).show();
		String url = Constant.SERVER_URL + "/client/download?sid="
				+ spotBean.getSs_id();
		downloadManager.addNewDownload(spotBean.getSs_id(),
				spotBean.getSs_id(), spotBean.getSs_logo(), url,
				spotNamestr, spotDescstr.toString(), 20467899L,
				Contants.getDownLoadSavePath() + spotBean.getSs_id()
						+ ".zip", true, false,
				new DownloadRequestCallBack(mContext, downloadManager,
						spotBean.getSs_id(),
						new DownloadRequestCallBack.SuccessCallback() {

							@Override
							public void successCallback() {
								// Redrawing rereads the database for every visible row, so this
								// row switches to the downloaded label.
								notifyDataSetChanged();
							}

							@Override
							public void startCallback() {

							}

							@Override
							public void downloadingCallback() {

							}

							@Override
							public void failureCallback() {

							}
						}));

	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise reports
	 * whether the active network is available.
	 */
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

	/**
	 * Caches one row's views so recycled rows skip the findViewById lookups. refresh redraws
	 * whichever CityScenicSpotAdapter was built most recently.
	 */
	public static class ViewHolder {
		RoundAngleImageView img;
		TextView scenic_spot_name;
		TextView classical_description;
		TextView download;

		public void onClick(View view) {
		}

		public void refresh() {
			CityScenicSpotAdapter.getInstance().notifyDataSetChanged();
		}

	}

}
