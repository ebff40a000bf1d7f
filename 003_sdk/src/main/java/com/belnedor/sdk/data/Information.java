/*
 * Holds the SDK's shared constants: numeric and string result codes for login, logout and payment,
 * and fixed Chinese UI text for the account, password, login, management, registration, toolbar,
 * payment and update screens. Referencing the interface gives access to them as compile-time
 * constants; it declares no methods.
 */
package com.belnedor.sdk.data;

public interface Information {

	/**
	 * Integer login outcomes; each value is distinct, so callers can switch on them, with -1 kept
	 * for an error rather than a plain failure.
	 */
	public static final int LOGIN_SUSECCED = 1;
	public static final int LOGIN_FAILED = 2;
	public static final int LOGIN_ERROR = -1;
	public static final int LOGIN_CHECK_SUSECCED = 3;// 验证已经登录成功过了
	public static final int LOGIN_CHECK_FAILED = 4; // 验证未成功登录过

	/**
	 * String status codes use "1" for success and "-1" for failure; as Strings they must be
	 * compared with equals rather than ==.
	 */
	public static final String LOGOUT_SUSECCED = "1";
	public static final String LOGOUT_FAILED = "-1";

	/**
	 * String forms of the login outcome match LOGIN_SUSECCED and LOGIN_ERROR in value, but there
	 * is no string form of LOGIN_FAILED (2).
	 */
	public static final String LOGIN_SUSECCEDS = "1";
	public static final String LOGIN_ERRORS = "-1";

	/**
	 * Payment codes share the same "1"/"-1" values, so a code alone does not show which operation
	 * produced it.
	 */
	public static final String PAY_SUSECCED = "1";
	public static final String PAY_FAILED = "-1";

	public static final String WIN_ACCOUNT_SECSET = "账号安全设置"; // 账号设置
	
	public static final String WIN_ACCOUNT_CURACC = "当前账号:"; 
	public static final String WIN_ACCOUNT_INPMAIL = "请输入邮箱或手机号"; 
	public static final String WIN_ACCOUNT_GETCODE = "获取验证码"; 
	public static final String WIN_ACCOUNT_INPCODE = "请输入验证码"; 
	public static final String WIN_ACCOUNT_CHECKOVER = "完成验证"; 
	public static final String WIN_ACCOUNT_MAILINFO = "输入的邮箱或手机号用于找回密码！"; 
	
	/**
	 * WIN_ACCOUNT_WAITSEND states a 60-second resend wait in its text; the figure is not tied to
	 * any constant here, so a resend delay set elsewhere does not change this message.
	 */
	public static final String WIN_ACCOUNT_CODENULL = "验证码不能为空"; 
	public static final String WIN_ACCOUNT_BINDSUC = "成功绑定"; 
	public static final String WIN_ACCOUNT_BINDERR = "绑定失败"; 
	public static final String WIN_ACCOUNT_MAILERR = "手机/邮箱有误"; 
	public static final String WIN_ACCOUNT_WAITSEND = "请在60秒后重新发送"; 
	/**
	 * This text ends with "sent to" and reads as a prefix, with the address or phone number
	 * expected to follow it.
	 */
	public static final String WIN_ACCOUNT_SENDSUC = "验证码已发送到"; 
	public static final String WIN_ACCOUNT_SENDERR = "验证码发送失败"; 
	
	/**
	 * WIN_ALERT_CANCEL and SOFT_UPDATE_CANCEL hold the same text but are separate constants.
	 */
	public static final String WIN_ALERT_SURE = "确定"; 
	public static final String WIN_ALERT_CANCEL = "取消";

	public static final String WIN_ACCOUNT_BINDACC = "绑定账号"; 
	public static final String WIN_ACCOUNT_INPUSER = "请输入用户名";
	public static final String WIN_ACCOUNT_INPPASS = "请输入密码";
	public static final String WIN_ACCOUNT_INPSUREPASS = "请确认密码";
	public static final String WIN_ACCOUNT_AGREE = "我已阅读并同意";
	public static final String WIN_ACCOUNT_AGREENAME = "《星河阁游戏-服务条款》";
	public static final String WIN_ACCOUNT_AGREEINFO = "星河阁服务条款";
	public static final String WIN_ACCOUNT_ALREDYREG = "登录已有星河阁帐号";
	public static final String WIN_ACCOUNT_BIND = "绑定";
	
	
	public static final String WIN_ACCOUNT_BINDLOGINACC = "绑定通行证帐号"; 
	public static final String WIN_ACCOUNT_MANAGE = "帐号管理"; 
	/**
	 * The 6-20 character account rule and the 6-character password minimum exist here only as
	 * message text; nothing in this interface checks input against them.
	 */
	public static final String WIN_ACCOUNT_ACCINFO = "账号为6-20位中/英文，数字";
	public static final String WIN_ACCOUNT_PASSINFO = "密码长度不能低于6位";
	public static final String WIN_ACCOUNT_PASSSUREINFO = "输入的两次密码不一致";
	public static final String WIN_PASS_RESET = "重置密码"; 
	public static final String WIN_PASS_INPNEWPASS = "请输入新密码"; 
	public static final String WIN_PASS_INPSURENEWPASS = "确认新密码"; 
	public static final String WIN_PASS_SAVE = "保存"; 
	public static final String WIN_PASS_RESENDCODE = "重新获取验证码"; 
	public static final String WIN_PASS_RESETSUC = "密码已重置";
	public static final String WIN_PASS_RESETERR = "密码重置失败"; 
	public static final String WIN_PASS_FINDPASS = "找回密码"; 
	/**
	 * Unlike WIN_ACCOUNT_GETCODE, this label has an embedded newline so it breaks over two lines.
	 */
	public static final String WIN_PASS_GETCODE = "获取\n验证码"; 
	public static final String WIN_PASS_FORGETUSERNAME = "忘记帐号"; 
	public static final String WIN_PASS_FINDACCOUNT = "找回账号"; 
	public static final String WIN_PASS_FINDACCOUNTSUC = "用户名已发送到您的"; 
	public static final String WIN_PASS_FINDACCOUNTERR = "找回账号失败"; 
	public static final String WIN_PASS_RECHECK = "重新验证"; 

