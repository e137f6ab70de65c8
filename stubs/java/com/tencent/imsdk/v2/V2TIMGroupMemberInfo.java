// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMGroupMemberInfo, who sent a group message or acted on a group.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    private final String userID;

    V2TIMGroupMemberInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
