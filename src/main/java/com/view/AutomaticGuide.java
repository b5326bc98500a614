/*
 * Shows a self-guided tour map: a scenic area image read from external storage is laid over a
 * Baidu map between corner coordinates taken from the launching intent, with one marker per
 * explanation point parsed from a language-specific file. Tapping a marker's info window or
 * choosing a name from the drop-down list opens ScenicSpotExplanation1 for that point. Each
 * location fix from the shared LocationClient moves the my-location dot, opens the first point
 * whose radius contains the user, and posts the position to the server. initView fixes the order:
 * intent data, point file, marker data, list popup, location, then a background image load whose
 * handler adds the overlays.
 */
package com.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.adapter.AbstractSpinerAdapter;
import com.application.LocationApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bean.PointBean;
import com.bean.ScenicBean;
import com.brirolin.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvevia.PointsUtil;
import com.pelvevia.ScenicUtil;
import com.utils.Constant;
import com.utils.SPUtil;
import com.utils.T;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts both as the list popup's item callback and as the click listener shared by the zoom,
 * position, offline-map and list buttons.
 */
public class AutomaticGuide extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener,
		View.OnClickListener {
	/**
	 * 百度地图
	 */
	@ViewInject(R.id.mapView_client_raise)
	private MapView mMapView;
	/**
	 * Obtained from mMapView in initView; every overlay, listener and camera move goes through it.
	 */
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private UiSettings mUiSettings;
	/**
	 * 地图label
	 */
	@ViewInject(R.id.scenic_name)
	private TextView scenic_name;
	@ViewInject(R.id.Offline_map)
	private Button Offline_map;
	@ViewInject(R.id.My_position)
	private Button mBtn_my_postion;
	@ViewInject(R.id.button_add)
	private Button mBtn_add;
	@ViewInject(R.id.button_sub)
	private Button mBtn_sub;
	/**
	 * Shown by initMap before the image load starts and dismissed at the end of addOverlay; it
	 * cannot be cancelled, so input is blocked for the whole load.
	 */
	private ProgressDialog progressDialog;// 加载进度
	/**
	 * One marker per point, added in pointList order.
	 */
	private List<Marker> markers = new ArrayList<>();
	/**
	 * Marker currently drawn with the selected icon; it gets the normal icon back when another
	 * marker is tapped or the map starts moving.
	 */
	private Marker oldMarker;
	/**
	 * Explanation points parsed from the language file; their index order is shared by pointNames,
	 * bdMapClientList and each marker's num extra.
	 */
	private List<PointBean> pointList = new ArrayList<>();// 建立一个List
	/**
	 * 聚合弹出层
	 */
	private SpinerPopWindow mSpinerPopWindow;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	/**
	 * Names for the drop-down list, appended in the same loop as pointList is read, so a list
	 * position is also a pointList index.
	 */
	private List<String> pointNames = new ArrayList<String>();
	private Context mContext = AutomaticGuide.this;
	/**
	 * Info-window layout, inflated on the first marker tap and reused with new text and image on
	 * later taps.
	 */
	private View playView;
	private TextView mTxt_title_scenic;
	private TextView mTxt_content_scenic;
	private TextView mBtn_play_scenic;
	private ImageView mImg_scenic;

	/**
	 * User id from preferences, empty when none is stored; sent with every location update.
	 */
	private String UID;
	/**
	 * 图片覆盖范围和地图拖动范围
	 */
	private LatLngBounds bounds;
	/**
	 * Drag limit applied once the map has loaded.
	 */
	private LatLngBounds bounds1;
	/**
	 * Static, so one player is shared by all instances of this activity; created in initView and
	 * released in onDestroy.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * 第三方定位
	 */
	private double latitude;// 纬度
	/**
	 * Last fix from the location listener; both stay 0 until the first fix arrives, and are read
	 * by the position button, the range check and the server update.
	 */
	private double longitude;// 经度
	private LocationClient mLocationClient = null;
	// 定位监听
	public BDLocationListener mBDListener = new MyLocationListener();

	/**
	 * FileName names the area's folder under WpaidPath and is also sent as the scenic spot id;
	 * MapPath is the overlay image inside that folder.
	 */
	private String FileName;
	private String WpaidPath;
	private String MapPath;
	private double mPrice;// 价格
	/**
	 * Maximum zoom level from the beishu extra; initView uses 20 instead when it is below 5, so 18
	 * gives levels 5 to 18 while 3 or a missing extra gives 5 to 20.
	 */
	private int mMultiple;// 倍数
	private int mMapType;// 地图类型
	/**
	 * 0 hides base-map and indoor POIs; any other value shows both.
	 */
	private int mIsShowPoi;// 是否显示实景
	boolean mWidthmHeigth;

	/***
	 * 地图贴图
	 */
	private BitmapDescriptor bdGround;
	/**
	 * 标记点数据
	 */
	private List<BDMapData> bdMapClientList;
	/**
	 * Selected list index; stays 0 until a list item is chosen, so the scenic title reads the
	 * first entry.
	 */
	private int num;
	/**
	 * Point whose page the range check last opened.
	 */
	private PointBean oldPointBean;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.automatic_guide;
	}

	/**
	 * Reads the area's folder names, price and map settings from the intent and builds the overlay
	 * and drag bounds from corner strings in "lng,lat" form, each converted from GPS to Baidu
	 * coordinates. Missing numeric extras read as 0.
	 */
	private void getIntentData() {
		FileName = getIntent().getStringExtra("FileName");
		WpaidPath = getIntent().getStringExtra("WpaidPath");
		MapPath = getIntent().getStringExtra("MapPath");
		mPrice = getIntent().getDoubleExtra("price", 0);
		mMultiple = getIntent().getIntExtra("beishu", 0);
		mMapType = getIntent().getIntExtra("maptype", 0);
		mIsShowPoi = getIntent().getIntExtra("isshow", 0);

		Log.e(TAG, "getIntentData: 最大级别==" + mMultiple + " --------是否显示-" + mIsShowPoi);

		String leftUp = getIntent().getStringExtra("leftup");
		String leftDown = getIntent().getStringExtra("leftdown");
		String rightUp = getIntent().getStringExtra("rightup");
		String rightDown = getIntent().getStringExtra("rightdown");
		// GPS坐标转百度坐标
		LatLng leftup = LatLngConverter(getLatLng(leftUp, 0));
		LatLng leftdown = LatLngConverter(getLatLng(leftDown, 0));
		LatLng rightup = LatLngConverter(getLatLng(rightUp, 0));
		LatLng rightdown = LatLngConverter(getLatLng(rightDown, 0));
		// 计算宽和高 比较哪个大
		double distance_width = DistanceUtil.getDistance(leftup, rightup);
		double distance_heigth = DistanceUtil.getDistance(leftup, leftdown);
		if (distance_width > distance_heigth) {
			mWidthmHeigth = true;
		} else {
			mWidthmHeigth = false;
		}
		// 贴图范围
		bounds = new LatLngBounds.Builder().include(leftdown).include(rightup).build();
		// GPS坐标转百度坐标
		LatLng leftdown2 = LatLngConverter(getLatLng(leftDown, 0));
		// bounds and bounds1 are both spanned by the leftdown and rightup corners; the ground
		// image fills bounds and the drag limit uses bounds1.
		LatLng rightup2 = LatLngConverter(getLatLng(rightUp, 0));
		// 地图拖动范围
		bounds1 = new LatLngBounds.Builder().include(leftdown2).include(rightup2).build();
		// 判断是否有开启GPS
		boolean open = isOPen(mContext);
		if (!open) {
			T.showLong(mContext, "请先打开GPS");
		}
	}

	@Override
	protected void initView() {
		// Must run first: the zoom limit, POI flag, file paths and bounds used below all come from
		// the intent.
		getIntentData();

		mBtn_my_postion.setOnClickListener(this);
		Offline_map.setOnClickListener(this);
		mBtn_add.setOnClickListener(this);
		mBtn_sub.setOnClickListener(this);
		mediaPlayer = new MediaPlayer();

		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		// Empty string when no user id is stored.
		UID = SPUtil.getString(mContext, "uId", "");
		// 地图加载
		mMapView.setVisibility(View.VISIBLE);
		mMapView.showZoomControls(false);// 不显示缩放按钮
		mMapView.showScaleControl(false);// 不显示比例尺
		mBaiduMap = mMapView.getMap();
		// 限制地图级别
		mBaiduMap.setMaxAndMinZoomLevel(mMultiple < 5 ? 20 : mMultiple, 5);
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setRotateGesturesEnabled(false);// 不允许或禁止任何方式的旋转
		mUiSettings.setOverlookingGesturesEnabled(false);// 不允许或禁止任何的俯视手势
		mUiSettings.setCompassEnabled(false);// 隐藏指南针
		// 控制是否显示底图Poi标注
		mBaiduMap.showMapPoi(mIsShowPoi == 0 ? false : true);
		mBaiduMap.showMapIndoorPoi(mIsShowPoi == 0 ? false : true);
		// 隐藏百度标识
		View child = mMapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}

		// 地图监听
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping the map outside a marker closes the open info window.
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				// Returning false leaves base-map POI taps unhandled here.
				return false;
			}
		});
		// 图层监听
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				// 隐藏弹窗
				mBaiduMap.hideInfoWindow();
				// 改回标记
				if (oldMarker != null)
					oldMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_postion));
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
		});
		// 地图加载好
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			// The drag limit is applied only after the map reports that it has loaded.
			@Override
			public void onMapLoaded() {
				// 限制拖动到指定范围
				mBaiduMap.setMapStatusLimits(bounds1);
			}
		});
		// Order matters: getLanguageFile fills pointList and pointNames, initMapDataList copies
		// pointList into marker data, and setupViews hands pointNames to the popup; running them
		// in another order would leave the markers or list empty.
		getLanguageFile();
		// 初始化数据
		initMapDataList();
		// 初始化聚合弹出层
		setupViews();
		// 定位初始化
		mLocationClient = LocationApplication.getInstance().getLocationClient();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 注册监听函数
		mLocationClient.registerLocationListener(mBDListener);
		// 定位模式
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Normal mode with direction shown and the SDK's default location icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		// 地图点击
		mBaiduMap.setOnMarkerClickListener(myOnClickListener);
		// 定位启动
		mLocationClient.start();
		/**
		 * 初始化地图
		 */
		initMap();
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// The image is decoded off the main thread; the empty message only signals completion,
		// after which the handler adds markers and the overlay while this dialog stays up.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("正在加载地图......");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Paths are joined by plain concatenation, so WpaidPath carries its own leading
				// and trailing slash, as the default in onResume does.
				String imgPath = Environment.getExternalStorageDirectory() + WpaidPath + FileName + "/" + MapPath;
				Log.e(TAG, "run: imgpath=====" + imgPath);
				bdGround = BitmapDescriptorFactory.fromPath(imgPath);
				Message message = new Message();
				handler.sendMessage(message);
			}
		});
		thread.start();
	}

	/**
	 * Checks points in list order and stops at the first one within range, so when ranges overlap
	 * the earlier point wins.
	 */
	private void play() {
		for (PointBean bean : pointList) {
			if (getDistance(bean))
				break;
		}
	}

	/**
	 * Runs from the handler once bdGround is ready: markers are added from bdMapClientList first,
	 * then the image is laid over bounds and the camera centred on it.
	 */
	private void addOverlay() {
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_postion);
		for (int i = 0; i < bdMapClientList.size(); i++) {
			BDMapData data = bdMapClientList.get(i);
			// Point coordinates are GPS and converted the same way as the corners, so markers line
			// up with the image.
			LatLng point = LatLngConverter(new LatLng(data.getLatitude(), data.getLongitude()));
			// 在地图上标出讲解点
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			// num stores the list index, used later to find the same point in pointList when the
			// info window is tapped.
			bundle.putInt("num", i);
			bundle.putString("name", data.getName());
			bundle.putString("text", data.getText());
			bundle.putString("logo", data.getLogo());
			marker.setExtraInfo(bundle);
			markers.add(marker);
		}
		// Any exception while adding the image or moving the camera is only logged; the markers
		// added above remain.
		try {
			// 添加一个图片
			OverlayOptions ooGround = new GroundOverlayOptions().positionFromBounds(bounds).image(bdGround)
					.transparency(1).anchor(0.5f, 0.5f);
			mBaiduMap.addOverlay(ooGround);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
			mBaiduMap.setMapStatus(u);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached whether or not the image step threw, so the loading dialog closes either way.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
		}
	}

	/**
	 * 获取SD卡目录
	 * 
	 * @return
	 */
	public static String getSDPath() {
		File sdDir = null;// 根路径
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}

		return sdDir.toString();
	}

	/*
	 * 聚合控件初始化
	 */
	private void setupViews() {
		// Popup starts with the names loaded by getLanguageFile, first item selected.
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(pointNames, 0);
		mSpinerPopWindow.setItemListener(this);
	}

	/**
	 * 聚合显示窗口
	 */
	private void showSpinWindow() {
		// Popup is as wide as the title-bar text that opens it and drops down beneath it.
		mSpinerPopWindow.setWidth(tv_right.getWidth());
		mSpinerPopWindow.showAsDropDown(tv_right);
	}

	/**
	 * 触屏事件
	 */
	@Override
	public void onItemClick(int pos, AdapterView<?> parent) {
		// A negative pos leaves num unchanged, so the previously chosen point opens again.
		if (pos >= 0 && pos <= pointNames.size()) {
			num = pos;
		}
		PointBean pointBean = pointList.get(num);
		startActivity(pointBean);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Replaces the intent's WpaidPath with the stored PointPath, defaulting to the unpaid
		// folder; logo paths and opened pages after this use the new value. The location client is
		// started again each time.
		WpaidPath = SPUtil.getString(mContext, "PointPath", "/Android/data/com.brirolin/.lvbl/.unpaid/");
		mLocationClient.start();
		mMapView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_right:
			showSpinWindow();
			break;
		case R.id.Offline_map:
			// Zooms out to level 8, inside the range set in initView.
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(8));
			break;
		case R.id.My_position:
			// Uses the last fix; before any fix arrives both values are 0.
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
			break;
		case R.id.button_add:// 放大(+)
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.button_sub:// 缩小 (-)
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		// Map view is paused before the activity itself.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the map, detaches this activity's listener from the shared client and stops it,
		// then frees the ground image and the static player.
		mMapView.onDestroy();
		mLocationClient.unRegisterLocationListener(mBDListener);
		mLocationClient.stop();
		super.onDestroy();

		if (bdGround != null) {
			bdGround.recycle();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	// 初始化地图
	private void initMapDataList() {
		// Copies each point into marker data in the same order; Double.parseDouble throws on an
		// empty or malformed lat or lng, and a null pointList leaves the list empty.
		bdMapClientList = new ArrayList<>();
		if (pointList != null) {
			for (int j = 0; j < pointList.size(); j++) {
				bdMapClientList.add(new BDMapData(pointList.get(j).getId(), "" + pointList.get(j).getName(),
						pointList.get(j).getText(), pointList.get(j).getLogo(),
						Double.parseDouble(pointList.get(j).getLat()), Double.parseDouble(pointList.get(j).getLng()),
						null, null, null));
			}
		}
	}

	// 解析"经度,纬度"格式的坐标字符串
	private LatLng getLatLng(String latlngS, int positon) {
		// positon 1 lowers both values by 0.001, 2 raises them by 0.001, any other value keeps
		// them. Example: "116.40,39.90" with positon 0 gives lat 39.90, lng 116.40. A null string
		// returns null; text without a comma gives (0,0).
		LatLng latLng = null;
		if (latlngS == null) {
			return null;
		}
		double latD = 0;
		double lngD = 0;
		if (latlngS.contains(",")) {
			String[] latlng = latlngS.split(",");
			if (positon == 1) {
				latD = Double.valueOf(latlng[1]) - 0.001;
				lngD = Double.valueOf(latlng[0]) - 0.001;
			} else if (positon == 2) {
				latD = Double.valueOf(latlng[1]) + 0.001;
				lngD = Double.valueOf(latlng[0]) + 0.001;
			} else {
				latD = Double.valueOf(latlng[1]);
				lngD = Double.valueOf(latlng[0]);
			}
		}
		latLng = new LatLng(latD, lngD);
		return latLng;
	}

	/**
	 * 点击事件
	 */
	// 地图Marker覆盖物点击事件监听函数
	private BaiduMap.OnMarkerClickListener myOnClickListener = new BaiduMap.OnMarkerClickListener() {

		@SuppressLint("InflateParams")
		@Override
		public boolean onMarkerClick(final Marker marker) {
			// Returning true marks the tap as consumed by this listener.
			showInfoWindow(marker);
			return true;
		}
	};

	/**
	 * 弹窗事件
	 * 
	 * @param marker
	 */
	private void showInfoWindow(final Marker marker) {
		// Inflated on first use and kept, so its child views are looked up once.
		if (playView == null) {
			playView = LayoutInflater.from(mContext).inflate(R.layout.view_auto_play_sound, null);
			mBtn_play_scenic = (TextView) playView.findViewById(R.id.btn_play_scenic);
			mImg_scenic = (ImageView) playView.findViewById(R.id.img_scenic);
			mTxt_title_scenic = (TextView) playView.findViewById(R.id.txt_title_scenic);
			mTxt_content_scenic = (TextView) playView.findViewById(R.id.txt_content_scenic);
		}
		// Description and play button are hidden on every tap; only the title and image show.
		mTxt_content_scenic.setVisibility(View.GONE);
		mBtn_play_scenic.setVisibility(View.GONE);
		// 改回标记
		if (oldMarker != null)
			oldMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_postion));
		// This marker becomes the highlighted one, keeping the selected icon until another tap or
		// a map move resets it.
		oldMarker = marker;
		marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_postion2));
		String name = marker.getExtraInfo().getString("name");
		String dec = marker.getExtraInfo().getString("text");
		String logo = marker.getExtraInfo().getString("logo");
		// Index into pointList set in addOverlay; the click listener captures it so the window
		// opens the tapped point.
		final int markerNum = marker.getExtraInfo().getInt("num");
		mTxt_title_scenic.setText(name);
		mTxt_content_scenic.setText(dec);
		// Logo is read from the area folder; decodeFile returns null for an unreadable file,
		// leaving the image empty.
		mImg_scenic.setImageBitmap(BitmapFactory.decodeFile(getSDPath() + WpaidPath + FileName + "/" + logo));
		InfoWindow.OnInfoWindowClickListener listener = null;
		listener = new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				PointBean pointBean = pointList.get(markerNum);
				startActivity(pointBean);
			}
		};
		LatLng ll = marker.getPosition();

		// The window is placed in screen pixels and then converted back to a map position.
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);

		// Near the top edge it moves down by the window height; otherwise it moves up 90 px.
		if (p.y < playView.getMeasuredHeight()) {
			p.y = p.y + playView.getMeasuredHeight();
		} else {
			p.y = p.y - 90;
		}
		int right = getResources().getDisplayMetrics().widthPixels;
		int viewW = playView.getMeasuredWidth();

		// Clamps x so half the window width stays on screen. Example: screen 1080, window 400: x
		// 100 becomes 200 and x 1000 becomes 880.
		if (p.x < viewW / 2) {
			p.x = viewW / 2;
		} else if (right - p.x < viewW / 2) {
			p.x = right - viewW / 2;
		}
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(playView), llInfo, 0, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
		// Centres the map on the marker itself, not on the shifted window position.
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.setMapStatus(status);
	}

	/**
	 * Returns true when the user is within the point's radius in meters, opening its page unless
	 * that same point opened the previous one.
	 */
	private boolean getDistance(PointBean pointBean) {
		// 判断点是否在指定范围
		String lat = pointBean.getLat();
		String lng = pointBean.getLng();

		// Blank coordinates become 0, and a blank or null radius becomes 0, so such a point
		// matches only at zero distance. Example: radius "50" with distance 32.5 m opens the page;
		// 50.1 m does not.
		lat = lat.equals("") ? "0" : lat;
		lng = lng.equals("") ? "0" : lng;
		LatLng latLng_my = new LatLng(latitude, longitude);
		LatLng latLng_point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		// 转换为百度坐标系
		latLng_point = LatLngConverter(latLng_point);
		// Only the point is converted from GPS; the user's position is compared as the location
		// client delivers it.
		double distance = DistanceUtil.getDistance(latLng_my, latLng_point);
		// 半径
		String radius = pointBean.getRadius();

		double range = radius == null || radius.equals("") ? 0 : Double.valueOf(radius);

		if (distance <= range) {
			// oldPointBean holds the last point that opened a page. Staying inside the same
			// point's range on later fixes does not reopen it. play stops at the first point in
			// range in list order, so one fix opens at most one page.
			if (oldPointBean == null) {
				oldPointBean = pointBean;
			} else {
				if (oldPointBean.equals(pointBean)) { // 如果两次在同一范围内，就不跳转
					return true;
				}
				oldPointBean = pointBean;
			}

			startActivity(pointBean);
			return true;
		}
		return false;
	}

	/**
	 * 跳转
	 * 
	 * @param pointBean
	 */
	private void startActivity(PointBean pointBean) {
		// Passes folder, path, price and the point to ScenicSpotExplanation1; WpaidPath is its
		// current value, possibly replaced in onResume.
		Intent intent = new Intent();
		intent.putExtra("FileName", FileName);
		intent.putExtra("WpaidPath", WpaidPath);
		intent.putExtra("price", mPrice);
		intent.putExtra("pointbean", pointBean);
		intent.setClass(mContext, ScenicSpotExplanation1.class);
		startActivity(intent);
	}

	private void getLanguageFile() {
		// The language preference picks both the point file and the scenic file; empty or unknown
		// values fall back to the Chinese files.
		String LANGUAGE = SPUtil.getString(mContext, "LANGUAGE", "");
		// 解析
		try {
			File file;
			if (LANGUAGE.equals("中文")) {
				file = new File(Environment.getExternalStorageDirectory(),
						WpaidPath + FileName + "/" + Constant.CHINESE_POINT);
			} else if (LANGUAGE.equals("英文")) {
				file = new File(Environment.getExternalStorageDirectory(),
						WpaidPath + FileName + "/" + Constant.ENGLISH_POINT);
			} else if (LANGUAGE.equals("日文")) {
				file = new File(Environment.getExternalStorageDirectory(),
						WpaidPath + FileName + "/" + Constant.JAPANESE_POINT);
			} else if (LANGUAGE.equals("韩文")) {
				file = new File(Environment.getExternalStorageDirectory(),
						WpaidPath + FileName + "/" + Constant.KOREAN_POINT);
			} else if (LANGUAGE.equals("西班牙文")) {
				file = new File(Environment.getExternalStorageDirectory(),
						WpaidPath + FileName + "/" + Constant.SPANISH_POINT);
			} else {
				file = new File(Environment.getExternalStorageDirectory(),
						WpaidPath + FileName + "/" + Constant.CHINESE_POINT);
			}

			// The parsed list replaces pointList; on any failure pointList keeps its earlier
			// content, a toast is shown and no names are added.
			FileInputStream is = new FileInputStream(file);
			pointList = PointsUtil.dom(is);
			is.close();

			// Names are appended to pointNames, not replacing existing entries.
			if (pointList != null) {
				for (PointBean point : pointList) {
					pointNames.add(point.getName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			T.showLong(mContext, "文件不存在");
		}

		// The scenic file supplies the title text; any failure, including a list shorter than num,
		// leaves the title unchanged without a message.
		try {
			File file;
			if (LANGUAGE.equals("中文")) {
				file = new File(Environment.getExternalStorageDirectory(), WpaidPath + FileName + "/" + Constant.CHINESE);
			} else if (LANGUAGE.equals("英文")) {
				file = new File(Environment.getExternalStorageDirectory(), WpaidPath + FileName + "/" + Constant.ENGLISH);
			} else if (LANGUAGE.equals("日文")) {
				file = new File(Environment.getExternalStorageDirectory(),
						WpaidPath + FileName + "/" + Constant.JAPANESE);
			} else if (LANGUAGE.equals("韩文")) {
				file = new File(Environment.getExternalStorageDirectory(), WpaidPath + FileName + "/" + Constant.KOREAN);
			} else if (LANGUAGE.equals("西班牙文")) {
				file = new File(Environment.getExternalStorageDirectory(), WpaidPath + FileName + "/" + Constant.SPANISH);
			} else {
				file = new File(Environment.getExternalStorageDirectory(), WpaidPath + FileName + "/" + Constant.CHINESE);
			}
			FileInputStream istream = new FileInputStream(file);
			List<ScenicBean> scenicList = ScenicUtil.dom(istream);
			istream.close();
			// num is still 0 when this runs from initView, so the first entry names the area.
			scenic_name.setText(scenicList.get(num).getName());
		} catch (Exception e) {

		}
	}

	// Handler
	Handler handler = new Handler() {
		// The handler is created while the activity is constructed, so it runs on the main thread
		// and addOverlay touches the map there.
		@Override
		public void handleMessage(Message msg) {
			// 叠加图片层
			addOverlay();
		}
	};

	// 定位监听
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Each fix stores the position, moves the my-location dot with a fixed direction of
			// 100 degrees, checks point ranges and posts the position to the server.
			latitude = bdLocation.getLatitude();
			longitude = bdLocation.getLongitude();
			MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// 策划点的播放
			play();
			// 更新位置
			updateLocation();
		}
	}

	/**
	 * 更新位置信息
	 */
	private void updateLocation() {
		// 提交服务器
		String path = Constant.SERVER_URL + "/client/updateopenscenicspot";
		// Body fields are uid, scenicspotid taken from FileName, and lat and lng as decimal
		// strings.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", UID);
		params.addBodyParameter("scenicspotid", FileName);
		params.addBodyParameter("lat", "" + latitude);
		params.addBodyParameter("lng", "" + longitude);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String message = json.optString("message");
					String code = json.optString("code");

					if ("1".equals(code)) {

					} else {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				// Any network or HTTP failure only shows a connect-to-network toast.
				T.showShort(mContext, "请连接网络");
			}
		});
	}

	/**
	 * 坐标转换 GPS转百度
	 *
	 * @param sourceLatLng
	 *            GPS坐标
	 * @return 百度坐标
	 */
	private LatLng LatLngConverter(LatLng sourceLatLng) {
		// Treats the input as GPS (WGS84) coordinates and returns Baidu map coordinates; the area
		// corners and every point pass through here.
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		// sourceLatLng待转换坐标
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}

	public static final boolean isOPen(final Context context) {
		// Checks only the GPS provider, so network location alone counts as off.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gps) {
			return true;
		}
		return false;
	}

	/**
	 * 压缩图片
	 */
	public static Bitmap compressImage(Bitmap image) {
		// Encodes as PNG first; while the result exceeds 1000 KB by integer division, that is at
		// least 1,025,024 bytes, it re-encodes as JPEG starting at quality 90 and lowering by 10
		// each pass, then decodes the last bytes back to a Bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);// 描述压缩图片的质量
		int options = 90;// 描述压缩图片的质量，作用到baos上(即baos的压缩后的数据存放到baos中)
		while (baos.toByteArray().length / 1024 > 1000) { // 循环判断压缩后图片是否大于1000kb,大于继续压缩

			baos.reset();// 重置baos即清空baos

			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

			options -= 10;// 每次都减少10

		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		return bitmap;
	}

}
