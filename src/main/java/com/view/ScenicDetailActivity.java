/*
 * Shows one scenic spot's detail page once a stored user id is found. It asks the server whether
 * the user bought the spot, then loads that spot's content folder under the paid or unpaid prefix,
 * extracting the downloaded zip first when the language file is missing. The parsed file fills the
 * title, description, cover image and video list, and a narration track starts on one shared
 * MediaPlayer. The narration checkbox, every click and a call-state listener stop or resume that
 * player, keeping the playback position in a field. The chosen prefix is saved under "PointPath"
 * and read back for the image, the audio and the extras sent to other screens.
 */
package com.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ViodeAdapter;
import com.bean.ScenicBean;
import com.bean.VideosBean;
import com.brirolin.R;
import com.dorvotia.Contants;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelvevia.ScenicUtil;
import com.utils.AlignTextView;
import com.utils.CommonUtil;
import com.utils.Constant;
import com.utils.SPUtil;
import com.utils.T;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenicDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Price from the purchase-check response; zero or less makes the buy button report the spot as
	 * free.
	 */
	private double mPrice;
	/**
	 * Only ever set to true, from the server's "isbuy" value; it chooses the paid prefix in
	 * CheckFile.
	 */
	private boolean isBuy = false;
	private List<ScenicBean> scenicList;
	/**
	 * Spot id from the intent; also the folder name under the prefix and the zip's base name.
	 */
	private String FileName;
	private String WpaidPath;
	/**
	 * These map values, like mMultiple, mapType and mIsShowPoi, are copied from the parsed spot
	 * and only forwarded to AutomaticGuide.
	 */
	private String mapPath;
	private String leftUp;
	private String leftDown;
	private String rightUp;
	private String rightDown;
	private int mMultiple;
	private int mapType;
	private int mIsShowPoi;
	private String LANGUAGE;
	private Context mContext;
	private AlignTextView mTxt_content;
	private ImageButton scenic_spot_btn;
	private ImageView scenic_frontpage_img;
	private TextView mTxt_titleName;
	private LinearLayout footBuy, footDy, footJq, footSet;
	private List<VideosBean> VideosList;
	private Dialog loadingDialog;
	private MediaPlayer mediaPlayer;
	/**
	 * Narration file chosen in initData and replayed when the checkbox is checked again.
	 */
	private File autoPlayFile;

	private String Uid;
	// 记录声音播放的播放位置
	private int position;
	private CheckBox speech_explanation_btn;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MyPhoneStateListener phoneStateListener = new MyPhoneStateListener();
	/**
	 * True only when narration was on as a call began ringing, so hang-up resumes it only in that
	 * case.
	 */
	private boolean isCallPaused;
	
	AudioManager mAudioMgr;
	AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_detail_view);

		mContext = ScenicDetailActivity.this;
				
		// An empty id means no logged-in user, so the login screen opens and this activity
		// finishes without building views or listening for calls.
		Uid = SPUtil.getString(mContext, "uId","");
		// Created before the login check because onDestroy releases it unconditionally.
		mediaPlayer = new MediaPlayer();
		loadingDialog = CustomDialog.createLoadingDialog(this, "本地数据正在加载中...");
		if("".equals(Uid)) {
			Intent intent = new Intent(mContext,Login.class);
			mContext.startActivity(intent);
			ScenicDetailActivity.this.finish();
		}else{
			initView();
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
			ScenicDetailActivity.this.processExtraData();
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		Log.e("aaa", "onResume: ");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("aaa", "onRestart: ");
	}
	
	@Override
    protected void onDestroy() {
		mediaPlayer.release();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
    	super.onDestroy();
	}
	
	/**
	 * Called from onCreate and onNewIntent; saves the spot id as "ScenicSpotid", then starts the
	 * purchase check that drives all loading.
	 */
	private void processExtraData() {
		FileName = this.getIntent().getStringExtra("FileName");
		WpaidPath = this.getIntent().getStringExtra("WpaidPath");
		SPUtil.putString(mContext, "ScenicSpotid", FileName);
		checkUserIsBuy();
	}
	
	private void initView() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		int mWidth = getResources().getDisplayMetrics().widthPixels;
		mTxt_titleName = (TextView)findViewById(R.id.scenic_name);
		mTxt_content = (AlignTextView)findViewById(R.id.context);
		speech_explanation_btn = (CheckBox)findViewById(R.id.speech_explanation_btn);
		scenic_spot_btn = (ImageButton)findViewById(R.id.scenic_spot_btn);
		scenic_frontpage_img = (ImageView)findViewById(R.id.scenic_frontpage_img);
		scenic_frontpage_img.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int)(mWidth / 1.5f)));
		footDy = (LinearLayout)findViewById(R.id.foot_dy);
		footJq = (LinearLayout)findViewById(R.id.foot_jq);
		footSet = (LinearLayout)findViewById(R.id.foot_set);
		footBuy = (LinearLayout)findViewById(R.id.foot_buy);
		footDy.setOnClickListener(this);
		footJq.setOnClickListener(this);
		footSet.setOnClickListener(this);
		footBuy.setOnClickListener(this);
		LANGUAGE = SPUtil.getString(mContext, "LANGUAGE","");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, processExtraData would read the extras of the launch intent, not the
		// new one.
		setIntent(intent);
		processExtraData();
	}
	
	/**
	 * Runs only with an active network; otherwise a toast is shown and nothing loads. A response
	 * with code 1 records price and purchase flag and moves on to CheckFile; other codes, JSON
	 * errors and request failures leave the page empty.
	 */
	private void checkUserIsBuy() {
		if(isNetworkConnected(mContext)) {
			final String path = Constant.SERVER_URL + "/client/isbuy"+"?uid="+Uid+"&sid="+FileName;
			Log.d("", "判断是否购买景区=="+path);
			new HttpUtils().send(HttpRequest.HttpMethod.GET, path,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// A missing "code" defaults to 0, which skips loading.
							int code = json.optInt("code",0);
							if(code == 1) {
								mPrice = json.optDouble("ss_price");
								// "isbuy" is compared as the string "true", so a JSON boolean true
								// also matches through optString.
								if(json.optString("isbuy").equals("true"))
									isBuy = true;
								CheckFile();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
	 				
					@Override
					public void onFailure(HttpException error, String msg) {
					}
			});
		}else{	
			T.showShort(mContext, "网络异常，请检查网络");
		}
	}
	
	/**
	 * Needs mounted external storage. If the language file already exists under the chosen prefix,
	 * the prefix is saved and the file parsed; otherwise UnZipFile extracts the zip into that
	 * spot's folder first.
	 */
	private void CheckFile() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File file;
			if(isBuy){
				file = new File(getFilePath("/Android/data/com.brirolin/.lvbl/.paid/", FileName));
				if(fileIsExists(file)){
					SPUtil.putString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.paid/");
					initData(file);
					return;
				}else{
					// Destination folder for this spot, passed to the extractor with the zip path.
					String upPath = Contants.getSDPath()+"/Android/data/com.brirolin/.lvbl/.paid/"+FileName;
					UnZipFile(upPath, "/Android/data/com.brirolin/.lvbl/.paid/");
				}
			}else{
				file = new File(getFilePath("/Android/data/com.brirolin/.lvbl/.unpaid/", FileName));
				if(fileIsExists(file)){
					SPUtil.putString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.unpaid/");
					initData(file);
					return;
				}else{
					String upPath = Contants.getSDPath()+"/Android/data/com.brirolin/.lvbl/.unpaid/"+FileName;
					UnZipFile(upPath, "/Android/data/com.brirolin/.lvbl/.unpaid/");
				}
			}
		}else{
			Toast.makeText(this, "此时SDcard不存在或者不能进行读写操作", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The prefix is saved before extraction so later "PointPath" reads match the folder being
	 * filled. On success the language file path is rebuilt and parsed; on failure only a toast
	 * appears.
	 */
	private void UnZipFile(String upPath, final String pointPath) {
		SPUtil.putString(mContext, "PointPath", pointPath);		
		String downPath = Contants.getDownLoadSavePath()+FileName+".zip";
		ZipExtractorTask zipTask = new ZipExtractorTask(downPath, upPath,
				mContext, true, loadingDialog, new ZipExtractorTask.ResultCallback() {
					@Override
					public void resultSuccess() {
						File file = new File(getFilePath(pointPath, FileName));
						initData(file);
					}
					
					@Override
					public void resultFail() {
						Toast.makeText(mContext, "文件出错", Toast.LENGTH_SHORT).show();
					}
				});
		zipTask.execute();
	}
	
	/**
	 * Parses the spot file with ScenicUtil.dom; each entry overwrites the views and fields, so
	 * with several entries the last one wins. Afterwards narration starts and the checkbox and
	 * spot-button handlers are attached.
	 */
	private void initData(File file) {
		try (FileInputStream is = new FileInputStream(file)) {
			scenicList = ScenicUtil.dom(is);
			for(ScenicBean scenic : scenicList) {
				mTxt_content.setText(Html.fromHtml(CommonUtil.nl2br(scenic.getDescription())));
				mTxt_titleName.setText(scenic.getName());
				String mpath = scenic.getImg();
				mapPath=scenic.getMap();
				leftUp=scenic.getLeftup();
				leftDown=scenic.getLeftdown();
				rightUp=scenic.getRightup();
				rightDown=scenic.getRightdown();
				mMultiple = scenic.getBeishu();
				mapType = scenic.getMaptype();
				mIsShowPoi = scenic.getIsShowPoi();
				Bitmap bmpDefaultPic;
				// For prefix "/Android/data/com.brirolin/.lvbl/.unpaid/", spot "A" and image
				// "a.jpg", this reads <storage>/Android/data/com.brirolin/.lvbl/.unpaid/A/a.jpg;
				// an undecodable file gives null and the image view is cleared.
				bmpDefaultPic = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+
						SPUtil.getString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.unpaid/") + FileName+"/"+mpath);
				scenic_frontpage_img.setImageBitmap(bmpDefaultPic);
				VideosList = scenic.getVideos();
			}
			
			// Checked before the listener is attached, so this call does not trigger it.
			speech_explanation_btn.setChecked(true);
			autoPlayFile = new File(Contants.getSDPath()+SPUtil.getString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.unpaid/") + FileName+"/soundChinese.mp3");
			// Falls back to the .mp1 name with no further check; if that is missing too, PlayWav
			// only logs the error.
			if(!autoPlayFile.exists()) {
				autoPlayFile = new File(Contants.getSDPath()+SPUtil.getString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.unpaid/") + FileName+"/soundChinese.mp1");
			}
			PlayWav(autoPlayFile);
			speech_explanation_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(isChecked) {
						// Resumes only when a saved position is above zero. Example: unchecked at
						// 12000 ms, rechecking replays the file, seeks to 12000 and clears the
						// position.
						if(position>0) {
							PlayWav(autoPlayFile);
							mediaPlayer.seekTo(position);
							position=0;
						}
					} else {
						// The position is saved before stop; a stopped player must be reset and
						// prepared again, which PlayWav does.
						position = mediaPlayer.getCurrentPosition();
						mediaPlayer.stop();
					}
				}
			});
			scenic_spot_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionAlertDialog();
				}
			});
		} catch (Exception e1) {
			// Any failure while parsing or wiring shows this toast; views already filled keep
			// their values.
			Toast.makeText(this, "文件出错，返回重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click, including back, first stops narration and unchecks the box, keeping the
		// position for a later resume.
		stoptPlay();
		switch(v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.foot_dy:
			Intent intent3 = new Intent(ScenicDetailActivity.this, AutomaticGuide.class);
			intent3.putExtra("FileName", FileName);
			// Passes the saved prefix so the guide reads the same folder as this page.
			intent3.putExtra("WpaidPath", SPUtil.getString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.unpaid/"));
			intent3.putExtra("MapPath", mapPath);
			intent3.putExtra("leftup",leftUp);
			intent3.putExtra("leftdown",leftDown);
			intent3.putExtra("rightup",rightUp);
			intent3.putExtra("rightdown",rightDown);
			intent3.putExtra("price",mPrice);
			intent3.putExtra("maptype", mapType);
			intent3.putExtra("beishu", mMultiple);
			intent3.putExtra("isshow", mIsShowPoi);
			startActivity(intent3);
			break;
		case R.id.foot_jq:
			Intent intent1 = new Intent(ScenicDetailActivity.this, ScenicSelection.class);
			startActivity(intent1);
			ScenicDetailActivity.this.finish();
			break;
		case R.id.foot_set:
			Intent intent2 = new Intent(ScenicDetailActivity.this, SettingActivity.class);
			startActivity(intent2);
			break;
		case R.id.foot_buy:
			if(mPrice <= 0) {
				T.showLong(mContext, "该景区是免费的，无需购买");
				return;
			}
			// Counts as bought when the saved prefix is the paid folder or the server flag is set;
			// otherwise the purchase screen opens with the spot id and prefix.
			if(SPUtil.getString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.unpaid/").equals("/Android/data/com.brirolin/.lvbl/.paid/") || isBuy){//已经购买
				T.show(mContext, "您已经购买", 500);
			}else{
				Intent intent4 = new Intent(ScenicDetailActivity.this, ScenicSpotPurchase.class);
				intent4.putExtra("FileName", FileName);
				intent4.putExtra("WpaidPath", SPUtil.getString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.unpaid/"));
				startActivity(intent4);
			}
			break;
		default:	
		}
	}
	
	/**
	 * Same save-and-stop as unchecking the box, then unchecks it so the box matches the stopped
	 * player.
	 */
	private void stoptPlay() {
		position = mediaPlayer.getCurrentPosition();
		mediaPlayer.stop();
		speech_explanation_btn.setChecked(false);
	}
	
	/**
	 * 弹出景区讲解选择框
	 */
	protected void actionAlertDialog() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.scenic_spots_screen_selection,(ViewGroup) findViewById(R.id.mylistview));
		TextView text_s_p = (TextView) layout.findViewById(R.id.text_s_p);
		text_s_p.setText(mContext.getResources().getString(R.string.j_q_s_p));
		ListView myListView = (ListView) layout.findViewById(R.id.mylistview);
		// With no video list the dialog shows only its heading. A tap on an item unchecks
		// narration and opens the item's URL in an external viewer; a null or empty URL does
		// nothing more.
		if(VideosList != null) {
			ViodeAdapter adapter = new ViodeAdapter(mContext, VideosList);
			myListView.setAdapter(adapter);
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					speech_explanation_btn.setChecked(false);
					String url = VideosList.get(position).getUrl();
					if (url != null && !url.equals("")) {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}
			});
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(layout);
		builder.create();
		builder.show();
	}
	
	/**
	 * Builds SD path + prefix + spot id + "/" + language file, mapping the Chinese language label
	 * saved in preferences to a Constant file name; unknown or empty labels fall back to the
	 * Chinese file. LANGUAGE is set in initView, which onCreate runs before the purchase check
	 * that leads here.
	 */
	private String getFilePath(String paidPath, String fileName) {
		String filePath;
		if(LANGUAGE.equals("中文")){
			filePath = Contants.getSDPath()+paidPath+fileName+"/"+Constant.CHINESE;
		}else if(LANGUAGE.equals("英文")){
			filePath = Contants.getSDPath()+paidPath+fileName+"/"+Constant.ENGLISH;
		}else if(LANGUAGE.equals("日文")){
			filePath = Contants.getSDPath()+paidPath+fileName+"/"+Constant.JAPANESE;
		}else if(LANGUAGE.equals("韩文")){
			filePath = Contants.getSDPath()+paidPath+fileName+"/"+Constant.KOREAN;
		}else if(LANGUAGE.equals("西班牙文")){
			filePath = Contants.getSDPath()+paidPath+fileName+"/"+Constant.SPANISH;
		}else {
			filePath = Contants.getSDPath()+paidPath+fileName+"/"+Constant.CHINESE;
		}
		return filePath;
	}
	
	public boolean fileIsExists(File f){
		return f.exists();
	}
	
	/**
	 * Returns false for a null context or when there is no active network; otherwise reports
	 * whether it is available.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			//得到网络连接信息
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			//去进行判断网络是否连接
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	                     
	
	/**
	 * reset lets one player be reused after stop or for another file; prepare runs synchronously
	 * on the calling thread. Any failure is only logged.
	 */
	public void PlayWav(File file) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception ex) {
			String string=ex.toString();
			Log.d("String", "string = "+string);
			ex.printStackTrace();
		}
	}
	
	
	
	 /**
	  * Ringing records whether narration was on and unchecks the box, which pauses it through the
	  * checkbox listener; idle rechecks it only if it had been on, and off-hook just logs.
	  */
	 private final class MyPhoneStateListener extends PhoneStateListener {
	        /* 电话状态改变时所调用的方法 */
	        @Override
	        public void onCallStateChanged(int state, String incomingNumber) {
	            switch (state) {
	                case TelephonyManager.CALL_STATE_IDLE:    /* 电话挂断时, 播放录音 */
	                    Log.e("电话状态", "挂电话");
	                    if (isCallPaused) {
	                        isCallPaused = false;
	                        speech_explanation_btn.setChecked(true);
	                    }
	                    break;
	                case TelephonyManager.CALL_STATE_RINGING: /* 电话响铃 */
	                	Log.e("电话状态", "响铃来电话了");
	                	isCallPaused = speech_explanation_btn.isChecked();
	                	speech_explanation_btn.setChecked(false);
	                    break;
	                case TelephonyManager.CALL_STATE_OFFHOOK: /* 通话中 */
	                	Log.e("电话状态", "正在通话中");
	                    break;
	                    
	            }
	            super.onCallStateChanged(state, incomingNumber);
	        }
	    }
	 
	 
}
