/*
 * Bottom-anchored dialog that shows a player's PK level. setData supplies the name and avatar
 * before the dialog is shown. onCreateView binds the layout, fills the header from those values
 * and starts the pkLevel request, whose success callback fills the level icon, the counters and
 * five star images. onDestroyView clears the ButterKnife fields, and the callback checks them so
 * that a response arriving after the view is gone is dropped. The one clickable entry opens
 * PkbdFra and closes the dialog.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.mine.PkbdFra;
import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 功能：PK段位的弹框
 */
public class PkDjDialogFra extends DialogFragment implements View.OnClickListener {

    Unbinder unbinder;
    View frView;
    Window window;
    private String icon;
    private String name;

    /**
     * These ids come from the app's R, except ivIcon, whose unqualified R is the imported
     * base-library R.
     */
    @BindView(com.eldalin.app.R.id.tvCkbd)
    TextView tvCkbd;
    @BindView(R.id.ivIcon)
    CircleImageView ivIcon;
    @BindView(com.eldalin.app.R.id.tvNickName)
    TextView tvNickName;
    @BindView(com.eldalin.app.R.id.ivLevelIcon)
    ImageView ivLevelIcon;
    @BindView(com.eldalin.app.R.id.ivStar01)
    ImageView ivStar01;
    @BindView(com.eldalin.app.R.id.ivStar02)
    ImageView ivStar02;
    @BindView(com.eldalin.app.R.id.ivStar03)
    ImageView ivStar03;
    @BindView(com.eldalin.app.R.id.ivStar04)
    ImageView ivStar04;
    @BindView(com.eldalin.app.R.id.ivStar05)
    ImageView ivStar05;
    @BindView(com.eldalin.app.R.id.tvNeedJingYan)
    TextView tvNeedJingYan;
    @BindView(com.eldalin.app.R.id.tvNo)
    TextView tvNo;
    @BindView(com.eldalin.app.R.id.tvWin)
    TextView tvWin;
    @BindView(com.eldalin.app.R.id.tvShenglv)
    TextView tvShenglv;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost the name and icon that setData gave it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run before DialogFragment attaches the returned view as the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        frView = inflater.inflate(com.eldalin.app.R.layout.dialog_fra_pkdj, null);
        unbinder = ButterKnife.bind(this, frView);
        // The method reference sends taps to this fragment's own onClick below.
        tvCkbd.setOnClickListener(this::onClick);

        // name and icon are read here, so setData must be called before the dialog is shown; an
        // unset name is concatenated as "null".
        tvNickName.setText(name + "的PK段位");
        GlideUtil.setImag(getContext(),icon,ivIcon);

        pkLevel();


        return frView;
    }

    private void pkLevel() {
        // The request is posted with an empty JSON body, so no player id is sent.
        Map<String, Object> bodyMap = new HashMap<>();
        OkHttpHelper.getInstance().post_json(getContext(), Url.pkLevel, bodyMap, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // unbind nulls the bound fields in onDestroyView, so a response that arrives after
                // the view is destroyed returns here instead of touching released views.
                if (ivLevelIcon == null) {
                    return;
                }
                // 段位图标
                GlideUtil.setImag(getContext(),resultBean.data.levelIcon,ivLevelIcon);

                // levelStar is shown as the number of stars still needed for the next level; the
                // three counters get a trailing space.
                tvNeedJingYan.setText("距离下一段位还需"+resultBean.data.levelStar +"颗星");
                tvNo.setText(resultBean.data.no + " ");
                tvWin.setText(resultBean.data.win + " ");
               tvShenglv.setText( resultBean.data.shenglv + " ");
                // Star images are chosen from levelStar. For a value n from "1" to "5", the first
                // 5 - n images get ic_xing1 and the rest get ic_xing0, so "2" gives three ic_xing1
                // then two ic_xing0. Any other value, including null, matches no branch and leaves
                // the stars as the layout draws them.
                if("1".equals(resultBean.data.levelStar)){
                    ivStar01.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar02.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar03.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar04.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar05.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);

                }else if("2".equals(resultBean.data.levelStar)){
                    ivStar01.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar02.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar03.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar04.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar05.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);

                }else if("3".equals(resultBean.data.levelStar)){
                    ivStar01.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar02.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar03.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar04.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar05.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);

                }else if("4".equals(resultBean.data.levelStar)){
                    ivStar01.setImageResource(com.eldalin.app.R.mipmap.ic_xing1);
                    ivStar02.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar03.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar04.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar05.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);

                }else if("5".equals(resultBean.data.levelStar)){
                    ivStar01.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar02.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar03.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar04.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
                    ivStar05.setImageResource(com.eldalin.app.R.mipmap.ic_xing0);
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
        window=getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(com.eldalin.app.R.style.ani_bottom);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity=Gravity.BOTTOM;
        // Full screen width takes over from the layout's root size, which inflating with a null
        // parent discarded.
        wlp.width=AppUtil.getScreenWidth(getContext());
        window.setAttributes(wlp);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it is called twice; the fields it nulls are what the callback's null
        // check relies on.
        unbinder.unbind();
    }

    /**
     * Returns this so the call can be chained before show. The values live only in fields, not in
     * the arguments Bundle, which is why onCreate closes a dialog the system has recreated.
     */
    public PkDjDialogFra setData(String name,String icon){
        this.name=name;
        this.icon=icon;
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.eldalin.app.R.id.tvCkbd:
                ActivitySwitcher.startFragment(getActivity(), PkbdFra.class);
                dismiss();
                break;
            default:

                break;
        }
    }

}
