/*
 * Narrates a scenic spot as a sequence of audio tracks, each paired with an image page in a
 * ViewPager and a text block, driven by a checkbox that toggles play and pause. Intent extras
 * supply the PointBean and file locations, and setView splits its group list into parallel lists
 * that currentItem indexes. Playback runs only when the storage path is the paid folder or the
 * price is not positive; otherwise a purchase prompt appears. A finished track advances
 * currentItem and the handler moves the pager, and the last track closes the screen. Incoming and
 * outgoing calls uncheck the toggle and an idle call state rechecks it.
 */
package com.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bean.GroupBean;
import com.bean.PointBean;
import com.brirolin.R;
import com.dorvotia.Contants;
import com.utils.CommonUtil;
import com.utils.SPUtil;
import com.utils.T;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning for the hard-coded storage paths compared against WpaidPath below.
 */
@SuppressLint("SdCardPath")
public class ScenicSpotExplanation1 extends Activity implements View.OnClickListener {

	private Context mContext = this;

	private LinearLayout mLay_linear_indicate;
	private RelativeLayout mLay_rela_view_page;
	private TextView mTxt_time;
	private TextView mTxt_time1;
	private SeekBar video_screen;

	private PointBean pointBean;

	private String FileName;
	private String WpaidPath;
	private double mPrice;

	/**
	 * Parallel lists filled by setView: index i of content, imageUrls and soundList all come from
	 * the i-th GroupBean.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	private List<String> content = new ArrayList<String>();
	private List<String> soundList = new ArrayList<String>();
	private List<ImageView> imageViews;
	private List<GroupBean> groupBeans;
	private boolean isAutoExplain;

	private TextView scenic_name;
	private TextView pointContent;
	private CheckBox startBtn;

	/**
	 * Playback offset in milliseconds, saved when the toggle is unchecked and applied by seekTo
	 * when it is rechecked, then cleared to 0.
	 */
	private int position;
	private MediaPlayer player;
	/**
	 * Index of the current group, shared by the pager listener, next(), play() and the handler.
	 */
	private int currentItem = 0;
	private ViewPager viewPager;
	/**
	 * True while the user drags the seek bar, so the once-a-second updater does not move the thumb
	 * under their finger.
	 */
	private boolean isStartTrackingTouch;
	private boolean isNext;
	private PhoneListener phoneListener;
	private MyPhoneStateListener phoneStateListener = new MyPhoneStateListener();
	/**
	 * Remembers whether narration was playing when a call interrupted it, so only those calls
	 * resume it.
	 */
	private boolean isCallPaused;

