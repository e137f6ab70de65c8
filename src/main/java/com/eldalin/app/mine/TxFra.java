/*
 * Withdrawal form: it shows the withdrawable amount passed in the fragment arguments, loads an
 * info text from the platform config endpoint, and posts a withdrawal request after checking the
 * entered amount and the bank fields. The amount string zhenZhu is read once in initView. It then
 * fills the input when the "all" button is tapped and serves as the upper limit in applyTixian.
 * After a successful submission the code calls act.finishSelf; two other buttons open record
 * screens.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 提现
 */
public class TxFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.etZuanshi)
    EditText etZuanshi;
    @BindView(R.id.tvAll)
    TextView tvAll;
    @BindView(R.id.etBankKaihuhang)
    EditText etBankKaihuhang;
    @BindView(R.id.etBankKahao)
    EditText etBankKahao;
    @BindView(R.id.etBankChikaren)
    EditText etBankChikaren;
    @BindView(R.id.llBankInfo)
    LinearLayout llBankInfo;
    @BindView(R.id.tvTx)
    TextView tvTx;
    @BindView(R.id.tvTxjl)
    TextView tvTxjl;
    @BindView(R.id.tvHqjl)
    TextView tvHqjl;
    @BindView(R.id.tvZhenzhu)
    TextView tvZhenzhu;
    @BindView(R.id.tvTxInfo)
    TextView tvTxInfo;

    /**
     * Holds the withdrawable amount as a decimal string. The default "0" is replaced in initView
     * by the argument stored under "all".
     */
    private String zhenZhu = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fra_tx, container, false);
        unbinder = ButterKnife.bind(this, rootView);//绑定framgent

        initView();

        return rootView;

    }

    private void initView() {
        // The fragment must be started with arguments that hold the key "all". The value is used
        // as label text and as the limit for user input.
        zhenZhu = getArguments().getString("all");
        tvZhenzhu.setText("可提现珍珠数：" + zhenZhu);
        tvTx.setOnClickListener(this);
        tvTxjl.setOnClickListener(this);
        tvHqjl.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        etZuanshi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The config is requested as soon as the view is built. On success it sets tvTxInfo; on
        // error the label keeps its layout text.
        getPlatformset();
    }

    private void getPlatformset() {
        Map<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.ptConfig, map, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvTxInfo.setText(resultBean.data.txInfo);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Checks run in order, and each failing one shows a toast and returns before any request:
     * empty amount, amount above zhenZhu, then any empty bank field. For example, with zhenZhu
     * "100" an input of "150" makes compare return a positive number and stops here, while an
     * input of "100" passes this check.
     */
    private void applyTixian() {
        if (TextUtils.isEmpty(etZuanshi.getText())) {
            ToastUtil.show("请输入提现珍珠");
            return;
        }
        if (BigDecimalUtils.compare(etZuanshi.getText().toString(), zhenZhu) > 0) {
            ToastUtil.show("账户珍珠不足");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The amount is sent as the raw input text, without trimming or reformatting.
        map.put("money", etZuanshi.getText().toString());
        // All three bank fields must be non-empty. Only then are their texts added under khh,
        // cardNo and cardName and the request sent; otherwise the else branch shows a toast.
        if (!TextUtils.isEmpty(etBankKaihuhang.getText()) && !TextUtils.isEmpty(etBankKahao.getText().toString())
                && !TextUtils.isEmpty(etBankChikaren.getText().toString())) {
            map.put("khh", etBankKaihuhang.getText().toString());
            map.put("cardNo", etBankKahao.getText().toString());
            map.put("cardName", etBankChikaren.getText().toString());
            //申请提现
            mOkHttpHelper.post_json(mContext, Url.tixian, map, new SpotsCallBack<ResultBean>(mContext) {

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    ToastUtil.show("提交成功！");
                    act.finishSelf();
                }

                // The onError override is empty, so a failed submission leaves every field as
                // entered.
                @Override
                public void onError(Response response, int code, Exception e) {

                }
            });
        } else {
            ToastUtil.show("请完善银行卡信息");
            return;
        }
    }


    @Override
    public String getTitleName() {
        return "提现";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAll:
                // Copies the whole withdrawable amount into the input. Because it equals zhenZhu,
                // it passes the over-limit check in applyTixian.
                etZuanshi.setText(zhenZhu);
                break;
            case R.id.tvTx:
                applyTixian();
                break;
            case R.id.tvTxjl:
                ActivitySwitcher.startFragment(act, TxjlFra.class);
                break;
            case R.id.tvHqjl:
                ActivitySwitcher.startFragment(act, ZzhqFra.class);
                break;
        }
    }
}
