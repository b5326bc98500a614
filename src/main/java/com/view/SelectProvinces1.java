/*
 * Lets the user narrow a scenic-spot list by a province spinner, a city spinner that depends on
 * it, or a typed keyword, and shows the server's results in a pull-to-refresh XListView.
 * Selections and the keyword are copied into provinceName, cityName and keyWords, and every search
 * path ends in initData, which posts them and replaces or extends the adapter's list from the JSON
 * reply. The province listener rebuilds the city spinner's adapter and listener on each change, so
 * the city list always belongs to the current province. Choices and the result count are also
 * written through SPUtil under the keys SENAME, SINAME and ScenicSpotNum.
 */
package com.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ListView.view.XListView;
import com.adapter.CityScenicSpotAdapter;
import com.bean.ScenicSpotBean;
import com.brirolin.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.utils.CommonUtil;
import com.utils.RadiusUtil;
import com.utils.SPUtil;
import com.utils.T;
import com.view.bean.SecenicSpotListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.utils.Constant;

/**
 * Implements the XListView listener so that a pull-down on the list reaches onRefresh; onCreate
 * registers this activity as that listener.
 */
public class SelectProvinces1 extends Activity implements XListView.IXListViewListener {

	private Spinner select_provinces_spinner;
	private Spinner select_city_spinner;
	private TextView search;
	private EditText mEdt_editext;
	private ArrayAdapter<String> S_Adapter;
	private ArrayAdapter<String> S_iAdapter;
	private XListView sortListViews_scenic;
	private CityScenicSpotAdapter scenic_adapters;
	/**
	 * Rows currently shown: replaced by the server list on page 1 and appended to otherwise, and
	 * its size is what gets saved as ScenicSpotNum.
	 */
	private List<ScenicSpotBean> ScenicSpotBeanlist;
	/**
	 * An empty string means no filter; initData sends these as provinceid, city and name, and
	 * switches endpoint when all three are empty.
	 */
	private String provinceName = "";
	private String cityName = "";
	private String keyWords = "";
	private Dialog loadingDialog;
	private Context mContext = this;
	/**
	 * Shared instance from ScenicSelection.getSingleton(); the text watcher reaches into its
	 * tv_right view on every keystroke.
	 */
	private ScenicSelection scenicSelection ;
	/**
	 * Used by onRefresh, which resets it to 1; initData takes its own page argument, and that
	 * argument decides between replacing and appending.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_area_selected_provinces);
		// Created before any request so that the failure callback can always read its size.
		ScenicSpotBeanlist = new ArrayList<ScenicSpotBean>();
		scenicSelection =ScenicSelection.getSingleton();
		loadingDialog = CustomDialog.createLoadingDialog(this, "数据加载中请稍后...");
		select_provinces_spinner = (Spinner) findViewById(R.id.select_provinces);
		select_city_spinner = (Spinner) findViewById(R.id.select_city);
		TextView mEmpty = (TextView)findViewById(R.id.txt_empty);
		sortListViews_scenic = (XListView) findViewById(R.id.country_lvcountry_scenic);
		// The list shows mEmpty instead whenever the adapter has no rows.
		sortListViews_scenic.setEmptyView(mEmpty);
		sortListViews_scenic.setXListViewListener(this);
		scenic_adapters = new CityScenicSpotAdapter(mContext);
		sortListViews_scenic.setAdapter(scenic_adapters);
		search = (TextView) findViewById(R.id.search);
		search.setOnClickListener(myOnClickListener);
		mEdt_editext = (EditText) findViewById(R.id.editext);
		mEdt_editext.addTextChangedListener(textWatcher);
		String[] mItems = getResources().getStringArray(R.array.hero_name);
		S_Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems);
		S_Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		select_provinces_spinner.setAdapter(S_Adapter);
        /**
         * 省份
         */
		select_provinces_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The city is cleared because the city spinner is about to be rebuilt for
						// this province, so any earlier city no longer applies.
						provinceName = select_provinces_spinner
								.getSelectedItem().toString();
						cityName = "";
						// Looked up before "选省" is mapped to empty, so that entry still gets its
						// own city array rather than the fallback branch and its toast.
						String[] cityNames = JudgeProvince(provinceName);
						if (provinceName.equals("选省")) {
							provinceName = "";
							SPUtil.putString(mContext, "SENAME", "");
						} else {
							SPUtil.putString(mContext, "SENAME", provinceName);
						}
						// Only a real province triggers a search. The keyword box is cleared first
						// because initData reads the keyword from it. Example: picking 山东 posts
						// provinceid=山东 with empty city and name to searchscenicspot.
						if (!provinceName.equals("")) {
							mEdt_editext.setText("");
							initData(1);
						}
						// A new adapter and a new city listener are installed on every province
						// change, built from the array JudgeProvince returned.
						S_iAdapter = new ArrayAdapter<String>(
								SelectProvinces1.this,
								android.R.layout.simple_spinner_item, cityNames);
						S_iAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						select_city_spinner.setAdapter(S_iAdapter);
                         
