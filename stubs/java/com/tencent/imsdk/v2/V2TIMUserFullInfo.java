// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMUserFullInfo, a user's profile as the chat service holds it.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

public class V2TIMUserFullInfo {
    private final String userID, nickName, faceUrl;

    /** From a row of the service's {userId, nickName, faceUrl}. */
    V2TIMUserFullInfo(JsonObject row) {
        userID = row.get("userId").getAsString();
        nickName = row.get("nickName").getAsString();
        faceUrl = row.get("faceUrl").getAsString();
    }

    public String getUserID() {
        return userID;
    }

    /** The nickname; "" when the user has none. */
    public String getNickName() {
        return nickName;
    }

    /** The avatar's URL; "" when the user has none. */
    public String getFaceUrl() {
        return faceUrl;
    }
}
