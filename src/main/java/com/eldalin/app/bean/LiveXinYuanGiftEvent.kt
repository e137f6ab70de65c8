/*
 * Event wrapping a non-null list of CommonBean items.
 */
package com.eldalin.app.bean

class LiveXinYuanGiftEvent(var xinYuanList: List<CommonDataListBean.CommonBean>)
