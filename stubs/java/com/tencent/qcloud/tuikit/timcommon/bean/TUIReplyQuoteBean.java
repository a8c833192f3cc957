// Stand-in for TIMCommon's TUIReplyQuoteBean: the base type message beans name as their quote class.
package com.tencent.qcloud.tuikit.timcommon.bean;

public abstract class TUIReplyQuoteBean {
}
