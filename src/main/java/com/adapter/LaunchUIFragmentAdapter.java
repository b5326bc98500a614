/*
 * Builds one list row per entry in the app's paid folder on external storage, filling each row
 * from a per-language file inside that entry and letting the user open or delete it. getData lists
 * the folder into title/path maps held in mData1. getView reads the language setting, parses the
 * matching file with ScenicUtil.dom and shows the name, introduction and logo. A swipe-and-tap on
 * the row's background runs deleteItem, which removes the download record and folders, drops the
 * row, and refreshes this adapter and CommonUIFragmentAdapter. The constructor publishes the
 * instance and the download manager in static fields for other code to reach.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.ScenicBean;
import com.brirolin.R;
import com.dorvotia.Contants;
import com.dorvotia.DownloadManager;
import com.dorvotia.DownloadService;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.pelvevia.DeleteFile;
import com.pelvevia.ScenicUtil;
import com.utils.CommonUtil;
import com.utils.Constant;
import com.utils.DragView;
import com.utils.RadiusUtil;
import com.utils.SPUtil;
import com.view.RoundAngleImageView;
import com.view.ScenicDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("Instantiatable")
public class LaunchUIFragmentAdapter extends BaseAdapter {

	/**
	 * Static, so each new adapter replaces it; deleteItem uses it to drop the download record.
	 */
	public static DownloadManager downloadManager;

	private Context mContext;

	private List<Map<String, Object>> mData1;
	
	/**
	 * Overwritten on every getView call, so it only holds the folder name of the row bound last.
	 */
	private String FileName;
	
	private String WpaidPath;
	
	private List<ScenicBean> scenicList;
	
	/**
	 * Re-read from SPUtil on each getView, so a language change shows on the next redraw.
	 */
	private String LANGUAGE;

	/**
	 * Latest constructed adapter; getInstance returns null until one has been built.
	 */
	private static LaunchUIFragmentAdapter fragmentAdapter;
	
	private static final String TAG = "LaunchUIFragmentAdapter";

	@SuppressLint("Instantiatable")
	public LaunchUIFragmentAdapter(Context context) {
		mContext = context;
		downloadManager = DownloadService.getDownloadManager(mContext);
		
		LaunchUIFragmentAdapter.fragmentAdapter = this;
		
		mData1 = getData();
		LogUtils.d(TAG);
	}
	
	public static LaunchUIFragmentAdapter getInstance() {
		return fragmentAdapter;
	}

	/**
	 * Rescans the paid folder and redraws; use it after entries are added or removed on disk.
	 */
	public void setData() {
		mData1 = getData();
		adapterNotify();
	}

	/**
	 * Turns each entry of the paid folder into a map with its name under "title" and its full path
	 * under "info"; rows follow listFiles order, and plain files become rows too.
	 */
	private List<Map<String, Object>> getData() {
		String mDir = Contants.getSDPath()
				+ "/Android/data/com.brirolin/.lvbl/.paid/";
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		File f = new File(mDir);
		// listFiles gives null when the folder is missing or unreadable, which leaves the list
		// empty and the adapter with zero rows.
		File[] files = f.listFiles();// 列出所有文件

		if (files != null) {

			for (int i = 0; i < files.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("title", files[i].getName());
				map.put("info", files[i].getPath());
				list.add(map);
				System.out.println(list.toString());
			}
		}
		return list;
	}

	public void adapterNotify() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData1.size();
	}

	@Override
	public Object getItem(int position) {
		return mData1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.scenic_selection_itemt, null);

			holder.come_into = (TextView) convertView
					.findViewById(R.id.come_into);
			holder.scenic_spot_name = (TextView) convertView
					.findViewById(R.id.scenic_spot_name);
			holder.scenic_spot_introduction = (TextView) convertView
					.findViewById(R.id.scenic_spot_introduction);
			holder.img =(RoundAngleImageView) convertView.findViewById(R.id.img);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.mDragView = (DragView) convertView.findViewById(R.id.dragView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FileName = mData1.get(position).get("title").toString();//获取这一景区的名字;
		
		WpaidPath = "/Android/data/com.brirolin/.lvbl/.paid/";
		
		LANGUAGE = SPUtil.getString(mContext, "LANGUAGE", "");
		// A recycled row shows nothing of its earlier entry.
		holder.scenic_spot_name.setText("");
		holder.scenic_spot_introduction.setText("");
		holder.img.setImageDrawable(null);
		try {
			// 检查SD卡是否可用
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				
				File file ;
				
				// The stored language picks which file inside the entry folder is read; an empty
				// or unknown value falls back to the Chinese file.
				if (LANGUAGE.equals("中文")) {
					file = new File(
							Environment.getExternalStorageDirectory(),
							WpaidPath + FileName + "/" + Constant.CHINESE);//获取这个文件路径
				}else if(LANGUAGE.equals("英文")){
					file = new File(
							Environment.getExternalStorageDirectory(),
							WpaidPath + FileName + "/" + Constant.ENGLISH);//获取这个文件路径
				}else if(LANGUAGE.equals("日文")){
					file = new File(
							Environment.getExternalStorageDirectory(),
							WpaidPath + FileName + "/" + Constant.JAPANESE);//获取这个文件路径
				}else if(LANGUAGE.equals("韩文")){
					file = new File(
							Environment.getExternalStorageDirectory(),
							WpaidPath + FileName + "/" + Constant.KOREAN);//获取这个文件路径
				}else if(LANGUAGE.equals("西班牙文")){
					file = new File(
							Environment.getExternalStorageDirectory(),
							WpaidPath + FileName + "/" + Constant.SPANISH);//获取这个文件路径
				}else{
					file = new File(
							Environment.getExternalStorageDirectory(),
							WpaidPath + FileName + "/" + Constant.CHINESE);//获取这个文件路径
				}
				// A missing language file throws here and is caught below, leaving the row blank
				// after the reset above.
				FileInputStream is = new FileInputStream(file);// 获取文件流
				scenicList = ScenicUtil.dom(is);
				is.close();
				
				// Each bean overwrites the row's fields, so with several beans the last one's name
				// and introduction show, and its logo only if non-empty.
				for (ScenicBean scenic : scenicList) {
					if(scenic.getName().equals("")){
						holder.scenic_spot_name.setText("");
					}else{
						holder.scenic_spot_name.setText(scenic.getName());
					}
					
					if(scenic.getIntroduction().equals("")){
						holder.scenic_spot_introduction.setText("");
					}else{
						holder.scenic_spot_introduction.setText(scenic.getIntroduction());
					}
					String mpath = scenic.getLogo();
					// With an empty logo path the image view stays empty.
					if (!mpath.equals("")) {
						// For entry "X" with logo "a.png" this decodes <SD
						// path>/Android/data/com.brirolin/.lvbl/.paid/X/a.png; an unreadable file
						// decodes to null and clears the image.
						holder.img.setImageBitmap(BitmapFactory.decodeFile(Contants.getSDPath()
								+ WpaidPath
								+ FileName
								+ "/"
								+ mpath));//显示图标
					}
					
				}
				
			} else {
				// Shown when external storage is not mounted, and the row then stays blank.
				Toast.makeText(mContext, "此时SDcard不存在或者不能进行读写操作", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		}
		
		// Rounded 3dp orange background for the enter button; setBackground exists from API 16,
		// and older versions take setBackgroundDrawable.
		RadiusUtil radiusUtil = new RadiusUtil(CommonUtil.dpToPx(mContext, 3), false, Color.parseColor("#FB9216"));
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	holder.come_into.setBackground(radiusUtil);
        }else{
        	holder.come_into.setBackgroundDrawable(radiusUtil);
        }
		
        //进入
		holder.come_into.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ScenicDetailActivity.class);
				// Reads the name from mData1 at this row's position rather than the FileName
				// field, which holds whichever row was bound last.
				intent.putExtra("FileName", mData1.get(position).get("title").toString());
				intent.putExtra("WpaidPath", WpaidPath);
				mContext.startActivity(intent);
			}
		});
		
		//拖拽
		holder.mDragView.setOnDragStateListener(new DragView.DragStateListener() {
            @Override
            public void onOpened(DragView dragView) {
                //do nothing
            }

            @Override
            public void onClosed(DragView dragView) {
                //do nothing
            }

            @Override
            public void onForegroundViewClick(DragView dragView, View foregroundView) {
                dragView.closeAnim();
            }

            @Override
            public void onBackgroundViewClick(DragView dragView, View foregroundView) {
                dragView.closeAnim();
                // Only a tap on the revealed background starts deletion; a tap on the foreground
                // only closes the swipe.
                deleteItem(position);
            }
        });
		return convertView;
	}
	
	/**
	 * Asks for confirmation first; only the positive button deletes, and cancel does nothing.
	 */
	public void deleteItem(final int position) {
        new AlertDialog.Builder(mContext).setTitle("提示")
        .setMessage("确定删除吗？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	
                try {
                		// The download record is keyed by the folder name; if this throws
                		// DbException, nothing on disk is deleted and a failure toast shows.
                		downloadManager.removeDownload(mData1.get(position).get("title").toString());
                		String downPath = Contants.getDownLoadSavePath()+ mData1.get(position).get("title").toString() + ".zip";
                		String upPath = Contants.getSDPath()
                				+ "/Android/data/com.brirolin/.lvbl/.unpaid/"
                				+ mData1.get(position).get("title").toString();
                		String fuUpPath = Contants.getSDPath()
                				+ "/Android/data/com.brirolin/.lvbl/.paid/"
                				+ mData1.get(position).get("title").toString();
                		// For entry "X" this deletes <download save path>X.zip, .unpaid/X and
                		// .paid/X, so a later getData no longer finds the entry.
                		DeleteFile.RecursionDeleteFile(new File(downPath));
                		DeleteFile.RecursionDeleteFile(new File(upPath));
                		DeleteFile.RecursionDeleteFile(new File(fuUpPath));
                		// Drops the row in memory instead of rescanning the folder; position is
                		// the one captured when the row was last bound.
                		mData1.remove(position);
                		notifyDataSetChanged();
                		// The other adapter is refreshed too, when one exists, so both lists drop
                		// the deleted entry.
                		CommonUIFragmentAdapter adapter = CommonUIFragmentAdapter.getInstance();
                		if(adapter != null) {
                			adapter.notifyDataSetChanged();
                		}

                } catch (DbException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("取消", null).show();
    }

	/**
	 * Caches the row's child views in its tag so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView come_into;
		TextView delete;
		TextView scenic_spot_name;
		TextView scenic_spot_introduction;
		RoundAngleImageView img;
		DragView mDragView;
	}

}
