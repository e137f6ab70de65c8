/*
 * A process-wide hub that lets one part of the app register a callback for each of a set of
 * actions, and lets another part fire that callback without knowing who handles it. getInstance
 * lazily creates the single instance. Each setter stores one listener per action and replaces any
 * earlier one. Each trigger method calls its listener directly on the caller's thread, or does
 * nothing when no listener is set. A listener must therefore be registered before its trigger is
 * used, and setting null switches that action off.
 */
package com.tencent.qcloud.tuikit.timcommon.bridge;

import java.util.List;

public class CommonBridge {
    /**
     * The one shared instance; it is created on the first getInstance call and never reassigned
     * afterwards.
     */
    private static CommonBridge commonBridge;

    /**
     * Receives the user id passed to showChatMore, and stays null until setChatMoreListener is
     * called.
     */
    private ChatMoreListener mChatMoreListener;
    /**
     * 聊天礼物
     */
    private ChatGiftListener mChatGiftListener;
    /**
     * 发送礼物
     */
    private SendGiftListener mSendGiftListener;
    /**
     * 播放声音
     */
    private PlayImVoiceListener mImPlayVoice;
    /**
     * 表情监听
     */
    private SendEmoListener mSendEmoListener;
    /**
     *  动态监听
     */
    private ShowDynamicListener mShowDynamicListener;
    /**
     * 游戏监听
     */
    private ShowGameListener mshowGameListener;
    /**
     * 房间监听
     */
    private ShowRoomListener mshowRoomListener;
    /**
     * Set by setDongtaiListener and fired by showDongti, whose name differs from the interface
     * method showDongtai.
     */
    private ShowDongtaiListener mshowDongtaiListener;
    private ShowUserListener mshowUserListener;
    /**
     * 加入直播房间
     */
    private JoinLiveRoomListener mjoinLiveRoomListener;
    /**
     * Fired by back and set with setImBackListener.
     */
    private IMBackListener mimBackListener;
    /**
     * Fired by feed and set with setIMFeedListener, whose capitalisation differs from the back
     * setter's.
     */
    private IMFeedListener imFeedListener;


    public interface ShowUserListener {
        void showUser();
    }

    public interface ShowDongtaiListener {
        void showDongtai(String userID);
    }

    public interface ShowRoomListener {
        void showRoom(String userID, String roomID);
    }

    public interface ShowGameListener {
        void showGame();
    }

    public interface ShowDynamicListener {
        void showDynamic(String showUrl, String topic, String dynamic);
    }

    public interface SendGiftListener {
        void sendGift(String toUserID, String giftIcon, String giftNum, String giftGif);
    }


    /**
     * Receives the two lists from setPicData as the same references, with no check on their
     * lengths or on null.
     */
    public interface SendEmoListener {
        void sendEmoData(List<String > imageUrl, List<String> emoCodes);
    }

    public interface PlayImVoiceListener {
        void playImVoice();
    }

    public interface ChatGiftListener {
        void chatGift();
    }

    public interface IMBackListener{
        void back();
    }

    public interface IMFeedListener{
        void feedBack();
    }

    public interface ChatMoreListener {
        void chatMore(String userID);
    }

    public interface JoinLiveRoomListener {
        void joinLiveRoom();
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test, under the class lock, stops two threads that both saw null from each building
     * its own instance.
     */
    public static CommonBridge getInstance() {
        if(commonBridge == null) {
            synchronized (CommonBridge.class) {
                if(commonBridge == null) {
                    commonBridge = new CommonBridge();
                }
            }
        }


        return commonBridge;
    }

    /**
     * Private, so getInstance is the only way to obtain a CommonBridge.
     */
    private CommonBridge() {

    }

    public void showChatMore(String userID) {
        if (mChatMoreListener != null) {
            mChatMoreListener.chatMore(userID);
        }
    }

    /**
     * Fires the ChatGiftListener; sending a gift goes instead through sendGift and its separate
     * SendGiftListener.
     */
    public void showGift() {
        if (mChatGiftListener != null) {
            mChatGiftListener.chatGift();
        }
    }

