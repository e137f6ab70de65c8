// Stand-in for TIMCommon's CustomFace (com.tencent.qcloud.tuikit.timcommon.component.face): a face of a custom
// face group. This stand-in has no custom face groups, so none is ever made.
package com.tencent.qcloud.tuikit.timcommon.component.face;

public class CustomFace {
}
