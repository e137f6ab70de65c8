// Stand-in for cc.shinichi's ImagePreview (cc.shinichi.library): start() opens the image at the index with an
// ACTION_VIEW intent (image/*) for whatever viewer the device has; there is no in-app gallery to swipe the others.
package cc.shinichi.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private final List<String> images = new ArrayList<>();
    private int index;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        images.clear();
        if (imageList != null) images.addAll(imageList);
        return this;
    }

    public ImagePreview setImage(String image) {
        images.clear();
        images.add(image);
        index = 0;
        return this;
    }

    /** Does nothing without a context or images; the settings are cleared afterwards. */
    public void start() {
        try {
            if (context == null || images.isEmpty()) return;
            String image = images.get(Math.max(0, Math.min(index, images.size() - 1)));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(image), "image/*");
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No viewer installed: nothing is shown.
        } finally {
            context = null;
            images.clear();
            index = 0;
        }
    }
}
