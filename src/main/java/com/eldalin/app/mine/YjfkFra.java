/*
 * Feedback and report screen in one. initView reads the mode from the arguments, shows a
 * three-column grid of types backed by list, counts typed characters, and then getTypes fills the
 * grid from the mode's endpoint. Taps toggle isSelect on the shared list items. submit later reads
 * those flags, checks that a type and a description exist, posts to the matching endpoint, and
 * closes the screen on success. The mode field type decides both endpoints, the title and the
 * toasts.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.mine.adapter.FeedbackTypeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Feedback (fankuiType / fankui), or with argument "type" 1 a report of the user "userId"
 * (jubaoType / jubaoUser). Types are toggled in a grid; the chosen ones go up joined with "|".
 */
public class YjfkFra extends TitleFragment {

    @BindView(R.id.rvType)
    RecyclerView rvType;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /** held by the adapter too: change it in place */
    List<DataListBean> list = new ArrayList<>();
    /**
     * Created in initView; getTypes must not run before it, since its callback notifies this
     * adapter.
     */
    FeedbackTypeAdapter adapter;

    /** 1: report a user */
    private int type;
    /**
     * Only read when type is 1, where it goes into the report request.
     */
    private String userId;

    @Override
    public String getTitleName() {
        // Bundle.getInt yields 0 for a missing key, so no arguments mean the feedback title.
        return getArguments() != null && getArguments().getInt("type") == 1 ? "举报" : "意见反馈";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_feedback, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        if (getArguments() != null) {
            // As in the title, a missing "type" gives 0, i.e. feedback mode; userId may stay null.
            type = getArguments().getInt("type");
            userId = getArguments().getString("userId");
        }

        adapter = new FeedbackTypeAdapter(list);
        rvType.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvType.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Toggling lets several types be chosen, and tapping a chosen one again clears it.
                list.get(position).isSelect = !list.get(position).isSelect;
                // Only the tapped cell is rebound to show its new state.
                adapter.notifyItemChanged(position);
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 200; for example, 57 typed characters give
                // "57/200".
                tvNum.setText(s.length() + "/200");
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Runs last so the adapter exists when the response arrives.
        getTypes();
    }

    private void getTypes() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, type == 1 ? Url.jubaoType : Url.fankuiType, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean bb) {
                        // The list is cleared and refilled in place; a null or empty dataList
                        // leaves an empty grid.
                        list.clear();
                        if (ListUtil.isNoEmpty(bb.dataList)) {
                            list.addAll(bb.dataList);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }

    private void submit() {
        // The adapter shows title over type, so the same text is sent.
        List<String> types = new ArrayList<>();
        // Iterating list keeps the grid order, so the joined string lists the choices in grid
        // order, not in tap order.
        for (DataListBean bean : list) {
            if (bean.isSelect) {
                types.add(StringUtil.isNoEmpty(bean.title) ? bean.title : bean.type);
            }
        }
        // With no type chosen, submit stops before the description is checked.
        if (ListUtil.isEmpty(types)) {
            ToastUtil.show(type == 1 ? "请选择举报类型" : "请选择反馈类型");
            return;
        }
        String info = etContent.getText().toString().trim();
        // Whitespace-only text counts as empty because of the trim above.
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("请输入问题描述");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type", ListUtil.separateList(types, "|"));
        params.put("info", info);
        // Reports also carry the reported userId, with roomId and imgs always sent as empty
        // strings.
        if (type == 1) {
            params.put("userId", userId);
            params.put("roomId", "");
            params.put("imgs", "");
        }
        mOkHttpHelper.post_json(mContext, type == 1 ? Url.jubaoUser : Url.fankui, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean bb) {
                        ToastUtil.show(type == 1 ? "举报成功" : "提交成功");
                        // The screen closes only on success, so a failed post keeps the choices
                        // and text.
                        act.finishSelf();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }
}
