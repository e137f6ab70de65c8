/*
 * Shows a grid of picked image and video paths followed by an extra "add" cell, and drops that
 * cell once the list reaches maxNum. Every constructor sends the list through change(), so a null
 * list becomes an empty one. Each bind sizes its cell from the screen width, spanCount and space,
 * and loads the path through GlideUtil. Delete taps remove entries straight from the shared list.
 * Add taps go to the OnItemClickListener. After setIsShow(true) the grid is display-only: add taps
 * are ignored and delete buttons are hidden.
 */
package com.dorrivik.baselibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.MediaFile;
import com.dorrivik.baselibrary.utils.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class UpLoadImageAdapter extends RecyclerView.Adapter<UpLoadImageAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    private int type;
    private int maxNum;
    /**
     * Width in dp taken from the screen width before it is split into cells; defaults to 70.
     */
    private int space = 70;
    /**
     * When true the grid is display-only, which overrides the add and delete behaviour in
     * onBindViewHolder.
     */
    private boolean isShow;
    /**
     * Cells per row, used as the divisor in the cell width; defaults to 3.
     */
    private int spanCount = 3;

    public UpLoadImageAdapter(Context context, List<String> list) {
        this.context = context;
        change(list);
    }

    public UpLoadImageAdapter(Context context, List<String> list, int maxNum) {
        this.context = context;
        this.maxNum = maxNum;
        change(list);
    }

    public UpLoadImageAdapter(Context context, List<String> list, int maxNum, int space) {
        this.context = context;
        this.maxNum = maxNum;
        this.space = space;
        change(list);
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Unlike change(), stores the reference exactly as given and does not refresh the view.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Returns this so calls can be chained. A type of 0 shows the image icon on the add cell and 1
     * shows the video icon; any other value sets no icon.
     */
    public UpLoadImageAdapter setUploadType(int type) {
        this.type = type;
        return UpLoadImageAdapter.this;
    }

    /**
     * A value of zero or less means no limit, so the add cell is always shown.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        notifyDataSetChanged();
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    public UpLoadImageAdapter(Context context, List<String> list, int spanCount, int maxNum, int space) {
        this.context = context;
        this.maxNum = maxNum;
        this.space = space;
        this.spanCount = spanCount;
        change(list);
    }


    /**
     * Keeps the caller's list reference rather than copying it, so deletes made in this adapter
     * change the caller's list too; does not call notifyDataSetChanged.
     */
    public void change(List<String> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
    }

    public interface OnItemClickListener {
        void OnDeleteClick(int position);

        void OnAddClick();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_upload, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    return;
                }
                if (onItemClickListener != null) {
                    // Only the trailing add cell, at index list.size(), fires OnAddClick; taps on
                    // existing images do nothing.
                    if (position == list.size()) {
                        onItemClickListener.OnAddClick();
                    }
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, then rebinds every cell so later
                // positions shift down; the listener is not told about the delete.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        ViewGroup.LayoutParams layoutParams = holder.ivImage.getLayoutParams();
        // Example: screen 1080 px at density 3 with space 70 and spanCount 3 gives (1080 - 210 -
        // 90) / 3 = 260 px, and the height is set to match for a square cell.
        layoutParams.width = (ScreenUtil.getScreenWidth(context) - AppUtil.dip2px(context, space) - AppUtil.dip2px(context, spanCount * 10)) / spanCount;
        layoutParams.height = layoutParams.width;
        holder.ivImage.setLayoutParams(layoutParams);
        // Add cell: it has no path, so its delete and video markers are hidden.
        if (position == list.size()) {
            if (type == 0) {
                holder.ivImage.setImageResource(R.mipmap.ic_upload_image);
            } else if (type == 1) {
                holder.ivImage.setImageResource(R.mipmap.ic_upload_video);
            }
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivVideo.setVisibility(View.GONE);
        } else {
            // Video paths load with Url.VideoEnd appended and show the video marker; other paths
            // load as they are.
            if (MediaFile.isVideoFileType(list.get(position))) {
                GlideUtil.setImag(context, list.get(position) + Url.VideoEnd, holder.ivImage);
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                GlideUtil.setImag(context, list.get(position), holder.ivImage);
                holder.ivVideo.setVisibility(View.GONE);
            }
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        // Runs after the branches above, so in display mode every delete button becomes INVISIBLE
        // and keeps its space in the layout.
        if (isShow) {
            holder.ivDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with maxNum 9, nine items give 9 cells and no add cell, while five items give
        // 6; with maxNum 0 the count is always size + 1.
        if (maxNum > 0) {
            if (list.size() >= maxNum) {
                return list.size();
            }
        }
        return list.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivImage;
        ImageView ivDelete, ivVideo;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            ivVideo = view.findViewById(R.id.ivVideo);
            ivDelete = view.findViewById(R.id.ivDelete);
        }
    }
}
