/*
 * Collects shared constants in one interface: int result codes for login, login check and
 * initialisation, String result codes for init, logout, login and payment, and the Chinese text
 * shown on the SDK's login, binding, password, account management, registration, toolbar,
 * payment-result and self-update screens. Several String codes share the value "1" or "-1", so a
 * received code has meaning only together with the action that produced it. Text such as the
 * 60-second wait message is fixed wording; nothing here ties it to an actual timer.
 */
package com.belnedor.sdk.data;

/**
 * As an interface, its fields are implicitly public static final compile-time constants, read as
 * Information.NAME or, in an implementing class, by bare name. Their values are inlined into the
 * classes that use them, so changing one means recompiling those classes. A few strings carry
 * layout in their text: WIN_LOGIN_TIPS has an embedded \n line break, and WIN_LOGIN_BACK ends in a
 * comma, so any text appended to it follows without a space.
 */
public interface Information {
    /**
     * Int codes run from -1 to 5 with no repeats, so a single switch over them can tell each
     * outcome apart. LOGIN_ERROR is an int and differs in type from the String LOGIN_ERRORS, so
     * the two never compare equal even though both hold -1.
     */
    public static final int LOGIN_ERROR = -1;
    /**
     * Spellings such as SUSECCED are part of the names and must be used exactly as written.
     */
    public static final int LOGIN_SUSECCED = 1;
    /**
     * Failure (2) and error (-1) are separate codes, so a handler that checks only one of them
     * misses the other.
     */
    public static final int LOGIN_FAILED = 2;
    /**
     * Check outcomes use 3 and 4, outside the login range of 1 and 2, so a check result is never
     * mistaken for a login result.
     */
    public static final int LOGIN_CHECK_SUSECCED = 3;
    /**
     * Like every int code here, this is a plain int rather than an enum, so any int can be passed
     * where these codes are expected and nothing checks it.
     */
    public static final int LOGIN_CHECK_FAILED = 4;
    /**
     * The int init code is 5, while INITSUCCESSEDS below is the String "1"; a caller must use the
     * one that matches the type of the value it compares.
     */
    public static final int INITSUCCESSED = 5;
    //初始化成功
    public static final String INITSUCCESSEDS = "1";
    //取消登陆
    public static final String LOGCANCEL_SUSECCED = "1";
    //登出成功
    public static final String LOGOUT_SUSECCED = "1";
    //登出失败
    public static final String LOGOUT_FAILED = "-1";
    //登陆. 成功码
    public static final String LOGIN_SUSECCEDS = "1";
    //登陆. 失败码
    public static final String LOGIN_ERRORS = "-1";
    //支付成功
    public static final String PAY_SUSECCED = "1";
    //支付处理中
    public static final String PAY_ING = "2";
    //页面跳转
    public static final String PAY_GOBACK = "3";
    //支付失败
    public static final String PAY_FAILED = "-1";
    //登陆界面
    //账号安全设置
    public static final String WIN_ACCOUNT_SECSET = "账号安全设置";
    //当前账号:
    public static final String WIN_ACCOUNT_CURACC = "当前账号:";
    //请输入邮箱或手机号
    public static final String WIN_ACCOUNT_INPMAIL = "请输入邮箱或手机号";
    //获取验证码
    public static final String WIN_ACCOUNT_GETCODE = "获取验证码";
    //请输入验证码
    public static final String WIN_ACCOUNT_INPCODE = "请输入验证码";
    //完成验证
    public static final String WIN_ACCOUNT_CHECKOVER = "完成验证";
    //输入的邮箱或手机号用于找回密码！
    public static final String WIN_ACCOUNT_MAILINFO = "输入的邮箱或手机号用于找回密码！";
    //验证码不能为空
    public static final String WIN_ACCOUNT_CODENULL = "验证码不能为空";
    //成功绑定
    public static final String WIN_ACCOUNT_BINDSUC = "成功绑定";
    //绑定失败
    public static final String WIN_ACCOUNT_BINDERR = "绑定失败";
    //手机有误
    public static final String WIN_ACCOUNT_MAILERR = "手机有误";
    //请在60秒后重新发送
    public static final String WIN_ACCOUNT_WAITSEND = "请在60秒后重新发送";
    //验证码已发送到
    public static final String WIN_ACCOUNT_SENDSUC = "验证码已发送到";
    //验证码发送失败
    public static final String WIN_ACCOUNT_SENDERR = "验证码发送失败";
    //确定
    public static final String WIN_ALERT_SURE = "确定";
    //取消
    public static final String WIN_ALERT_CANCEL = "取消";
    //绑定账号
    public static final String WIN_ACCOUNT_BINDACC = "绑定账号";
    //请输入用户名
    public static final String WIN_ACCOUNT_INPUSER = "请输入用户名";
    //请输入密码
    public static final String WIN_ACCOUNT_INPPASS = "请输入密码";
    //请确认密码
    public static final String WIN_ACCOUNT_INPSUREPASS = "请确认密码";

