/*
 * Lets the user view and replace either the profile picture (type 0) or the background wall (type
 * 1), chosen by the "type" argument, starting from the image at the "url" argument. Tapping the
 * button sets the shared type field (0 means camera, any other value means gallery), checks camera
 * and storage permissions, then opens PictureSelector with a 1:1 UCrop step. The cropped path
 * reaches uploadImage from the camera listener or, for the gallery, from onActivityResult.
 * uploadImage compresses the file with Luban and uploads it. editUserinfo then saves the returned
 * URL as "img" or "icon" and closes the host.
 */
package com.eldalin.app.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.dialog.HeadImgDialogFra;
import com.eldalin.app.widget.GlideEngine;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.dialog.NormalDialog;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.ScreenUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

//头像and背景墙
public class HeadImgFra extends TitleFragment {

    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvGh)
    TextView tvGh;

    /**
     * Set once from the arguments and shown on open. It is not updated after an upload.
     */
    private String url;//图片链接
    /**
     * Any value other than 1 gets the profile-picture behaviour.
     */
    private int inputType;//0，头像 1，背景墙

    @Override
    public String getTitleName() {
        return "个人头像";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_headimg, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // Bundle.getInt returns 0 when "type" is absent, so a missing argument opens in
        // profile-picture mode. getArguments() must not be null here.
        inputType = getArguments().getInt("type");
        url = getArguments().getString("url");

        GlideUtil.setImag(mContext, url, ivHead);

        // For the background wall only the title and button text change here. The request key
        // differs later, in editUserinfo.
        if (inputType == 1) {//背景墙
            act.titleTv.setText("背景墙");
            tvGh.setText("更换背景");
        }

        act.barView.setBackgroundColor(getResources().getColor(R.color.black));//状态栏颜色
        act.setNaviColor(R.color.black);//标题栏颜色
        act.titleTv.setTextColor(getResources().getColor(R.color.white));//标题文字颜色
        act.arrowLeft.setImageResource(com.dorrivik.baselibrary.R.mipmap.ic_back_white);

        //正方形图片
        FrameLayout.LayoutParams headParams = (FrameLayout.LayoutParams) ivHead.getLayoutParams();
        // The height is set to the screen width, so a 1080 px wide screen gives a 1080 px tall
        // image area. The width comes from the layout.
        int i = ScreenUtil.getScreenWidth(mContext);
        headParams.height = i;
        ivHead.setLayoutParams(headParams);

        tvGh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background wall skips the source dialog and always uses the gallery, since 1
                // is not the camera value 0.
                if (inputType == 1) {
                    type = 1;//调系统相册
                    requiresPermission();
                } else {
                    HeadImgDialogFra imgDialogFra = new HeadImgDialogFra();
                    // The dialog receives inputType and reports the user's choice as type1. The
                    // choice is stored in type before requiresPermission because selectImage reads
                    // type, possibly later, after a permission grant.
                    imgDialogFra.setListener(inputType, new HeadImgDialogFra.OnSelectListener() {
                        @Override
                        public void onSelect(int type1) {
                            type = type1;
                            requiresPermission();
                        }
                    });
                    imgDialogFra.show(getChildFragmentManager(), "");
                }
            }
        });
    }


    //更改个人信息
    private void editUserinfo(String url) {
        Map<String, Object> map = new HashMap<>();
        // The upload URL is the same in both cases. It is stored under "img" for the background
        // wall and under "icon" for the profile picture.
        if (inputType == 1) {
            map.put("img", url);
        } else {
            map.put("icon", url);
        }

        mOkHttpHelper.post_json(mContext, Url.editUserinfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Success closes the host activity. Errors do nothing here, so the screen stays
                // open with the new image already shown.
                ToastUtil.show("修改成功！");
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int errorType, Exception e) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it re-run requiresPermission, through its
        // @AfterPermissionGranted annotation, once all permissions requested under code 1005 are
        // granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Picture source: 0 opens the camera and any other value opens the gallery. The click handlers
     * write it before each permission check.
     */
    private int type;
    private final int REQUEST_CODE_PERMISSION_LOCATION = 1005;

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_LOCATION)
    private void requiresPermission() {
        //检查是否获得了权限（Android6.0以上）
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // hasPermissions is true only when all three permissions are granted. Otherwise an
        // explanation dialog comes first, and only its right button triggers the system request.
        // Its left button does nothing here.
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            //有权限，进行相关操作
            selectImage();
        } else {
            //没有权限，申请权限
            new NormalDialog(mContext,"提示","修改头像需要相机和存储权限，是否申请权限？","申请","取消",true)
                    .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        @Override
                        public void OnLeftClick() {

                        }

                        @Override
                        public void OnRightClick() {
                            EasyPermissions.requestPermissions(HeadImgFra.this, "修改头像需要相机和存储权限，是否请求权限？", REQUEST_CODE_PERMISSION_LOCATION, perms);
                        }
                    }).show();
        }
    }

    public void selectImage() {
        //启动相机拍照
        if (type == 0) {
            // A camera result comes back through this listener. A gallery result comes back
            // through this fragment's onActivityResult instead.
            PictureSelector.create(act)
                    .openCamera(SelectMimeType.ofImage())
                    .setCropEngine(new ImageFileCropEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            //结果回调
                            for (int i = 0; i < result.size(); i++) {
                                LocalMedia media = result.get(i);
                                String path = media.getCutPath();
                                uploadImage(path);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        } else {//启动相册
            // The gallery is created from this fragment, so its result arrives in this fragment's
            // onActivityResult. setMaxSelectNum(1) together with isDirectReturnSingle returns at
            // most one image.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(new GlideEngine().createGlideEngine())
                    .setMaxSelectNum(1)//最大图片选择数量
                    .setImageSpanCount(3)//每行显示个数
                    .isDisplayCamera(true)//是否显示拍照按钮
                    .isDirectReturnSingle(true)//当只选一个时时候直接返回
                    .setCropEngine(new ImageFileCropEngine())
                    .forResult(0);
        }
    }

    //剪裁图片的配置设置
    private UCrop.Options buildOptions() {
        // Only the aspect ratio is set, so all other crop settings keep UCrop's defaults.
        UCrop.Options options = new UCrop.Options();
        options.withAspectRatio(1, 1);// 裁剪的比例 1：1
        return options;
    }

    //剪切图片回调
    private class ImageFileCropEngine implements CropFileEngine {
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();

            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            // There are two loaders. One draws thumbnails straight into an ImageView at 180 by
            // 180. The other requests a Bitmap at maxWidth by maxHeight and returns it through the
            // callback.
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    ((RequestBuilder) Glide.with(context)
                            .load(url)
                            .override(180, 180))
                            .into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                    ((RequestBuilder) Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .override(maxWidth, maxHeight))
                            .into(new CustomTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The callback may be null, so each delivery is guarded.
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    if (call != null) {
                                        // When Glide clears the load, UCrop receives null instead
                                        // of a bitmap.
                                        call.onCall(null);
                                    }
                                }
                            });
                }

            });
            // Starts the crop screen from the fragment's activity with the picker's requestCode,
            // so the crop result is delivered to that fragment under the same code.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

