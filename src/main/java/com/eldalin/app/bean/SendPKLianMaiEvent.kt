package com.eldalin.app.bean

//开启PK连麦
class SendPKLianMaiEvent
