/*
 * Shows one scenic spot and lets the logged-in user buy it with points. onCreate fetches the
 * spot's details from the server, using the id passed in the "FileName" extra, and fills the name,
 * summary, image and price. The summary and name are picked by the language saved in preferences.
 * A tap on the purchase button checks for a stored user id and a positive price, then buyInfo
 * sends the purchase request. If the reply says the spot was already bought or returns point "0",
 * copyFile moves its folder from the unpaid tree to the paid tree; any other point value opens a
 * dialog leading to IntegralPurchase1.
 */
package com.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.LaunchUIFragmentAdapter;
import com.bean.DownloadInfo;
import com.bean.ScenicSpotBean;
import com.brirolin.R;
import com.dorvotia.Contants;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.pelvevia.CopyFile;
import com.utils.AlignTextView;
import com.utils.CommonUtil;
import com.utils.SPUtil;
import com.utils.T;

import java.io.File;

import org.json.JSONObject;
import com.utils.Constant;

public class ScenicSpotPurchase extends Activity implements OnClickListener{
	private Context mContext = ScenicSpotPurchase.this;
	private TextView btn_left,tv_title,tv_right,Buy,Cancel;
	private TextView scen_j_s,purchase_immediately,prices;
	private ImageView scenic_frontpage_img;
	private AlignTextView content;
	private BitmapUtils bitmapUtils;
	private DbUtils db;
	private String UID,FileName;
	private Dialog loadingDialog ;
	/**
	 * Parsed from ss_price only when the detail request succeeds; until then it stays 0.0, so an
	 * early tap on the purchase button shows the free-spot message instead of buying.
	 */
	private double price;
	private String LANGUAGE;
	/**
	 * Set from FileName on each purchase tap; used both in the purchase URL and as the s_id key
	 * when marking the DownloadInfo row.
	 */
	private String ID;
	private String Fpath;
	private String Ppath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//// 获取屏幕宽度
		int mWidth = getResources().getDisplayMetrics().widthPixels;
		// Android requires title features to be requested before setContentView adds any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_spot_purchase);
		bitmapUtils = new BitmapUtils(mContext);
		