	/** 用于切换页面的handler **/
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_spot_explanation);
		// Defaults to true, so narration starts on its own when the preference has never been set.
		isAutoExplain = SPUtil.getBoolean(this, "switchs_jiangjie", true);

		// Must run before setView, which reads pointBean, FileName and WpaidPath.
		processExtraData();
		int mWidth = getResources().getDisplayMetrics().widthPixels;
		mLay_rela_view_page = (RelativeLayout) findViewById(R.id.lay_rela_view_page);
		// Height is width / 1.5, giving a 3:2 box; a 1080-pixel-wide screen gets a 720-pixel-tall
		// pager.
		mLay_rela_view_page.setLayoutParams(new LinearLayout.LayoutParams(
				mWidth, (int) (mWidth / 1.5f)));
		findViewById(R.id.back_btn).setOnClickListener(this);
		mLay_linear_indicate = (LinearLayout) findViewById(R.id.lay_linear_indicate);

		findViewById(R.id.scenic_spot_btn).setVisibility(View.GONE);
		findViewById(R.id.scenic_spot).setVisibility(View.GONE);
		findViewById(R.id.speech_explanation).setVisibility(View.GONE);
		findViewById(R.id.speech_explanation_btn).setVisibility(View.GONE);
		mTxt_time = (TextView) findViewById(R.id.txt_time);
		mTxt_time1 = (TextView) findViewById(R.id.txt_time1);
		video_screen = (SeekBar) findViewById(R.id.video_screen);
		video_screen.setOnSeekBarChangeListener(new MySeekBarListener());

		scenic_name = (TextView) findViewById(R.id.scenic_name);
		pointContent = (TextView) findViewById(R.id.pointContent);
		startBtn = (CheckBox) findViewById(R.id.startBtn);

		setView();
		player = new MediaPlayer();
		player.setOnCompletionListener(new MyPlayerListener());
		// Attached only after the player exists, because checking the box calls play() on it.
		startBtn.setOnCheckedChangeListener(StartPlays);

		// 注册电话服务广播接收器
		IntentFilter filter = new IntentFilter();

		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		phoneListener = new PhoneListener();
		registerReceiver(phoneListener, filter);

		// 注册电话状态监听器
		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		manager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		if (isAutoExplain) {
			// Checking the box fires StartPlays, which calls play(); at this point onResume has
			// not run, so WpaidPath still holds the intent value.
			startBtn.setChecked(isAutoExplain);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so processExtraData reads the new extras; only the fields are
		// refreshed, setView is not rerun.
		setIntent(intent);
		processExtraData();
	}

	private void processExtraData() {
		Intent intent = getIntent();
		pointBean = (PointBean) intent.getSerializableExtra("pointbean");
		FileName = intent.getStringExtra("FileName");
		WpaidPath = intent.getStringExtra("WpaidPath");
		// A missing price reads as 0.0, which play() treats as free.
		mPrice = intent.getDoubleExtra("price", 0.0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn: // 返回
			finish();
			break;
		}
	}

	/**
	 * 半角转全角
	 * 
	 * @param input
	 *            String.
	 * @return 全角字符串
	 */
	public static String ToSBC(String input) {
		// Printable ASCII 0x21–0x7E shifts by 65248 into the fullwidth block, so 'A' (65) becomes
		// 65313 (U+FF21); space becomes U+3000 and all other characters are left as they are.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	AlertDialog.Builder builder;
	AlertDialog dialog;

	/**
	 * The builder is made once and its first dialog shown at once; later calls build a fresh
	 * dialog from it only when the first is no longer showing. The positive button opens the
	 * purchase screen for FileName.
	 */
	private void showAlertBuy() {
		if (builder == null) {
			builder = new AlertDialog.Builder(mContext)
					.setTitle("提示")
					.setMessage("购买后可自动讲解")
					.setNegativeButton("暂不购买", null)
					.setPositiveButton("立即购买",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(mContext,
											ScenicSpotPurchase.class);
									intent.putExtra("FileName", FileName);
									startActivity(intent);
								}
							});
			builder.setCancelable(false);
			dialog = builder.show();
		}
		if (!dialog.isShowing()) {
			builder.create().show();
		}
	}

	/**
	 * On the last index it stops and finishes; otherwise it resets the saved offset, plays the
	 * next track and sends message 0 so the handler moves the pager to currentItem.
	 */
	private void next() {
		if (currentItem == pointBean.getGrouplist().size() - 1) {
			player.stop();
			startBtn.setChecked(false);
			finish();
		} else {
			position = 0;
			currentItem = currentItem + 1;
			play(); // 播放下一条
			handler.sendEmptyMessage(0);
		}
	}

	private void play() {
		// Same free-or-paid test as in onCompletion and onPageSelected: paid folder, or a price of
		// zero or less.
		if (WpaidPath.equals("/Android/data/com.brirolin/.lvbl/.paid/")
				|| mPrice <= 0.0) {
			// CompoundButton notifies only on a state change, so this does not re-enter StartPlays
			// when the box is already checked.
			startBtn.setChecked(true);
			try {
				player.reset();// 重置多媒体
				// Path is storage root + WpaidPath + FileName + "/" + the track name for
				// currentItem.
				player.setDataSource(new File(Contants.getSDPath() + WpaidPath
						+ FileName + "/" + soundList.get(currentItem))
						.getAbsolutePath());// 参数为sd卡上音频文件的路径
				// Synchronous prepare; it blocks until the file is ready so getDuration below is
				// valid.
				player.prepare();// 准备播放
				player.start();// 开始播放

				// Max is the duration in milliseconds, so seek bar progress maps directly onto
				// seekTo.
				video_screen.setMax(player.getDuration());
				mTxt_time1.setText("/"
						+ dateFormat(player.getDuration()));

				// Reposts itself every 1000 ms; each play() starts its own loop, and all are
				// removed in onDestroy.
				handler.post(new Runnable() {
					public void run() {
						if (!isStartTrackingTouch) {
							video_screen.setProgress(player.getCurrentPosition());
							mTxt_time.setText(dateFormat(player.getCurrentPosition()));
						}
						handler.postDelayed(this, 1000);
					}
				});
			} catch (Exception e) {
				// Any failure, including a missing file or an index past soundList, leaves the
				// toggle unchecked.
				e.printStackTrace();
				startBtn.setChecked(false);
			}
		} else {
			startBtn.setChecked(false);
			showAlertBuy();
		}
	}

	/** 自定义内部类，继承Handler **/
	private class MyHandler extends Handler {
		/**
		 * Holds the activity weakly; the message content is ignored and only currentItem is
		 * applied.
		 */
		private WeakReference<Context> reference;

		private MyHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ScenicSpotExplanation1 activity = (ScenicSpotExplanation1) reference.get();
			activity.viewPager.setCurrentItem(currentItem);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return, so later plays, such as after the purchase
		// screen, use the stored "PointPath" value with the unpaid folder as the default.
		WpaidPath = SPUtil.getString(mContext, "PointPath",
				"/Android/data/com.brirolin/.lvbl/.unpaid/");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Callbacks are removed before release so the progress loop never queries a released
		// player.
		handler.removeCallbacksAndMessages(null);
		player.release();
		unregisterReceiver(phoneListener);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Without groups, the point's own text and logo become a single page and no tracks are listed.
	 */
	private void setView() {
		scenic_name.setText(pointBean.getName());
		groupBeans = pointBean.getGrouplist();
		if (groupBeans != null) {
			for (int i = 0; i < groupBeans.size(); i++) {
				content.add(groupBeans.get(i).getText().toString());
				imageUrls.add(groupBeans.get(i).getImg());
				soundList.add(groupBeans.get(i).getSounds().toString());
				// Set on every pass, but always to the first group's name, matching page 0.
				scenic_name.setText(groupBeans.get(0).getName());
			}
			if (content.size() > 0) {
				pointContent.setText(Html.fromHtml(CommonUtil.nl2br(content
						.get(0))));
			}
		} else {
			T.show(mContext, "暂无内容讲解", 500);
			pointContent.setText(Html.fromHtml(CommonUtil.nl2br(pointBean
					.getText())));
			imageUrls.add(pointBean.getLogo());
		}

		imageViews = new ArrayList<ImageView>();
		mLay_linear_indicate.removeAllViews();
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(this);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half width and half height, a quarter of the pixels; a 2000x1500 file
			// loads as 1000x750.
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory()
					+ WpaidPath
					+ FileName
					+ "/"
					+ imageUrls.get(i), options);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
			// 创建imageView对象

			ImageView childView = new ImageView(mContext);
			// 设置imageView的padding
			childView.setPadding(5, 5, 5, 5);
			// 给imageView设置图片资源
			if (i == 0) {
				// Only the first indicator starts highlighted, matching the pager's initial page.
				childView.setImageResource(R.drawable.focus_on);
			} else {
				childView.setImageResource(R.drawable.focus);
			}
			// 将imageView对象添加到指示器布局中
			mLay_linear_indicate.addView(childView);
		}
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/** 将毫秒数转化为 分:秒 **/
	public String dateFormat(int duration) {
		String time;
		// Example: 75500 ms gives 75 s, so m = 1, s = 15 and "01:15"; 9000 ms gives "00:09"; 100
		// minutes or more shows three minute digits.
		int spaceSecond = duration / 1000;
		if (spaceSecond < 60) {
			if (spaceSecond < 10) {
				time = "00:0" + spaceSecond;
			} else {
				time = "00:" + spaceSecond;
			}
		} else {
			int m = spaceSecond / 60;
			int s = spaceSecond % 60;
			String sM;
			String sS;
			if (m < 10) {
				sM = "0" + m;
			} else {
				sM = m + "";
			}
			if (s < 10) {
				sS = "0" + s;
			} else {
				sS = s + "";
			}
			time = sM + ":" + sS;
		}
		return time;
	}

	/** 播放器监听 */
	private final class MyPlayerListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			if (WpaidPath.equals("/Android/data/com.brirolin/.lvbl/.paid/")
					|| mPrice <= 0.0) {
				// Each finished track advances in order until next() reaches the last one.
				next(); // 顺序播放
			}
			if (mPrice > 0.0 && isNext) {
				isNext = true;
				next();
			}
		}
	}

	/*---------------------------- 控制进度条开关 -------------------------------*/
	/** seekBar的监听 */
	private final class MySeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isStartTrackingTouch = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Progress is in milliseconds because setMax used the duration.
			player.seekTo(seekBar.getProgress());
			isStartTrackingTouch = false;
		}

	}

	/** 播放/暂停切换 */
	private CompoundButton.OnCheckedChangeListener StartPlays = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (isChecked) {
				// play() restarts the track from the start, then seekTo resumes at the saved
				// offset, which is cleared afterwards.
				play();
				player.seekTo(position);
				position = 0;
			} else {
				// stop() needs a reset and prepare before restarting, which play() performs on the
				// next check.
				position = player.getCurrentPosition();
				player.stop();
			}
		}
	};

	/** 电话监听器 */
	private final class PhoneListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 拨出电话时暂停播放
			isCallPaused = startBtn.isChecked();
			startBtn.setChecked(false);
		}
	}

	private final class MyPhoneStateListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.e("空闲挂电话", "挂电话");
				// Ringing unchecks the button, which saves the position; idle re-checks it, which
				// resumes playback, only when the call paused it.
				if (isCallPaused) {
					isCallPaused = false;
					startBtn.setChecked(true);
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.e("响铃", "响铃来电话了");
				// Unchecking saves the current offset through StartPlays before stopping.
				isCallPaused = startBtn.isChecked();
				startBtn.setChecked(false);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.e("摘机接起电话", "正在通话中");
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/*--------------- 适配器 ---------------------*/
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per image entry; setView builds imageViews to the same size.
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/*------------------ 页卡切换监听 ----------------------*/
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the indicator dot currently highlighted, swapped on each page change.
		 */
		private int oldPosition = 0;

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		// 当当前页面被滑动时调用
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			// Keeps currentItem in step with swipes so next() and play() follow the visible page.
			currentItem = position;
			scenic_name.setText(groupBeans.get(position).getName());
			pointContent.setText(Html.fromHtml(CommonUtil.nl2br(content
					.get(position))));
			ImageView old = (ImageView) mLay_linear_indicate
					.getChildAt(oldPosition);
			old.setImageResource(R.drawable.focus);

			ImageView now = (ImageView) mLay_linear_indicate.getChildAt(position);
			now.setImageResource(R.drawable.focus_on);
			oldPosition = position;

			if (WpaidPath.equals("/Android/data/com.brirolin/.lvbl/.paid/")
					|| mPrice <= 0.0) {
				// Clears the saved offset so the newly selected page's track starts from 0.
				ScenicSpotExplanation1.this.position = 0;
				// With auto narration off, swiping stops narration instead of playing the new
				// page's track.
				if (!isAutoExplain) {
					startBtn.setChecked(false);
					if (player.isPlaying()) {
						player.release();
					}
				} else {
					play();
				}
			}
		}
	}
}
