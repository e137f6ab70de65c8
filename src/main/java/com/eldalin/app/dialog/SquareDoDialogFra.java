/*
 * Shows a bottom sheet for one user, displaying the name and ID of the DataListBean passed to
 * setData and offering three actions. Block posts the user's id to Url.black and only shows a
 * toast on success. Report opens YjfkFra with that id and dismisses. Close just dismisses. setData
 * must run before the view is created because onCreateView reads userBean. The views bound in
 * onCreateView are released in onDestroyView, and the window is restyled on every onResume.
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

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.R;
import com.eldalin.app.mine.YjfkFra;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class SquareDoDialogFra extends DialogFragment implements View.OnClickListener {
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView calls unbind on it, which
     * clears the view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.tvLh)
    TextView tvLh;
    @BindView(R.id.tvJb)
    TextView tvJb;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvIdNo)
    TextView tvIdNo;

    View frView;
    Window window;
    /**
     * Target user of every action; onCreateView, black and the report branch all read it, so it
     * must be set first.
     */
    DataListBean userBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost the post that setData gave it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs here, before the dialog receives its content view, because a window feature can
        // only be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
        // Inflated without a parent, so the layout root's own size params are not applied; the
        // width is set in onResume instead.
        frView = inflater.inflate(R.layout.dialog_fra_square_do, null);
        unbinder = ButterKnife.bind(this, frView);

        ivClose.setOnClickListener(this);
        tvLh.setOnClickListener(this);
        tvJb.setOnClickListener(this);

        tvName.setText(userBean.userName);
        // For example, an idNo of 1024 is shown as "ID:1024".
        tvIdNo.setText("ID:" + userBean.idNo);

        return frView;
    }



    /**
     * 加入黑名单
     *
     */
    private void black() {
        Map<String, Object> map = new HashMap<>();
        // The JSON body carries a single key, uid, set to the target's userId.
        map.put("uid", userBean.userId);

        // On success it only shows a toast and the sheet stays open; a failed request runs no code
        // in this dialog.
        OkHttpHelper.getInstance().post_json(getContext(), Url.black, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean msg) {
                ToastUtil.show("拉黑成功！");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by this point; each resume reapplies bottom gravity and a width
        // equal to the screen width, so the sheet spans the screen.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent); //设置窗口背景为透明
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = AppUtil.getScreenWidth(getContext());//设置宽度填充屏幕
        window.setAttributes(wlp);
    }

    /**
     * Returns this so the call can be chained right after constructing the dialog.
     */
    public SquareDoDialogFra setData(DataListBean userBean) {
        this.userBean = userBean;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tvLh:
                black();
                break;
            case R.id.tvJb:
                // YjfkFra receives type 1 and the target's userId as its arguments.
                bundle.putInt("type", 1);
                bundle.putString("userId", userBean.userId);
                ActivitySwitcher.startFragment(getActivity(), YjfkFra.class, bundle);
                // Dismisses after launching so the sheet does not remain over the new screen.
                dismiss();
                break;
            case R.id.ivClose:
                dismiss();
                break;

        }
    }
}
