/*
 * Shows one tier read from the "bean" argument: its icon, a three-column grid of its items, how
 * many items have has equal to "1", and its two prices. tvOpen starts a purchase: openGuizu posts
 * the tier id to Url.openGuizu and on success opens SelectPayTypeDialog. The chosen type and the
 * returned openId go to guizuPay, which fetches payment data from Url.guizuPay. Type "2" runs the
 * Alipay PayTask on a worker thread and passes its result to mHandler, which closes loadingDialog
 * and reports the outcome; any other type sends a WeChat PayReq built from wxMap.
 */
package com.eldalin.app.mine;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.eldalin.app.bean.WxPaySusEvent;
import com.eldalin.app.dialog.SelectPayTypeDialog;
import com.eldalin.app.mine.adapter.GztqAdapter;
import com.eldalin.app.utils.PayResult;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.bean.ChildListBean;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.widget.SpacingItemDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class GzdjChildFra extends CachableFrg {

    @BindView(com.eldalin.app.R.id.rvList)
    RecyclerView rvList;
    @BindView(com.eldalin.app.R.id.tvOpen)
    TextView tvOpen;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(com.eldalin.app.R.id.tvTq)
    TextView tvTq;
    @BindView(com.eldalin.app.R.id.tvPrice)
    TextView tvPrice;
    @BindView(com.eldalin.app.R.id.tvXfPrice)
    TextView tvXfPrice;

    List<ChildListBean> list;
    GztqAdapter adapter;
    DataListBean bean;
    /**
     * Shown only on the Alipay path and dismissed by mHandler once the result arrives.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void initView() {
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        // Cancelable, so the user can close it before the Alipay result arrives; handleMessage
        // still calls dismiss afterwards.
        loadingDialog.setCancelable(true);

        // With no bean or no itemList the header stays empty and the grid has no items.
        bean = (DataListBean) getArguments().getSerializable("bean");
        list = new ArrayList<>();
        if (bean != null && bean.itemList != null) {
            list.addAll(bean.itemList);
            GlideUtil.setImag(mContext, bean.icon, ivIcon);
            // Example: has values "1", "0", "1" give num 2, shown as 2/3 followed by the label
            // text.
            int num = 0;
            for (int i = 0; i < bean.itemList.size(); i++) {
                if (bean.itemList.get(i).has.equals("1")) {
                    num += 1;
                }
            }
            tvTq.setText(num + "/" + bean.itemList.size() + "项特权");
            tvPrice.setText(AppConsts.RMB + bean.price);
            tvXfPrice.setText(AppConsts.RMB + bean.xfPrice);
        }
        // The grid adapter gets the list already filled above.
        adapter = new GztqAdapter(list);
        rvList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rvList.addItemDecoration(new SpacingItemDecoration(3, AppUtil.dip2px(mContext, 10), true));
        rvList.setAdapter(adapter);

        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGuizu();
            }
        });
    }

    private void openGuizu() {
        // Without a tier there is no id to send, so no request is made.
        if (bean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("gzId", bean.id);
        mOkHttpHelper.post_json(mContext, Url.openGuizu, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, final ResultBean bean) {
                new SelectPayTypeDialog(mContext)
                        .setOnButtonClickListener(new SelectPayTypeDialog.OnButtonClick() {
                            @Override
                            public void OnPayClick(String type) {
                                // The dialog's chosen type passes straight to guizuPay, which
                                // branches on it.
                                guizuPay(bean.openId, type);
                            }
                        }).show();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void guizuPay(String openId, final String payType) {
        Map<String, Object> map = new HashMap<>();
        map.put("openId", openId);
        map.put("payType", payType);
        mOkHttpHelper.post_json(mContext, Url.guizuPay, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, final ResultBean bean) {
                // "2" 走支付宝，其余走微信支付
                if (payType.equals("2")) {
                    loadingDialog.show();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            //1.实例化支付宝类 和当前上下文
                            PayTask alipay = new PayTask(getActivity());
                            // payV2 blocks until the payment flow finishes, which is why it runs
                            // on a separate thread instead of the main one.
                            Map<String, String> result = alipay.payV2(bean.zfbResult, true);
                            //3.将获取的内容通过Handler的消息机制处理
                            Message msg = new Message();
                            msg.obj = result;
                            // what selects the case in mHandler; obj carries the raw result map
                            // from payV2.
                            msg.what = SDK_PAY_FLAG;
                            mHandler.sendMessage(msg);
                        }
                    };

                    //4.开启线程异步去执行他的支付宝调用请求
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // This branch shows no loadingDialog and posts no event; the PayReq fields are
                    // copied one for one from wxMap.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
                    PayReq request = new PayReq();
                    request.appId = bean.wxMap.getAppid();
                    request.partnerId = bean.wxMap.getPartnerid();
                    request.prepayId = bean.wxMap.getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = bean.wxMap.getNoncestr();
                    request.timeStamp = bean.wxMap.getTimestamp();
                    request.sign = bean.wxMap.getSign();
                    msgApi.sendReq(request);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler is tied to the Looper of the thread that builds the fragment, so
     * handleMessage runs there rather than on the pay thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("handleMessage", "" + msg.what);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    loadingDialog.dismiss();
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功！");
                        // Alipay success is also announced through WxPaySusEvent.
                        EventBus.getDefault().post(new WxPaySusEvent());
                    } else {
                        // Any other status ends with only this toast.
                        ToastUtil.show("支付失败！");
                    }
                    break;
                }
            }
        }
    };


    @Override
    protected int rootLayout() {
        // Layout this fragment hands to CachableFrg; rvList and the other bound views must exist
        // in it.
        return com.eldalin.app.R.layout.fra_gzdj_child;
    }
}
