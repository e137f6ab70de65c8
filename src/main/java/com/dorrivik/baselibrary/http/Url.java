/*
 * Holds the app's server addresses as static strings: two literal roots, agreement page links
 * built from one root, and API endpoint addresses built by appending a path to the other. Every
 * derived address is computed once, when the class is initialized, by string concatenation.
 * Because the fields are not final, other code can reassign them, but a reassigned root does not
 * change addresses that were already built from it.
 */
package com.dorrivik.baselibrary.http;

public class Url {

    /**
     * API root that every endpoint below is appended to; it keeps its trailing slash so that each
     * endpoint path can be concatenated directly without a separator.
     */
    public static String IP = "https://www.app-backend.example/lixin/api/";
    /**
     * Query string kept separate from any base address, meant to be appended to the end of a
     * stored video resource URL rather than to the roots above.
     */
    public static String VideoEnd = "?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,m_fast";
    /**
     * Site root used for the agreement pages; IP repeats this prefix as its own literal, so
     * changing BASE alone leaves IP and every API endpoint unchanged.
     */
    public static String BASE = "https://www.app-backend.example/";

    /**
     * Agreement pages share one display path and differ only in the id parameter, for example id
     * 20 here resolves to BASE followed by lixin/display/agreement?id=20.
     */
    public static String CFDJ = BASE + "lixin/display/agreement?id=20";//财富等级
    public static String CZXY = BASE + "lixin/display/agreement?id=14";//充值协议
    public static String GYWM = BASE + "lixin/display/agreement?id=16";//关于我们
    public static String GZDJ = BASE + "lixin/display/agreement?id=21";//贵族等级
    public static String PKGZ = BASE + "lixin/display/agreement?id=15";//PK规则
    public static String VIPXY = BASE + "lixin/display/agreement?id=17";//VIP协议
    public static String YHXy = BASE + "lixin/display/agreement?id=1";//用户协议
    public static String YSZC = BASE + "lixin/display/agreement?id=2";//隐私政策


    /**
     * Each endpoint is IP plus a path fixed when the class loads, so assigning a new value to IP
     * later does not update these fields.
     */
    public static String uploadFile = IP + "uploadFile";//上传文件
    public static String uploadFiles = IP + "uploadFiles";//上传多个文件

    public static String myFlowDyList = IP + "myFlowDyList";//推荐页
    public static String hotDyList = IP + "hotDyList";//热门页
    public static String pushDy = IP + "pushDy";//发布动态
    public static String tagList = IP + "tagList";//标签列表
    public static String dyInfo = IP + "dyInfo";//动态详情
    public static String dyLike = IP + "dyLike";//动态点赞
    public static String dyShare = IP + "dyShare";//动态分享

    public static String zhuboDetail = IP + "zhuboDetail";//主播详情
    public static String flawZb = IP + "flawZb";//关注主播

    public static String jubaoType = IP + "jubaoType";//举报类型列表
    public static String jubaoUser = IP + "jubaoUser";//举报用户
    public static String fankuiType = IP + "fankuiType";//反馈类型列表
    public static String fankui = IP + "fankui";//提交反馈
    public static String black = IP + "black";//拉黑用户

    public static String userInfo = IP + "userInfo";//我的页面信息
    public static String editUserinfo = IP + "editUserinfo";//编辑个人资料
    public static String editUserName = IP + "editUserName";//修改用户名
    public static String myZhuangban = IP + "myZhuangban";//我的装扮与座驾
    public static String likeMeList = IP + "likeMeList";//喜欢我的人
    public static String myGuanzhu = IP + "myGuanzhu";//我的关注
    public static String fansList = IP + "fansList";//粉丝列表
    public static String ptConfig = IP + "ptConfig";//业务配置
    public static String zuanshiList = IP + "zuanshiList";//钻石充值列表
    public static String zuanshiRechage = IP + "zuanshiRechage";//钻石充值
    public static String zuanshiLog = IP + "zuanshiLog";//钻石充值明细
    public static String zsdLog = IP + "zsdLog";//钻石消耗明细
    public static String zhenzhuLog = IP + "zhenzhuLog";//真珠收益明细
    public static String tixian = IP + "tixian";//立即提现
    public static String txLogList = IP + "txLogList";//提现明细

    public static String zhuangbanList = IP + "zhuangbanList";//装扮商城列表
    public static String zhuangbanBuy = IP + "zhuangbanBuy";//商城购买
    public static String useZhuangban = IP + "useZhuangban";//使用
    public static String cancelZhuangban = IP + "cancelZhuangban";//取消使用

    public static String caifuLevel = IP + "caifuLevel";//财富等级详情
    public static String guizuLevel = IP + "guizuLevel";//贵族等级列表
    public static String openGuizu = IP + "openGuizu";//开通贵族
    public static String guizuPay = IP + "guizuPay";//贵族开通/续费支付
    public static String logRoomList = IP + "logRoomList";//最近访问

    public static String vipOpinion = IP + "vipOpinion";//vip团团长升级意见反馈
    public static String openVip = IP + "openVip";//开通普通vip
    public static String vipTequan = IP + "vipTequan";//vip特权
    public static String vipLogList = IP + "vipLogList";//vip开通明细

    public static String sendMsg = IP + "sendMsg";//发送短信
    public static String checkPhone = IP + "checkPhone";
    public static String changePhone = IP + "changePhone";
    public static String forgetPwd = IP + "forgetPwd";//修改密码/忘记密码
    public static String zhuxiao = IP + "zhuxiao";//注销

    public static String pkLevel = IP + "pkLevel";//PK段位排行榜
    public static String pksaijiList = IP + "pksaijiList";//PK赛季列表
    public static String setYoung = IP + "setYoung";//设置青少年模式

    public static String getGonghuiPage = IP + "getGonghuiPage";//公会列表

    /**
     * Unlike the other endpoints, this path adds a v1 segment under IP and ends in shopList, so
     * the field name differs from the path it requests.
     */
    public static String getList = IP + "v1/shopList";//商品列表

}
