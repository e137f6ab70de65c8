// Part of the TUIChat stand-in: the chat's message list, each message in a tui_message_item row shown by
// the holder ChatMessageParser names for it. It sets Fresco up for the rows that show Fresco views.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
    private final List<TUIMessageBean> messages = new ArrayList<>();
    /** Holder classes by view type. */
    private final List<Class<? extends MessageBaseHolder>> holderTypes = new ArrayList<>();
    /** The application Fresco was set up for (the shared-post row shows a Fresco SimpleDraweeView). */
    private static Context frescoApp;

    /** Replaces the list with the history, oldest first; messages added while it was on its way stay after it. */
    public void setMessages(List<TUIMessageBean> list) {
        List<TUIMessageBean> since = new ArrayList<>(messages);
        for (TUIMessageBean m : list) since.removeIf(s -> s.getId() != null && s.getId().equals(m.getId()));
        messages.clear();
        messages.addAll(list);
        messages.addAll(since);
        notifyDataSetChanged();
    }

    /** Adds msg at the end. */
    public void addMessage(TUIMessageBean msg) {
        messages.add(msg);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MessageBaseHolder> holder = ChatMessageParser.getHolderClass(messages.get(position));
        int type = holderTypes.indexOf(holder);
        if (type < 0) {
            holderTypes.add(holder);
            type = holderTypes.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    public MessageBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        initFresco(parent.getContext());
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.tui_message_item, parent, false);
        try {
            return holderTypes.get(viewType).getConstructor(View.class).newInstance(row);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageBaseHolder holder, int position) {
        holder.layoutViews(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Sets Fresco up once per application: Java heap buffers and no native code, so it runs
     * where Fresco's native libraries are absent.
     */
    private static void initFresco(Context context) {
        Context app = context.getApplicationContext();
        if (app == frescoApp) return;
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(app, config.build(), null, false);
        frescoApp = app;
    }
}
