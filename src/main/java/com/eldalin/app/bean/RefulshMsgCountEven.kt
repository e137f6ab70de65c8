package com.eldalin.app.bean

//刷新未读消息
class RefulshMsgCountEven
