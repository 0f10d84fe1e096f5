package com.sx.edu.xabmanage.receiver;

/**
 * Event codes 105 to 115, apart from the -1001 posted by the push handlers. Each value must stay
 * unique so events can be told apart.
 */
public class UserEventConstants {
    public static final int EVENTCODE_MESSAGE_UNREAD_COUNT_CHANGED = 105;
    public static final int EVENTCODE_MESSAGE_UPDATE_LEFT_MESSAGE = 106;
    public static final int EVENTCODE_MESSAGE_SCHOOL_CHANGED = 107;
    public static final int EVENTCODE_MESSAGE_STUDENT_NAME_CHANGED=108; // 孩子昵称改变
    public static final int EVENTCODE_MESSAGE_NO_PAY_NUMBER=109;
    public static final int EVENTCODE_MESSAGE_UPDATE_ORDER_STATE=110; // 订单状态改变
    public static final int EVENTCODE_UPDATE_KMONEY=111;//课程购买成功刷新我的卡莫币数量
    public static final int EVENTCODE_MESSAGE_SHOW_FIRST_GUIDE=112; //显示第一次引导页
    public static final int EVENTCODE_MESSAGE_SHOW_USER_GUIDE = 113; // 需要引导用户
    public static final int EVENTCODE_PURCHASE_HOME_FRAGMENT = 114; // 购课成功刷新全购首页
    public static final int EVENTCODE_PURCHASE_DAILY_TASK = 115;// 全购日常任务刷新
}
