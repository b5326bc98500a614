/*
 * Lists points recharge options from PointsRecordBean items, each row showing a price in yuan and
 * the points it buys. Tapping a row opens IntegralPurchase for a result with the price and points
 * as extras, so the context passed in must be an Activity.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.PointsRecordBean;
import com.brirolin.R;
import com.view.IntegralPurchase;

import java.util.List;

public class MyIntegralRadioAdapter extends BaseAdapter {
	private Context context;
	private List<PointsRecordBean> recordBeans;


	public MyIntegralRadioAdapter(Context context,
			List<PointsRecordBean> recordBeans) {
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
		ViewHolder holder ;
		if (convertView==null) {
			 holder =  new ViewHolder();
			// Rows are inflated once and their views are cached in a ViewHolder kept in the row
			// tag for reuse.
			convertView=LayoutInflater.from(context).inflate(R.layout.template_my_integral_radio_item, null);
			holder.mTxt_view =(TextView) convertView.findViewById(R.id.txt_money);
			holder.mTxt_point =(TextView) convertView.findViewById(R.id.txt_point);
			holder.mLay_linear_item =(LinearLayout) convertView.findViewById(R.id.lay_linear_item);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PointsRecordBean recordBean = recordBeans.get(position);
		holder.mTxt_view.setText(recordBean.getFczMoney()+" 元");
		// The points text is built from the same expression that is sent as the "integral" extra,
		// so the shown and sent values match.
		holder.mTxt_point.setText(recordBean.getFczZmoney()+recordBean.getFczMoney()+" 积分");
		holder.mLay_linear_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1 goes back to the hosting Activity's onActivityResult; a context
				// that is not an Activity fails the cast.
				Intent mIntent=new Intent(context, IntegralPurchase.class);
				mIntent.putExtra("money", recordBean.getFczMoney());
				mIntent.putExtra("integral", recordBean.getFczZmoney()+recordBean.getFczMoney());
				((Activity)context).startActivityForResult(mIntent, 1);
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		LinearLayout mLay_linear_item ;
		TextView mTxt_view;
		TextView mTxt_point;
	}
}
