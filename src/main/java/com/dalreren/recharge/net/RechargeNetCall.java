/*
 * Holds the string codes that identify recharge and payment network calls. These cover listing
 * recharge options, creating VIP, merged, single-chapter, package-book and ad-free orders, and
 * notifying the server once a payment or membership purchase is done.
 */
package com.dalreren.recharge.net;

/**
 * Has only static final String constants, so callers use the codes directly, for example
 * RechargeNetCall.ORDERS_NOTIFY; every value is a short string of digits.
 */
public final class RechargeNetCall {

    /**
     * 01 充值列表
     */
    public static final String RECHARGE_LIST = "131";

    /**
     * 02 充值下单接口
     */
    public static final String VIP_MAKE_ORDERS = "210";

    /**
     * 创建合并支付订单
     */
    public static final String MAKE_ORDERS = "1181";

    /**
     * 03 会员开通通知
     */
    public static final String VIP_ORDERS_NOTIFY = "211";

    /**
     * 05 充值成功之后通知 认证服务器
     */
    public static final String ORDERS_NOTIFY = "133";

    /**
     * 06
     * 章节页查询价格单章获取我的章券数量
     */
    public static final String LOT_ORDER_PAGE = "151";

    /**
     * 06
     * 单章购买下单接口
     */
    public static final String LOT_ORDER_PAY = "152";

    /**
     * 07 购买包年表，包月音频书籍
     */
    public static final String BUY_PACK_BOOK = "406";

    /**
     * 10
     * 免广告单次购买专用接口
     */
    public static final String SINGLE_ORDER = "1150";

    /**
     * 10
     * 免广告会员购买完成后通知用户会员已购买 异步通知
     */
    public static final String FREE_VIP_ORDERS_NOTIFY = "1183";

}
