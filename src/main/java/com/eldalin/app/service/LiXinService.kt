package com.eldalin.app.service

import cn.jpush.android.service.JCommonService

/**
 * 极光消息通信后台服务
 */
class LiXinService : JCommonService()
