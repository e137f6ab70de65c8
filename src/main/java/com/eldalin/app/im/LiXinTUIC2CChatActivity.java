/*
 * Hosts a one-to-one chat screen. initChat builds a chat fragment carrying the ChatInfo, hands it
 * a newly initialised C2CChatPresenter, and swaps it into the empty_view container. It then
 * registers two listeners on the CommonBridge singleton so chat events can open other screens from
 * this activity, and fires two config requests. Only the first request's reply is used, to fill
 * text views on the fragment. onDestroy clears both bridge listeners so the singleton stops
 * holding callbacks that point at a destroyed activity.
 */
package com.eldalin.app.im;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eldalin.app.bean.CommonResultBean;
import com.eldalin.app.mine.YjfkFra;
import com.eldalin.app.square.DtDetailFra;
import com.eldalin.app.utils.JsonUtils;
import com.dorrivik.baselibrary.bean.DataBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.bridge.CommonBridge;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatActivity;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils;

import java.util.HashMap;

public class LiXinTUIC2CChatActivity extends TUIBaseChatActivity {
    private static final String TAG = LiXinTUIC2CChatActivity.class.getSimpleName();

    private C2CChatPresenter presenter;
    private TUIC2CChatFragment chatFragment;

    @Override
    public void initChat(ChatInfo info) {
        TUIChatLog.i(TAG, "inti chat " + info);

        if (!TUIChatUtils.isC2CChat(info.getType())) {
            TUIChatLog.e(TAG, "init C2C chat failed , chatInfo = " + info);

            ToastUtil.toastShortMessage("init c2c chat failed.");
        }
        chatFragment = new TUIC2CChatFragment();

        //传递数据给 fragment
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", info);
        // Arguments are set before the transaction, so they are already present when the fragment
        // is created and attached.
        chatFragment.setArguments(bundle);

        presenter = new C2CChatPresenter();
        presenter.initListener();
        // The presenter gets its listeners before the fragment receives it.
        chatFragment.setPresenter(presenter);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.empty_view, chatFragment);
        // commitAllowingStateLoss runs the replace even if the activity state was already saved.
        // commit() would throw IllegalStateException there instead. The cost is that the change
        // may be lost on state restore.
        transaction.commitAllowingStateLoss();
        // This anonymous listener, like the next one, captures this activity, which is why
        // onDestroy sets both back to null.
        CommonBridge.getInstance().setIMFeedListener(new CommonBridge.IMFeedListener() {
            @Override
            public void feedBack() {
                ActivitySwitcher.startFragment(LiXinTUIC2CChatActivity.this, YjfkFra.class);
            }
        });
        // A shared post's card opens the post.
        CommonBridge.getInstance().setDongtaiListener(new CommonBridge.ShowDongtaiListener() {
            @Override
            public void showDongtai(String id) {
                Bundle args = new Bundle();
                args.putString("id", id);
                ActivitySwitcher.startFragment(LiXinTUIC2CChatActivity.this, DtDetailFra.class, args);
            }
        });

        // 获取官网和邮箱并显示在聊天页
        OkGo.<String>post("https://www.chatserver.example/lixin/api/ptConfig").upJson("{}").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                CommonResultBean commonResultBeanBean = JsonUtils.Companion.getCommonResultBeanBean(body);
                // The reply comes back asynchronously, so each text view and the parsed data are
                // null-checked. If parsing yields null or the data is missing, the labels keep
                // their current text.
                if (chatFragment.tvGUanwang != null && commonResultBeanBean != null && commonResultBeanBean.getData() != null) {
                    chatFragment.tvGUanwang.setText("官网：" + commonResultBeanBean.getData().getGuanwang());
                }
                if (chatFragment.tvEmail != null && commonResultBeanBean != null && commonResultBeanBean.getData() != null) {
                    chatFragment.tvEmail.setText("邮箱：" + commonResultBeanBean.getData().getEmail());
                }
            }
        });
        // 结果不做处理
        HashMap<String, Object> map = new HashMap<>();
        // Posts an empty map as JSON through OkHttpHelper, with this activity passed to
        // SpotsCallBack. Both callback bodies are empty, so neither success nor failure changes
        // the screen.
        OkHttpHelper.getInstance().post_json(this, Url.ptConfig, map, new SpotsCallBack<DataBean>(this) {
            @Override
            public void onSuccess(okhttp3.Response response, DataBean lzyResponse) {

            }

            @Override
            public void onError(okhttp3.Response response, int code, Exception e) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing happens before super.onDestroy, so the bridge drops its listener references as
        // the activity is torn down.
        CommonBridge.getInstance().setIMFeedListener(null);
        CommonBridge.getInstance().setDongtaiListener(null);
        super.onDestroy();
    }
}
