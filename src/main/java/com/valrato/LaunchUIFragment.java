package com.valrato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.adapter.LaunchUIFragmentAdapter;
import com.brirolin.R;
import com.lidroid.xutils.util.LogUtils;

/**
 * 已付费页面的Fragment
 */
public class LaunchUIFragment extends Fragment {
	private static String TAG = "LaunchUIFragment";
	private LayoutInflater myInflater;
	private ListView yff_listview;
	private LaunchUIFragmentAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.d(TAG);
		myInflater = inflater;
		// Same single-list layout as CommonUIFragment; attachToRoot is false because the
		// fragment manager adds the returned view to the container itself.
		View fragmentView = myInflater.inflate(R.layout.fragment_selection_common, container, false);
		initData(fragmentView);
		return fragmentView;
	}

	private void initData(View view) {
		yff_listview = (ListView) view.findViewById(R.id.wff_listview);
		adapter = new LaunchUIFragmentAdapter(getActivity());
		yff_listview.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The ".paid" folder is listed again, so packages unpacked meanwhile show up.
		if (adapter != null) {
			adapter.setData();
		}
	}
}
