package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.VideosBean;
import com.utils.CommonUtil;

import java.util.List;

/**
 * 景区视频列表：每行显示一个视频的名字
 */
public class ViodeAdapter extends BaseAdapter {
	private Context context;
	private List<VideosBean> videos;

	public ViodeAdapter(Context context, List<VideosBean> videos) {
		this.context = context;
		this.videos = videos;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			int pad = CommonUtil.dpToPx(context, 12);
			textView.setPadding(pad, pad, pad, pad);
		}
		textView.setText(videos.get(position).getName());
		return textView;
	}
}
