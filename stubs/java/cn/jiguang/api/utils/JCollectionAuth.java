// Stand-in for Jiguang JCore's JCollectionAuth (cn.jiguang.api.utils): takes the collection consent; collects nothing.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean granted) {
    }
}
