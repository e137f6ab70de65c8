/*
 * Shows a bottom DialogFragment that lists DataListBean items in a single-column
 * StaggeredGridLayoutManager with 10dp spacing. Before showing it, the caller supplies the items
 * and the listener through setListener. onCreateView flags the item at position, builds an
 * HtSelectAdapter and, on a tap, passes the tapped index to the listener and closes. Unlike
 * SelectDialogFra, a tap does not move the isSelect flags. ivClose only closes the dialog.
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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.R;
import com.eldalin.app.square.adapter.HtSelectAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.widget.MaxHeightRecyclerview;
import com.dorrivik.baselibrary.widget.SpacingItemDecoration;

import java.util.List;

public class SelectHtDialogFra extends DialogFragment implements View.OnClickListener {
    
    Window window;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(com.dorrivik.baselibrary.R.id.recyclerView)
    MaxHeightRecyclerview recyclerView;
    
    /**
     * Has no default list and stays null until setListener is called, so that call must come
     * before onCreateView.
     */
    List<DataListBean> items;
    
    View frView;
    Unbinder unbinder;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost the items and listener that setListener gave it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_select_ht, null);
        unbinder = ButterKnife.bind(this, frView);
        
        // setListener takes no position, so position stays 0 and the first item is flagged. An
        // empty list makes get(0) throw.
        items.get(position).isSelect = true;
        ivClose.setOnClickListener(this);
        adapter = new HtSelectAdapter(items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
              // Reports the tapped index without changing any isSelect flag, then closes the
              // dialog.
              onSelectListener.onSelect(position);
              dismiss();
            }
        });
        // One span with VERTICAL orientation gives a single column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The 10dp spacing is converted to pixels with AppUtil.dip2px, for the one span set above.
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtil.dip2px(getContext(),10),true));
        recyclerView.setAdapter(adapter);
        
        
        return frView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(wlp);
    }
    
    HtSelectAdapter adapter;
    OnSelectListener onSelectListener;
    
    private int position = 0;
    
    //传参：
    public SelectHtDialogFra setListener(List<DataListBean> items, OnSelectListener onSelectListener) {
        // Stores the list and the listener only. The views are built from them later, in
        // onCreateView.
        this.onSelectListener = onSelectListener;
        this.items = items;
        return this;
    }
    
    
    public interface OnSelectListener {
        void onSelect(int position);
    }
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        
        int id = view.getId();
        // Closing through ivClose does not call the listener.
        if (id == R.id.ivClose) {
           dismiss();
        }
    }
}
