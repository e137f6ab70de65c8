// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework): hands out platforms that act as on a phone without the target apps.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
