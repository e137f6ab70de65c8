/*
 * Serializable data holder made of many public String fields and one list of strings, with no
 * methods; callers read and write the fields directly. ResultBean carries one of these in its data
 * field.
 */
package com.dorrivik.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

public class DataBean implements Serializable {
    public String kefuId, kfPhone, url, sex, guizuLevel, guizuLevelIcon, xzBeike, beike,img,name,gonghuiReason,isVip,vipEnddate,
    isHz,title,info,versionName,versionNo,shengao,zuoji,zuojiName,fstCount,liushui,birthday,idNo,isYueBaohu,isLianghao,jiangli,userId,ysGift,totalGift,
    caifuLevelIcon,isShenmi,gonghuiId,gonghuiState,isNm,cityYc,sehao,phone,guizuLevelSehao,video,home,backImg,ycbd,isJj,aboutUs,hongbao,iconCount,shenglv,
    islh,userName,level,levelIcon,levelSehao,userIcon,userSex,gzNum,fansNum,fansZuanshi,nameZuanshi,fansCount,dzCount,seeCount,isGz,isDz,dzNum,
    flowCount,zanCount,isFx,fxCount,nameCount,isLive,isSm,smApply,hasPd,xingzuan,todayShichang,days,ltk,txk,qpKuang,zuanshidai,
    logNum,tuantexiao,type,zuanshi,isJy,isGf,hanhuaXz,chuansongXz,danmuXz,tixianSx,cfLevel,cfLevel2,
    cfLevelSehao2,kbtx,cfLevelIcon,pbsx,cfLevelIcon2,qiaoqiaohua,isXr,cfLevelSehao,roomId,userType,zhenzhu,manghe,xjJingyan,pkNum,pkLevel,
    isYoung,caifuLevel,caifuLevelSehao,jingyan,txInfo,hangye,xueli,context,
    age,city,createDate,icon,id,levelStar,nickName,no,sign,win,zbLevel;

    /**
     * The only field that is not a String; like the others it stays null until it is assigned.
     */
    public List<String> imgs;
}
