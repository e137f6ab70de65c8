/*
 * Shows a bottom single-choice list inside a DialogFragment. Before showing it, the caller passes
 * a start position, the DataListBean items and a listener through setListener. onCreateView marks
 * the start item as selected and hands the items to a BottomSelectAdapter. On a tap, the isSelect
 * flag moves to the tapped item, the listener receives its index and the dialog closes. The
 * adapter shares the same list, so flag changes appear after notifyDataSetChanged. tvCancel only
 * closes the dialog.
 */
package com.eldalin.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.square.adapter.BottomSelectAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 底部单选弹窗
 */

public class SelectDialogFra extends DialogFragment implements View.OnClickListener {
    
    Window window;
    @BindView(com.eldalin.app.R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    
    /**
     * Starts empty, so setListener must supply a list before onCreateView runs. Otherwise
     * get(position) there throws IndexOutOfBoundsException.
     */
    List<DataListBean> items = new ArrayList<>();
    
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
        frView = inflater.inflate(com.eldalin.app.R.layout.dialog_fra_select, null);
        unbinder = ButterKnife.bind(this, frView);
        
        // Marks the start item given to setListener. With position 2 and five items, items.get(2)
        // is flagged. A position at or beyond the list size throws.
        items.get(position).isSelect = true;
        tvCancel.setOnClickListener(this);
        adapter = new BottomSelectAdapter(items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Every flag is cleared before the tapped item is set, so exactly one item is
                // marked afterwards. The lambda parameter position is the tapped index and shadows
                // the field.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).isSelect = false;
                }
                
                items.get(position).isSelect = true;
                adapter.notifyDataSetChanged();
                // The listener is called before dismiss, so the caller receives the choice while
                // the dialog is still attached. It must have been set through setListener.
                onSelectListener.onSelect(position);
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        
        return frView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(com.eldalin.app.R.style.ani_bottom);
        
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(wlp);
    }
    
    BottomSelectAdapter adapter;
    OnSelectListener onSelectListener;
    
    /**
     * Index of the item shown as selected when the list opens. It is 0 unless setListener supplies
     * another value.
     */
    private int position = 0;
    
    //传参：
    public SelectDialogFra setListener(int position, List<DataListBean> items, OnSelectListener onSelectListener) {
        // Only stores the values, which take effect when onCreateView runs. Call it before the
        // dialog is shown. It returns this so calls can be chained.
        this.onSelectListener = onSelectListener;
        this.items = items;
        this.position = position;
        return this;
    }
    
    
    /**
     * Receives the zero-based index of the tapped item within the list passed to setListener.
     */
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
        // Cancelling closes the dialog without calling the listener.
        if (id == com.eldalin.app.R.id.tvCancel) {
            dismiss();
        }
    }
}
