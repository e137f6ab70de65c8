/*
 * A BaseCallback that shows a LoadingDialog when the request starts and dismisses it in onFailure
 * or onResponse. OkHttpHelper calls one of these two on each path, so the dialog closes whatever
 * the outcome. Subclasses still implement onSuccess and onError.
 */
package com.dorrivik.baselibrary.http;

import android.content.Context;

import com.dorrivik.baselibrary.view.LoadingDialog;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求期间显示加载框的回调
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {

    private final LoadingDialog mDialog;

    public SpotsCallBack(Context context) {
        mDialog = new LoadingDialog(context);
    }

    @Override
    public void onBeforeRequest(Request request) {
        mDialog.show();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        mDialog.dismiss();
    }

    @Override
    public void onResponse(Response response) {
        // onResponse comes before onSuccess and onError, so the dialog is already dismissed when
        // they run.
        mDialog.dismiss();
    }
}
