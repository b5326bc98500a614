/*
 * Points screen that shows the user's balance, a list of point records and a grid of recharge
 * options. initView reads the stored uId and loads the recharge options once. onResume reloads the
 * balance and records each time the screen comes back. Two header rows expand or collapse the list
 * and the grid, each keeping its own flag and arrow icon. Both requests share one loading dialog.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.MyIntegralListAdapter;
import com.adapter.MyIntegralRadioAdapter;
import com.bean.PointsRecordListBean;
import com.brirolin.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.SPUtil;
import com.utils.T;

import org.json.JSONException;
import org.json.JSONObject;
import com.utils.Constant;

/**
 * 我的积分 界面 包括消费记录和积分充值相关
 * 
 *
 */
public class MyIntegralActivity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.list_chongzhijilu)
	private GridView mList_chongzhijilu;
	
	@ViewInject(R.id.img_more)
	private ImageView mImg_more;
	@ViewInject(R.id.img_more1)
	private ImageView mImg_more1;
	
	@ViewInject(R.id.xfjl)
	private ListView xfjl;
	
	/**
	 * isUnfold tracks the record list and isUnfold1 the recharge grid; both start false, so the
	 * first tap expands.
	 */
	boolean isUnfold;
	boolean isUnfold1;
	
	private Context mContext=this;
	
	private MyIntegralListAdapter myIntegralListAdapter;
	@ViewInject(R.id.mypoints)
	private TextView mypoints;
	private String UID;
	
	private Dialog loadingDialog;
	
	private MyIntegralRadioAdapter myIntegralRadioAdapter;
	

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		
		return R.layout.template_my_integral;
	}

	@Override
	protected void initView() {

		findViewById(R.id.lay_rela_point_jilu).setOnClickListener(this);
		findViewById(R.id.lay_rela_point_chongzhixiang).setOnClickListener(this);
		
		titleName="我的积分";
		loadingDialog = CustomDialog.createLoadingDialog(this, "正在加载，请稍后...");
		// Login writes uId on success. When it is empty the user is only told, and loading goes
		// on.
		UID = SPUtil.getString(mContext, "uId", "");
		
		if (UID.equals("")) {
			T.showShort(mContext, "请先登录");
		}
		
		// Recharge options load once per creation, while records reload in onResume.
		initPointExplain();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initPointJilu();
	}
	
	
	private  void initPointExplain(){
		// No uid is sent, so every user gets the same list of options.
		String path=Constant.SERVER_URL + "/inout/fczlist-t";
		
		//创建HttpUtils对象
		HttpUtils httpUtils = new HttpUtils();
		
		//获取积分充值项
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result=info.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					PointsRecordListBean pointsJilu = new PointsRecordListBean(jsonObject);
					// When the code is not "1", the grid keeps no adapter and no message is shown.
					if (pointsJilu.getCode().equals("1")) {
						myIntegralRadioAdapter=new MyIntegralRadioAdapter(mContext,pointsJilu.getCities());
						mList_chongzhijilu.setAdapter(myIntegralRadioAdapter);
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The dialog is shared, so a failure here also hides the one shown by
				// initPointJilu.
				loadingDialog.dismiss();
				T.showShort(mContext, "网络异常,请连接网络");
				
			}
		});
		
	}
	
	//使用xutils 请求网络 获取消费记录
	private void initPointJilu() {

		// onActivityResult and the onResume that follows can both call this, and the guard keeps
		// one dialog on screen.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		String path = Constant.SERVER_URL + "/inout/customerinout-t?uid="+UID;
		LogUtils.d("我的积分 的路径=="+path);
		HttpUtils httpUtils = new HttpUtils();
		
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				T.showShort(mContext,
						"网络异常,请连接网络");

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				LogUtils.d("获取验证码 返回值 =="+result.result);
				loadingDialog.dismiss();
				
				try {
					JSONObject json= new JSONObject(result.result);
					PointsRecordListBean pointsJilu = new PointsRecordListBean(json);
					// The balance is set before the code check, so it is shown even when the reply
					// reports a failure.
					mypoints.setText(pointsJilu.getPoint());
					if (pointsJilu.getCode().equals("1")) {
						myIntegralListAdapter=new MyIntegralListAdapter(mContext, pointsJilu.getInOuts());
						xfjl.setAdapter(myIntegralListAdapter);
					}else {
						T.showShort(mContext, ""+pointsJilu.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		
	
		
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  // Only the pair 1 and 1 reloads here. Android calls onResume right after, which reloads
		  // as well.
		  if (requestCode==1&&resultCode==1) {
			  initPointJilu();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_rela_point_jilu:
			// Shows the record list and switches to the more1 arrow; a second tap hides it and
			// restores the more arrow.
			if (!isUnfold) {
				isUnfold=true;
				mImg_more.setImageResource(R.drawable.more1);
				xfjl.setVisibility(View.VISIBLE);
			}else{
				isUnfold=false;
				mImg_more.setImageResource(R.drawable.more);
				xfjl.setVisibility(View.GONE);
			}
			break;
		case R.id.lay_rela_point_chongzhixiang:
			// Same toggle for the recharge grid, using its own flag and arrow.
			if (!isUnfold1) {
				isUnfold1=true;
				mImg_more1.setImageResource(R.drawable.more1);
				mList_chongzhijilu.setVisibility(View.VISIBLE);
			}else{
				isUnfold1=false;
				mImg_more1.setImageResource(R.drawable.more);
				mList_chongzhijilu.setVisibility(View.GONE);
			}
			
			break;
		default:
			break;
		}
		
	}

}
