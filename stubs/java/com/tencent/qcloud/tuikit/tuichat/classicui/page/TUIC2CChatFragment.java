// Stand-in for TUIChat's TUIC2CChatFragment (com.tencent.qcloud.tuikit.tuichat.classicui.page): a one-to-one
// chat: the partner's name, the website and email lines the host fills, a feedback entry (CommonBridge.feed), the messages, and an input with a
// send button. Its ChatInfo comes in the arguments under "chatInfo"; its presenter through setPresenter.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.bridge.CommonBridge;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class TUIC2CChatFragment extends Fragment {
    /** The website line; null while there is no view. */
    public TextView tvGUanwang;
    /** The email line; null while there is no view. */
    public TextView tvEmail;

    private C2CChatPresenter presenter;

    /** Set before the fragment's view is created. */
    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tui_chat_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvGUanwang = view.findViewById(R.id.tui_chat_guanwang);
        tvEmail = view.findViewById(R.id.tui_chat_email);
        view.findViewById(R.id.tui_chat_feedback).setOnClickListener(v -> CommonBridge.getInstance().feed());
        final RecyclerView list = view.findViewById(R.id.tui_chat_message_list);
        final MessageAdapter adapter = new MessageAdapter();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                scrollToEnd(list);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                scrollToEnd(list);
            }
        });

        Bundle args = getArguments();
        ChatInfo chatInfo = args == null ? null : (ChatInfo) args.getSerializable("chatInfo");
        // a fragment the system restored has no presenter: its host replaces it
        if (chatInfo == null || presenter == null) return;
        ((TextView) view.findViewById(R.id.tui_chat_title)).setText(chatInfo.getChatName());
        presenter.setChatInfo(chatInfo);
        presenter.setMessageListAdapter(adapter);
        presenter.loadMessages();

        final EditText input = view.findViewById(R.id.tui_chat_input);
        view.findViewById(R.id.tui_chat_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            presenter.sendTextMessage(text, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    input.setText("");
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtil.toastShortMessage("发送失败：" + desc);
                }
            });
        });
    }

    private static void scrollToEnd(RecyclerView list) {
        int count = list.getAdapter().getItemCount();
        if (count > 0) list.scrollToPosition(count - 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tvGUanwang = null;
        tvEmail = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.removeListener();
    }
}
