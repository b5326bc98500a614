/*
 * A focusable popup whose content is a ListView backed by NormalSpinerAdapter; refreshData passes
 * the strings and the selected index on to that adapter. A click on an item first dismisses the
 * popup and then passes the position and the list view to the listener given to setItemListener,
 * so that listener has to be set before the first click.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.adapter.AbstractSpinerAdapter;
import com.adapter.NormalSpinerAdapter;

import java.util.List;

/**
 * 下拉弹出层：列出字符串，点击一项后关闭并回调 IOnItemSelectListener
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		ListView listView = new ListView(context);
		mAdapter = new NormalSpinerAdapter(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the back key dismisses the popup instead of reaching the activity below.
		setFocusable(true);
		// A background lets a touch outside the window close it.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<String> list, int selIndex) {
		mAdapter.refreshData(list, selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The popup is already closed when the listener runs.
		dismiss();
		mItemSelectListener.onItemClick(pos, parent);
	}
}
