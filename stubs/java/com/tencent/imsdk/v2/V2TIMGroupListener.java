// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMGroupListener, changes to the groups this user is in.
package com.tencent.imsdk.v2;

/** Added with {@link V2TIMManager#addGroupListener}; called on the main thread. */
public abstract class V2TIMGroupListener {
    /** The server ended a group this user was in. */
    public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
    }
}
