/*
 * Lets the user compose a post from text, an optional tag, a visibility choice, an anonymity flag,
 * and either uploaded images or one uploaded video, then sends it as JSON. initView loads the tag
 * list and wires the image grid. The grid's add button goes through a permission check and an
 * image/video choice dialog to PictureSelector, whose result arrives in onActivityResult. Each
 * picked file is uploaded on its own, and the returned URL is appended to images; a video URL is
 * also kept in video. pushDy reads the fields these steps filled in, and on success posts a
 * NormalEvent and closes the host.
 */
package com.eldalin.app.square;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.dialog.SelectDialogFra;
import com.eldalin.app.dialog.SelectHtDialogFra;
import com.eldalin.app.event.NormalEvent;
import com.eldalin.app.widget.GlideEngine;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.baselibrary.adapter.UpLoadImageAdapter;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.dialog.NormalDialog;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.yalantis.ucrop.UCropImageEngine.OnCallbackListener;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * Extends TitleFragment, which supplies rootView, unbinder, act, mContext and mOkHttpHelper, used
 * below without being declared here.
 */
public class PushFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvPush)
    TextView tvPush;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.rvImages)
    RecyclerView rvImages;
    @BindView(R.id.cbNm)
    CheckBox cbNm;
    @BindView(R.id.llHt)
    LinearLayout llHt;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.llSkyk)
    LinearLayout llSkyk;

    private String tagId; // 话题id
    @BindView(R.id.tvHt)
    TextView tvHt;
    @BindView(R.id.tvYinSi)
    TextView tvYinSi;

    /**
     * Index into upList from the last choice (0 images, 1 video); it is passed back to the choice
     * dialog as the preselected row.
     */
    private int imagePosition; // 添加图片的类型
    /**
     * Set only by a successful video upload. When non-empty, pushDy sends it as "video" instead of
     * "imgs". Any grid delete clears it.
     */
    private String video; // 视频地址

    /**
     * Filled by tagList's response; while it is empty the tag dialog will not open.
     */
    private List<DataListBean> htList;


    List<DataListBean> seeList = new ArrayList<>(); // 谁可看的集合
    List<DataListBean> upList = new ArrayList<>(); // 上传图片 | 视频的集合

    private int seePosition; // 谁可看的点击 位置
    /**
     * Upload URLs shown by imageAdapter, which receives this list in its constructor; every change
     * here is followed by notifyDataSetChanged.
     */
    private List<String> images;
    /**
     * Starts at "1", matching seePosition 0, the first seeList entry; the visibility dialog
     * overwrites it with position + 1.
     */
    private String yinsi = "1";
    private String isNm = "0"; // 是否匿名

    @Override
    public String getTitleName() {
        return "发布";
    }

    UpLoadImageAdapter imageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_push, container, false);
        // Binding must follow inflation and come before initView, which uses the bound views; the
        // binder is stored in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.hindNaviBar();

        htList = new ArrayList<>();
        images = new ArrayList<>();

        // The limit of 9 matches the cap in selectImage; requiresPermission later switches it to 1
        // when video is chosen.
        imageAdapter = new UpLoadImageAdapter(mContext, images, 9, 24);
        rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImages.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new UpLoadImageAdapter.OnItemClickListener() {
            @Override
            public void OnDeleteClick(int pos) {
                // Guards against a position past the end. Any delete clears video, so after the
                // uploaded video is removed pushDy no longer sends it.
                if (images.size() > pos) {
                    images.remove(pos);
                    video = null;
                }
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnAddClick() {
                // The choice dialog opens only while nothing is uploaded; once any item exists,
                // the add click does nothing.
                if (images.size() == 0) {
                    requiresPermission();
                }
            }
        });

        // The order of seeList sets the visibility codes: index 0, 1, 2 becomes yinsi "1", "2",
        // "3".
        DataListBean seeBean1 = new DataListBean();
        seeBean1.name = "公开";

        DataListBean seeBean2 = new DataListBean();
        seeBean2.name = "粉丝";

        DataListBean seeBean3 = new DataListBean();
        seeBean3.name = "自己";

        seeList.add(seeBean1);
        seeList.add(seeBean2);
        seeList.add(seeBean3);

        // Index 0 of upList means images and index 1 means video; requiresPermission branches on
        // that index.
        DataListBean upBean1 = new DataListBean();
        upBean1.name = "图片";

        DataListBean upBean2 = new DataListBean();
        upBean2.name = "视频";

        upList.add(upBean1);
        upList.add(upBean2);

        tvPush.setOnClickListener(this);
        llHt.setOnClickListener(this);
        llSkyk.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        cbNm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isNm = "1";
                } else {
                    isNm = "0";
                }

            }
        });

        // Fetched during setup so htList is filled before the tag row is tapped; until the
        // response arrives, tapping it shows the empty-list toast.
        tagList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPush:
                pushDy();
                break;
            case R.id.llHt:
                if (ListUtil.isEmpty(htList)) {
                    ToastUtil.show("暂无话题可选！");
                    return;
                }

                // The dialog reports an index into htList; the chosen entry's id becomes tagId and
                // its title is shown after a leading #.
                new SelectHtDialogFra().setListener(htList, new SelectHtDialogFra.OnSelectListener() {
                    @Override
                    public void onSelect(int pos) {
                        tagId = htList.get(pos).id;
                        tvHt.setVisibility(View.VISIBLE);
                        tvHt.setText("#" + htList.get(pos).title);

                    }
                }).show(getChildFragmentManager(), "");

                break;
            case R.id.llSkyk:
                // Opens with seePosition preselected; picking position 1 stores seePosition 1,
                // sets yinsi to "2" and shows the second entry's name.
                new SelectDialogFra().setListener(seePosition, seeList, new SelectDialogFra.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        seePosition = position;
                        yinsi = position + 1 + "";

                        tvYinSi.setText(seeList.get(position).name);
                    }
                }).show(getChildFragmentManager(), "");
                break;
            case R.id.ivClose:
                act.finishSelf();
                break;
        }

    }

    /**
     * Requires non-empty text and at least one image URL or a video URL before building the
     * request.
     */
    private void pushDy() {
        if (TextUtils.isEmpty(etContent.getText())) {
            ToastUtil.show("请输入内容");
            return;
        }

        if (ListUtil.isEmpty(images) && StringUtil.isEmpty(video)) {
            ToastUtil.show("请选择图片或者视频");
            return;
        }


        Map<String, Object> map = new HashMap<>();
        map.put("title", etContent.getText().toString());
        map.put("yinsi", yinsi); // 1所有人 2 关注人 3 自己
        // tagId stays null when no tag was picked, so the map can carry a null value for it.
        map.put("tagId", tagId);
        map.put("isNm", isNm);
        // When a video URL is stored, only it is sent. Otherwise the image URLs are joined by
        // ListUtil.separateList with a "|" separator.
        if (StringUtil.isNoEmpty(video)) {
            map.put("video", video);
        } else {
            map.put("imgs", ListUtil.separateList(images, "|"));
        }

        // On success it shows a toast, posts NormalEvent.PUSH on the default EventBus for any
        // subscribers, and closes the host. onError does nothing, so the screen stays open.
        mOkHttpHelper.post_json(mContext, Url.pushDy, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("发布成功！");
                EventBus.getDefault().post(new NormalEvent(NormalEvent.PUSH));
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    /**
     * Asks for page 1 with pageSize 1000, so one response holds up to 1000 tags. Results are
     * appended to htList, not replacing it.
     */
    private void tagList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 1000);
        map.put("pageNo", "1");
        mOkHttpHelper.post_json(mContext, Url.tagList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.dataList != null) {
                    htList.addAll(resultBean.dataList);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions; when every permission for code 1005 is granted, it
        // calls requiresPermission again through @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs from the add click, or again after a grant. With all three permissions it shows the
     * image/video choice. Otherwise it shows a confirm dialog whose right button requests them
     * with code 1005, which must match this annotation.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // Already have permission, do the thing

            new SelectDialogFra().setListener(imagePosition, upList, new SelectDialogFra.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    imagePosition = position;

                    // Index 0 opens the image picker and caps the grid at 9; any other index opens
                    // the video picker and caps it at 1.
                    if (position == 0) {
                        selectImage();
                        imageAdapter.setMaxNum(9);
                    } else {
                        selectVideo();
                        imageAdapter.setMaxNum(1);
                    }
                }
            }).show(getChildFragmentManager(), "");
        } else {
            // Do not have permissions, request them now

            NormalDialog dialog = new NormalDialog(mContext, "提示", "上传图片需要获取您的相机和存储权限，是否申请权限？", "申请", "取消", true);
            dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnLeftClick() {
                }

                @Override
                public void OnRightClick() {
                    EasyPermissions.requestPermissions(PushFra.this, "上传图片需要获取您的相机和存储权限，是否请求权限？", 1005, perms);
                }
            }).show();
        }
    }

    /**
     * 选择相册
     */
    public void selectImage() {
        // Request code 0 routes the result to the image branch of onActivityResult (started from
        // this fragment, so the result comes back here). The limit is the remaining slots, so 4
        // uploaded images allow 5 more.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine().createGlideEngine())
                .setMaxSelectNum(9 - images.size())
                .setImageSpanCount(3)
                .isDisplayCamera(true)
                .isDirectReturnSingle(true)
                .setCropEngine(new ImageFileCropEngine())
                .forResult(0);

    }

    /**
     * Request code 1 reaches onActivityResult's non-zero branch. It picks one video of up to 300
     * seconds, with no crop engine set, so the real path is read there rather than a cut path.
     */
    public void selectVideo() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(new GlideEngine().createGlideEngine())
                .setImageSpanCount(3)
                .isDisplayCamera(true)
                .isDirectReturnSingle(true)
                .setMaxVideoSelectNum(1)
                .setFilterVideoMaxSecond(300)
                .forResult(1);
    }

    /**
     * Starts UCrop for each picked image with the square aspect from buildOptions, using Glide to
     * load its previews and bitmaps.
     */
    private class ImageFileCropEngine implements CropFileEngine {
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Previews are loaded at a fixed 180x180 size.
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    // Bitmaps are decoded within the bounds UCrop requests and handed to its
                    // callback.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            if (call != null) {
                                call.onCall(null);
                            }
                        }
                    });
                }
            });
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /*
    配置UCrop.Options
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        options.withAspectRatio(1, 1);
        return options;
    }

    /**
     * 获取从相册 / 拍照 返回的图片 / 视频
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends handling for both request codes.
        if (data == null)
            return;
        // Code 0 is the image picker. Each cropped file (getCutPath) is uploaded separately, so
        // three picks mean three uploads, each appending its own URL when it succeeds.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                for (int i = 0; i < selectList.size(); i++) {
                    uploadImage(selectList.get(i).getCutPath());
                }
            }
        } else {
            // Any other code is treated as the video picker, and only the first selection's real
            // path is uploaded.
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (StringUtil.isNoEmpty(selectList.get(0).getRealPath())) {
                uploadVideo(selectList.get(0).getRealPath());
            }
        }

    }

    /**
     * Compresses the single image with Luban synchronously through get(), then uploads the result
     * under the multipart key "file".
     */
    private void uploadImage(String imagePath) {
        List<String> photos = new ArrayList<>();
        // This local list shadows the images field, which is why the success callback writes to
        // PushFra.this.images.
        List<File> images = new ArrayList<>();
        photos.add(imagePath);
        // If compression throws, the user is told and nothing is uploaded.
        try {
            images.addAll(Luban.with(getContext())
                    .load(photos)
                    .get());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("图片处理失败，请重试");
            return;
        }

        Map<String, List<File>> params = new HashMap<>();
        if (!ListUtil.isEmpty(images)) {
            params.put("file", images);
        }

        mOkHttpHelper.uploadFile(mContext, Url.uploadFile, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Only a non-empty returned url is added; otherwise the grid stays unchanged.
                if (StringUtil.isNoEmpty(resultBean.url)) {
                    PushFra.this.images.add(resultBean.url);
                    imageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Uploads the video file without compressing it, under "file", through the OkHttpHelper
     * singleton. On success the url goes into video, which pushDy sends, and into images, so the
     * grid shows it and the add click stays inactive.
     */
    private void uploadVideo(String videoPath) {
        List<File> videos = new ArrayList<>();
        videos.add(new File(videoPath));

        Map<String, List<File>> params = new HashMap<>();
        if (!ListUtil.isEmpty(videos)) {
            params.put("file", videos);
        }

        OkHttpHelper.getInstance().uploadFile(mContext, Url.uploadFile, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.url != null) {
                    video = resultBean.url;
                    images.add(resultBean.url);
                    imageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }


}
