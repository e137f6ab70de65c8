// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): the target app is never installed here, so sharing and
// sign-in fail through the listener's onError; nothing is shared or signed in.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener platformActionListener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    // No account is ever stored, so there is nothing to remove.
    public void removeAccount(boolean removeCookie) {
    }

    // Sign-in never happens here, so the SSO choice has no effect.
    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        failLater(ACTION_SHARE);
    }

    public void showUser(String account) {
        failLater(ACTION_USER_INFOR);
    }

    // Posted to the main thread; the listener is read when the error is delivered, so one set
    // right after share()/showUser() still hears it.
    private void failLater(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = platformActionListener;
                if (listener != null) {
                    listener.onError(Platform.this, action,
                            new Throwable(name + " client is not installed"));
                }
            }
        });
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private String site;
        private String siteUrl;
        private int shareType;
        private Bitmap imageData;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }

        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }

        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

        public String getSite() { return site; }
        public void setSite(String site) { this.site = site; }

        public String getSiteUrl() { return siteUrl; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }

        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
    }
}
