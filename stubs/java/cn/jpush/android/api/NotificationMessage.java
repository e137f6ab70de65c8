// Stand-in for JPush's NotificationMessage (cn.jpush.android.api): a notification; nothing arrives here.
package cn.jpush.android.api;

public class NotificationMessage {
}