    /**
     * Forwards all four strings unchanged, in the same order, to the SendGiftListener.
     */
    public void sendGift( String toUserID, String giftIcon, String giftNum, String giftGif) {
        if (mSendGiftListener != null) {
            mSendGiftListener.sendGift(toUserID, giftIcon, giftNum, giftGif);
        }
    }

    public void playImVoice() {
        if (mImPlayVoice != null) {
            mImPlayVoice.playImVoice();
        }
    }

    /**
     * Stores the listener that playImVoice fires.
     */
    public void setIMVoiceListener(PlayImVoiceListener playImVoice) {
        this.mImPlayVoice = playImVoice;
    }

    /**
     * Fires the SendEmoListener set through setPicDataListener; neither method name matches the
     * interface's.
     */
    public void setPicData(List<String > imageUrl, List<String> emoCodes) {
        if (mSendEmoListener != null) {
            mSendEmoListener.sendEmoData(imageUrl, emoCodes);
        }
    }

    public void showDynamic(String showUrl, String topic, String dynamic) {
        if (mShowDynamicListener != null) {
            mShowDynamicListener.showDynamic(showUrl,topic,dynamic);
        }
    }

    public void showGame() {
        if (mshowGameListener != null) {
            mshowGameListener.showGame();
        }
    }

    public void showRoom(String userID, String roomID) {
        if (mshowRoomListener != null) {
            mshowRoomListener.showRoom(userID,roomID);
        }
    }

    /**
     * Fires the listener from setDongtaiListener, passing the shared post's id unchanged.
     */
    public void showDongti(String userID) {
        if (mshowDongtaiListener != null) {
            mshowDongtaiListener.showDongtai(userID);
        }
    }

    public void showUser() {
        if (mshowUserListener != null) {
            mshowUserListener.showUser();
        }
    }

    public void setChatMoreListener(ChatMoreListener chatMoreListener) {
        this.mChatMoreListener = chatMoreListener;
    }

    public void setChatGiftListener(ChatGiftListener chatGiftListener) {
        this.mChatGiftListener = chatGiftListener;
    }

    public void setSendGiftListener(SendGiftListener sendGiftListener) {
        this.mSendGiftListener = sendGiftListener;
    }

    public void setPicDataListener(SendEmoListener sendEmoListener) {
        this.mSendEmoListener = sendEmoListener;
    }

    public void setDynamicListener(ShowDynamicListener showDynamicListener) {
        this.mShowDynamicListener = showDynamicListener;
    }

    public void setGameListener(ShowGameListener showGameListener) {
        this.mshowGameListener = showGameListener;
    }

    public void setRoomListener(ShowRoomListener showRoomListener) {
        this.mshowRoomListener = showRoomListener;
    }

    public void setDongtaiListener(ShowDongtaiListener showDongtaiListener) {
        this.mshowDongtaiListener = showDongtaiListener;
    }

    public void setUserListener(ShowUserListener showUserListener) {
        this.mshowUserListener = showUserListener;
    }

    /**
     * Does nothing until setJoinLiveRoomListener has stored a listener.
     */
    public void joinLiveRoom() {
        if (mjoinLiveRoomListener != null) {
            mjoinLiveRoomListener.joinLiveRoom();
        }
    }

    public void setJoinLiveRoomListener(JoinLiveRoomListener joinLiveRoomListener) {
        this.mjoinLiveRoomListener = joinLiveRoomListener;
    }


    public void setImBackListener(IMBackListener imBackListener) {
        this.mimBackListener = imBackListener;
    }

    public void back() {
        if (mimBackListener != null) {
            mimBackListener.back();
        }
    }

    public void feed() {
        if (imFeedListener != null) {
            imFeedListener.feedBack();
        }
    }

    public void setIMFeedListener(IMFeedListener feedListener) {
        this.imFeedListener = feedListener;
    }

}
