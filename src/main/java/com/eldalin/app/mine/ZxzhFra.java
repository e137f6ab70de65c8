/*
 * Builds the account-cancellation form titled 注销账号. It shows the user's profile and balances,
 * collects reasons from eleven checkboxes and a free-text description, and hands both to
 * YzPhoneFra. onCreateView inflates fra_zxzh, binds the views and then runs initView, which wires
 * the listeners and starts a single userInfo request. Each checkbox adds or removes its own fixed
 * reason string in the shared types list, so the list holds the ticked boxes' reasons in the order
 * they were ticked. Tapping tvNext checks that at least one reason and some description exist
 * before passing them on in a Bundle.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ZxzhFra extends TitleFragment implements View.OnClickListener {

    @BindView(com.dorrivik.baselibrary.R.id.ivIcon)
    CircleImageView ivIcon;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvIdNo)
    TextView tvIdNo;
    @BindView(R.id.tvGzdj)
    TextView tvGzdj;
    @BindView(R.id.tvCfdj)
    TextView tvCfdj;
    @BindView(R.id.tvZuanshi)
    TextView tvZuanshi;
    @BindView(R.id.tvZhenzhu)
    TextView tvZhenzhu;
    @BindView(R.id.etInfo)
    EditText etInfo;
    @BindView(R.id.tvNext)
    TextView tvNext;

    /**
     * Reason strings for the ticked boxes. The checkbox listeners are its only writers and onClick
     * reads it. List.remove(Object) drops the first equal entry, and each box has a distinct
     * string, so unticking a box removes exactly that box's reason.
     */
    List<String> types = new ArrayList<>();
    @BindView(R.id.tvNumHint)
    TextView tvNumHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_zxzh, container, false);
        // initView needs the bound views (tvNext, etInfo, tvNumHint, cb01 to cb11), so it runs
        // only after ButterKnife.bind has filled them. The returned Unbinder goes into the
        // unbinder field that ZxzhFra does not declare itself.
        unbinder = ButterKnife.bind(this, rootView);
        initView();

        return rootView;
    }

    @Override
    public String getTitleName() {
        // Title string for this screen.
        return "注销账号";
    }

    private void initView() {
        tvNext.setOnClickListener(this);
        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the counter from the full text length after each edit. For example, 37
                // characters show "37/200".
                tvNumHint.setText(etInfo.getText().length() + "/200");
            }
        });

        // Each of the eleven listeners below follows the same pattern: ticking appends the box's
        // reason text to types and unticking removes it. The strings must therefore stay identical
        // between the add and remove branches.
        cb01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("更换账号");
                } else {
                    types.remove("更换账号");
                }
            }
        });

        cb02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("玩法不满意");
                } else {
                    types.remove("玩法不满意");
                }
            }
        });

        cb03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("功能不满意");
                } else {
                    types.remove("功能不满意");
                }
            }
        });

        cb04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("无喜欢的直播类型");
                } else {
                    types.remove("无喜欢的直播类型");
                }
            }
        });

        cb05.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("无喜欢的主播");
                } else {
                    types.remove("无喜欢的主播");
                }
            }
        });

        cb06.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("充值福利少");
                } else {
                    types.remove("充值福利少");
                }
            }
        });

        cb07.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("礼物相关不满意");
                } else {
                    types.remove("礼物相关不满意");
                }
            }
        });

        cb08.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("等级特权太少");
                } else {
                    types.remove("等级特权太少");
                }
            }
        });

        cb09.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("活跃等级、财富等级提升慢");
                } else {
                    types.remove("活跃等级、财富等级提升慢");
                }
            }
        });

        cb10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("座驾动效、头像框、气泡太low");
                } else {
                    types.remove("座驾动效、头像框、气泡太low");
                }
            }
        });

        cb11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    types.add("其他");
                } else {
                    types.remove("其他");
                }
            }
        });

        // Profile data is requested once, after the listeners are in place. Unlike ZhenZhuFra and
        // ZuanShiFra, this screen has no onResume refresh.
        userInfo();
    }

    /**
     * Reason checkboxes bound by ZxzhFra_ViewBinding. initView can read them because
     * ButterKnife.bind runs before it, wherever these fields are declared in the class.
     */
    @BindView(R.id.cb01)
    CheckBox cb01;
    @BindView(R.id.cb02)
    CheckBox cb02;
    @BindView(R.id.cb03)
    CheckBox cb03;
    @BindView(R.id.cb04)
    CheckBox cb04;
    @BindView(R.id.cb05)
    CheckBox cb05;
    @BindView(R.id.cb06)
    CheckBox cb06;
    @BindView(R.id.cb07)
    CheckBox cb07;
    @BindView(R.id.cb08)
    CheckBox cb08;
    @BindView(R.id.cb09)
    CheckBox cb09;
    @BindView(R.id.cb10)
    CheckBox cb10;
    @BindView(R.id.cb11)
    CheckBox cb11;

    /**
     * Posts an empty map to Url.userInfo and, on success, fills the profile header from
     * resultBean.data. It sets the name, "ID:" plus idNo, the two level labels, both balances
     * (without the trailing space the other two screens add) and the icon, which is loaded through
     * GlideUtil.
     */
    private void userInfo() {
        HashMap<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.userInfo, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvName.setText(resultBean.data.nickName);
                tvIdNo.setText("ID:" + resultBean.data.idNo);
                // A level label is filled only when its value is non-empty; for example, cfLevel
                // "5" gives "财富等级：5级". Otherwise the label is set to GONE so it takes no space in
                // the layout.
                if (StringUtil.isNoEmpty(resultBean.data.cfLevel)) {
                    tvCfdj.setText("财富等级：" + resultBean.data.cfLevel + "级");
                } else {
                    tvCfdj.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(resultBean.data.guizuLevel)) {
                    tvGzdj.setText("贵族等级：" + resultBean.data.guizuLevel + "级");
                } else {
                    tvGzdj.setVisibility(View.GONE);
                }
                tvZuanshi.setText(resultBean.data.zuanshi);
                tvZhenzhu.setText(resultBean.data.zhenzhu);
                GlideUtil.setImag(mContext, resultBean.data.icon, ivIcon);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private String type;

    @Override
    public void onClick(View v) {
        // Only tvNext is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.tvNext:
                // The checks run in a fixed order. With no reason ticked, the user sees the reason
                // toast even if the description is also empty, and the method returns before
                // navigating.
                if(ListUtil.isEmpty(types)){
                    ToastUtil.show("请选择注销原因");
                    return;
                }
                // TextUtils.isEmpty rejects only null or zero-length text, so a description made
                // only of spaces passes.
                if(TextUtils.isEmpty(etInfo.getText())){
                    ToastUtil.show("请输入问题描述");
                    return;
                }

                Bundle bundle = new Bundle();
                // Reasons go under "type" as the string ListUtil.separateList builds from types
                // with the "|" separator, and the raw description goes under "info".
                bundle.putString("type", ListUtil.separateList(types, "|"));
                bundle.putString("info", etInfo.getText().toString());
                ActivitySwitcher.startFragment(act, YzPhoneFra.class, bundle);
                break;
        }
    }
}