    /** 我已阅读并同意 */
    public static final String WIN_ACCOUNT_AGREE="我已阅读并同意";
    /** 《星河互娱-服务条款》 */
    public static final String WIN_ACCOUNT_AGREENAME="《星河互娱-服务条款》";

    /**
     * Same service-terms title as WIN_ACCOUNT_AGREENAME, but without the 《》 brackets and the dash.
     */
    public static final String WIN_ACCOUNT_AGREEINFO="星河互娱服务条款";
    /** 登录已有星河互娱帐号 */
    public static final String WIN_ACCOUNT_ALREDYREG="登录已有星河互娱帐号";
    /** 绑定 */
    public static final String WIN_ACCOUNT_BIND="绑定";
    /** 绑定通行证帐号 */
    public static final String WIN_ACCOUNT_BINDLOGINACC="绑定通行证帐号";
    /** 帐号管理 */
    public static final String WIN_ACCOUNT_MANAGE="帐号管理";
    /** 账号为6-20位中/英文，数字 */
    public static final String WIN_ACCOUNT_ACCINFO="账号为6-20位中/英文，数字";
    /** 密码长度不能低于6位 */
    public static final String WIN_ACCOUNT_PASSINFO="密码长度不能低于6位";
    /** 输入的两次密码不一致 */
    public static final String WIN_ACCOUNT_PASSSUREINFO="输入的两次密码不一致";
    //密码重置
    public static final String WIN_PASS_RESET = "重置密码";
    //请输入新密码
    public static final String WIN_PASS_INPNEWPASS = "请输入新密码";
    //确认新密码
    public static final String WIN_PASS_INPSURENEWPASS = "确认新密码";
    //保存
    public static final String WIN_PASS_SAVE = "保存";
    //重新获取验证码
    public static final String WIN_PASS_RESENDCODE = "重新获取验证码";
    //密码已重置
    public static final String WIN_PASS_RESETSUC = "密码已重置";
    //密码重置失败
    public static final String WIN_PASS_RESETERR = "密码重置失败";
    //找回密码
    public static final String WIN_PASS_FINDPASS = "找回密码";
    //获取验证码
    public static final String WIN_PASS_GETCODE = "获取验证码";
    //忘记用户名
    public static final String WIN_PASS_FORGETUSERNAME = "忘记用户名";
    //找回账号
    public static final String WIN_PASS_FINDACCOUNT = "找回账号";
    //用户名已发送到您的
    public static final String WIN_PASS_FINDACCOUNTSUC = "用户名已发送到您的";
    //找回账号失败
    public static final String WIN_PASS_FINDACCOUNTERR = "找回账号失败";
    //重新验证
    public static final String WIN_PASS_RECHECK = "重新验证";
    //欢迎回来
    public static final String WIN_LOGIN_BACK = "欢迎回来,";
    //账号登录
    public static final String WIN_LOGIN_LOGINACC = "账号登录";
    //账号/手机号
    public static final String WIN_LOGIN_ACCOUNT = "账号/手机号";
    //密码
    public static final String WIN_LOGIN_PASS = "密码";
    //登录
    public static final String WIN_LOGIN_LOGIN = "登录";
    //账号或密码有误
    public static final String WIN_LOGIN_FAIL = "账号或密码有误";
    //忘记密码？
    public static final String WIN_LOGIN_FORGETPASSANDACC = "忘记密码？";
    //立即注册
    public static final String WIN_LOGIN_FASTREGISTER = "立即注册";
    //一键注册
    public static final String WIN_LOGIN_ONEREGISTER = "一键注册";
    //社交账号登陆
    public static final String WIN_LOGIN_OTHERLOGIN = "社交账号登陆";
    //管理菜单
    //修改密码
    public static final String WIN_MANAGE_EDITPASS = "修改密码";
    //注销/切换帐号
    public static final String WIN_MANAGE_ZHUXIAO = "注销/切换帐号";
    //原始密码不能为空
    public static final String WIN_MANAGE_OLDPASS = "原始密码不能为空";
    //新密码不能为空
    public static final String WIN_MANAGE_NEWPASS = "新密码不能为空";
    //密码修改成功,请重新登录
    public static final String WIN_MANAGE_PASSSUC = "密码修改成功,请重新登录";
    //密码修改失败
    public static final String WIN_MANAGE_PASSERR = "密码修改失败";
    //请输入原密码
    public static final String WIN_MANAGE_INPOLDPASS = "请输入原密码";
    //请输入新密码
    public static final String WIN_MANAGE_INPNEWPASS = "请输入新密码";
    //请确认新密码
    public static final String WIN_MANAGE_INPSURENEWPASS = "请确认新密码";
    //注销账号
    public static final String WIN_MANAGE_ZHUXIAO2 = "注销账号";
    //注销当前登陆可以切换账号，确认要注销吗？
    public static final String WIN_MANAGE_ZHUXIAOINFO = "注销当前登陆可以切换账号，确认要注销吗？";
    //注册成功
    public static final String WIN_REGISTER_SUCCESS = "注册成功";
    //注册
    public static final String WIN_REGISTER_REGISTER = "注册";
    //用户名已经存在
    public static final String WIN_REGISTER_ACCOUNTEXIST = "用户名已经存在";
    //工具栏
    //游戏社区
    public static final String WIN_TOOL_SHEQU = "游戏社区";
    //游戏礼包
    public static final String WIN_TOOL_PACK = "游戏礼包";
    //账户中心
    public static final String WIN_TOOL_MANAGE = "账户中心";

