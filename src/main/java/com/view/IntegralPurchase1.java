/*
 * Lets the user buy points through Alipay or WeChat Pay, starting from a "point" string extra that
 * sets both the price and the point count. A different package can be chosen in MyPoints1, which
 * returns money and integral through onActivityResult. The confirm button routes on the XzName
 * label to pay or payWX. Each fetches an order from the server and starts the matching payment
 * SDK, storing the reply in fields for later steps. On the Alipay success broadcast, paySuccess
 * copies the unpaid folder into the paid one and opens ScenicDetailActivity on it, or else returns
 * result code 1 and finishes.
 */
package com.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.LaunchUIFragmentAdapter;
import com.brirolin.R;
import com.brirolin.alipay.AlipayUtil;
import com.brirolin.wxpay.GetPrepayIdTask;
import com.dorvotia.Contants;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvevia.CopyFile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.Constant;
import com.utils.SPUtil;
import com.utils.T;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralPurchase1 extends BaseActivity implements  View.OnClickListener {
    @ViewInject(R.id.txt_fan_point)
    private TextView mTxt_fan_point;
    @ViewInject(R.id.radiogroup)
    private RadioGroup radiogroup;
    @ViewInject(R.id.wx)
    private RadioButton wx;
    @ViewInject(R.id.zfb)
    private RadioButton zfb;
    @ViewInject(R.id.amount)
    private TextView amount;
    @ViewInject(R.id.price)
    private TextView price;
    @ViewInject(R.id.ConfirmPayment)
    private TextView ConfirmPayment;

    // 商户PID
    public String PARTNER;
    // 商户收款账号
    String SELLER;
    // 商户私钥
    String RSA_PRIVATE;
    @ViewInject(R.id.lay_rela_my_point)
    private RelativeLayout lay_rela_my_point;

    private String UID;

    /**
     * Method label matched against 支付宝 and 微信; it starts as 支付宝 and follows the checked radio
     * button text.
     */
    private String XzName;
    private String orderId;
    private String callback;

    private String fileName;
    private int money;
    private int integral;
    private Dialog loadingDialog;


    private IWXAPI msgApi;
    private PayBroadcastReceiver payReceiver;
    /**
     * Raw point count from the intent; it also serves as the displayed price.
     */
    private String point;
    private String unit;
    private String pricenum;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.integral_purchase1;
    }

    @Override
    protected void initView() {
        titleName = "积分购买";
        lay_rela_my_point.setOnClickListener(this);
        fileName = getIntent().getStringExtra("filename");
        point = getIntent().getStringExtra("point");
        if (point != null) {
            // The same string fills both the amount and the price, so a point costs one currency
            // unit here.
            amount.setText(point + "");

            price.setText("￥" + point);
        }
        // point must be a decimal integer string; for example, "20" gives money 20 and integral
        // 20, shown as 20 and ￥20.
        money=Integer.valueOf(point);

        integral = money;
        ConfirmPayment.setOnClickListener(myOnClickListener);
        XzName = "支付宝";
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        loadingDialog = CustomDialog.createLoadingDialog(this, "数据正在加中请稍后...");
        UID = SPUtil.getString(mContext, "uId", "");
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's text becomes XzName, so checking the button labelled 微信
                // sends the confirm button to payWX.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                XzName = radioButton.getText().toString();
            }
        });
        IntentFilter intentFilter = new IntentFilter(Constant.PAYACTION);
        payReceiver = new PayBroadcastReceiver();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(payReceiver, intentFilter);
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A label that matches neither literal leaves the confirm button inert.
            if (XzName.equals("支付宝")) {
                pay(v);
            } else if (XzName.equals("微信")) {
                payWX();
            }
        }
    };

    public void pay(View v) {
        loadingDialog.show();
        String path;
        // A null fileName is sent as an empty scenicspotid, which marks a plain top-up.
        String scenicspotid = fileName != null ? fileName : "";
        path = Constant.SERVER_URL + "/inout/tochongzhi-t?uid=" + UID + "&money=" + money + "&scenicspotid=" + scenicspotid;
        Log.d("", "===被动动支付宝充值=======" + path);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, path,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadingDialog.dismiss();
                        T.showShort(mContext, "网络异常,请连接网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("获取验证码 返回值 ==" + responseInfo.result);
                        loadingDialog.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String code = jsonObject.optString("code");
                            // The order number, account, key, partner id and callback go into
                            // fields because startAlipayPay reads them from there.
                            orderId = jsonObject.optString("number");
                            SELLER = jsonObject.optString("account");
                            System.out.println("商户收款账号:" + PARTNER);
                            RSA_PRIVATE = jsonObject.optString("privateKey");
                            PARTNER = jsonObject.optString("part");
                            System.out.println("商户PID:" + SELLER);
                            callback = jsonObject.optString("callback");

                            String fan = jsonObject.optString("fan");
                            String str = getResources().getString(R.string.g_m_j_f_z_j);
                            // fan replaces the 50% in the resource text; for example, fan "25"
                            // displays 25%.
                            str = str.replace("50%", fan + "%");
                            mTxt_fan_point.setText(str);
                            unit=jsonObject.optString("unit");
                            // Only code "1" starts payment; any other code leaves the screen
                            // without a message.
                            if (code.equals("1")) {
                                startAlipayPay();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void startAlipayPay() {
        // The notify URL is the server base joined to the callback path from the reply.
        AlipayUtil alipayUtil = new AlipayUtil(this, PARTNER, SELLER, RSA_PRIVATE, Constant.SERVER_URL + "/" + callback);
        alipayUtil.pay("旅游伴侣积分", "旅游伴侣积分", String.valueOf(money), orderId, new AlipayUtil.PayResultCallBack() {

            @Override
            public void payResultCall(String resultStatus) {
                // Status 9000 is treated as success; every other value only shows the failure
                // toast.
                if (resultStatus.equals("9000")) {// 9000 订单支付成功
                    Toast.makeText(IntegralPurchase1.this, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Constant.PAYACTION);//action与接收器相同
                    // Delivered to PayBroadcastReceiver, which runs paySuccess.
                    sendBroadcast(intent);//发送广播
                } else {
                    Toast.makeText(IntegralPurchase1.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Requests a WeChat order for the current money and, on code 1, hands the order number,
     * amount, api_key, merchant id and notify URL to GetPrepayIdTask.
     */
    public void payWX() {
        loadingDialog.show();
        String passivePayment;
        String scenicspotid = fileName != null ? fileName : "";
        passivePayment = Constant.SERVER_URL + "/inout/towxchongzhi-t?uid=" + UID + "&money=" + money + "&scenicspotid=" + scenicspotid;
        Log.d("", "===被动支付宝充值=======" + passivePayment);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, passivePayment, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                JSONObject object;
                try {
                    object = new JSONObject(responseInfo.result);
                    // optInt accepts both 1 and "1"; a missing or non-numeric code becomes 0 and
                    // shows the server message.
                    String code = object.optInt("code") + "";
                    if (code.equals("1")) {
                        orderId = object.optString("number");
                        callback = object.optString("callback");
                        String api_key = object.optString("api_key");
                        String mch_id = object.optString("account");
                        GetPrepayIdTask getPrepayId = new GetPrepayIdTask(mContext, orderId, String.valueOf(money), api_key, "旅游伴侣积分", mch_id,Constant.SERVER_URL + "/" + callback);
                        getPrepayId.execute();
                    } else {
                        T.showShort(mContext, object.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure closes the dialog and shows a toast; no order fields are
                // changed.
                loadingDialog.dismiss();
                T.showShort(mContext, "网络异常,请连接网络");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity whose initView stopped before creating the receiver.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }

    }

    /**
     * With a file, the content is copied first so that ScenicDetailActivity finds it under the
     * paid path it is given; without one, result code 1 is returned and the screen finishes. The
     * success toast shows in both branches.
     */
    private void paySuccess() {
        if (fileName != null) {
            copyFile();
            Intent intent = new Intent(mContext, ScenicDetailActivity.class);
            intent.putExtra("FileName",fileName);
            intent.putExtra("WpaidPath","/Android/data/com.brirolin/.lvbl/.paid/");
            startActivity(intent);
        } else {
            setResult(1);
            finish();
        }
        T.showShort(mContext, "购买成功");
    }

    /**
     * 将非购买目录的东西拷贝到购买目录
     */
    private void copyFile() {
        // The copy runs on the calling thread, and a receiver registered without a handler runs on
        // the main thread, so the dialog stays up for the whole copy.
        loadingDialog.show();
        String Ppath = Contants.getSDPath() + "/Android/data/com.brirolin/.lvbl/.paid/" + fileName;
        //拷贝源
        String Fpath = Contants.getSDPath() + "/Android/data/com.brirolin/.lvbl/.unpaid/" + fileName;
        File pfile = new File(Ppath);
        // mkdir makes only the last level, so the .paid directory must already exist.
        if (!pfile.exists() && !pfile.isDirectory()) {
            pfile.mkdir();
        }

        CopyFile cf = new CopyFile();
        cf.copyFolder(Fpath, Ppath);
        loadingDialog.dismiss();

        LaunchUIFragmentAdapter ui = LaunchUIFragmentAdapter.getInstance();
        // The adapter instance can be null here, so setData is called only when one exists.
        if (ui != null)
            ui.setData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_rela_my_point:
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(new Intent(mContext, MyPoints1.class), 1);
                break;
            case R.id.zfb:
                // This case and the wx case set the same labels as the radio-group listener, so
                // XzName agrees whichever handler fires.
                RadioButton rb1 = (RadioButton) v;
                if (rb1.isChecked()) {
                    XzName = "支付宝";
                }
                break;
            case R.id.wx:
                RadioButton rb2 = (RadioButton) v;
                if (rb2.isChecked()) {
                    XzName = "微信";
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1; for example, a reply of money 50
        // and integral 60 shows amount 60 and price ￥50.
        if (requestCode == 1 && resultCode == 1) {
            money = data.getIntExtra("money", 0);
            integral = data.getIntExtra("integral", 0);
            // money and integral are overwritten even when money is 0, but the views are only
            // refreshed for a positive amount.
            if (money > 0) {
                amount.setText(integral + "");
                price.setText("￥" + money);
            }
        }
    }



    private class PayBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only PAYACTION.
            if (intent.getAction().equals(Constant.PAYACTION)) {//动作检测
                paySuccess();
            }
        }

    }

}
