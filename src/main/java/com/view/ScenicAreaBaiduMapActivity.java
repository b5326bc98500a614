/*
 * Shows the scenic spots of the region saved in shared preferences as markers on a Baidu map, and
 * lets the user open or download each spot. initView wires the buttons and the map and starts the
 * application's location client; initData then posts the region to the server and turns each
 * returned spot into a BDMapData. addOverlay places one marker per spot, with the spot's name,
 * logo, text and id in the marker's extra bundle. Tapping a marker fills one reused popup view,
 * checks the local download database for that spot, loads the logo and then shows the popup as an
 * info window above the marker. The download callbacks run the marker action again, so the popup
 * button follows the download state.
 */
package com.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bean.DownloadInfo;
import com.bean.ScenicSpotBean;
import com.brirolin.R;
import com.dorvotia.Contants;
import com.dorvotia.DownloadManager;
import com.dorvotia.DownloadRequestCallBack;
import com.dorvotia.DownloadService;
import com.lidroid.xutils.BitmapUtils;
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
import com.utils.Constant;
import com.utils.SPUtil;
import com.utils.T;
import com.view.bean.SecenicSpotListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScenicAreaBaiduMapActivity extends Activity implements
		View.OnClickListener, BaiduMap.OnMapClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient = null;
	/**
	 * Last fix stored by MyLocationListener. Both stay 0 until the first fix arrives, and the
	 * My_position handler treats that as having no position yet.
	 */
	private double latitude, longitude;
	private Button mButtonAdd;
	private Button mButtonSub;
	/**
	 * Rebuilt by initData on each successful response and read by addOverlay to place the markers.
	 */
	private List<BDMapData> bdMapClientList;
	public BDLocationListener mBDListener = new MyLocationListener();
	private BitmapUtils bitmapUtils;
	private TextView selection_btn, tv_right, title, back_btn;
	private TextView set_btn;
	/**
	 * Inflated on the first marker click and reused for every later popup; its tag holds the
	 * ViewHolder with the child views.
	 */
	private View playView;
	private Marker marker1;
	/**
	 * Set by updateBtnStatus for the spot whose popup was built most recently. The info window
	 * listener reads it when tapped, not when it is created.
	 */
	private boolean isDownload;// 景点是否存在
	private Dialog loadingDialog;
	private String SINAME, SENAME;
	private List<ScenicSpotBean> ScenicSpotBeanlist;
	/**
	 * Chosen in initView: the province zoom when no city name is stored, otherwise the city zoom.
	 * addOverlay applies it.
	 */
	private int zoom;
	private Context mContext=this;
	/**
	 * User id read when the info window is tapped; an empty value means the user is not logged in.
	 */
	private String id="";
	DownloadInfo downloadInfo =null;
	DownloadManager downloadManager;
	private DbUtils db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.baidumapactivity);
		// The database and bitmap loader are created before initView and initData, because marker
		// clicks use both.
		db=DbUtils.create(mContext);
		bitmapUtils = new BitmapUtils(mContext);
		initView();
		initData();

	}

	private void initView() {
		findViewById(R.id.My_position).setOnClickListener(this);
		findViewById(R.id.goMain).setOnClickListener(this);
		selection_btn = (TextView) this.findViewById(R.id.selection_btn);
		set_btn = (TextView) this.findViewById(R.id.set_btn);
		set_btn.setVisibility(View.GONE);
		selection_btn.setOnClickListener(this);
		set_btn.setOnClickListener(this);
		back_btn = (TextView) this.findViewById(R.id.back_btn);
		tv_right = (TextView) this.findViewById(R.id.tv_right);
		title = (TextView) this.findViewById(R.id.title);
		back_btn.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);
		mButtonAdd = (Button) this.findViewById(R.id.button_add);
		mButtonSub = (Button) this.findViewById(R.id.button_sub);
		mButtonAdd.setOnClickListener(this);
		mButtonSub.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.mapView_client_raise);
		loadingDialog = CustomDialog
				.createLoadingDialog(this, "数据正在加中请稍后...");
		SENAME = SPUtil.getString(mContext, "SENAME", "");
		SINAME = SPUtil.getString(mContext, "SINAME", "");
		// Example: with SINAME stored as "", the map uses the province zoom and the title shows
		// SENAME. With a city stored, it uses the city zoom and the title shows the city.
		zoom = SINAME.equals("") ? Constant.PROVINCEN_ZOOM : Constant.CITY_ZOOM;
		title.setText(SINAME.equals("") ? SENAME : SINAME);
		mMapView.showZoomControls(false);

		mBaiduMap = mMapView.getMap();
		// Turns on the my-location layer, so the data passed to setMyLocationData in
		// MyLocationListener is drawn.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {
						// Any pan or zoom closes the popup, because its anchor was computed from
						// screen pixels when it opened.
						mBaiduMap.hideInfoWindow();
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {

					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {

					}
				});
		// The location client belongs to the application object. This activity registers its
		// listener on the shared instance; onDestroy unregisters it and stops the client.
		mLocationClient = LocationApplication.getInstance().getLocationClient();
		mLocationClient.registerLocationListener(mBDListener);
		mLocationClient.start(); // 开启定位
	}

	@Override
	protected void onDestroy() {
		mLocationClient.unRegisterLocationListener(mBDListener);
		mLocationClient.stop();
		super.onDestroy();
	}

	private void initData() {
		// Shown before the request; both the failure and success callbacks dismiss it.
		loadingDialog.show();
		final String path = Constant.SERVER_URL + "/client/searchscenicspot";
		RequestParams params = new RequestParams();
		// The stored region names are sent as form fields, with an empty name filter.
		params.addBodyParameter("provinceid", SENAME);
		params.addBodyParameter("city", SINAME);
		params.addBodyParameter("name", "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						loadingDialog.dismiss();
						T.showShort(mContext, "网络异常,请连接网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("返回值", "获取验证码 返回值 ==" + responseInfo.result);
						loadingDialog.dismiss();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							SecenicSpotListBean bean=new SecenicSpotListBean(json);
							ScenicSpotBeanlist = bean.getScenicspot();
							// The spot list is read before the code is checked. Only code "1"
							// builds markers; any other code shows the server's message instead.
							if (bean.getCode().equals("1")) {
								bdMapClientList = new ArrayList<BDMapData>();
								for (ScenicSpotBean s : ScenicSpotBeanlist) {
									// An empty coordinate is read as 0 instead of failing the
									// parse. A non-numeric value throws, and the catch below then
									// skips building all the markers and shows a message.
									double lat = Double.parseDouble(s
											.getSs_lat().equals("") ? "0" : s
											.getSs_lat());
									double lng = Double.parseDouble(s
											.getSs_lng().equals("") ? "0" : s
											.getSs_lng());
									// The last three BDMapData arguments are null; this screen
									// reads only the id, name, text, logo and coordinates.
									bdMapClientList.add(new BDMapData(s.getSs_id(), s
											.getSs_name1(),s.getSs_summary1(), s.getSs_logo(), lat, lng,null,null,null));
								}
								// Markers are added only after the whole list is built, so a parse
								// error in any spot leaves the map without markers.
								addOverlay();
							} else {
								T.show(mContext,bean.getMessage(),300);
							}
						} catch (Exception e) {
							T.showShort(mContext, "数据加载失败，稍后重试");
							e.printStackTrace();
						}
					}

				});

	}
	private void markerClickAction(final Marker marker) {
		ViewHolder holder;
		// The first click inflates the popup. Later clicks fetch the same holder from the view's
		// tag, so only one popup view ever exists.
		if (playView == null) {
			holder = new ViewHolder();
			playView = LayoutInflater.from(mContext).inflate(R.layout.view_auto_play_sound, null);
			holder.mImg_scenic = (ImageView) playView.findViewById(R.id.img_scenic);
			holder.mTxt_title_scenic = (TextView) playView.findViewById(R.id.txt_title_scenic);
			holder.mTxt_content_scenic = (TextView) playView.findViewById(R.id.txt_content_scenic);
			// The content text is hidden but still set, because the download call reads it back
			// from this view.
			holder.mTxt_content_scenic.setVisibility(View.GONE);
			holder.mBtn_play_scenic = (TextView) playView.findViewById(R.id.btn_play_scenic);
			playView.setTag(holder);
		} else {
			holder = (ViewHolder) playView.getTag();
		}
		// These keys match the bundle written in addOverlay.
		final String ssid = marker.getExtraInfo().getString("ssid");
		final String name = marker.getExtraInfo().getString("name");
		final String text = marker.getExtraInfo().getString("text");
		final String logo = marker.getExtraInfo().getString("logo");
		// Sets isDownload and the button label for this spot before the click listener is built.
		updateBtnStatus(holder, name);
		holder.mTxt_title_scenic.setText(name);
		holder.mTxt_content_scenic.setText(text);
		final ViewHolder vh = holder;
		final InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				// Downloaded spots open the detail screen only for a logged-in user; other spots
				// start a download.
				if (isDownload) {
					id = SPUtil.getString(mContext, "uId", "");
					if (id.equals("")) {
						T.showShort(mContext, "您还未登录");
						return;
					} else {
						   // The spot id is passed as the file name for the detail screen.
						   Intent i = new Intent(mContext,ScenicDetailActivity.class);
						   i.putExtra("FileName", ssid);
						   i.putExtra("WpaidPath", "/Android/data/com.brirolin/.lvbl/.unpaid/");
						   mContext.startActivity(i);
					}
				} else {
					downloadManager = DownloadService.getDownloadManager(mContext);
					// No download is added while the button shows the in-progress label, so
					// repeated taps don't queue the same spot twice.
					if (!vh.mBtn_play_scenic.getText().toString().equals("下载中"))
						DownLoadFile(ssid,logo,vh.mTxt_title_scenic.getText().toString().trim(),vh.mTxt_content_scenic.getText().toString().trim(),new DownloadRequestCallBack(mContext,downloadManager,ssid,new DownloadRequestCallBack.SuccessCallback() {
								
								@Override
								public void successCallback() {
									 // Rebuilding the popup for the same marker runs
									 // updateBtnStatus again, so the button shows the new database
									 // state.
									 markerClickAction(marker);
								}
								
								@Override
								public void startCallback() {
									 markerClickAction(marker);
								}
								
								@Override
								public void failureCallback() {
									 markerClickAction(marker);
								}

								@Override
								public void downloadingCallback() {
									
								}
							}));
				}
			}
		};
		// The info window is shown only after the logo load ends. On success, the rendered popup
		// includes the image; on failure, it is shown without it.
		bitmapUtils.display(holder.mImg_scenic, Constant.SERVER_URL + logo,new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				((ImageView) container).setImageBitmap(bitmap);
				fromView(marker, listener);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				fromView(marker, listener);
			}
		});
	}
	
	/**
	 * Puts the popup near the marker on screen and recenters the map on the marker. Example with a
	 * popup 200 pixels high: a marker at y=50 is closer to the top than the popup's height, so the
	 * anchor moves down to y=250. A marker at y=600 gets its anchor at y=510. The adjusted pixel
	 * point is converted back to a map coordinate.
	 */
	private void fromView(Marker marker,InfoWindow.OnInfoWindowClickListener listener) {
		LatLng ll = marker.getPosition();
		android.graphics.Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		// getMeasuredHeight is read from the view's last measurement.
		if (p.y < playView.getMeasuredHeight()) {
			p.y += playView.getMeasuredHeight();
		} else
			p.y -= 90;
		ll = mBaiduMap.getProjection().fromScreenLocation(p);
		// fromView renders playView into a bitmap once. Later text changes do not alter the window
		// on screen until this method runs again.
		InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(playView),ll, 0, listener);
		mBaiduMap.showInfoWindow(infoWindow);
		MapStatusUpdate status2 = MapStatusUpdateFactory.newLatLng(marker.getPosition());
		mBaiduMap.setMapStatus(status2);
	}

	/**
	 * Looks up the first download record whose fileName equals the spot name. A DbException is
	 * printed and leaves the record null, which counts as not downloaded. SUCCESS or INSTALLED
	 * means the spot can be entered; any other stored state counts as downloading; no record
	 * offers a download.
	 */
	private void updateBtnStatus(ViewHolder holder,String spotName) {
		isDownload = false;
		DownloadInfo downloadInfo=null;
		try {
			downloadInfo = db.findFirst(Selector.from(DownloadInfo.class).where("fileName", "=", spotName));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(downloadInfo!=null){
			if (downloadInfo.getState().equals("SUCCESS")||
					downloadInfo.getState().equals("INSTALLED")) {//下载完毕
				isDownload = true;
				holder.mBtn_play_scenic.setBackgroundColor(Color.parseColor("#FB9216"));
				holder.mBtn_play_scenic.setText("进入");
			} else {//下载中
				isDownload = false;
				holder.mBtn_play_scenic.setBackgroundColor(Color.parseColor("#FB9216"));
				holder.mBtn_play_scenic.setText("下载中");
			}
			
		}else{
			isDownload = false;
			holder.mBtn_play_scenic.setBackgroundColor(Color.parseColor("#17A4BD"));
			holder.mBtn_play_scenic.setText("下载");
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.selection_btn:
			finish();
			break;
		case R.id.My_position:
			// A position counts as known only when both coordinates are positive; otherwise the
			// client is started again to request a fix.
			if (latitude > 0 && longitude > 0) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
			} else {
				mLocationClient.start();
			}
			break;
		case R.id.button_add:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.button_sub:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		case R.id.set_btn:
			// The set button is hidden in initView, so this case runs only if the button is made
			// visible again.
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.goMain:
			startActivity(new Intent(mContext, MainActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Stores each non-null fix in the shared fields and pushes it to the my-location layer with
	 * the fix radius as accuracy and a fixed direction of 100.
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(latitude).longitude(longitude)
						.build();
				mBaiduMap.setMyLocationData(locData);
			}

		}

	}

	/**
	 * All markers share one icon descriptor. Each point is converted from GPS coordinates before
	 * placing, and its extras carry the keys that markerClickAction reads.
	 */
	private void addOverlay() {
		// 定义Maker坐标点
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_postion);
		LatLng point = null;
		for (BDMapData data : bdMapClientList) {
			point = LatLngConverter(new LatLng(data.getLatitude(),data.getLongitude()));
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putString("name", data.getName());
			bundle.putString("logo", data.getLogo());
			bundle.putString("text", data.getText());
			bundle.putString("ssid", data.getId());
			marker.setExtraInfo(bundle);
		}
		// 定义地图状态
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point,zoom);
		mBaiduMap.setMapStatus(msu);
	}

	public void simpleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ScenicAreaBaiduMapActivity.this);
		builder.setMessage("当前网络不可用，请检查网络设置");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Queues a download of the spot's archive. The URL carries the spot id as sid, and the file is
	 * saved as the id plus ".zip" under the download directory. The manager is fetched here if
	 * this is called before the click listener has set it.
	 */
	private void DownLoadFile(String id,String logo,String name, String text,
			RequestCallBack<File> callback) {
		if (downloadManager == null) {
			downloadManager = DownloadService.getDownloadManager(mContext);
		}
		Toast.makeText(mContext, "下载中......", Toast.LENGTH_SHORT).show();
		// The spot id is passed as both the first and second argument.
		downloadManager.addNewDownload(id, id, logo, Constant.SERVER_URL + "/client/download?sid="+id, name, text.toString(), 20467899L,Contants.getDownLoadSavePath() + id + ".zip",true,false,callback);
	}
	private class ViewHolder {
		private ImageView mImg_scenic;
		private TextView mTxt_title_scenic;
		private TextView mTxt_content_scenic;
		private TextView mBtn_play_scenic;
	}

	/**
	 * Returning true reports the click as handled after the popup is built.
	 */
	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			markerClickAction(marker);
			return true;
		}
	};

	
	@Override
	public void onMapClick(LatLng latLng) {
		// Tapping empty map closes any open popup.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		mBaiduMap.hideInfoWindow();
		// Closes the popup and returns false, so the tap is not reported as handled.
		return false;
	}
	
	/**
	 * Converts a GPS (WGS-84) coordinate into Baidu's map coordinate system; the server
	 * coordinates are treated as GPS values.
	 */
	private LatLng LatLngConverter(LatLng sourceLatLng) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}
}
