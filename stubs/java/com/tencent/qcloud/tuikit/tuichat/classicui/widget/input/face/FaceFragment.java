// Stand-in for TUIChat's FaceFragment (com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.face): a grid
// of FaceManager's emojis and a delete key, reported to its listener.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.face;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.timcommon.component.face.CustomFace;
import com.tencent.qcloud.tuikit.timcommon.component.face.Emoji;
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows every emoji in FaceManager's table in a seven-column grid. Each is a padded 44 dp icon
 * described by its face key. A tap on an icon or on the delete key goes to the listener given by
 * setListener, and does nothing when no listener is set. No custom faces are shown, so
 * onCustomFaceClick is never called from here.
 */
public class FaceFragment extends Fragment {
    private static final int COLUMNS = 7;

    public interface OnEmojiClickListener {
        /** The delete key. */
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);

        /** A face of a custom face group (this stand-in shows none). */
        void onCustomFaceClick(int groupIndex, CustomFace customFace);
    }

    private OnEmojiClickListener listener;

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    /** This stand-in has no custom face groups, so there are none to show or hide. */
    public void setShowCustomFace(boolean show) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tui_face_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView grid = view.findViewById(R.id.tui_face_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        grid.setAdapter(new EmojiAdapter(new ArrayList<>(FaceManager.getEmojiMap().values())));
        view.findViewById(R.id.tui_face_delete).setOnClickListener(v -> {
            if (listener != null) listener.onEmojiDelete();
        });
    }

    private final class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Emoji> emojis;

        EmojiAdapter(List<Emoji> emojis) {
            this.emojis = emojis;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView icon = new ImageView(parent.getContext());
            int padding = ScreenUtil.dip2px(8);
            icon.setPadding(padding, padding, padding, padding);
            icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(44)));
            return new RecyclerView.ViewHolder(icon) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Emoji emoji = emojis.get(position);
            ImageView icon = (ImageView) holder.itemView;
            icon.setImageBitmap(emoji.getIcon());
            icon.setContentDescription(emoji.getFaceKey());
            icon.setOnClickListener(v -> {
                if (listener != null) listener.onEmojiClick(emoji);
            });
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }
    }
}
