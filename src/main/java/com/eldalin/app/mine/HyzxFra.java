/*
 * Builds a VIP center screen: it binds views, fetches the user's profile and the list of VIP
 * plans, and lets the user pick a plan and a pay type to submit. Two lists drive the UI. vipList
 * feeds the plan grid, and the item tapped there sets opId. tqList holds five selectable entries
 * kept in step with a five-page ViewPager of VipTqsmFra pages. Opening a plan requires the
 * agreement box checked and then a plan picked, in that order, before SelectPayTypeDialog passes
 * the chosen pay type to openVip.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.adapter.ViewPagerAdapter;
import com.eldalin.app.dialog.SelectPayTypeDialog;
import com.eldalin.app.mine.adapter.VipBuyAdapter;
import com.eldalin.app.mine.adapter.VipTqAdapter;
import com.eldalin.app.widget.ScaleAlphaPageTransformer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.widget.SpacingItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Describe: 会员中心
 */
public class HyzxFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.barView)
    View barView;
    @BindView(R.id.tvKtjl)
    TextView tvKtjl;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    @BindView(R.id.rvTq)
    RecyclerView rvTq;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvOpen)
    TextView tvOpen;
    @BindView(R.id.tvVipXy)
    TextView tvVipXy;
    @BindView(com.dorrivik.baselibrary.R.id.ivIcon)
    CircleImageView ivIcon;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvIsVip)
    TextView tvIsVip;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    /**
     * Filled only by vipOpinion; its items carry the id that becomes opId and an isSelect flag
     * that the adapter reads.
     */
    List<DataListBean> vipList;
    VipBuyAdapter vipAdapter;
    /**
     * Index i here matches ViewPager page i, so a selection in either one can be mirrored in the
     * other.
     */
    List<DataListBean> tqList;
    VipTqAdapter tqAdapter;
    /**
     * Mirrors cbAgree's checked state; onClick reads this flag instead of the checkbox.
     */
    private boolean isAgree;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null until a plan is tapped, and onClick uses that to block opening.
     */
    private String opId;

    public HyzxFra() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_hyzx, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Lists are created before the adapters that wrap them, and the two requests run last because
     * their callbacks write into the bound views.
     */
    private void initView() {
        act.hindNaviBar();
        // If the platform has no "status_bar_height" dimen, getIdentifier returns 0 and the spacer
        // keeps height 0.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Sizing barView to the status bar height pushes the content below it; the cast requires
        // barView's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        barView.setLayoutParams(layoutParams);

        ivBack.setOnClickListener(this);
        tvKtjl.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvVipXy.setOnClickListener(this);

        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });

        // These are the same instances the adapters receive, so adding to them later and calling
        // notifyDataSetChanged shows the new data.
        vipList = new ArrayList();
        tqList = new ArrayList();
        // Five blank beans, one per pager page built below; onPageSelected indexes this list by
        // page position, so its size must not fall below the page count.
        for (int i = 0; i < 5; i++) {
            DataListBean tqBean = new DataListBean();
            tqList.add(tqBean);
        }

        vipAdapter = new VipBuyAdapter(vipList);
        rvList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The 10 dp gap is converted to pixels for a 3-column grid.
        rvList.addItemDecoration(new SpacingItemDecoration(3, AppUtil.dip2px(mContext,10),false));
        rvList.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // Single select: every flag is cleared and then the tapped one is set, so exactly
                // one plan is highlighted; tapping item 2, for example, sets opId to
                // vipList.get(2).id.
                opId = vipList.get(i).id;
                for (int j = 0; j < vipList.size(); j++) {
                    vipList.get(j).isSelect = false;
                }
                vipList.get(i).isSelect = true;
                vipAdapter.notifyDataSetChanged();
            }
        });

        tqAdapter = new VipTqAdapter(tqList);
        rvTq.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        rvTq.addItemDecoration(new SpacingItemDecoration(5, AppUtil.dip2px(mContext,10),false));
        rvTq.setAdapter(tqAdapter);
        tqAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // The item is marked here as well because setCurrentItem on the page already shown
                // does not fire onPageSelected.
                for (int j = 0; j < tqList.size(); j++) {
                    tqList.get(j).isSelect = false;
                }
                tqList.get(i).isSelect = true;
                tqAdapter.notifyDataSetChanged();
                // Page i holds the VipTqsmFra created with type i+1, so tapping item 2 shows the
                // page whose type is "3".
                viewPager.setCurrentItem(i);
            }
        });

        // The margin is in pixels; the offscreen limit of 2 keeps up to two pages on each side of
        // the current one alive.
        viewPager.setPageMargin(15);
        viewPager.setOffscreenPageLimit(2);
        ScaleAlphaPageTransformer scaleAlphaPageTransformer = new ScaleAlphaPageTransformer();
        viewPager.setPageTransformer(false, scaleAlphaPageTransformer);

        // Swiping the pager marks the matching tq item, so the grid follows the page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tqList.size(); i++) {
                    tqList.get(i).isSelect = false;
                }
                tqList.get(position).isSelect = true;
                tqAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // i runs from 1 to 5, so the types are "1" through "5" and each page's index equals its
        // type minus one.
        for (int i = 1; i < 6; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("type", i+"");
            VipTqsmFra viewpagerFragment = new VipTqsmFra();
            viewpagerFragment.setArguments(bundle);
            fragments.add(viewpagerFragment);
        }
        // Using the child fragment manager ties the pages' lifecycle to this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);

        vipOpinion();
        userInfo();
    }

    /**
     * Sends an empty body. On success it shows the nickname and avatar, and the VIP line shows the
     * end date followed by "到期" when isVip is "1", otherwise "未开通". On error the header stays as
     * laid out.
     */
    private void userInfo() {
        HashMap<String, Object> params = new HashMap<>();

        mOkHttpHelper.post_json(mContext, Url.userInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean result) {
                tvName.setText(result.data.nickName);
                GlideUtil.setImag(mContext, result.data.icon, ivIcon);

                if (result.data.isVip.equals("1")) {
                    tvIsVip.setText(result.data.vipEnddate + "到期");
                } else {
                    tvIsVip.setText("未开通");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Posts the selected plan id together with the pay type from the dialog; both callbacks are
     * empty, so nothing on screen changes after the request.
     */
    private void openVip(String payType) {
        Map<String, Object> map = new HashMap<>();
        map.put("opId", opId);
        map.put("payType", payType);

        mOkHttpHelper.post_json(mContext, Url.openVip, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean result) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 获取会员套餐列表
     */
    private void vipOpinion() {
        // Appends to the list rather than replacing it; a null dataList leaves the grid empty but
        // still refreshes it.
        HashMap<String, Object> params = new HashMap<>();

        mOkHttpHelper.post_json(mContext, Url.vipOpinion, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean result) {
                if (result.dataList != null) {
                    vipList.addAll(result.dataList);
                }
                vipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the agreement branch uses this bundle.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ivBack:
                act.finishSelf();
                break;
            case R.id.tvKtjl:
                ActivitySwitcher.startFragment(act, KtjlFra.class);
                break;
            case R.id.tvOpen:
                // Checks run in order, agreement first and then plan selection; either failure
                // shows a toast and returns before the dialog opens.
                if (!isAgree) {
                    ToastUtil.show("请阅读并同意Vip服务协议");
                    return;
                }
                if (opId == null) {
                    ToastUtil.show("请选择VIP套餐");
                    return;
                }
                SelectPayTypeDialog dialog = new SelectPayTypeDialog(mContext);
                dialog.setOnButtonClickListener(new SelectPayTypeDialog.OnButtonClick() {
                    @Override
                    public void OnPayClick(String payType) {
                        openVip(payType);
                    }
                }).show();

                break;
            case R.id.tvVipXy:
                // WebFra receives the agreement URL and the page title through the bundle.
                bundle.putString("url", Url.VIPXY);
                bundle.putString("title", "VIP服务协议");
                ActivitySwitcher.startFragment(act, WebFra.class, bundle);
                break;
        }
    }

    @Override
    public String getTitleName() {
        return "会员中心";
    }
}
