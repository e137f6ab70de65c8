/*
 * Bottom-anchored dialog that shows one DataListBean item with its zuanshi and zhenzhu prices and
 * lets the user buy it with either one. The caller passes the item, and optionally an
 * OnBuyListener, through setData before showing. onCreateView fills the views from that item and
 * starts a userInfo request to show the user's own balances. Picking a radio button sets payType
 * and which price label is visible. tvBuy posts the purchase, and on success notifies the
 * listener, shows a toast and closes. tvCz opens WdqbFra and closes the dialog.
 */
package com.eldalin.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.R;
import com.eldalin.app.mine.WdqbFra;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class BuyDialogFra extends DialogFragment implements View.OnClickListener {

    /**
     * Callback the host registers through setData to react once the server accepts a purchase; it
     * runs before the success toast and the dismissal.
     */
    public interface OnBuyListener {
        void onBuy();
    }

    @BindView(R.id.rbZs)
    RadioButton rbZs;
    @BindView(R.id.rvZz)
    RadioButton rvZz;
    @BindView(R.id.rgPayType)
    RadioGroup rgPayType;
    @BindView(R.id.tvBuy)
    TextView tvBuy;
    @BindView(R.id.tvCz)
    TextView tvCz;
    @BindView(com.dorrivik.baselibrary.R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvZuanshi)
    TextView tvZuanshi;
    @BindView(R.id.tvZhenzhu)
    TextView tvZhenzhu;
    @BindView(R.id.tvDays)
    TextView tvDays;
    @BindView(R.id.tvZuanshiPay)
    TextView tvZuanshiPay;
    @BindView(R.id.tvZhenzhuPay)
    TextView tvZhenzhuPay;
    @BindView(R.id.tvZuanshiUser)
    TextView tvZuanshiUser;
    @BindView(R.id.tvZhenzhuUser)
    TextView tvZhenzhuUser;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls every bound view field,
     * which the userInfo callback checks.
     */
    Unbinder unbinder;
    Window window;
    View frView;

    /**
     * Item being bought; setData must set it before the view is created, because onCreateView and
     * zhuangbanBuy both read its fields.
     */
    DataListBean bean;

    OnBuyListener onBuyListener;

    /**
     * Sent to the server as payType: 1 for rbZs, 2 for rvZz. It starts at 1, matching the rbZs
     * branch, until the radio group reports a change.
     */
    private int payType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost the item and listener that setData gave it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so this comes
        // before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent; the DialogFragment places the returned view into its dialog
        // itself.
        frView = inflater.inflate(R.layout.dialog_fra_buy, null);
        unbinder = ButterKnife.bind(this, frView);

        GlideUtil.setImag(getContext(), bean.icon, ivIcon);
        tvName.setText(bean.name);
        tvZuanshi.setText(bean.zuanshi);
        tvZhenzhu.setText(bean.zhenzhu);
        // The suffix is appended to whatever days holds; for example, a days of 30 shows as 30天.
        tvDays.setText(bean.days + "天");

        // Both payment labels get their text now; the radio listener below only toggles which of
        // the two is visible.
        tvZuanshiPay.setText(bean.zuanshi);
        tvZhenzhuPay.setText(bean.zhenzhu);

        rgPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves payType and the label visibility unchanged.
                switch (checkedId) {
                    case R.id.rbZs:
                        tvZuanshiPay.setVisibility(View.VISIBLE);
                        tvZhenzhuPay.setVisibility(View.GONE);
                        payType = 1;
                        break;
                    case R.id.rvZz:
                        tvZuanshiPay.setVisibility(View.GONE);
                        tvZhenzhuPay.setVisibility(View.VISIBLE);
                        payType = 2;
                        break;
                }
            }
        });

        tvBuy.setOnClickListener(this);
        tvCz.setOnClickListener(this);

        // Requested only after binding, so the callback can write the balances into views that
        // already exist.
        userInfo();

        return frView;
    }

    /**
     * Posts an empty map to Url.userInfo and writes the returned zhenzhu and zuanshi into the user
     * balance labels; on error nothing is written, and the labels keep their layout text.
     */
    private void userInfo() {
        Map<String, Object> map = new HashMap<>();
        OkHttpHelper.getInstance().post_json(getContext(), Url.userInfo, map,
                new SpotsCallBack<ResultBean>(getContext()) {

                    @Override
                    public void onSuccess(Response response, ResultBean bean) {
                        // The reply can arrive after onDestroyView has unbound and nulled the
                        // views; writing to them then would throw, so the result is dropped.
                        if (tvZhenzhuUser == null) {
                            return;
                        }
                        tvZhenzhuUser.setText(bean.data.zhenzhu);
                        tvZuanshiUser.setText(bean.data.zuanshi);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * Posts the item id as zbId together with the current payType to Url.zhuangbanBuy; on error
     * nothing happens and the dialog stays open.
     */
    private void zhuangbanBuy() {
        Map<String, Object> map = new HashMap<>();
        map.put("zbId", bean.id);
        map.put("payType", payType);
        OkHttpHelper.getInstance().post_json(getContext(), Url.zhuangbanBuy, map,
                new SpotsCallBack<ResultBean>(getContext()) {

                    @Override
                    public void onSuccess(Response response, ResultBean bean) {
                        // The listener is optional, because the one-argument setData leaves it
                        // null.
                        if (onBuyListener != null) {
                            onBuyListener.onBuy();
                        }
                        ToastUtil.show("购买成功");
                        dismiss();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * Window settings go here because the dialog's window exists by now. They make the background
     * transparent, use ani_bottom for animation, and pin the dialog to the bottom edge at full
     * screen width.
     */
    @Override
    public void onResume() {
        super.onResume();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(p);
    }

    /**
     * Returns this so calls can be chained; it sets no listener, so a successful purchase only
     * shows the toast and closes.
     */
    public BuyDialogFra setData(DataListBean bean) {
        this.bean = bean;
        return this;
    }

    public BuyDialogFra setData(DataListBean bean, OnBuyListener onBuyListener) {
        this.bean = bean;
        this.onBuyListener = onBuyListener;
        return this;
    }

    /**
     * Unbinding after the view is destroyed stops the bound fields from referencing the old view
     * hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBuy:
                zhuangbanBuy();
                break;
            // Closes the dialog after starting WdqbFra, so no purchase is made on this path.
            case R.id.tvCz:
                ActivitySwitcher.startFragment(getActivity(), WdqbFra.class);
                dismiss();
                break;
        }
    }
}
