// Stand-in for TIMCommon's FaceManager (com.tencent.qcloud.tuikit.timcommon.component.face): a small emoji
// table (keys such as "[微笑]", icons plain coloured squares) and the emoji rendering of text.
package com.tencent.qcloud.tuikit.timcommon.component.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceManager {
    private static final int ICON_PX = 64;
    private static final Pattern FACE_KEY = Pattern.compile("\\[(\\S+?)\\]");
    /** face key -> emoji, in table order. */
    private static final Map<String, Emoji> EMOJIS;

    static {
        Map<String, Emoji> map = new LinkedHashMap<>();
        add(map, "[微笑]", "#FFC107");
        add(map, "[大笑]", "#FF9800");
        add(map, "[流泪]", "#03A9F4");
        add(map, "[爱心]", "#E91E63");
        add(map, "[点赞]", "#4CAF50");
        EMOJIS = Collections.unmodifiableMap(map);
    }

    private static void add(Map<String, Emoji> map, String key, String color) {
        Bitmap icon = Bitmap.createBitmap(ICON_PX, ICON_PX, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.parseColor(color));
        map.put(key, new Emoji(key, icon));
    }

    private FaceManager() {
    }

    /** Every emoji by its face key, in table order. */
    public static Map<String, Emoji> getEmojiMap() {
        return EMOJIS;
    }

    /** True when text is exactly one emoji's face key. */
    public static boolean isFaceChar(String text) {
        return EMOJIS.containsKey(text);
    }

    /**
     * Shows each face key in text as its icon, one line high. typing: text is textView's own editable
     * text (being typed), whose spans are replaced in place so the cursor stays; otherwise textView is
     * given a copy of text with the icons.
     */
    public static void handlerEmojiText(TextView textView, CharSequence text, boolean typing) {
        if (text == null) return;
        Spannable spannable = typing && text instanceof Spannable ? (Spannable) text : new SpannableStringBuilder(text);
        if (spannable == text) {
            for (ImageSpan old : spannable.getSpans(0, spannable.length(), ImageSpan.class)) spannable.removeSpan(old);
        }
        int size = textView.getLineHeight();
        Matcher matcher = FACE_KEY.matcher(spannable);
        while (matcher.find()) {
            Emoji emoji = EMOJIS.get(matcher.group());
            if (emoji == null) continue;
            BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), emoji.getIcon());
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (spannable != text) textView.setText(spannable);
    }
}
