/*
 * Shows a map that the user drills into from provinces to cities to scenic spots, and lets them
 * download or open a spot's package. initView sets up the map and location client through
 * Location(), then loads the province markers. A tap on a province marker loads its cities, and a
 * tap on a city marker loads its spots. Each marker's extra-info Bundle records the level it
 * belongs to, and markerClickListener routes the tap on that tag. Spot data passes through
 * bdMapClientList to addOverlay, and the download state in the local database decides what the
 * spot's info window button does.
 */
package com.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.LocationApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bean.DownloadInfo;
import com.bean.ScenicSpotBean;
import com.brirolin.R;
import com.dorvotia.Contants;
import com.dorvotia.DownloadManager;
import com.dorvotia.DownloadRequestCallBack;
import com.dorvotia.DownloadService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvevia.DeleteFile;
import com.utils.Constant;
import com.utils.SPUtil;
import com.utils.T;
import com.view.bean.ProvinceListBean;
import com.view.bean.SecenicSpotListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国地图
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener,OnGetGeoCoderResultListener {
	private Context mContext = MainActivity.this;
	private LocationClient mLocationClient = null;
	/**
	 * Registered in Location() and unregistered in onDestroy; its first fix fills latitude,
	 * longitude and mLocationMarkerOption.
	 */
	public BDLocationListener mBDListener = new MyLocationListener();
	@ViewInject(R.id.My_position)
	private Button My_position;
	@ViewInject(R.id.back_btn)
	private TextView back_btn;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.button_add)
	private TextView mButtonAdd;
	@ViewInject(R.id.button_sub)
	private TextView mButtonSub;
	@ViewInject(R.id.selection_btn)
	private TextView selection_btn;
	@ViewInject(R.id.set_btn)
	private TextView set_btn;
	@ViewInject(R.id.content)
	private TextView content;
	/**
	 * The spot marker currently showing the highlighted icon; it is switched back to the normal
	 * icon when another spot is tapped or the map starts moving.
	 */
	private Marker oldMarker;
	@ViewInject(R.id.z_g_d_t)
	private ImageView zgMap;
	@ViewInject(R.id.mapView_client_raise)
	private MapView mMapView;
	// 百度地图对象
	private BaiduMap mBaiduMap;
	// 缩放等级
	private float mMapzoom;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	// 反地理编码
	private GeoCoder mSearch = null;
	/**
	 * Filled by getProvinceScenic and read by addOverlay, which draws one marker per entry; it is
	 * only replaced when a response carries a spot list.
	 */
	private List<BDMapData> bdMapClientList = new ArrayList<BDMapData>();
	private Vibrator mVibrator;
	private View playView;

	private String  SHARE_APP_TAG="";
	private DbUtils db;
	private long firstTime=0;
	/**
	 * Cleared by the first location fix, so later fixes neither move the marker nor update
	 * latitude and longitude.
	 */
	private boolean isFirstLocate = true;// 默认第一次定位
	//之前按的省的名字
	private String shengName="";
	//之前按的市的名字
	private String shiName="";
	private Dialog loadingDialog;
	private String  YSpath;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.main_view;
	}

	@Override
	protected void initView() {
		// The database handle is later queried by updateBtnStatus for DownloadInfo rows.
		db= DbUtils.create(this);
		//第一次进入程序时清空下载的文件夹内的文件
		SharedPreferences settings = getSharedPreferences(SHARE_APP_TAG, Context.MODE_PRIVATE);
		Boolean user_first = settings.getBoolean("FIRST", true);
		// The flag is committed as false before the folder is deleted, so the cleanup runs on the
		// first launch only, even if deletion fails.
		if (user_first) {// 第一次 
			settings.edit().putBoolean("FIRST", false).commit();
			YSpath=getSDPath()+"/downdemo";
			File file=new File(YSpath);
			DeleteFile.RecursionDeleteFile(file);
		}
		title.setText("中国地图");
		SPUtil.putString(mContext, "SINAME","");
		titleName=mContext.getResources().getString(R.string.z_g_d_t);
		selection_btn.setOnClickListener(this);
		set_btn.setOnClickListener(this);
		My_position.setOnClickListener(this);
		mButtonAdd.setOnClickListener(this);
		mButtonSub.setOnClickListener(this);
		mVibrator = (Vibrator) this.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		back_btn.setVisibility(View.INVISIBLE);
		loadingDialog = CustomDialog.createLoadingDialog(this, "正在加载，请稍后...");
		// The location client is shared through the application object, so this activity only
		// registers its own listener on it.
		mLocationClient = LocationApplication.getInstance().getLocationClient();
		// 反地理编码
		mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
		// Location() must run before the province request, because the response handler uses
		// mBaiduMap.
		Location();
		//中国地图 显示省份信息
		String path=Constant.SERVER_URL + "/client/getprovince";
		// The tag "全国" marks these markers as national level, and zoom 5 matches the minimum zoom
		// set in Location().
		getScenicProvince(path,"全国",5);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			long secondTime = System.currentTimeMillis();
		    // firstTime starts at 0, so the first Back press always shows the toast and is
		    // consumed by returning true; a second press within 10000 ms (for example at 3 s and 8
		    // s) exits the process.
		    if(secondTime - firstTime > 10000){ 
		            Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
		            firstTime = secondTime;///更新firstTime
		            return true;               
		     }else{
                  System.exit(0);
		     }
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * 省份景区信息
	 */
	private void getScenicProvince(String path,final String city,final int zoom) {
		loadingDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				// A null body only dismisses the dialog and leaves the map unchanged.
				if (responseInfo.result != null) {
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						ProvinceListBean procListBean = new ProvinceListBean(json);
						List<LatLng> latLngs=new ArrayList<LatLng>();
						if (procListBean.getProcinces().size() <= 0) {
							T.showLong(mContext, "暂无景区");
						} else {
							// clear() removes every overlay, including the user's location marker,
							// so that marker is added again right after.
							mBaiduMap.clear();
                            //如果有定位点,则显示
							if(mLocationMarkerOption!=null){
						       mLocationMarker = (Marker) (mBaiduMap.addOverlay(mLocationMarkerOption));
							}
							for(ProvinceListBean.ProvinceBean provinceBean:procListBean.getProcinces()){
								LatLng oldLatlng=new LatLng(Double.valueOf(provinceBean.getLat()),Double.valueOf(provinceBean.getLng()));
								//对坐标进行转换
								LatLng item=LatLngConverter(oldLatlng);
								latLngs.add(item);
								addOverlaySS(item,city,provinceBean.getId(),provinceBean.getName1());
							}
							if(city.equals("全国")){
								MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(new LatLng(34.345107, 108.952214), zoom);
								mBaiduMap.animateMapStatus(status);
							}else{
								// Index 0 exists here, because this branch runs only when the
								// province list is non-empty.
								MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latLngs.get(0).latitude,latLngs.get(0).longitude), zoom);
								mBaiduMap.animateMapStatus(status);
								//获取反地理编码结果
								mSearch.reverseGeoCode(new ReverseGeoCodeOption()
								        .location(mBaiduMap.getMapStatus().target));
							}
						}
					} catch (JSONException e) {
            			T.showShort(mContext,"数据加载失败，稍后重试");
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				T.showShort(mContext, "加载失败，稍后重试");
			}
		});
	}
	
	/**
	 * 省份or市景区信息
	 */
	private void getProvinceScenic(String path,RequestParams params) {
		loadingDialog.show();
		Log.d("", "==="+path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, path,params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				if (responseInfo.result != null) {
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						SecenicSpotListBean listBean=new SecenicSpotListBean(json);
						List<ScenicSpotBean> scenicSpotBeanlist = listBean.getScenicspot();
						// With no spot list, bdMapClientList keeps its previous entries, so
						// addOverlay redraws the spots from the last request.
						if(scenicSpotBeanlist!=null){
							bdMapClientList.clear();
							for(ScenicSpotBean scenicSpotBean:scenicSpotBeanlist){
								bdMapClientList.add(new BDMapData(scenicSpotBean.getSs_name1(),
										Double.parseDouble(scenicSpotBean.getSs_lat()),
										Double.parseDouble(scenicSpotBean.getSs_lng()),
										scenicSpotBean.getSs_id(),
										scenicSpotBean.getSs_summary1(),
										scenicSpotBean.getSs_logo()));
							} 
						}
						addOverlay();
					} catch (JSONException e) {
            			T.showShort(mContext,"数据加载失败，稍后重试");
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				loadingDialog.dismiss();
				T.showShort(mContext, "加载失败，稍后重试");
			}
		});
	}
	

	/**
	 *省份中心位置标记
	 */
	private void addOverlaySS(LatLng latLng,String city,String cityId,String cityName) {
		
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_postion);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
		// 在地图上添加Marker，并显示
		Marker marker = (Marker) (mBaiduMap.addOverlay(option));
		mLocationMarker = (Marker) (mBaiduMap.addOverlay(mLocationMarkerOption));
		Bundle bundle = new Bundle(); 
		bundle.putString("city", city);
		bundle.putString("cityname", cityName);
		bundle.putString("cityid", cityId);
		marker.setExtraInfo(bundle); 
		
	}
	
	/**
	 * 获取展示在地图上的景点
	 */
	private void addOverlay() {
		// Everything drawn so far is removed, so province and city markers vanish once the spot
		// markers are shown.
		mBaiduMap.clear();
        //如果有定位点,则显示
		if(mLocationMarkerOption!=null){
	       mLocationMarker = (Marker) (mBaiduMap.addOverlay(mLocationMarkerOption));
		}
		// bounds collects every spot position but is never applied; the camera move below uses
		// only the first spot.
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		// 定义Maker坐标点
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_postion);

		if (bdMapClientList != null && bdMapClientList.size() > 0) { 
			for (BDMapData data : bdMapClientList) {
               //景点坐标
				LatLng oldLatLng = new LatLng(data.getLatitude(),data.getLongitude());
				//对坐标进行转换
				LatLng point=	LatLngConverter(oldLatLng);
				bounds.include(point); 
				// 构建MarkerOption，用于在地图上添加Marker
				MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
				// 在地图上添加Marker，并显示
				Marker marker = (Marker) (mBaiduMap.addOverlay(option));
				Bundle bundle = new Bundle();
				//景点数据存储
				bundle.putSerializable("info", data);
				marker.setExtraInfo(bundle);
			}
			
			//百度地图的缩放
			BDMapData data=	bdMapClientList.get(0);
			LatLng point = LatLngConverter(new LatLng(data.getLatitude(),data.getLongitude()));
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
					point,Constant.CITY_ZOOM);
			mBaiduMap.animateMapStatus(msu);

		}
	}

	// 地图事件监听器
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		
		// mMapzoom still holds the zoom from the previous finished change at this point, so this
		// line must stay before the assignment on the next line.
		boolean wasProvince = Math.round(mMapzoom) >= Constant.PROVINCEN_ZOOM;
		mMapzoom = mapStatus.zoom;
		// 当地图级别小于某一级别时候变成缺省位置
		int zoom = Math.round(mapStatus.zoom);
		// Rounding means a zoom of 4.5 counts as 5. Dropping below PROVINCEN_ZOOM from province
		// level or above reloads the national province view (its own move to zoom 5 does not);
		// at province level and above only the title is updated through reverse geocoding.
		if (zoom < Constant.PROVINCEN_ZOOM) {
			title.setText("中国地图");
			String path=Constant.SERVER_URL + "/client/getprovince";
			if (wasProvince)
				getScenicProvince(path,"全国",5);
		}else{
			//获取反地理编码结果
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
			        .location(mapStatus.target));
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		// The window and the highlight are dropped on every move, including the one fromView
		// triggers when it recentres the map.
		mBaiduMap.hideInfoWindow();
        //变回默认的icon
		if (oldMarker != null) {
			oldMarker.setIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_postion));
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        String provinceName;
        //获取反向地理编码结果
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //没有找到结果
            Toast.makeText(MainActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
        return;
        }
        //省份
        provinceName= result.getAddressDetail().province;
        title.setText(provinceName);
	}
	
	public void simpleDialog(){   
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);   
		 builder.setMessage("当前网络不可用，请检查网络设置").setNeutralButton("确定",new DialogInterface.OnClickListener() {
			 public void onClick( DialogInterface dialog,int which) {    
				 dialog.dismiss(); 
				}   
		 });   
		 AlertDialog dialog=builder.create();
		 dialog.setCanceledOnTouchOutside(true);
		 dialog.show();  
	}  

	/**
	 * Returns false when the context is null or there is no active network, and otherwise returns
	 * whether the active network reports itself available.
	 */
	public boolean isNetworkConnected(Context context) {   
			if (context != null) {   
		         ConnectivityManager mConnectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);   
		         NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();   
		         if (mNetworkInfo != null) {   
		            return mNetworkInfo.isAvailable();   
		         }   
		    }   
		    return false;   
	}
	@Override
	protected void onStop() {
		// Each onResume restarts the client stopped here. Location() also starts it once during
		// initView.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onResume() {
		mLocationClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mLocationClient.unRegisterLocationListener(mBDListener);
		// The geocoder is destroyed after its listener is no longer needed; reverse geocode
		// requests after this point are not expected.
		mSearch.destroy();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void Location() {
		mMapView.setVisibility(View.VISIBLE);
		zgMap.setVisibility(View.GONE);
		mButtonAdd.setClickable(true);
		mButtonSub.setClickable(true);
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
		// 获取百度地图对象
		mBaiduMap = mMapView.getMap();
		// 设置缩放的范围
		mBaiduMap.setMaxAndMinZoomLevel(18, 5);
		// 设置初始的缩放级别
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(5));
		// 开启定位图层,否则无法显示定位的小红点
		mBaiduMap.setMyLocationEnabled(true);
		// 百度地图添加监听
		mBaiduMap.setOnMapStatusChangeListener(this);
		// 定位初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// NORMAL mode with direction shown and no custom icon. The user's own marker is added
		// separately as an overlay by the location listener.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));

		mLocationClient.registerLocationListener(mBDListener); // 注册监听函数
		mLocationClient.start();
		mLocationClient.requestLocation();
		// 设置你的mark点击事件
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
	}

	/**
	 * Both stay 0.0 until the first fix, which onClick uses to detect that no position is known
	 * yet.
	 */
	private double latitude, longitude;
	/**
	 * 实现定位回调监听
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				T.showShort(mContext,"定位失败");
			} else {
					// Only the first fix creates the location marker; later fixes change nothing.
					// The client gives the position in the map's coordinates already, so the
					// marker and the my-position button use it as it is.
					if (isFirstLocate) {
						isFirstLocate = false;
						latitude = location.getLatitude();
						longitude = location.getLongitude();
						//自定义定位点icon
						ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
						BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
						bitmapDescriptors.add(bitmap);
						LatLng point=new LatLng(latitude,longitude);
						// Kept in a field because every clear() of the map removes the marker, and
						// the loaders rebuild it from this option.
						mLocationMarkerOption = new MarkerOptions().position(point).icons(bitmapDescriptors);
				        mLocationMarker = (Marker) (mBaiduMap.addOverlay(mLocationMarkerOption));
					}
				}
			}
	}
	//地图的Marker事件
	Marker mLocationMarker = null;
	MarkerOptions mLocationMarkerOption;

	/**
	 * Dispatches taps on the level tag stored in each marker's Bundle. "全国" loads that province's
	 * cities, "省份" loads that city's spots, and a missing tag opens the spot window. It always
	 * returns true, so the map does not handle the tap itself.
	 */
	BaiduMap.OnMarkerClickListener markerClickListener=new BaiduMap.OnMarkerClickListener(){
		public boolean onMarkerClick(Marker marker) {
			 // Taps on the user's own location marker (any copy: none has extra info) are ignored.
			 if (marker.getExtraInfo() == null) {
			 } else {
				 String city= marker.getExtraInfo().getString("city");
				 Log.e("city==========", "======"+city);
				 String cityId=marker.getExtraInfo().getString("cityid");
				 //全国地图点击
				 if(city!=null&&city.equals("全国")){
					String path=Constant.SERVER_URL + "/client/getcity?pid="+cityId;
					 // The tapped province's name is kept so the later city tap can send it as
					 // "provinceid".
					 shengName= marker.getExtraInfo().getString("cityname");
					 getScenicProvince(path,"省份",Constant.PROVINCEN_ZOOM);
				 }else if(city!=null&&city.equals("省份")){
					 String path=Constant.SERVER_URL + "/client/searchscenicspot";
					 RequestParams params=new RequestParams();
					 shiName= marker.getExtraInfo().getString("cityname");
					 //省份 与城市
					 params.addBodyParameter("provinceid", shengName);
					 params.addBodyParameter("city", shiName);
					 params.addBodyParameter("name", "");
					 getProvinceScenic(path,params);
					 //景区地图点击
				 }else{
					 markerClickAction(marker);
				 }
			}
			return true;
		}
	};

	/**
	 * Highlights the tapped spot, fills the shared popup view with its data and download state,
	 * and shows it as an info window once the spot image finishes loading or fails. The download
	 * callbacks call this method again, which refreshes the button text and reshows the window.
	 */
	private void markerClickAction(final Marker marker) {
		if (oldMarker != null) {
			oldMarker.setIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_postion));
		}
		oldMarker = marker;
		marker.setIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_postion2));
		ViewHolder holder=null;
		// playView is inflated once and reused for every spot; its ViewHolder is kept in the
		// view's tag.
		if (playView == null) {
			 holder=new ViewHolder();
			playView = LayoutInflater.from(mContext).inflate(R.layout.view_auto_play_sound, null);
			holder.mImg_scenic=(ImageView) playView.findViewById(R.id.img_scenic);
			holder.mTxt_title_scenic=(TextView) playView.findViewById(R.id.txt_title_scenic);
			holder.mTxt_content_scenic=(TextView) playView.findViewById(R.id.txt_content_scenic);
			holder.mTxt_content_scenic.setVisibility(View.GONE);//不显示内容
			holder.mBtn_play_scenic=(TextView) playView.findViewById(R.id.btn_play_scenic);
			playView.setTag(holder);
		} else {
				 holder=(ViewHolder) playView.getTag();
		}
		final BDMapData info = (BDMapData) marker.getExtraInfo().get("info");
		// This sets isDownload, and the click listener below reads it when the window is tapped,
		// so a tap always acts on the most recently opened spot.
		updateBtnStatus(holder,info);
		holder.mTxt_title_scenic.setText(info.getName());
		holder.mTxt_content_scenic.setText(info.getText());
		final ViewHolder infoHolder = holder;
		final InfoWindow.OnInfoWindowClickListener listener;
		listener = new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				if(isDownload){
				//判断用户是否登录
					if(SPUtil.getString(mContext, "uId", "").equals("")){
						T.showShort(mContext, "您还未登录");
					}else{
					Intent intent=new Intent(mContext, ScenicDetailActivity.class);
					intent.putExtra("FileName", info.getId());
					intent.putExtra("WpaidPath", "/Android/data/com.brirolin/.lvbl/.unpaid/");
					mContext.startActivity(intent);
					}
				}else{
				   downloadManager = DownloadService.getDownloadManager(mContext);
				   // While the button reads "下载中", a tap starts no new download.
				   if(!infoHolder.mBtn_play_scenic.getText().toString().equals("下载中")){
		                    DownLoadFile(info.getId(),info.getLogo(),infoHolder.mTxt_title_scenic.getText().toString().trim(),infoHolder.mTxt_content_scenic.getText().toString().trim(),
					new DownloadRequestCallBack(mContext, downloadManager,info.getId(),
							new DownloadRequestCallBack.SuccessCallback(){

								@Override
								public void successCallback() {
									markerClickAction(marker);	
								}

								@Override
								public void startCallback() {
									markerClickAction(marker);
								}

								@Override
								public void downloadingCallback() {}

								@Override
								public void failureCallback() {
									markerClickAction(marker);}
					
							}));
				   }
				}
			} 
		};
		//加载景点图片
	    bitmapUtils.display(holder.mImg_scenic, Constant.SERVER_URL+info.getLogo(), new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						((ImageView) container).setImageBitmap(bitmap);
						// The window is built only after the image result arrives, because
						// BitmapDescriptorFactory.fromView takes a snapshot of playView at that
						// moment.
						fromView(marker, listener);
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						fromView(marker, listener);
					}
				});
	}

	/**
	 * Places the info window above or below the marker on screen, then recentres the map on the
	 * marker. If the marker is closer to the top than the popup's height, the anchor moves down by
	 * that height; for example, y=50 with height 200 gives 250. Otherwise it moves up 90 px, so
	 * y=500 gives 410.
	 */
	private void fromView(Marker marker, InfoWindow.OnInfoWindowClickListener listener) {
		LatLng ll = marker.getPosition();
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		if (p.y < playView.getMeasuredHeight()) {
			p.y = p.y + playView.getMeasuredHeight();
		} else {
			p.y = p.y - 90;
		}
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(playView), llInfo, 0, listener);
		mBaiduMap.showInfoWindow(infoWindow);
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.setMapStatus(status);
	}
	private boolean isDownload;
	/**
	 * Looks up a DownloadInfo row by the spot's name. A state of SUCCESS or INSTALLED gives "进入"
	 * and isDownload true, any other state gives "下载中", and no row gives "下载". Any DbException is
	 * printed and treated as no row.
	 */
	private void updateBtnStatus(ViewHolder holder,BDMapData info){
		DownloadInfo downloadInfo=null;
		isDownload=false;
		try {
			downloadInfo = db.findFirst(Selector.from(
					DownloadInfo.class).where("fileName", "=",info.getName()));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(downloadInfo!=null){
		    if(downloadInfo.getState().equals("SUCCESS")||downloadInfo.getState().equals("INSTALLED")){
		    	isDownload=true;
				holder.mBtn_play_scenic.setBackgroundColor(Color.parseColor("#FB9216"));
				holder.mBtn_play_scenic.setText("进入");
		    }else{
		    	isDownload=false;
				holder.mBtn_play_scenic.setBackgroundColor(Color.parseColor("#FB9216"));
				holder.mBtn_play_scenic.setText("下载中");
		    }
		}else{
	    	isDownload=false;
			holder.mBtn_play_scenic.setBackgroundColor(Color.parseColor("#17A4BD"));
			holder.mBtn_play_scenic.setText("下载");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.My_position://定位功能
			// A zero coordinate means no fix has arrived yet, so the button does nothing.
			if (latitude==0.0 || longitude==0.0){
				return;
			}else{
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
			}
			break;
		case R.id.button_add://放大
			// Each tap zooms by 1.5 levels; the result stays inside the 5 to 18 range set in
			// Location().
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomBy(1.5f));
			break;
		case R.id.button_sub: //缩小
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomBy(-1.5f));
			break;
		case R.id.selection_btn:
			startActivity(ScenicSelection.class);
			break;
		case R.id.set_btn:
			startActivity(SettingActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns the external storage root when the state is MEDIA_MOUNTED; in any other state sdDir
	 * stays null.
	 */
	public String getSDPath(){ 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
		if   (sdCardExist)   {                               
		sdDir = Environment.getExternalStorageDirectory();//获取跟目录 
	}   
	return  sdDir.toString();   		
	}
	DownloadManager downloadManager;
	/**
	 * 下载zip文件
	 * @param ssid
	 * @param sslogo
	 * @param name
	 * @param text
	 * @param callback
	 */
	private void DownLoadFile(String ssid,String sslogo, String name,final String text,RequestCallBack<File> callback){
		if (downloadManager == null) {
			downloadManager = DownloadService.getDownloadManager(mContext);
		}
		Toast.makeText(mContext, "下载中......", Toast.LENGTH_SHORT).show();
		downloadManager.addNewDownload(ssid,ssid,sslogo,
				Constant.SERVER_URL + "/client/download?sid="+ssid, 
				name, 
				text.toString(), 
				20467899L, 
				Contants.getDownLoadSavePath()+ssid+".zip"
				, true
				, false
				, callback);
	}
	/**
	 * 将GPS坐标转换为百度坐标
	 * 
	 */
	private LatLng LatLngConverter(LatLng sourceLatLng) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		LatLng desLatLng  =converter.convert();
		return desLatLng;
	}
	/**
	 * Holds the child views of playView so repeated spot taps skip the findViewById lookups.
	 */
	private class ViewHolder {		
        private ImageView  mImg_scenic;
        private TextView  mTxt_title_scenic,mTxt_content_scenic,mBtn_play_scenic;
	}
}
