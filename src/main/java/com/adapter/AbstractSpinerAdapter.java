package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉弹出层的适配器：持有条目列表和当前选中的位置，每行一个 TextView 显示条目
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** 弹出层条目被点击时的回调 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos, AdapterView<?> parent);
	}

	protected Context mContext;
	protected List<T> mObjects = new ArrayList<T>();
	protected int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(mContext);
			int pad = CommonUtil.dpToPx(mContext, 10);
			textView.setPadding(pad, pad, pad, pad);
		}
		textView.setText(mObjects.get(pos).toString());
		return textView;
	}
}