    /**
     * Reads "network unreachable, please check your network!"; WIN_NET_ERROR at the end of the
     * file is a separate, shorter message for a failed connection, so the two are not
     * interchangeable.
     */
    public static final String WIN_TOOL_NETWORKERR = "网络不通，请检查你的网络！";
    //更多游戏
    public static final String WIN_TOOL_MOREAPP = "更多游戏";
    //未登录
    public static final String WIN_TOOL_NOLOGIN = "未登录";
    //充值查询
    public static final String WIN_TOOL_PAYLOG = "充值查询";
    //充值
    public static final String WIN_TOOL_PAY = "充值";
    //支付成功
    public static final String WIN_TOOL_PAYSUC = "支付成功";
    //支付失败
    public static final String WIN_TOOL_PAYERR = "支付失败";
    //支付结果确认中
    public static final String WIN_TOOL_PAYING = "支付结果确认中";
    //微博登录
    public static final String WIN_TOOL_SINALOGIN = "微博登录";
    //QQ登录
    public static final String WIN_TOOL_QQLOGIN = "QQ登录";
    //你的系统版本低于Android 3.0 不能下载！
    public static final String WIN_TOOL_DOWNERR = "你的系统版本低于Android 3.0 不能下载！";
    //返回码：
    public static final String WIN_TOOL_RETURNCODE = "返回码：";
    //检查结果为：
    public static final String WIN_TOOL_CHECKINFO = "检查结果为：";
    //支付结果
    public static final String WIN_TOOL_PAYRESULT = "支付结果";
    //商品价格:
    public static final String WIN_TOOL_PRODUCTPRICE = "商品价格:";
    //商品名称:
    public static final String WIN_TOOL_PRODUCTNAME = "商品名称:";
    //还需支付:
    public static final String WIN_TOOL_PAYPRICE = "还需支付:";
    //账户余额:
    public static final String WIN_TOOL_ACCOUNTMONEY = "账户余额:";
    //元
    public static final String WIN_TOOL_DANWEI = "元";

    //自我升级
    //检查到新版本,立即更新
    public static final String SOFT_UPDATE_INFO = "检查到新版本,立即更新";
    //游戏更新
    public static final String SOFT_UPDATE_TITLE = "游戏更新";
    //更新
    public static final String SOFT_UPDATE_UPDATEBTN = "更新";
    //稍后更新
    public static final String SOFT_UPDATE_LATER = "稍后更新";
    //更新中
    public static final String SOFT_UPDATING = "更新中";
    //取消
    public static final String SOFT_UPDATE_CANCEL = "取消";
    //请输入手机号码
    public static final String WIN_ACCOUNT_INPPHONE = "请输入手机号码";
    //绑定手机安全提醒
    public static final String WIN_LOGIN_TIPS="您的账号安全等级低。避免游戏账号和装备\n被盗，建议您把游戏账号绑定您的手机号码";
    //去绑定手机号
    public static final String WIN_ACCOUNT_GOBIND="去绑定手机号";
    //安全提醒
    public static final String WIN_LOGIN_TIPTITLE="安全提醒";
    //不再提醒
    public static final String WIN_LOGIN_NOTIP="不再提醒";
    //手机号有误
    public static final String WIN_ACCOUNT_PHONEERR="手机号码有误";
    //验证码有误
    public static final String WIN_ACCOUNT_CODEERR="验证码有误";
    //手机号已经绑定
    public static final String WIN_ACCOUNT_PHONEBINDED="该手机号码已经绑定其他账号";
    //该账号未绑定该手机
    public static final String WIN_ACCOUNT_PHONEBINDERR="该账号未绑定该手机";
    //联系客服
    public static final String WIN_ACCOUNT_KEFUTEXT="联系客服:";
    //找回用户名
    public static final String WIN_ACCOUNT_FINDUSERNAMETEXT="如您忘记密保邮箱及密保手机，请联系客服进行申诉";
    //验证码不能为空或少于6位数
    public static final String WIN_ACCOUNT_CODENULLS="验证码不能为空或少于6位数";
    //qq登录
    public static final String WIN_ACCOUNT_QQLOGIN="QQ登录";
    //账号密码不能为空
    public static final String WIN_ACCOUNT_LOGINERRORINFO="账号密码不能为空";
    // 网络连接失败
    public static final String WIN_NET_ERROR="网络连接失败";
}
