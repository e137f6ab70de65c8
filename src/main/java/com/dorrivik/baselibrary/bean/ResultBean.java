/*
 * Serializable result holder with no methods that extends BaseBean. It gathers top-level String
 * fields, a single DataBean in data, several ArrayList and single DataListBean entries, and a
 * WxMapBean. Every field is public and starts as null until it is assigned.
 */
package com.dorrivik.baselibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultBean extends BaseBean implements Serializable {
    public String apptoken, uid, daqu, type, danjia, title, price, saijiName, gameImg, fayan, id, jibenjia, kaijiang_type, icon, kaijiang_time_time, time, kaijiang_time, content,url,sex,
            isFirst, nickname, smApplyState, words, lablesId, lablesName,createDate,state,totalZuanshi,zuanshiFloor,zuanshiCeil,isBlack, zuotianZuanshi, qinmidu, balance, rytoken,
            age, maitype, qinmiduXiaji, maiwei, totalPage, reason, rs, sjMoney, certifyId, coin, weight, xxf_guanxi_id, pksy,leveldifen,levelId,levelName,xitong_num,cover,jiedanliang,
            pkid, openId,xitong_title,xitong_createDate,gonggao_title,gonggao_createDate,fzId, fzNickname, fzHeadimg, memberSex, memberNickname, memberHeadimg, levelLevel,userId,
            nickName, jbxq_pinglei, jbxq_sex, jbxq_jiage, jbxq_beizhu,
            date,path,endDate;
    public String fuwuPeople, zxPeople, level, pass, gonggao_num, hot_xs_state;
    /**
     * The type is written out with its full name from another package instead of being imported.
     */
    public com.eldalin.app.bean.CreatePayBean.WxMapBean wxMap;
    /**
     * Holds one nested DataBean; it stays null until it is set.
     */
    public DataBean data;
    /**
     * These are declared as ArrayList rather than List, so any value assigned to them must be an
     * ArrayList.
     */
    public ArrayList<DataListBean> shengxianList, subList,zrlxList,userList, xdgxList,dataList,zhongjiang_info, limit3,cyGamesList,tequan,gamesList;
    public ArrayList<DataListBean> giftList,suomaiList,renwuList,giftTaozhuangList;
    public ArrayList<DataListBean> jiaoyoukapianList;
    /**
     * Single DataListBean entries, unlike the list fields around them.
     */
    public DataListBean choujiang,benzhoushuju,fensituan,qmgx;
    public String fensituanName,fensituanPeople,dashenzhaohuan_num,gift_name,gift_img,gift_id,gift_zuanshi,zuanshi;
    public String bbgx_number,bbgx_url,bbgx_version,bbgx_type;
    public DataListBean joinInfo;
    public String gno, pktype, pktime, pkahot, pkbhot, pkendtime, pkstate, pkcontent, pkaf, pkbf, pkazuanshi, pkbzuanshi;
    public List<String> imgs,urls;
    public String accessToken,auditState,beijing,endTime,fayanTotal,hotNum,house_type_id,house_type_name,image,iscanyu,isshouhu,levelIcon,levelicon,name,nextJingyan,nowJingyan,num,phone,
            pingfen,pjNum,pt,ptmoney,sf,startTime,token,totalCount,xxfTimeTime,xxf_state,zfbResult,zsBaohu,zuanshijingyan;
}
