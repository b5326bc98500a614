/*
 * Inflates the selection-page layout, binds its list view to an adapter built from the hosting
 * activity, and refreshes that list each time the fragment resumes. onCreateView creates the
 * adapter, and onResume later reuses it.
 */
package com.valrato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.adapter.CommonUIFragmentAdapter;
import com.brirolin.R;
import com.lidroid.xutils.util.LogUtils;

/**
 * 首选页面的Fragment
 */
public class CommonUIFragment extends Fragment {
	private static String TAG = "CommonUIFragment";
	private LayoutInflater myInflater;
	private ListView wff_listview;
	private CommonUIFragmentAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.d(TAG);
		myInflater = inflater;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View fragmentView = myInflater.inflate(R.layout.fragment_selection_common,container, false);
		initData(fragmentView);
		return fragmentView;
	}
	
	private void initData(View view) {
		wff_listview = (ListView) view.findViewById(R.id.wff_listview);
		adapter = new CommonUIFragmentAdapter(getActivity());
		wff_listview.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter is only assigned in initData, so it stays null until onCreateView has run.
		if(adapter!=null){
			// Redraws the rows whenever the fragment becomes visible again, so data that changed
			// while it was hidden shows up.
			adapter.notifyDataSetChanged();
		}
	}
}
