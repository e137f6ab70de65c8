/*
 * Loads images into ImageView widgets. String addresses go through Glide, while drawable resource
 * IDs and avatars go through Picasso. A default or head image is shown while loading and on error.
 */
package com.dorrivik.baselibrary.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.http.Url;
import com.squareup.picasso.Picasso;

/**
 * 图片加载工具类
 */

public class GlideUtil {

    public static void setImag(Context context, String imagUrl, ImageView imageView) {
        if (!StringUtil.isEmpty(imagUrl)) {
            imageView.setVisibility(View.VISIBLE);
            // Addresses starting with http are loaded as given; any other non-empty value is
            // treated as a path relative to Url.BASE.
            if (imagUrl.startsWith("http")) {
                // An address ending in gif is decoded as an animated GIF with no placeholder or
                // error image; a query string after .gif sends the address down the static branch
                // instead.
                if (imagUrl.endsWith("gif")){
                    Glide.with(context)
                            .asGif()
                            .load(imagUrl)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) //自动选择缓存策略
                            .into(imageView);
                }else {
                    Glide.with(context)
                            .load(imagUrl)
                            .apply(new RequestOptions()
                                    .error(R.mipmap.ic_default)
                                    .placeholder(R.mipmap.ic_default))
                            .into(imageView);

                }
            } else {
                // The path is appended to Url.BASE with no separator added, so one of the two must
                // carry the slash; dontAnimate skips the crossfade when the image arrives.
                Glide.with(context)
                        .load(Url.BASE + imagUrl)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.ic_default)
                                .dontAnimate()
                                .error(R.mipmap.ic_default))
                        .into(imageView);



            }

        }else {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public static void setImag(Context context, int imagUrl, ImageView imageView) {
        Picasso.with(context)
                .load(imagUrl)
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_default)
                .into(imageView);
    }

    /**
     * 头像
     */
    public static void setHeadImag(Context context, String imagUrl, ImageView imageView) {
        if (!StringUtil.isEmpty(imagUrl)) {
            Picasso.with(context)
                    .load(imagUrl)
                    .placeholder(R.mipmap.ic_head)
                    .error(R.mipmap.ic_head)
                    .into(imageView);

        }else {

            // An empty address loads the head resource directly, so no placeholder is needed.
            Picasso.with(context)
                    .load(R.mipmap.ic_head)
                    .into(imageView);
        }
    }
}