                        /**
                         * 城市
                         */
						select_city_spinner
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										cityName = select_city_spinner
												.getSelectedItem().toString();
										// Maps the placeholder labels back to empty strings before
										// saving SINAME, so the stored city is either a real name
										// or empty.
										if (provinceName.equals("选省")
												&& cityName.equals("选市")) {
											provinceName = "";
											cityName = "";
										} else if (provinceName.equals("选省")) {
											provinceName = "";
										} else if (cityName.equals("选市")) {
											cityName = "";
										}
										SPUtil.putString(mContext, "SINAME",
												cityName);
										// A search runs only when both a province and a city are
										// set; choosing the city placeholder "选市" leaves the
										// province-level results on screen.
										if (!provinceName.equals("")
												&& !cityName.equals("")) {
											mEdt_editext.setText("");
											initData(1);
										}

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}

								});
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		// Initial load with every filter empty, which initData routes to the alternative endpoint.
		initData(1);

	}

	/**
	 * Maps a province label from the hero_name array to the string-array resource of its cities by
	 * exact string match. "选省" gets the d_j_s array; any other unmatched label gets m_y_z_d and a
	 * short toast. Every branch assigns an array, so the result is never null.
	 */
	public String[] JudgeProvince(String strProvince) {
		String[] cityNames = null;
		if (strProvince.equals("北京")) {
			cityNames = getResources().getStringArray(R.array.bei_jing_shi);
		} else if (strProvince.equals("河北")) {
			cityNames = getResources().getStringArray(R.array.he_bei_sheng);
		} else if (strProvince.equals("山东")) {
			cityNames = getResources().getStringArray(R.array.shang_dong_sheng);
		} else if (strProvince.equals("辽宁")) {
			cityNames = getResources().getStringArray(R.array.liao_ning_sheng);
		} else if (strProvince.equals("黑龙江")) {
			cityNames = getResources().getStringArray(
					R.array.hei_long_jiang_sheng);
		} else if (strProvince.equals("吉林")) {
			cityNames = getResources().getStringArray(R.array.ji_ling_sheng);
		} else if (strProvince.equals("甘肃")) {
			cityNames = getResources().getStringArray(R.array.gan_su_sheng);
		} else if (strProvince.equals("青海")) {
			cityNames = getResources().getStringArray(R.array.qing_hai_sheng);
		} else if (strProvince.equals("河南")) {
			cityNames = getResources().getStringArray(R.array.he_nan_sheng);
		} else if (strProvince.equals("江苏")) {
			cityNames = getResources().getStringArray(R.array.jiang_su_sheng);
		} else if (strProvince.equals("湖北")) {
			cityNames = getResources().getStringArray(R.array.hu_bei_sheng);
		} else if (strProvince.equals("湖南")) {
			cityNames = getResources().getStringArray(R.array.hu_nan_sheng);
		} else if (strProvince.equals("江西")) {
			cityNames = getResources().getStringArray(R.array.jiang_xi_sheng);
		} else if (strProvince.equals("浙江")) {
			cityNames = getResources().getStringArray(R.array.zhe_jiang_sheng);
		} else if (strProvince.equals("广东")) {
			cityNames = getResources().getStringArray(R.array.guang_dong_sheng);
		} else if (strProvince.equals("云南")) {
			cityNames = getResources().getStringArray(R.array.yun_nan_sheng);
		} else if (strProvince.equals("福建")) {
			cityNames = getResources().getStringArray(R.array.fu_jian_sheng);
		} else if (strProvince.equals("台湾")) {
			cityNames = getResources().getStringArray(R.array.tai_wan_sheng);
		} else if (strProvince.equals("海南")) {
			cityNames = getResources().getStringArray(R.array.hai_nan_sheng);
		} else if (strProvince.equals("山西")) {
			cityNames = getResources().getStringArray(R.array.shanxi_xi_sheng);
		} else if (strProvince.equals("四川")) {
			cityNames = getResources().getStringArray(R.array.si_chuan_sheng);
		} else if (strProvince.equals("陕西")) {
			cityNames = getResources().getStringArray(R.array.shan_xi_sheng);
		} else if (strProvince.equals("贵州")) {
			cityNames = getResources().getStringArray(R.array.gui_zhou_sheng);
		} else if (strProvince.equals("安徽")) {
			cityNames = getResources().getStringArray(R.array.an_hui_sheng);
		} else if (strProvince.equals("重庆")) {
			cityNames = getResources().getStringArray(R.array.chun_jing_shi);
		} else if (strProvince.equals("上海")) {
			cityNames = getResources().getStringArray(R.array.shang_hai_shi);
		} else if (strProvince.equals("天津")) {
			cityNames = getResources().getStringArray(R.array.tian_jing_shi);
		} else if (strProvince.equals("广西")) {
			cityNames = getResources().getStringArray(
					R.array.guang_xi_zhuang_zu_zi_zhi_qu);
		} else if (strProvince.equals("内蒙古")) {
			cityNames = getResources().getStringArray(
					R.array.nei_meng_gu_zi_zhi_qu);
		} else if (strProvince.equals("西藏")) {
			cityNames = getResources().getStringArray(R.array.xi_zang_qu);
		} else if (strProvince.equals("新疆")) {
			cityNames = getResources().getStringArray(
					R.array.xin_jiang_wei_wu_er_zi_si_qu);
		} else if (strProvince.equals("宁夏")) {
			cityNames = getResources().getStringArray(
					R.array.ni_xi_hu_zu_zi_si_qu);
		} else if (strProvince.equals("选省")) {
			cityNames = getResources().getStringArray(R.array.d_j_s);
		} else {
			cityNames = getResources().getStringArray(R.array.m_y_z_d);
			Toast.makeText(this, "没有找到", Toast.LENGTH_SHORT).show();
		}
		return cityNames;
	}

	/**
	 * Runs a keyword-only search: text that is empty after trimming shows a hint and sends
	 * nothing; otherwise both spinners go back to their first entry and the province and city
	 * filters are cleared before initData(1).
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			keyWords = mEdt_editext.getText().toString().trim();
			if (keyWords.equals("")) {
				T.showShort(mContext, "搜索字段不能为空");
				return;
			} else {
				select_city_spinner.setSelection(0);
				select_provinces_spinner.setSelection(0);
				provinceName = "";
				cityName = "";
				initData(1);
			}

		}
	};

	/**
	 * Mirrors whether the keyword box has text onto scenicSelection.tv_right: any text gives it
	 * the bac_gry background and disables it, and empty text restores the title-coloured
	 * background and enables it again.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				RadiusUtil radio = new RadiusUtil(CommonUtil.dpToPx(mContext,
						3.0f), false, R.color.bac_gry);
				// setBackground exists only from API 16 (Jelly Bean); older devices need
				// setBackgroundDrawable.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					scenicSelection.tv_right
					.setBackground(radio); // 设置背景
				}else{
					scenicSelection.tv_right
					.setBackgroundDrawable(radio); // 设置背景
				}
				scenicSelection.tv_right.setEnabled(false);
			} else {
				RadiusUtil radio = new RadiusUtil(CommonUtil.dpToPx(mContext,
						3.0f), false, R.color.title);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					scenicSelection.tv_right
					.setBackground(radio); // 设置背景
				}else{
					scenicSelection.tv_right
					.setBackgroundDrawable(radio); // 设置背景
				}
				scenicSelection.tv_right.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	/**
	 * A pull-down reloads page 1, so the list is replaced rather than extended.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		initData(page);

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Posts the three filters and, on code "1", swaps or extends the list depending on page. The
	 * keyword is re-read from the edit box on every call, so callers control it by setting that
	 * box's text. The loading dialog is dismissed and both XListView indicators are stopped on
	 * success and on failure alike.
	 */
	private void initData(final int page) {
		keyWords = mEdt_editext.getText().toString().trim();
		loadingDialog.show();
		String path = Constant.SERVER_URL + "/client/searchscenicspot";
		RequestParams params = new RequestParams();
		params.addBodyParameter("provinceid", provinceName);
		params.addBodyParameter("city", cityName);
		params.addBodyParameter("name", keyWords);
		// With no province, no city and no keyword the request goes to searchtuijscenicspot
		// instead; the same empty parameters are still sent.
		if ( provinceName.equals("") && cityName.equals("") && keyWords.equals("")) {
			path = Constant.SERVER_URL + "/client/searchtuijscenicspot";
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						loadingDialog.dismiss();
						sortListViews_scenic.stopRefresh();
						sortListViews_scenic.stopLoadMore();
						T.show(mContext, "网络异常,请连接网络", 300);
						// On failure the count of the rows already shown is stored unchanged.
						SPUtil.putInt(mContext, "ScenicSpotNum",ScenicSpotBeanlist.size());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadingDialog.dismiss();
						sortListViews_scenic.stopRefresh();
						sortListViews_scenic.stopLoadMore();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							SecenicSpotListBean listBean = new SecenicSpotListBean(
									json);
							// Any code other than "1" keeps the current list and only shows the
							// server's message.
							if (listBean.getCode().equals("1")) {
									// This page is initData's final parameter captured by the
									// callback, not the field.
									if(page == 1){
										ScenicSpotBeanlist = listBean.getScenicspot();
									}else{
										ScenicSpotBeanlist.addAll(listBean.getScenicspot());
									}

								scenic_adapters.setData(ScenicSpotBeanlist);
								// Loading more is switched off after every successful response.
								sortListViews_scenic.setPullLoadEnable(false);
								SPUtil.putInt(mContext, "ScenicSpotNum",ScenicSpotBeanlist.size());
							} else {
								T.showShort(mContext,
										listBean.getMessage());
							}
						} catch (JSONException e) {
							// A malformed reply is only printed; the dialog was already dismissed
							// above, so the screen is not left blocked.
							e.printStackTrace();
						}

					}

				});

	}
}
