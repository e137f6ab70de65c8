/*
 * Wallet screen: a ViewPager of three child fragments decides which panel and header background
 * are shown, a three-column grid lists recharge packages from the server, and the charge button
 * sends the chosen package off and hands the returned order to Alipay or WeChat pay. initView, run
 * right after binding, sets up the views and fires two requests: the package list and the config
 * carrying the support phone number. The selected package, the agreement checkbox and that number
 * live in fields that onClick reads later. Alipay runs on a worker thread and reports back through
 * mHandler.
 */
package com.eldalin.app.mine;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.eldalin.app.R;
import com.eldalin.app.adapter.ViewPagerAdapter;
import com.eldalin.app.bean.WxPaySusEvent;
import com.eldalin.app.dialog.SelectPayTypeDialog;
import com.eldalin.app.fragment.ZuanShiDaiFra;
import com.eldalin.app.mine.adapter.ChongZhiAdapter;
import com.eldalin.app.utils.PayResult;
import com.eldalin.app.widget.ScaleAlphaPageTransformer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.dialog.NormalDialog;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class WdqbFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.barView)
    View barView;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.bgView)
    View bgView;
    @BindView(R.id.navi_title)
    TextView naviTitle;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvFwsx)
    TextView tvFwsx;
    @BindView(R.id.llZs)
    LinearLayout llZs;
    @BindView(R.id.tvJymx)
    TextView tvJymx;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.tvLwhq)
    TextView tvLwhq;
    @BindView(R.id.llZz)
    LinearLayout llZz;
    @BindView(R.id.tvCharge)
    TextView tvCharge;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    @BindView(R.id.tvCzxy)
    TextView tvCzxy;

    ArrayList<Fragment> fragments;

    List<DataListBean> list;
    ChongZhiAdapter czAdapter;

    /**
     * Null until a package is tapped; onClick refuses to charge while it is null.
     */
    private String tcId;//套餐ID
    /**
     * Starts false, so charging is blocked until the agreement box has been ticked.
     */
    private boolean isAgree;

    /**
     * Filled by ptConfig; while null or empty the service link does nothing.
     */
    private String kfPhone;

    private ProgressDialog loadingDialog;
    /**
     * Message code that routes the Alipay worker thread's result to the matching branch of
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the looper of the thread creating the fragment, normally
     * the main thread, which is why handleMessage may dismiss the dialog and show toasts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Log.e("handleMessage", "" + msg.what);
            switch(msg.what) {
                case SDK_PAY_FLAG: {
                    //关闭支付加载框
                    loadingDialog.dismiss();
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功！");
                        // Posted on the default EventBus so subscribers elsewhere can react; the
                        // same event class is used for an Alipay success.
                        EventBus.getDefault().post(new WxPaySusEvent());
                    } else {
                        ToastUtil.show("支付失败！");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_wdqb, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {

        // Built once and reused for every Alipay attempt; it is cancelable, so the user may close
        // it before the handler dismisses it.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);

        act.hindNaviBar();
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Same LinearLayout parent assumption as any status-bar spacer: another parent type would
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        barView.setLayoutParams(layoutParams);

        //适当的距离作为下一个item的显示区域
        viewPager.setPageMargin(15);
        // Keeps two pages on each side alive, so with three pages every child fragment stays
        // created while swiping.
        viewPager.setOffscreenPageLimit(2);
        // Filled below in page order: ZuanShiFra at 0, ZhenZhuFra at 1, ZuanShiDaiFra at 2, the
        // positions onPageSelected switches on.
        fragments = new ArrayList<>();
        ScaleAlphaPageTransformer scaleAlphaPageTransformer = new ScaleAlphaPageTransformer();
        viewPager.setPageTransformer(false, scaleAlphaPageTransformer);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows llZs, page 1 shows llZz, any other page hides both; pages 1 and up
                // share the same header background.
                if (position == 0) {
                    llZs.setVisibility(View.VISIBLE);
                    llZz.setVisibility(View.GONE);
                    bgView.setBackgroundResource(R.drawable.bg_qb_top_zs);
                } else if (position == 1) {
                    llZs.setVisibility(View.GONE);
                    llZz.setVisibility(View.VISIBLE);
                    bgView.setBackgroundResource(R.drawable.bg_qb_top_zz);
                } else {
                    llZs.setVisibility(View.GONE);
                    llZz.setVisibility(View.GONE);
                    bgView.setBackgroundResource(R.drawable.bg_qb_top_zz);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //添加
        fragments.add(new ZuanShiFra());
        fragments.add(new ZhenZhuFra());
        fragments.add(new ZuanShiDaiFra());
        //设置适配器
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // The child fragment manager makes the pages nested inside this fragment rather than the
        // activity.
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        // Starts empty; zuanshiList appends the server's packages when its request succeeds.
        list = new ArrayList<>();
        czAdapter = new ChongZhiAdapter(list);
        rvList.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
        rvList.addItemDecoration(new SpacingItemDecoration(3, AppUtil.dip2px(mContext, 10), true));
        rvList.setAdapter(czAdapter);
        czAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Single selection: every isSelect flag is cleared, then only the tapped item is
            // marked and its id stored. Example: tapping position 2 after position 0 clears 0,
            // marks 2 and sets tcId to item 2's id; the full refresh then redraws every cell.
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                tcId = list.get(position).id;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSelect = false;
                }
                list.get(position).isSelect = true;
                czAdapter.notifyDataSetChanged();
            }
        });

        tvFwsx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

        ivBack.setOnClickListener(this);
        tvJymx.setOnClickListener(this);
        tvFwsx.setOnClickListener(this);
        tvLwhq.setOnClickListener(this);
        tvCharge.setOnClickListener(this);
        tvCzxy.setOnClickListener(this);

        // isAgree follows only changes made after this point; the box's initial state in the
        // layout is not read.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });

        // The two requests do not wait on each other, so their callbacks may arrive in either
        // order.
        zuanshiList();
        ptConfig();
    }

    /**
     * 套餐列表
     */
    private void zuanshiList() {

        // The list request carries no parameters.
        HashMap<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.zuanshiList, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // Items are appended, never replaced, so nothing clears earlier entries; a null
                // dataList leaves the grid as it was.
                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }
                czAdapter.notifyDataSetChanged();
            }

            // On failure the grid stays empty and this fragment shows no message.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    /**
     * 充值
     *
     * @param payType 2.支付宝，其他为微信
     */
    private void zuanshiRechage(String payType) {

        // tcId is non-null here because onClick checks it before the pay-type dialog opens.
        Map<String, Object> params = new HashMap<>();
        params.put("tcId", tcId);
        params.put("payType", payType);
        mOkHttpHelper.post_json(mContext, Url.zuanshiRechage, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // payV2 blocks, so the Alipay branch shows the loading dialog, runs the payment on
                // a new thread and lets mHandler dismiss the dialog and read the result.
                if (payType.equals("2")) {
                    loadingDialog.show();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask aliPay = new PayTask(act);
                            // zfbResult is the order string returned by the recharge request.
                            Map<String, String> result = aliPay.payV2(resultBean.zfbResult, true);

                            // The result Map travels in msg.obj to the SDK_PAY_FLAG branch of
                            // mHandler.
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = SDK_PAY_FLAG;

                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // WeChat branch: every PayReq field except packageValue comes from
                    // resultBean.wxMap, so the response must carry wxMap. sendReq only launches
                    // the payment; its outcome is not handled in this class.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                    PayReq req = new PayReq();
                    req.appId = resultBean.wxMap.getAppid();
                    req.partnerId = resultBean.wxMap.getPartnerid();
                    req.prepayId = resultBean.wxMap.getPrepayid();
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = resultBean.wxMap.getNoncestr();
                    req.timeStamp = resultBean.wxMap.getTimestamp();
                    req.sign = resultBean.wxMap.getSign();
                    api.sendReq(req);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    private void ptConfig() {

        HashMap<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.ptConfig, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The response must carry a data object; a null kfPhone leaves any earlier value
                // untouched.
                if (resultBean.data.kfPhone != null) {
                    kfPhone = resultBean.data.kfPhone;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it call the method marked
        // @AfterPermissionGranted(1005) again once CALL_PHONE is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * With the permission it opens the dialer prefilled with tel: plus kfPhone; ACTION_DIAL fills
     * in the number but does not place the call. Without it, a confirm dialog asks first, and the
     * code 1005 must match the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {

            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + kfPhone);
            intent.setData(data);
            startActivity(intent);

        } else {
            new NormalDialog(mContext, "提示", "拨打电话需要电话权限，是否申请权限？", "申请", "取消", true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnRightClick() {
                    // The right button starts the system request; the left one only closes the
                    // dialog.
                    EasyPermissions.requestPermissions(WdqbFra.this, "拨打电话需要电话权限，是否申请权限，是否请求权限？",
                            1005, perms);
                }

                @Override
                public void OnLeftClick() {

                }
            }).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the agreement branch puts anything in this bundle.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                act.finishSelf();
                break;
            case R.id.tvCharge:
                // Checks run in order, package first and agreement second; the first one that
                // fails shows its toast and stops the charge.
                if (tcId == null) {
                    ToastUtil.show("请选择充值金额");
                    return;
                }
                if (!isAgree) {
                    ToastUtil.show("请阅读并同意充值协议");
                    return;
                }
                // The pay type chosen in the dialog goes straight to zuanshiRechage.
                new SelectPayTypeDialog(mContext).setOnButtonClickListener(new SelectPayTypeDialog.OnButtonClick() {
                    @Override
                    public void OnPayClick(String payType) {
                        zuanshiRechage(payType);
                    }
                }).show();
                break;
            case R.id.tvJymx://交易明细
                ActivitySwitcher.startFragment(act, JymxFra.class);
                break;
            case R.id.tvLwhq://礼物获取
                ActivitySwitcher.startFragment(act, LwhqFra.class);
                break;
            case R.id.tvFwsx://服务事项
                // Without a support number from ptConfig the tap does nothing.
                if (StringUtil.isNoEmpty(kfPhone)) {
                    //兼容6.0的权限请求
                    requiresPermission();
                }
                break;
            case R.id.tvCzxy://充值协议
                bundle.putString("url", Url.CZXY);
                bundle.putString("title", "充值协议");
                ActivitySwitcher.startFragment(act, WebFra.class, bundle);
                break;
        }

    }

    @Override
    public String getTitleName() {
        return "编辑资料";
    }

}