	/**
	 * WIN_LOGIN_BACK ends in a comma, acting as a greeting prefix for a name placed after it.
	 */
	public static final String WIN_LOGIN_BACK = "欢迎回来,";  
	public static final String WIN_LOGIN_LOGINACC = "账号登录";  
	public static final String WIN_LOGIN_ACCOUNT = "账号/手机号";  
	public static final String WIN_LOGIN_PASS = "密码";  
	public static final String WIN_LOGIN_LOGIN = "登录"; 
	 
	public static final String WIN_LOGIN_FORGETPASSANDACC = "忘记账号/密码？"; 
	public static final String WIN_LOGIN_FASTREGISTER = "快速注册"; 
	public static final String WIN_LOGIN_OTHERLOGIN = "社交账号登陆";
	 
	public static final String WIN_MANAGE_EDITPASS = "修改密码";  
	public static final String WIN_MANAGE_ZHUXIAO = "注销/切换帐号"; 
	public static final String WIN_MANAGE_OLDPASS = "原始密码不能为空"; 
	public static final String WIN_MANAGE_NEWPASS = "新密码不能为空"; 
	public static final String WIN_MANAGE_PASSSUC = "密码修改成功,请重新登录"; 
	public static final String WIN_MANAGE_PASSERR = "密码修改失败"; 
	public static final String WIN_MANAGE_INPOLDPASS = "请输入原密码"; 
	/**
	 * Same text as WIN_PASS_INPNEWPASS but a separate constant, so editing one leaves the other
	 * unchanged.
	 */
	public static final String WIN_MANAGE_INPNEWPASS = "请输入新密码"; 
	public static final String WIN_MANAGE_INPSURENEWPASS = "请确认新密码"; 
	public static final String WIN_MANAGE_ZHUXIAO2 = "注销账号"; 
	public static final String WIN_MANAGE_ZHUXIAOINFO = "注销当前登陆可以切换账号，确认要注销吗？"; 
	 
	public static final String WIN_REGISTER_SUCCESS = "注册成功";  
	public static final String WIN_REGISTER_REGISTER = "注册"; 
	public static final String WIN_REGISTER_ACCOUNTEXIST = "用户名已经存在";  
	 
	public static final String WIN_TOOL_SHEQU = "游戏社区"; 
	public static final String WIN_TOOL_NETWORKERR = "网络不通，请检查你的网络！"; 
	public static final String WIN_TOOL_MOREAPP = "更多游戏"; 
	public static final String WIN_TOOL_NOLOGIN = "未登录"; 
	public static final String WIN_TOOL_PAYLOG = "充值查询"; 
	public static final String WIN_TOOL_PAY = "充值"; 
	public static final String WIN_TOOL_PAYSUC = "支付成功";
	public static final String WIN_TOOL_PAYING = "支付结果确认中";
	public static final String WIN_TOOL_PAYERR = "支付失败";
	 
	public static final String WIN_TOOL_SINALOGIN = "微博登录";
	public static final String WIN_TOOL_QQLOGIN = "QQ登录";
	 
	public static final String WIN_TOOL_DOWNERR = "你的系统版本低于Android 3.0 不能下载！"; 
	 
	public static final String WIN_TOOL_RETURNCODE = "返回码："; 
	public static final String WIN_TOOL_CHECKINFO = "检查结果为："; 
	 
	/**
	 * Payment summary labels end with a colon and WIN_TOOL_DANWEI is the currency unit, so an
	 * amount is expected between a label and the unit.
	 */
	public static final String WIN_TOOL_PAYRESULT = "支付结果";  
	public static final String WIN_TOOL_PRODUCTPRICE = "商品价格:";  
	public static final String WIN_TOOL_PRODUCTNAME = "商品名称:"; 
	public static final String WIN_TOOL_PAYPRICE = "还需支付:";  
	public static final String WIN_TOOL_ACCOUNTMONEY = "账户余额:"; 
	 
	public static final String WIN_TOOL_DANWEI = "元";; 
	
	public static final String SOFT_UPDATE_INFO = "检查到新版本,立即更新";  
	public static final String SOFT_UPDATE_TITLE = "游戏更新";
	public static final String SOFT_UPDATE_UPDATEBTN = "更新";  
	public static final String SOFT_UPDATE_LATER = "稍后更新"; 
	public static final String SOFT_UPDATING = "更新中";
	public static final String SOFT_UPDATE_CANCEL = "取消"; 
	
	
	
}
