package com.ixsanix.client.constant;

/**
 * Shared names keep the RequestCode numbers, for example COMMENT is 63 in both. Several numbers
 * mean something else here, though. 19 is MODIFY_MOTTO, 61 is MAIN, 65 to 67 are REGISTER, SUCCESS
 * and BOUND_SUCCESS, and 70 is REWARD. RequestCode gives 19, 61, 65, 66 and 70 to other names and
 * leaves 67 unused. A result code and a request code with the same number can therefore belong to
 * different screens. Values 15 and 69 are not used in this class. All of these are compile-time
 * constants, so a changed value only reaches callers once they are recompiled.
 */
public class ResultCode {

    //申请大陆请求码
    public static final int APPLICATION_PROGRAM = 0X0001;

    //申请大陆成功请求码
    public static final int APPLICATION_PROGRAM_SUCCESS = 0X0002;

    //本地相册请求码
    public static final int LOCAL_PICTURE = 0X0003;

    //拍摄照片请求码
    public static final int CAMERA_PICTURE = 0X0004;

    //大陆详情请求码
    public static final int PROGRAM_DETAIL = 0X0005;

    //大陆详情行动计划请求码
    public static final int PROGRAM = 0X0006;

    //帖子详情
    public static final int  POST_DETAIL = 7;

    //帖子
    public static final int POST = 8;

    //个人大陆修改
    public static final int PROGRAM_MODIFY = 9;

    //个人大陆请求码
    public static final int INDIVIDUAL_PROGRAM = 10;

    //会话列表跳转聊天列表
    public static final int OPERATION_DIALOG = 11;

    //编辑帖子
    public static final int EDIT_POST =12;

    //选择图片
    public static final int SELECT_PICTURE = 13;

    //广场聊天界面跳转广场帖子详情
    public static final int SQUARE = 14;

    //广场帖子标签
    public static final int TAG = 16;

    //大陆详情查看公告列表
    public static final int PROGRAM_NOTICE = 17;

    //查看学习记录
    public static final int RECORD = 18;

    //修改个人一句话
    public static final int MODIFY_MOTTO = 19;

    //文件浏览请求码
    public static final int FILE_BROWSE = 20;

    //批注请求码
    public static final int REMARK = 21;

    //申请大陆
    public static final int APPLY_PROGRAM = 21;

    //选择对话框
    public static final int SELECT_DIALOG = 22;

    //信息记录
    public static final int INFO_RECORD = 22;

    //预览图片
    public static final int PREVIEW_PICTURE = 23;

    //更换地址选择
    public static final int CITY = 24;

    //选择区
    public static final int DISTRICT = 25;

    //选择省
    public static final int PROVINCE = 26;

    //编辑基本信息
    public static final int BASIC_INFORMATION = 27;

    //编辑试听经历
    public static final int EXPERIENCE = 28;

    //修改地址
    public static final int ADDRESS = 29;

    //提交订单
    public static final int SUBMIT_ORDER = 30;

    //创建订单
    public static final int CREATE_ORDER = 31;

    //修改上课日期
    public static final int SWITCH_DATE =32;

    //修改上课时间
    public static final int SWITCH_TIME =33;
    //修改上课课时
    public static final int SWITCH_PERIOD =34;


    //预约课程
    public static final int BOOK_COURSE =35;

    //购买课程订单
    public static final int BUY_ORDER = 36;

    //课程订单信息
    public static final int SUBJECT_ORDER_INFO = 37;

    //取消预约
    public static final int CANCEL_COURSE = 38;

    //评价
    public static final int APPRAISE = 39;

    //申诉
    public static final int APPEAL = 40;

    //添加特征
    public static final int FEATURE = 41;

    //提现
    public static final int WITHDRAW = 42;

    //钱包
    public static final int WALLET = 43;


    //编辑信息
    public static final int EDIT_INFO = 44;

    //案例
    public static final int CASE = 45;
    //基本信息总结认证
    public static final int CERTIFICATION = 46;
    //课程设置
    public static final int SUBJECT_SET = 47;
    //主修课程
    public static final int SUBJECT = 48;

    //课程设置详情
    public static final int SUBJECT_SET_INFO = 49;

    //优惠券
    public static final int DISCOUNT = 50;


    //主修课程列表
    public static final int COURSE_INFO_LIST = 51;

    //课程设置并且课程计划
    public static final int SET_COURSE_AND_PLAN=52;

    //设置课程信息
    public static final int SET_COURSE_INFO=53;

    //设置课程计划
    public static final int SET_COURSE_PLAN=54;

    //课程计划
    public static final int COURSE_PLAN = 55;

    //课程计划列表
    public static final int COURSE_PLAN_LIST = 56;

    //个人中心
    public static final int PERSONAL = 57;

    //编辑用户详情
    public static final int EDIT_USER = 58;

    //课程预约详情
    public static final int BOOK_COURSE_INFO = 59;

    //最新未读动态
    public static final int LATEST_UNREAD_POST = 60;

    //主界面
    public static final int MAIN = 61;

    //更改计划
    public static final int CHANGE_PLAN = 62;

    //评论
    public static final int COMMENT = 63;

    //充值成功后，支付课费
    public static final int PAY_RECHARGE = 64;

    //详情
    public static final int DETAIL_DEL = 0x0301;
    /**
     * The detail group, 0x0301 to 0x0304 or 769 to 772 in decimal, sits far above the sequential
     * codes 1 to 79, so extending that sequence will not reach it.
     */
    public static final int DETAIL_EDIT = 0x0302;
    public static final int DETAIL_PRAISE = 0x0303;    //详情 点赞
    public static final int DETAIL_RATE = 0x0304;      //详情 评价

    //注册
    public static final int REGISTER = 65;

    //成功返回
    public static final int SUCCESS = 66;

    //绑定手机返回
    public static final int BOUND_SUCCESS = 67;

    //优惠券
    public static final int COUPON = 68;

    //奖励
    public static final int REWARD = 70;

    //升级Vip
    public static final int   UPGRADE_VIP = 71;

    //VIP支付成功
    public static final int   PAY_VIP_SUCCESS = 72;

    //收藏
    public static final int   COLLECT = 73;
    //打赏老师
    public static final int   REWARD_TEACHER = 74;

    //详细说明弹窗
    public static final int EXPLAIN_DETAIL = 75;

    //学习动态页面弹窗
    public static final int DIALOG = 76;


    //忘记密码
    public static final int FORGET_PASSWORD =77;

    //续费
    public static final int PAYMENT_AGAIN=78;

    //直播
    public static final int LIVE_COURSE =79;
}
