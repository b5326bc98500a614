/*
 * Shows the signed-in user's points balance, a collapsible list of points records and a
 * collapsible grid of recharge options, each loaded by a GET request to the server. The user id is
 * read from shared preferences in initView, where the recharge options are also loaded once. The
 * balance and records reload on every onResume and whenever a result with request code 1 and
 * result code 1 comes back. Tapping a recharge option returns its money and points with result
 * code 1 and closes the screen.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.MyIntegralListAdapter;
import com.bean.PointsRecordBean;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.utils.Constant;

/**
 * 我的积分
 */
public class MyPoints1 extends BaseActivity implements View.OnClickListener {

    private Context mContext = this;

    /**
     * 我的积分
     */
    @ViewInject(R.id.mypoints)
    private TextView mypoints;


    /**
     * 我的历史记录
     */
    @ViewInject(R.id.img_more)
    private ImageView mImg_more;

    @ViewInject(R.id.xfjl)
    private ListView xfjl;

    /**
     * 积分充值
     */
    @ViewInject(R.id.img_more1)
    private ImageView mImg_more1;

    @ViewInject(R.id.list_chongzhijilu)
    private GridView mList_chongzhijilu;

    /**
     * Expanded state of the records list (isUnfold) and the recharge grid (isUnfold1). Both start
     * false, so the first tap on each header shows its view.
     */
    boolean isUnfold;
    boolean isUnfold1;

    private MyPointsExplainAdapter pointsExplainAdapter;
    private MyIntegralListAdapter PointsAdapter;

    /**
     * Read once in initView. It stays the empty string when no user is stored, and is still sent
     * as the uid query value.
     */
    private String UID;

    /**
     * Shown before the records request and dismissed when that request ends. The options request
     * also dismisses it, but only when that request fails.
     */
    private Dialog loadingDialog;

    @Override
    protected int setLayoutContent(Bundle savedInstanceStat) {
        return R.layout.my_points1;
    }

    @Override
    protected void initView() {
        titleName = "我的积分";

        findViewById(R.id.lay_rela_point_jilu).setOnClickListener(this);
        findViewById(R.id.lay_rela_point_chongzhixiang).setOnClickListener(this);

        // Must exist before initPointJilu runs, because that method shows it.
        loadingDialog = CustomDialog.createLoadingDialog(MyPoints1.this, "正在加载，请稍后...");

        UID = SPUtil.getString(mContext, "uId", "");
        // An empty id only shows a prompt. The loads below still go ahead.
        if (UID.equals("")) {
            T.showShort(mContext, "请先登录");
        }

        //初始化积分说明
        initPointExplain();
    }

    @Override
    protected void onResume() {
        // Loading records here refreshes the balance and the list each time the screen comes back
        // to the foreground, including right after it is first created.
        super.onResume();
        //初始化积分记录
        initPointJilu();


    }

