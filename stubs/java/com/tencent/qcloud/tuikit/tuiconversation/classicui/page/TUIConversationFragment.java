// Stand-in for TUIConversation's TUIConversationFragment (com.tencent.qcloud.tuikit.tuiconversation.classicui.page):
// the user's one-to-one conversations (peer's avatar and name, last message, unread badge), latest first, reloaded
// when shown and when a message arrives, and updated when they change (read, cleared). A click goes to
// onConversationClick.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract in this stub, so the app must subclass it and supply onConversationClick to open a
 * chat. The public TUIKit fragment is a concrete class that can be created directly and opens the
 * chat itself.
 */
public abstract class TUIConversationFragment extends Fragment {
    private static final String TAG = "TUIConversationFragment";

    private final ConversationAdapter adapter = new ConversationAdapter();
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            loadConversations();
        }
    };
    private final V2TIMConversationListener conversationListener = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            adapter.setConversations(conversationList);
        }
    };

    /** Opens the chat with userId, the peer of the conversation clicked. */
    protected abstract void onConversationClick(String userId);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tui_conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.tui_conversation_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    @Override
    public void onDestroyView() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
        super.onDestroyView();
    }

    private void loadConversations() {
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                adapter.setConversations(conversations);
            }

            @Override
            public void onError(int code, String desc) {
                TUIChatLog.e(TAG, "conversation list failed: " + code + " " + desc);
            }
        });
    }

    private static final class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView title;
        final TextView lastMessage;
        final UnreadCountTextView unread;

        ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.tui_conversation_avatar);
            title = itemView.findViewById(R.id.tui_conversation_title);
            lastMessage = itemView.findViewById(R.id.tui_conversation_last_msg);
            unread = itemView.findViewById(R.id.tui_conversation_unread);
        }
    }

    private final class ConversationAdapter extends RecyclerView.Adapter<ItemHolder> {
        private final List<V2TIMConversation> conversations = new ArrayList<>();

        void setConversations(List<V2TIMConversation> list) {
            conversations.clear();
            conversations.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tui_conversation_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final V2TIMConversation conversation = conversations.get(position);
            Glide.with(holder.avatar).load(conversation.getFaceUrl()).into(holder.avatar);
            holder.title.setText(conversation.getShowName());
            holder.lastMessage.setText(ChatMessageParser.parseMessage(conversation.getLastMessage()).onGetDisplayString());
            int unread = conversation.getUnreadCount();
            holder.unread.setText(String.valueOf(unread));
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> onConversationClick(conversation.getUserID()));
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
