/*
 * Holds one page of results as a list of DataListBean items.
 */
package com.eldalin.app.bean;

import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

public class HtPageBean {

    public List<DataListBean> list;
}
