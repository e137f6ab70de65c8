/*
 * Shows the signed-in user's profile and lets the user edit it. onResume fetches the profile
 * through userInfo, keeps it in userBean and fills the labels. onClick either opens another screen
 * with values from userBean, or, for sex and birthday, collects a value on this screen and sends
 * it through editUserinfo. userBean stays null until the first fetch succeeds, so click paths that
 * read it check for null first. mSex and birthday carry the picked values from the dialog and
 * picker callbacks into editUserinfo.
 */
package com.eldalin.app.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.dialog.SelectSexDialogFra;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dorrivik.baselibrary.bean.DataBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.dialog.NormalDialog;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.DateUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class EditUserInfoFra extends TitleFragment implements View.OnClickListener {


    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.llNickname)
    LinearLayout llNickname;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.llSign)
    LinearLayout llSign;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.llSex)
    LinearLayout llSex;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.llBirthday)
    LinearLayout llBirthday;
    @BindView(R.id.tvIdNo)
    TextView tvIdNo;
    @BindView(R.id.llBg)
    LinearLayout llBg;
    @BindView(R.id.llZbzx)
    LinearLayout llZbzx;
    /**
     * The avatar view's id comes from the base library's resources, not from this app's R.
     */
    @BindView(com.dorrivik.baselibrary.R.id.ivIcon)
    CircleImageView ivIcon;
    @BindView(R.id.flHead)
    FrameLayout flHead;

    /**
     * Latest values picked in the sex dialog and the date picker. Each stays null until it is
     * picked during this fragment's life, and editUserinfo sends both on every call.
     */
    private String mSex,birthday;
    /**
     * Profile from the last successful userInfo call; null before that, which is why onClick
     * guards the paths that read it.
     */
    DataBean userBean;

    @Override
    public String getTitleName() {
        return "编辑资料";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and unbinder are fields inherited from TitleFragment. Binding must happen
        // before initView because initView uses the bound views.
        rootView = inflater.inflate(R.layout.fra_edit_user, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.hindNaviBar();
        ivBack.setOnClickListener(this);
        llNickname.setOnClickListener(this);
        llSign.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        ivBg.setOnClickListener(this);
        llBg.setOnClickListener(this);
        llZbzx.setOnClickListener(this);
        flHead.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume, not only on creation, reloads the labels after returning
        // from the screens that onClick opens.
        userInfo();
    }

    private void userInfo() {
        Map<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.userInfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Keeping the whole bean lets onClick later pass the nickname count, sign and
                // image urls to other screens without another request.
                userBean = resultBean.data;
                GlideUtil.setImag(mContext,resultBean.data.icon,ivIcon);
                GlideUtil.setImag(mContext,resultBean.data.backImg,ivBg);
                tvNickName.setText(resultBean.data.nickName);
                tvInfo.setText(resultBean.data.info);
                // Sex arrives as a string code: "1" shows the male label and any other value shows
                // the female label.
                if (resultBean.data.sex.equals("1")) {
                    tvSex.setText("男");
                } else {
                    tvSex.setText("女");
                }
                tvBirthday.setText(resultBean.data.birthday);
                tvIdNo.setText(resultBean.data.idNo);
            }

            // Errors are ignored, so the labels keep what they showed before and userBean keeps
            // its previous value, which is null after a failed first fetch.
            @Override
            public void onError(Response response, int code, Exception e) {

            }

        });
    }

    private void editUserinfo() {
        Map<String, Object> map = new HashMap<>();
        // Both keys are always sent. After only a birthday pick, "sex" is null in the map; after
        // only a sex pick, "birthday" is null.
        map.put("birthday", birthday);
        map.put("sex", mSex);

        mOkHttpHelper.post_json(mContext, Url.editUserinfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("修改成功！");
                // A null mSex means this call came from the date picker. The birthday label was
                // already set there before the request, so nothing more needs updating.
                if (mSex == null) {
                    return;
                }
                // Same mapping as in userInfo: "1" shows the male label, anything else the female
                // one.
                if (mSex.equals("1")) {
                    tvSex.setText("男");
                } else {
                    tvSex.setText("女");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

        });
    }


    private void selectDate() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The earliest selectable date has today's month and day, 120 years before the year
        // DateUtil.getYear() returns. endDate stays at the current moment, so later dates cannot
        // be picked.
        startDate.set(DateUtil.getYear() - 120,
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        //时间选择器
        TimePickerView pvCustomTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Stored as yyyy-MM-dd, for example 1990-03-07, and shown on the label before the
                // server confirms the change.
                birthday = DateUtil.formatDate(date.getTime(), "yyyy-MM-dd");
                tvBirthday.setText(birthday);
                editUserinfo();
            }
        })
                .setCancelColor(Color.parseColor("#6E6E6E"))
                .setRangDate(startDate, endDate)
                .setTextColorCenter(0xFF333333)//设置选中项文字颜色
                .setTextColorOut(0xFFC5C5C5)//设置没有被选中项的文字颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setSubmitColor(0xFFFF446B)//确定按钮文字颜色
                .setTitleText("生日")//标题文字
                .setDate(endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        // The picker opens on the current date through setDate(endDate), and the type array shows
        // only the year, month and day columns.
        pvCustomTime.show();
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made for each click; only the sign, background and avatar branches put
        // anything in it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ivBack:
                act.finishSelf();
                break;
            case R.id.llNickname:
                // Without a loaded profile the nickname count is unknown, so the click does
                // nothing.
                if (userBean == null) {
                    break;
                }
                /**
                 * 读取昵称改名卡数量，大于0，可以直接修改，等于0，则提示是否支付修改次卡
                 * */
                if (BigDecimalUtils.compare(userBean.nameCount,"0")>0){
                    // nameCount is a string compared against "0": "3" shows this dialog and "0"
                    // shows the other. In both dialogs the right button opens EditNickNameFra and
                    // the left button does nothing.
                    new NormalDialog(mContext, "是否确认使用", "您还有" + userBean.nameCount + "次免费更名机会", "确定", "取消", false).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        @Override
                        public void OnRightClick() {
                            ActivitySwitcher.startFragment(act, EditNickNameFra.class);
                        }

                        @Override
                        public void OnLeftClick() {

                        }
                    }).show();
                }else{
                    new NormalDialog(mContext, "您的免费更名机会已用完！", "是否要付费修改", "付费修改", "取消", false)
                            .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                                @Override
                                public void OnRightClick() {
                                    ActivitySwitcher.startFragment(act, EditNickNameFra.class);
                                }

                                @Override
                                public void OnLeftClick() {

                                }

                            })
                            .show();
                }
                break;
            case R.id.llSign:
                // If the profile has not loaded, EditSignFra opens with an empty bundle and gets
                // no "info".
                if (userBean != null) {
                    bundle.putString("info", userBean.info);
                }
                ActivitySwitcher.startFragment(act, EditSignFra.class, bundle);
                break;
            case R.id.llBirthday:
                selectDate();
                break;
            case R.id.llSex:
                // The dialog receives the current sex code, or "" if the profile is not loaded.
                // The chosen code is stored in mSex and sent at once through editUserinfo.
                new SelectSexDialogFra().setListener(userBean != null ? userBean.sex : "", sex -> {
                    mSex = sex;
                    editUserinfo();
                }).show(getChildFragmentManager(), "");
                break;
            case R.id.llZbzx:
                ActivitySwitcher.startFragment(act, ZbscFra.class);
                break;
            // Tapping either the background row or the image itself opens HeadImgFra with type 1
            // and the background url.
            case R.id.llBg:
            case R.id.ivBg:
                if (userBean != null) {
                    bundle.putInt("type", 1);
                    bundle.putString("url", userBean.backImg);
                    ActivitySwitcher.startFragment(act, HeadImgFra.class, bundle);
                }
                break;
            case R.id.flHead:
                if (userBean != null) {
                    // The avatar path sends only the icon url with no "type" key, which is what
                    // sets it apart from the background path.
                    bundle.putString("url",userBean.icon);
                    ActivitySwitcher.startFragment(act,HeadImgFra.class,bundle);
                }
                break;
            default:
                break;
        }
    }
}
