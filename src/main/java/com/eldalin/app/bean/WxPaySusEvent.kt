package com.eldalin.app.bean

//微信支付成功
class WxPaySusEvent
