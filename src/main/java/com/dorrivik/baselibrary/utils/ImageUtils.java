/*
 * Opens the full-screen ImagePreview viewer, either on a list that starts at a given index or on a
 * single address; each call configures the shared ImagePreview instance before starting it.
 */
package com.dorrivik.baselibrary.utils;

import android.app.Activity;
import android.content.Context;

import cc.shinichi.library.ImagePreview;

import java.util.List;

public class ImageUtils {
    public static void showBigImage(Activity mContext,int i, List<String> list){
        ImagePreview.getInstance().setContext(mContext).setIndex(i).setImageList(list).start();
    }
    public static void showBigImage(Context mContext,int i, List<String> list){
        ImagePreview.getInstance().setContext(mContext).setIndex(i).setImageList(list).start();
    }

    public static void showBigImage(Activity mContext,String url){
        ImagePreview.getInstance().setContext(mContext).setImage(url).start();
    }
}
