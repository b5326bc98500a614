package com.ListView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新的ListView：第一项在顶部时向下拖动一段距离，回调 onRefresh；
 * 开启上拉加载时，最后一项在底部时向上拖动，回调 onLoadMore。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private float mDownY;
	/** 触发刷新/加载所需的拖动距离 */
	private final float mPullDistance;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
	}

	public void stopLoadMore() {
		mPullLoading = false;
	}

	// dispatchTouchEvent sees the whole gesture, also when a row's child took the down event.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mDownY;
			if (deltaY > mPullDistance && !mPullRefreshing && isAtTop()) {
				mPullRefreshing = true;
				mListViewListener.onRefresh();
			} else if (-deltaY > mPullDistance && mEnablePullLoad && !mPullLoading && isAtBottom()) {
				mPullLoading = true;
				mListViewListener.onLoadMore();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean isAtBottom() {
		return getLastVisiblePosition() == getCount() - 1;
	}
}
