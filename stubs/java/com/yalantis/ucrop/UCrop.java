// Stand-in for uCrop (com.yalantis.ucrop, lucksiege fork API). There is no crop screen and nothing is cropped:
// start() copies each source image unchanged to its output file and hands the fragment the result as the crop screen
// would, in the form PictureSelector's Crop.getOutput reads: one image, its output Uri under EXTRA_OUTPUT_URI;
// several, a JSON array of {"outPutPath": ...} under the same key. Options and the image engine are not used.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
    }

    /** Delivers the result to fragment.onActivityResult(requestCode, ...) on the main thread. */
    public void start(Context context, final Fragment fragment, final int requestCode) {
        final Intent result = new Intent();
        int resultCode;
        try {
            if (dataSource == null || dataSource.size() <= 1) {
                copy(context, source, new File(destination.getPath()));
                result.putExtra(EXTRA_OUTPUT_URI, destination);
            } else {
                File destinationFile = new File(destination.getPath());
                JSONArray outputs = new JSONArray();
                for (int i = 0; i < dataSource.size(); i++) {
                    String path = dataSource.get(i);
                    Uri from = path.startsWith("content:") || path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
                    File to = new File(destinationFile.getParentFile(), "CROP_" + i + "_" + destinationFile.getName());
                    copy(context, from, to);
                    outputs.put(new JSONObject().put("outPutPath", to.getAbsolutePath()));
                }
                result.putExtra(EXTRA_OUTPUT_URI, outputs.toString());
            }
            resultCode = Activity.RESULT_OK;
        } catch (IOException | JSONException e) {
            result.putExtra(EXTRA_ERROR, e);
            resultCode = RESULT_ERROR;
        }
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, code, result));
    }

    private static void copy(Context context, Uri from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null) dir.mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) throw new FileNotFoundException(String.valueOf(from));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
    }

    public static class Options {
        public void withAspectRatio(float x, float y) {
        }
    }
}
