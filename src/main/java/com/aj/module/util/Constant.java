/*
 * Shared constants: a user-type group number, a network-error alert text, and integer codes for
 * message types, message instructions and message states, where the three send states are negative
 * and the received state is 1.
 */
package com.aj.module.util;

public class Constant {

    /**
     * series_id is the only non-final field, so any code can reassign it at run time.
     */
    public static String series_id = "CstID";

    //公共数字常量聚合
    public static final int USER_TYPE_GROUP = 3;
    public static final String ALERT_NET_ERROR = "网络环境不佳，请稍后再试";

    //消息类型
    public static final int MSG_TYPE_NOMAL = 1;
    public static final int MSG_TYPE_NOMAL_FK = 2;
    public static final int MSG_TYPE_PTQ = 3;
    public static final int MSG_TYPE_PTQ_ShH = 4;

    //消息指令
    public static final int MSG_INSTRUCT_NUM = 7;
    public static final int MSG_INSTRUCT_NUM_QUNFA = 8;

    //消息状态
    public static final int MSG_STATE_SEND_SUCCESS = -1;
    public static final int MSG_STATE_SEND_FALSE = -2;
    public static final int MSG_STATE_SEND_TAG = -3;
    public static final int MSG_STATE_RECEIVED = 1;
}