    // 我的积分说明
    private void initPointExplain() {
        String path = Constant.SERVER_URL + "/inout/fczlist-t";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, path,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            PointsRecordListBean recordListBean = new PointsRecordListBean(jsonObject);
                            // Only code "1" installs a new adapter. Any other code leaves the grid
                            // as it was, with no message shown.
                            if (recordListBean.getCode().equals("1")) {
                                pointsExplainAdapter = new MyPointsExplainAdapter(mContext, recordListBean.getCities());
                                mList_chongzhijilu.setAdapter(pointsExplainAdapter);

                            }

                        } catch (JSONException e) {
                            // A malformed body is only logged, so the options grid stays empty.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadingDialog.dismiss();
                        T.showShort(mContext,"网络异常,请连接网络");
                    }
                }
        );
    }

    // 我的积分记录
    private void initPointJilu() {
        // The guard avoids a second show when a reload starts while the dialog is still up.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        String path = Constant.SERVER_URL + "/inout/customerinout-t?uid=" + UID;
        LogUtils.d("我的积分 的路径==" + path);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, path,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadingDialog.dismiss();
                        T.showShort(mContext,"网络异常,请连接网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("获取验证码 返回值 ==" + responseInfo.result);
                        loadingDialog.dismiss();
                        try {

                            JSONObject json = new JSONObject(responseInfo.result);

                            PointsRecordListBean recordListBean = new PointsRecordListBean(json);
                            // The balance is written before the code check, so it updates even
                            // when the server reports failure.
                            mypoints.setText(recordListBean.getPoint());

                            if (recordListBean.getCode().equals("1")) {
                                PointsAdapter = new MyIntegralListAdapter(mContext, recordListBean.getInOuts());
                                xfjl.setAdapter(PointsAdapter);
                            } else {
                                // Appending "" turns a null message into the text "null" rather
                                // than passing null to the toast.
                                T.showShort(mContext, recordListBean.getMessage() + "");
                            }
                        } catch (Exception e) {
                            // Any exception, including a missing field, is only logged and leaves
                            // the views as they were.
                            e.printStackTrace();
                        }

                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 1 triggers a reload. Every other
        // combination is ignored.
        if (requestCode == 1 && resultCode == 1) {
            initPointJilu();
        }

    }

    @Override
    public void onClick(View v) {
        // Each header tap flips its own flag. Expanded shows the more1 icon and makes the view
        // visible; collapsed shows the more icon and sets the view to gone.
        switch (v.getId()) {
            case R.id.lay_rela_point_chongzhixiang:
                if (!isUnfold1) {
                    isUnfold1 = true;
                    mImg_more1.setImageResource(R.drawable.more1);
                    mList_chongzhijilu.setVisibility(View.VISIBLE);
                } else {
                    isUnfold1 = false;
                    mImg_more1.setImageResource(R.drawable.more);
                    mList_chongzhijilu.setVisibility(View.GONE);

                }

                break;
            case R.id.lay_rela_point_jilu:
                if (!isUnfold) {
                    isUnfold = true;
                    mImg_more.setImageResource(R.drawable.more1);
                    xfjl.setVisibility(View.VISIBLE);
                } else {
                    isUnfold = false;
                    mImg_more.setImageResource(R.drawable.more);
                    xfjl.setVisibility(View.GONE);

                }

                break;
        }
    }

    /**
     * Backs the recharge-option grid. Each cell shows a money amount and its points, and tapping a
     * cell ends the activity with that option as its result.
     */
    private class MyPointsExplainAdapter extends BaseAdapter {

        private Context context;
        private List<PointsRecordBean> recordBeans;

        public MyPointsExplainAdapter(Context context, List<PointsRecordBean> recordBeans) {
            this.context = context;
            this.recordBeans = recordBeans;
        }

        @Override
        public int getCount() {
            // The count follows the list passed in at construction, so new data needs a new
            // adapter, as initPointExplain creates.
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
        public View getView(int position, View conentView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled cell keeps its ViewHolder in its tag, so findViewById runs only when the
            // cell is first inflated.
            if (conentView == null) {
                holder = new ViewHolder();
                conentView = LayoutInflater.from(context).inflate(R.layout.template_my_integral_radio_item, null);
                holder.mTxt_view = (TextView) conentView.findViewById(R.id.txt_money);
                holder.mTxt_point = (TextView) conentView.findViewById(R.id.txt_point);
                holder.mLay_linear_item = (LinearLayout) conentView.findViewById(R.id.lay_linear_item);
                conentView.setTag(holder);
            } else {
                holder = (ViewHolder) conentView.getTag();
            }

            final PointsRecordBean recordBean = recordBeans.get(position);
            holder.mTxt_view.setText(recordBean.getFczMoney() + " 元");
            // The points text joins getFczZmoney and getFczMoney with +. Whether that adds or
            // concatenates depends on their types, and the same expression is sent back as the
            // integral extra.
            holder.mTxt_point.setText((recordBean.getFczZmoney()) + recordBean.getFczMoney() + " 积分");

            // A fresh listener is made on each bind so it captures this position's bean. A
            // listener shared across recycled cells would report the wrong option.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("money", recordBean.getFczMoney());
                    intent.putExtra("integral", (recordBean.getFczZmoney()) + recordBean.getFczMoney());
                    // Result code 1 carries the money and integral extras. finish then hands them
                    // to whichever activity started this one for a result.
                    setResult(1, intent);
                    finish();
                }
            };

            holder.mLay_linear_item.setOnClickListener(listener);

            return conentView;
        }

        private class ViewHolder {
            TextView mTxt_view;//价格
            TextView mTxt_point;//积分
            LinearLayout mLay_linear_item;//整个布局

        }

    }
}
