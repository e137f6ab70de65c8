/*
 * Serializable row holder with no methods: public String fields, string lists, nested
 * ChildListBean lists and a few primitive fields.
 */
package com.dorrivik.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

public class DataListBean implements Serializable {
    public String level,levelicon,id,userName,phone,createDate,uid,title,nickname,icon,userSign,userId,count,type,state,userIcon,cate,endTime,appToken,userSex,
            name,img,no,note,money,
            date,time,
            age, isNm, data, beike, xfPrice, jine, image, isSy, content, isFx, fxCount, dzCount, isDz, isSale, add,cateName,
    zuanshi,isNow,
    days,zhekou,roomId,info,caifuLevel,
    levelIcon,jingyan,price,zbLevel,txk,sehao,luohou,guizuLevel,
    isnm,cfLevel,
    svag,sf,nf,tt,
    dyId,dyImg,idNo,index,isLive,istx,nickName,sex,totalPage,url,video,xingzuan,yPrice,zhenzhu,zuojia;
    public List<String> images,imgs;
    /**
     * These nest ChildListBean entries, so one row can carry sub-items.
     */
    public List<ChildListBean> itemList,list,subList,tqList;
    public int page,resource;
    /**
     * isSelect starts false and scale starts at 1.2; the other fields start as null or zero.
     */
    public boolean isSelect = false;
    public double scale = 1.2;
}