		purchase_immediately = (TextView)findViewById(R.id.purchase_immediately);
		scen_j_s = (TextView)findViewById(R.id.scen_j_s);
		content = (AlignTextView)findViewById(R.id.context);
		scenic_frontpage_img = (ImageView)findViewById(R.id.scenic_frontpage_img);
		scenic_frontpage_img.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int)(mWidth/1.5f)));
		prices = (TextView)findViewById(R.id.prices);
		tv_title = (TextView)findViewById(R.id.title);
		btn_left = (TextView)findViewById(R.id.back_btn);
		tv_right = (TextView)findViewById(R.id.tv_right);
		tv_title.setText(mContext.getResources().getString(R.string.j_q_g_m));
		tv_right.setVisibility(View.GONE);
		/**
		 * 添加监听器
		 */
		btn_left.setOnClickListener(this);
		purchase_immediately.setOnClickListener(this);

		db = DbUtils.create(mContext);
		//创建数据加载中的提示框
		loadingDialog = CustomDialog.createLoadingDialog(mContext, "数据加载中请稍后...");	
		// The same string is the spot id in both request URLs and the folder name under the paid
		// and unpaid directories.
		FileName = getIntent().getStringExtra("FileName");//获取景区id
		LANGUAGE = SPUtil.getString(mContext, "LANGUAGE", "");
	    //获取景区数据
		loadingDialog.show();
		String path = Constant.SERVER_URL + "/client/detail?id="+FileName;
		HttpUtils http = new HttpUtils();
		  http.send(HttpMethod.GET,path,new RequestCallBack<String>() {
		   @Override
		   public void onFailure(HttpException error, String msg) {
			   loadingDialog.dismiss();
			   T.showShort(mContext, "网络异常,请连接网络");
		   }
		   @Override
		   public void onSuccess(ResponseInfo<String> responseInfo) {
			   loadingDialog.dismiss();
				try {
					 // The bean is built from the "scenic" object before the code is checked; only
					 // code "1" fills the views, any other code shows the server's message.
					 JSONObject json = new JSONObject(responseInfo.result);
					 ScenicSpotBean scenicSpotBean = new ScenicSpotBean(json.optJSONObject("scenic"));						 
					 if("1".equals(json.optString("code"))){
						 //按语言显示景区名称和介绍
						 if(LANGUAGE.equals("中文")){
							 content.setText(Html.fromHtml(CommonUtil.nl2br(scenicSpotBean.getSs_summary1())));
							 scen_j_s.setText(scenicSpotBean.getSs_name1());
						 }else if (LANGUAGE.equals("英文")){
							 content.setText(Html.fromHtml(CommonUtil.nl2br(scenicSpotBean.getSs_summary2())));	
							 scen_j_s.setText(scenicSpotBean.getSs_name2());
						 }else if (LANGUAGE.equals("日文")){
							 content.setText(Html.fromHtml(CommonUtil.nl2br(scenicSpotBean.getSs_summary3())));	
							 scen_j_s.setText(scenicSpotBean.getSs_name3());
						 }else if (LANGUAGE.equals("韩文")){
							 content.setText(Html.fromHtml(CommonUtil.nl2br(scenicSpotBean.getSs_summary4())));	
							 scen_j_s.setText(scenicSpotBean.getSs_name4());
						 }else if (LANGUAGE.equals("西班牙文")){
							 content.setText(Html.fromHtml(CommonUtil.nl2br(scenicSpotBean.getSs_summary5())));	
							 scen_j_s.setText(scenicSpotBean.getSs_name5());
						 }else {
							 content.setText(Html.fromHtml(CommonUtil.nl2br(scenicSpotBean.getSs_summary1())));	
							 scen_j_s.setText(scenicSpotBean.getSs_name1());
						 }
						 // A non-numeric price throws here; the catch below then skips the image
						 // and price text, and price keeps its previous value.
						 price = Double.valueOf(scenicSpotBean.getSs_price());
						 //获取景区图片
						 bitmapUtils.display(scenic_frontpage_img, 
								 Constant.SERVER_URL+scenicSpotBean.getSs_logo());
						 //获取价格
						 prices.setText(mContext.getResources().getString(R.string.sxjf)+scenicSpotBean.getSs_price()+"积分");
					 }else{
						 T.showShort(mContext, json.optString("message"));
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}				
		   }
		  });
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.purchase_immediately:			
			ID =FileName;
			UID = SPUtil.getString(mContext, "uId", "");
			// An empty uId (the preference default) is treated as not logged in, and no request is
			// sent.
			if(UID.equals("")){
				T.showLong(mContext, "请先登录!");
			}else{
				// Spots priced at zero or less are never sent to the purchase endpoint.
				if(price<=0){
					T.showLong(mContext, "该景区免费，无需购买!");
				}else{
					buyInfo();
				}			
			}
			break;
		}
	}
	 private void buyInfo() {
		 loadingDialog.show();
		 String path =Constant.SERVER_URL + "/client/buyscenicspot?uid="+UID+"&scenicspotid="+ID;
		 HttpUtils http = new HttpUtils();
		  http.send(HttpMethod.GET,path,new RequestCallBack<String>() {
		   @Override
		   public void onFailure(HttpException error, String msg) {
			   loadingDialog.dismiss();
			   T.showLong(mContext,"请求失败，请在再试试");
		   }
		   @Override
		   public void onSuccess(ResponseInfo<String> responseInfo) {		
			   loadingDialog.dismiss();
			   LogUtils.d("购买的返回值=="+responseInfo.result);
			   try {
				   JSONObject json = new JSONObject(responseInfo.result);
				   String message=json.optString("message");
				   final String point=json.optString("point");
				   // Matched against the exact server text; an already-bought spot gets its files
				   // copied and the paid path saved, then this screen closes.
				   if(message.equals("已经购买")){
					   T.show(mContext,"您已经购买过了", 500);
					   copyFile();
					   SPUtil.putString(ScenicSpotPurchase.this, "PointPath", "/Android/data/com.brirolin/.lvbl/.paid/");
					   finish();
				   }else{
					   // Point "0" is handled as a finished purchase: files are copied, the
					   // download record is flagged, and the detail screen opens with the paid
					   // path; every other value asks the user to buy points.
					   if(point.equals("0")){
						   copyFile();
						   SPUtil.putString(ScenicSpotPurchase.this, "PointPath", "/Android/data/com.brirolin/.lvbl/.paid/");
						   try {
								// Failures in looking up or updating the local download record are
								// swallowed, so the purchase flow still continues.
								DownloadInfo downloadInfo = db.findFirst(Selector.from(DownloadInfo.class).where("s_id","=", ID));
								if(downloadInfo!=null){
									downloadInfo.setEmpteystate("yes");
									db.update(downloadInfo);
									Log.d("555555555", "@@@@@"+downloadInfo.getEmpteystate());
								}
						} catch (Exception e) {
						}
						   T.show(mContext,"购买成功", 500);
						   Intent intent  = new Intent(mContext, ScenicDetailActivity.class);
						   intent.putExtra("FileName", FileName);
						   intent.putExtra("WpaidPath", "/Android/data/com.brirolin/.lvbl/.paid/");
						   startActivity(intent);
					   }else{
						   // The custom layout is set on the window after show(), replacing the
						   // dialog's default content; Buy and Cancel are found in that window.
						   final AlertDialog dlg = new AlertDialog.Builder(ScenicSpotPurchase.this).create();
						   dlg.show();
						   Window window = dlg.getWindow();
						   window.setContentView(R.layout.buy_dialog);
						   Buy = (TextView) window.findViewById(R.id.Buy);
						   Cancel = (TextView) window.findViewById(R.id.Cancel);
						   Buy.setOnClickListener(new OnClickListener() {
				                 //立即购买
				                 @Override
				                 public void onClick(View v) {
				                     Intent intent=new Intent(ScenicSpotPurchase.this,IntegralPurchase1.class);
				                     intent.putExtra("filename", FileName);
				                     // The server's point value is forwarded unchanged to the
				                     // points purchase screen.
				                     intent.putExtra("point", point);
				                     startActivity(intent);
				                     dlg.cancel();
				                 }
				             });
						   Cancel.setOnClickListener(new OnClickListener() {
				                 @Override
				                 public void onClick(View v) {
				                     dlg.cancel();
				                 }
				             });
					   }	   
				   }
			   } catch (Exception e) {
				   // The dialog is dismissed again after the try block, so it is closed on every
				   // path through onSuccess.
				   loadingDialog.dismiss();
					e.printStackTrace();
			   }
			   loadingDialog.dismiss();
		   }
		  });
	 }
	 private void copyFile() {
		 loadingDialog.show();
		 // Both paths share the SD root and the spot id; only the paid/unpaid segment differs.
		 Ppath  = Contants.getSDPath()  + "/Android/data/com.brirolin/.lvbl/.paid/"+ FileName ;
		 Fpath  = Contants.getSDPath()  + "/Android/data/com.brirolin/.lvbl/.unpaid/"+ FileName ;
		 File file = new File(Ppath);
		 // mkdir creates just the last directory level, so the paid parent directory must already
		 // exist for this to succeed.
		 if (!file.exists() && !file.isDirectory()) {
			 file.mkdir();
		 }
		 CopyFile copyFile = new CopyFile();
		 // Copies the unpaid folder's contents into the paid folder; the unpaid copy is not
		 // removed here.
		 copyFile.copyFolder(Fpath, Ppath);
		 loadingDialog.dismiss();
		 // The adapter is a shared instance that may not exist yet; when it does, its data is
		 // reloaded so lists reflect the newly paid spot.
		 LaunchUIFragmentAdapter launchUIAdapter = LaunchUIFragmentAdapter.getInstance();
			if (launchUIAdapter != null) 
			{
			launchUIAdapter.setData();
			launchUIAdapter.adapterNotify();
			}
	}
}
