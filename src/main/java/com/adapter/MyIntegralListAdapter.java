package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.PointsRecordBean;
import com.utils.CommonUtil;

import java.util.List;

/**
 * 积分消费记录：每行显示日期、说明、积分变化和积分剩余
 */
public class MyIntegralListAdapter extends BaseAdapter {
	private Context context;
	private List<PointsRecordBean> recordBeans;

	public MyIntegralListAdapter(Context context, List<PointsRecordBean> recordBeans) {
		super();
		this.context = context;
		this.recordBeans = recordBeans;
	}

	@Override
	public int getCount() {
		return recordBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return recordBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout row = new LinearLayout(context);
			int pad = CommonUtil.dpToPx(context, 10);
			row.setPadding(pad, pad, pad, pad);
			holder.mTxt_date = addColumn(row);
			holder.mTxt_remark = addColumn(row);
			holder.mTxt_change = addColumn(row);
			holder.mTxt_balance = addColumn(row);
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PointsRecordBean recordBean = recordBeans.get(position);
		holder.mTxt_date.setText(recordBean.getCreateDate());
		holder.mTxt_remark.setText(recordBean.getRemark());
		holder.mTxt_change.setText(String.valueOf(recordBean.getFczMoney()));
		holder.mTxt_balance.setText(String.valueOf(recordBean.getFczZmoney()));
		return convertView;
	}

	/** 每列等宽 */
	private TextView addColumn(LinearLayout row) {
		TextView textView = new TextView(context);
		row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return textView;
	}

	private class ViewHolder {
		TextView mTxt_date;
		TextView mTxt_remark;
		TextView mTxt_change;
		TextView mTxt_balance;
	}
}
