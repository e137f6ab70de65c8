/*
 * Serializable holder of public String fields and an isSelect flag, with no logic.
 */
package com.dorrivik.baselibrary.bean;

import java.io.Serializable;

public class ChildListBean implements Serializable{
    public String id, type, img, name,title, content, date, icon, icon2,price,nickname,createDate,count,info,has,uid,xingzuan;
    public boolean isSelect;

}
