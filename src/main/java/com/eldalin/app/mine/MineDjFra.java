/*
 * Shows the user's profile and level in a header above a two-page pager holding CfdjFra and
 * GzdjFra. The radio group switches the page and the help URL. Each page switch redraws the header
 * from cfBean or gzBean, which caifuLevel and guizuLevel cache when their requests succeed.
 * userInfo fills the avatar, nickname and ID, and guizuLevel runs again on each resume. The title
 * bar's right button opens WebFra with the current url, and tapping flDj opens MineDjDialogFra.
 */
package com.eldalin.app.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.dialog.MineDjDialogFra;
import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.adapter.MyPagerAdapter;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.view.NoSwipeViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

// 我的等级
public class MineDjFra extends TitleFragment implements View.OnClickListener, NaviRightListener {

    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvIdNo)
    TextView tvIdNo;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.tvJingYan)
    TextView tvJingYan;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tvNeedJingYan)
    TextView tvNeedJingYan;
    @BindView(com.dorrivik.baselibrary.R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.ivIconS)
    ImageView ivIconS;
    @BindView(R.id.flDj)
    LinearLayout flDj;
    @BindView(R.id.rbHydj)
    RadioButton rbHydj;
    @BindView(R.id.rbCfdj)
    RadioButton rbCfdj;
    @BindView(R.id.rbGzdj)
    RadioButton rbGzdj;
    @BindView(R.id.Zbdj)
    RadioButton Zbdj;
    @BindView(R.id.rgDj)
    RadioGroup rgDj;
    @BindView(R.id.viewPager)
    NoSwipeViewPager viewPager;

    /**
     * Page 0 is CfdjFra and page 1 is GzdjFra; the radio handler and onPageSelected rely on this
     * order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Cached caifuLevel and guizuLevel responses. Each stays null until its request succeeds, so
     * page switches check them first.
     */
    private ResultBean cfBean;
    private ResultBean gzBean;
    /**
     * Index of the selected page, 0 until onPageSelected runs. guizuLevel only redraws the header
     * while it is 1.
     */
    private int currentPoi;
    /**
     * Help page URL passed to WebFra. It starts at Url.CFDJ to match page 0 and then follows the
     * radio selection.
     */
    private String url = Url.CFDJ;

    @Override
    public String getTitleName() {
        return "财富等级";
    }

    @Override
    public int rightText() {
        return R.string.djsm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_mine_dj, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // Restyles the host's bar, navigation colour, title, back arrow and right text for this
        // screen's dark header.
        act.barView.setBackgroundColor(Color.parseColor("#21273F"));
        act.setNaviColor(R.color.wddj);
        act.titleTv.setTextColor(getResources().getColor(R.color.white));
        act.arrowLeft.setImageResource(com.dorrivik.baselibrary.R.mipmap.ic_back_white);
        act.right.setTextColor(Color.parseColor("#ffffff"));

        fragments.add(new CfdjFra());
        fragments.add(new GzdjFra());
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        rgDj.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only rbCfdj and rbGzdj are handled. Checking rbHydj or Zbdj leaves the page,
                // title and url unchanged.
                switch (i) {
                    case R.id.rbCfdj:
                        url = Url.CFDJ;
                        act.titleTv.setText("财富等级");
                        // setCurrentItem fires onPageSelected when the page changes, which redraws
                        // the header for the new page.
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rbGzdj:
                        url = Url.GZDJ;
                        act.titleTv.setText("贵族等级");
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        // Only onPageSelected does any work; the scroll callbacks are empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPoi = i;
                // Page 0 shows the cached level with a Lv. prefix and reveals the experience
                // views. If cfBean is null, only the visibility changes.
                if (i == 0) {
                    if (cfBean != null) {
                        tvLevel.setText("Lv." + cfBean.level);
                        GlideUtil.setImag(mContext, cfBean.levelIcon, ivIcon);
                        GlideUtil.setImag(mContext, cfBean.levelIcon, ivIconS);
                    }
                    tvJingYan.setVisibility(View.VISIBLE);
                    tvNeedJingYan.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.VISIBLE);
                } else {
                    tvJingYan.setVisibility(View.INVISIBLE);
                    tvNeedJingYan.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.INVISIBLE);
                    // Without gzBean, the header keeps its previous level text and icons, with the
                    // experience views hidden.
                    if (gzBean == null) {
                        return;
                    }
                    if (StringUtil.isNoEmpty(gzBean.levelId)) {
                        // Shows the dataList entry whose id equals levelId. If several match, the
                        // last one wins; if none match, the header is left as it was.
                        for (int m = 0; m < gzBean.dataList.size(); m++) {
                            if (gzBean.levelId.equals(gzBean.dataList.get(m).id)) {
                                tvLevel.setText(gzBean.dataList.get(m).title);
                                GlideUtil.setImag(mContext, gzBean.dataList.get(m).icon, ivIcon);
                                GlideUtil.setImag(mContext, gzBean.dataList.get(m).icon, ivIconS);
                            }
                        }
                    } else {
                        // An empty levelId shows the placeholder title and passes an empty icon
                        // URL to both images.
                        tvLevel.setText("未开通贵族");
                        GlideUtil.setImag(mContext, "", ivIcon);
                        GlideUtil.setImag(mContext, "", ivIconS);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        flDj.setOnClickListener(this);
        // The three requests each fill their own views or caches.
        caifuLevel();
        guizuLevel();
        userInfo();
    }

    private void userInfo() {
        HashMap<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.userInfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The response must carry data. onError leaves the profile views unchanged.
                GlideUtil.setImag(mContext, resultBean.data.icon, ivHead);
                tvNickName.setText(resultBean.data.nickName);
                tvIdNo.setText("ID:" + resultBean.data.idNo);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void caifuLevel() {
        HashMap<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.caifuLevel, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                cfBean = resultBean;
                GlideUtil.setImag(mContext, cfBean.levelIcon, ivIcon);
                GlideUtil.setImag(mContext, cfBean.levelIcon, ivIconS);
                // This sets level without the Lv. prefix that onPageSelected adds.
                tvLevel.setText(cfBean.level);
                // nowJingyan and nextJingyan are parsed as doubles and then truncated to int, so
                // they must be numeric strings. Example: now 150.5 and next 400 give the text
                // 150/400, a bar at 150 of 400, and 250 still needed.
                tvJingYan.setText((int) Double.parseDouble(cfBean.nowJingyan) + "/" + (int) Double.parseDouble(cfBean.nextJingyan));
                progress.setMax((int) Double.parseDouble(cfBean.nextJingyan));
                progress.setProgress((int) Double.parseDouble(cfBean.nowJingyan));
                tvNeedJingYan.setText("升级还需要" + ((int) Double.parseDouble(cfBean.nextJingyan) - (int) Double.parseDouble(cfBean.nowJingyan)) + "经验值");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void guizuLevel() {
        HashMap<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.guizuLevel, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                gzBean = resultBean;
                // The header is only changed while page 1 is showing, so a reload from onResume
                // doesn't replace the page 0 level. Otherwise the bean is just cached for the next
                // switch.
                if (currentPoi == 1) {
                    tvJingYan.setVisibility(View.INVISIBLE);
                    tvNeedJingYan.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.INVISIBLE);
                    if (StringUtil.isNoEmpty(gzBean.levelId)) {
                        for (int m = 0; m < gzBean.dataList.size(); m++) {
                            if (gzBean.levelId.equals(gzBean.dataList.get(m).id)) {
                                tvLevel.setText(gzBean.dataList.get(m).title);
                                GlideUtil.setImag(mContext, gzBean.dataList.get(m).icon, ivIcon);
                                GlideUtil.setImag(mContext, gzBean.dataList.get(m).icon, ivIconS);
                            }
                        }
                    } else {
                        tvLevel.setText("未开通贵族");
                        GlideUtil.setImag(mContext, "", ivIcon);
                        GlideUtil.setImag(mContext, "", ivIconS);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the guizuLevel data each time the fragment resumes. Since onResume follows
        // onCreateView, the first display requests it twice.
        guizuLevel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flDj:
                MineDjDialogFra fra = new MineDjDialogFra();
                // Shown through the child fragment manager with an empty tag.
                fra.show(getChildFragmentManager(), "");
                break;
        }
    }

    @Override
    public void onRightClicked(View v) {
        Bundle bundle = new Bundle();
        // url holds the last radio choice, so the help page matches the level type selected.
        bundle.putString("url", url);
        bundle.putString("title", "等级说明");
        ActivitySwitcher.startFragment(act, WebFra.class, bundle);
    }
}