//------------------------------------回调处理--------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent carries no selection, so nothing is uploaded.
        if (data == null) {
            return;
        }
        // Only a gallery pick started with request code 0 and ending with RESULT_OK is handled.
        // Any other result stops after the super call.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // 图片选择
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            for (int i = 0; i < result.size(); i++) {
                LocalMedia media = result.get(i);
                String path = media.getCutPath();
                uploadImage(path);
            }
        }
    }

    //压缩后上传图片
    private void uploadImage(String path) {
        List<File> list = new ArrayList<>();
        List<String> file = new ArrayList<>();
        // Luban takes a list, so the single path is wrapped in one.
        file.add(path);//图片路径可以是多个
        try {
            // get() compresses synchronously before the upload starts. If an IOException occurs,
            // the user is told and nothing is uploaded.
            list.addAll(Luban.with(getContext()).load(file).get());//压缩图片
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("图片处理失败，请重试");
            return;
        }
        Map<String, List<File>> upMap = new HashMap<>();
        // If compression returns no files, the map stays empty and the upload request is still
        // sent without a "file" entry.
        if (!ListUtil.isEmpty(list)) {
            upMap.put("file", list);
        }
        //上传图片
        mOkHttpHelper.uploadFile(mContext, Url.uploadFile, upMap, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // An empty url in the response leaves the old image and the profile untouched.
                // Otherwise the new image is shown at once and then saved to the profile, and that
                // save's success closes the screen.
                if (StringUtil.isNoEmpty(resultBean.url)) {
                    GlideUtil.setImag(mContext, resultBean.url, ivHead);
                    editUserinfo(resultBean.url);
                }
            }

            @Override
            public void onError(Response response, int errorType, Exception e) {

            }
        });
    }

}
