package com.eldalin.app.bean

/**
 * 最新版本(lastVersion)的结果
 */
class VersionBean : BaseResponse()
