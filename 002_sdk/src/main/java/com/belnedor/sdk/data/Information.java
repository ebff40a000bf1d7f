/*
 * Holds shared constants for the SDK: integer status codes, string result codes, and the Chinese
 * texts shown on the account, password, login, payment, update and permission screens. As
 * interface fields they are implicitly public, static and final. Being compile-time constants,
 * they are inlined into code that reads them, so a changed value reaches callers only after those
 * callers are recompiled. Several codes share one value across different operations, so a code is
 * meaningful only together with the operation that returned it.
 */
package com.belnedor.sdk.data;

public interface Information
{
	
	/**
	 * Integer status codes; LOGIN_ERROR is the only negative one, and the string codes below reuse
	 * -1 for failure in the same way.
	 */
	int LOGIN_ERROR = -1;
	int LOGIN_SUSECCED = 1;
	int LOGIN_FAILED = 2;
	int LOGIN_CHECK_SUSECCED = 3;
	int LOGIN_CHECK_FAILED = 4;
	/**
	 * INITSUCCESSED is 5 while its string counterpart INITSUCCESSEDS below is "1", so the int and
	 * string forms of a code cannot be converted into each other by parsing.
	 */
	int INITSUCCESSED = 5;

	/** 扫描二维码的requestCode */
	int REQUEST_SCAN_QR_CODE = 676;
	/**
	 * Shares the value 4 with LOGIN_CHECK_FAILED, so a switch cannot list both as case labels and
	 * an equality test cannot tell an init failure from a failed login check.
	 */
	int INITFAILURE = 4;
	
	// 登陆成功标识
	String LOGIN_SUSECCEDS = "1";
	// 登陆失败标识
	String LOGIN_ERRORS = "-1";
	
	// 充值返回码
	String PAY_GOBACK = "3";
	
	//初始化成功码
	String INITSUCCESSEDS = "1";
	
	//初始化失败码
	String INITFAILURES = "4";
	
	// 注销切换成功
	String LOGCANCEL_SUSECCED = "1";
	// 退出成功
	String LOGOUT_SUSECCED = "1";
	// 退出失败
	String LOGOUT_FAILED = "-1";
	
	// 充值成功
	String PAY_SUSECCED = "1";
	// 充值正在查询
	String PAY_ING = "2";
	// 充值失败
	String PAY_FAILED = "-1";
	
	String WIN_ACCOUNT_SECSET = "账号安全设置";
	String WIN_ACCOUNT_CURACC = "当前账号:";
	String WIN_ACCOUNT_INPMAIL = "请输入邮箱或手机号";
	String WIN_ACCOUNT_GETCODE = "获取验证码";
	String WIN_ACCOUNT_INPCODE = "请输入验证码";
	String WIN_ACCOUNT_CHECKOVER = "完成验证";
	String WIN_ACCOUNT_MAILINFO = "输入的手机号用于找回密码！";
	String WIN_ACCOUNT_CODENULL = "验证码不能为空";
	String WIN_ACCOUNT_NULL = "邮箱或手机号不能为空";
	
	String WIN_ACCOUNT_BINDSUC = "成功绑定";
	String WIN_ACCOUNT_BINDERR = "绑定失败";
	String WIN_ACCOUNT_MAILERR = "手机有误";
	/**
	 * The 60-second wait exists only inside this text and nothing here ties it to a timer, so
	 * changing the resend interval means editing this string too.
	 */
	String WIN_ACCOUNT_WAITSEND = "请在60秒后重新发送";
	/**
	 * Ends with "sent to", so it reads as a complete sentence only when a destination follows it.
	 */
	String WIN_ACCOUNT_SENDSUC = "验证码已发送到";
	String WIN_ACCOUNT_SENDERR = "验证码发送失败";
	
	String WIN_ALERT_SURE = "确定";
	String WIN_ALERT_CANCEL = "取消";
	
	//account
	String WIN_ACCOUNT_BINDACC = "绑定账号";
	String WIN_ACCOUNT_INPUSER = "请输入用户名";
	String WIN_ACCOUNT_INPPASS = "请输入密码";
	String WIN_ACCOUNT_INPNAME = "请输入真实姓名";
	String WIN_ACCOUNT_INPSFZ = "请输入身份证号";
	String WIN_ACCOUNT_INPSUREPASS = "请确认密码";
	String WIN_ACCOUNT_AGREE = "我已阅读并同意";
	String WIN_ACCOUNT_AGREENAME = "《31YOU-服务条款》";
	String WIN_ACCOUNT_AGREEINFO = "31YOU服务条款";
	String WIN_ACCOUNT_ALREDYREG = "登录已有31YOU帐号";
	String WIN_ACCOUNT_BIND = "绑定";
	String WIN_ACCOUNT_BINDLOGINACC = "绑定通行证帐号";
	String WIN_ACCOUNT_MANAGE = "帐号管理";
	/**
	 * States the account rule of 6-20 characters that may not be all digits; the constant only
	 * describes the rule and does not enforce it.
	 */
	String WIN_ACCOUNT_ACCINFO = "账号为6-20位中/英文+数字,不能是纯数字";
	String WIN_ACCOUNT_PASSINFO = "密码长度为6-20位,不含非法字符";
	String WIN_ACCOUNT_SFZINFO = "请填写正确的身份证号";
	String WIN_ACCOUNT_REALNAME = "请填写正确的真实姓名";
	String WIN_ACCOUNT_PASSSUREINFO = "输入的两次密码不一致";
	
	//password
	String WIN_PASS_RESET = "重置密码";
	String WIN_PASS_INPNEWPASS = "请输入新密码";
	String WIN_PASS_INPSURENEWPASS = "确认新密码";
	String WIN_PASS_SAVE = "保存";
	String WIN_PASS_RESENDCODE = "重新获取验证码";
	String WIN_PASS_RESETSUC = "密码已重置";
	String WIN_PASS_RESETERR = "密码重置失败";
	
	String WIN_PASS_FINDPASS = "找回密码";
	/**
	 * Holds the same text as WIN_ACCOUNT_GETCODE, but the two constants are independent, so
	 * editing one leaves the other unchanged.
	 */
	String WIN_PASS_GETCODE = "获取验证码";
	String WIN_PASS_FORGETUSERNAME = "忘记用户名";
	String WIN_PASS_FINDACCOUNT = "找回账号";
	/**
	 * Like WIN_ACCOUNT_SENDSUC, ends mid-phrase with "your", so the sentence reads complete only
	 * when the channel name follows it.
	 */
	String WIN_PASS_FINDACCOUNTSUC = "用户名已发送到您的";
	String WIN_PASS_FINDACCOUNTERR = "找回账号失败";
	String WIN_NEEDSHIMING = "根据文化部规避,必须实名认证才能进入游戏,请先实名认证";
	String WIN_PASS_RECHECK = "重新验证";
			
	//login
	String WIN_LOGIN_BACK = "欢迎回来,\r\n";
	String WIN_LOGIN_LOGINACC = "账号登录";
	String WIN_LOGIN_ACCOUNT = "账号/手机号";
	String WIN_LOGIN_PASS = "密码";
	String WIN_LOGIN_LOGIN = "登录";
	String WIN_LOGIN_FAIL = "账号或密码有误";
	String WIN_LOGIN_FORGETPASSANDACC = "忘记密码？";
	String WIN_LOGIN_FASTREGISTER = "立即注册";
	String WIN_LOGIN_ONEREGISTER = "一键注册";
	String WIN_LOGIN_OTHERLOGIN = "社交账号登陆";
	
	
	//manage
	String WIN_MANAGE_EDITPASS = "修改密码";
	String WIN_MANAGE_ZHUXIAO = "注销/切换帐号";
	String WIN_MANAGE_OLDPASS = "原始密码不能为空";
	String WIN_MANAGE_NEWPASS = "新密码不能为空";
	String WIN_MANAGE_PASSSUC = "密码修改成功,请重新登录";
	String WIN_MANAGE_PASSERR = "密码修改失败";
	String WIN_MANAGE_INPOLDPASS = "请输入原密码";
	String WIN_MANAGE_INPNEWPASS = "请输入新密码";
	String WIN_MANAGE_INPSURENEWPASS = "请确认新密码";
	String WIN_MANAGE_ZHUXIAO2 = "注销账号";
	String WIN_MANAGE_ZHUXIAOINFO = "注销当前登陆可以切换账号,确认要注销吗？";

	
	//register
	String WIN_REGISTER_SUCCESS = "注册成功";
	String WIN_SHIMING_SUCCESS = "实名认证成功";
	String WIN_SHIMING_ERROR = "真实姓名或身份证号有误";
	String WIN_REGISTER_ERROR = "注册失败";
	String WIN_REGISTER_REGISTER = "注册";
	String WIN_REGISTER_ACCOUNTEXIST = "用户名已经存在";
	String WIN_REGISTER_ACCOUNT_PHONEEXIST = "手机号码已经绑定账号,请直接使用手机号码登录";
	
	//Tool
	String WIN_TOOL_SHEQU = "游戏专区";
	String WIN_TOOL_PACK = "游戏礼包";
	String WIN_TOOL_MANAGE = "账户中心";
	String WIN_TOOL_NETWORKERR="网络不通,请检查你的网络！";
	String WIN_TOOL_MOREAPP = "更多游戏";
	String WIN_TOOL_NOLOGIN = "未登录";
	String WIN_TOOL_PAYLOG = "充值查询";
	String WIN_TOOL_QUERY_BALANCE_ERROR = "余额查询失败";
	String WIN_TOOL_PAY = "充值";
	String WIN_TOOL_PAYSUC = "支付成功";
	String WIN_TOOL_PAYERR = "支付失败";
	String WIN_TOOL_PAYING = "支付结果确认中";
	
	String WIN_TOOL_SINALOGIN = "微博登录";
	/**
	 * Same text as WIN_ACCOUNT_QQLOGIN further down; each must be edited on its own.
	 */
	String WIN_TOOL_QQLOGIN = "QQ登录";
	String WIN_TOOL_DOWNERR = "你的系统版本低于Android 3.0 不能下载！";
	String WIN_TOOL_RETURNCODE = "返回码:";
	String WIN_TOOL_CHECKINFO = "检查结果为:";
	
	String WIN_TOOL_PAYRESULT = "支付结果";
	String WIN_TOOL_PRODUCTPRICE = "商品价格:";
	String WIN_TOOL_PRODUCTNAME = "商品名称:";
	String WIN_TOOL_PAYPRICE = "还需支付:";
	String WIN_TOOL_ACCOUNTMONEY = "账户余额:";
	String WIN_TOOL_DANWEI = "元";
	
	
	String SOFT_UPDATE_INFO = "检查到新版本,立即更新";
	String SOFT_UPDATE_TITLE = "游戏更新";
	String SOFT_UPDATE_UPDATEBTN = "更新";
	String SOFT_UPDATE_LATER = "稍后更新";
	String SOFT_UPDATING = "更新中";
	String SOFT_UPDATE_CANCEL = "取消";
	
	String WIN_ACCOUNT_INPPHONE = "请输入手机号";
	   
	/**
	 * Embeds \n breaks to wrap the dialog text at fixed points; WIN_LOGIN_TIPSM starts with \n, so
	 * appending it to this text puts it on its own line.
	 */
	String WIN_LOGIN_TIPS = "您的账号安全等级低。避免游戏账号和装备\n被盗,建议您把游戏账号绑定您的手机号码";
	String WIN_LOGIN_TIPSM = "\n根据文化部的规定，用户必须进行实名认证\n，方可充值以及保存游戏进度";
	String WIN_ACCOUNT_GOBIND = "去绑定手机号";
	String WIN_ACCOUNT_SHIMING = "实名认证";
	String WIN_LOGIN_TIPTITLE = "安全提醒";
	String WIN_LOGIN_NOTIP = "不再提醒";
	
	String WIN_ACCOUNT_PHONEERR = "手机号码有误";
	String WIN_ACCOUNT_CODEERR = "验证码有误";
	String WIN_ACCOUNT_PHONEBINDED = "该手机号码已经绑定其他账号";
	String WIN_ACCOUNT_PHONEBINDERR = "该账号未绑定该手机/邮箱";
	String WIN_ACCOUNT_PHONENOBIND ="该密保手机不存在";
	String WIN_ACCOUNT_EMAILNOBIND ="该密保邮箱不存在";
	
	String WIN_ACCOUNT_KEFUTEXT = "联系客服:";
	String WIN_ACCOUNT_FINDUSERNAMETEXT = "如您忘记密保邮箱及密保手机,请联系客服进行申诉";
	
	/**
	 * Mentions a six-digit minimum for the verification code; like the other hint texts, it only
	 * describes that limit.
	 */
	String WIN_ACCOUNT_CODENULLS = "验证码不能为空或少于6位数";
	String WIN_ACCOUNT_COUNTRY_CODENULLS = "请选择手机号码所在国家";
	String WIN_ACCOUNT_QQLOGIN="QQ登录";
	
	String WIN_ACCOUNT_LOGINFAIL = "登录失败,请联系网站";
	
	String WIN_ACCOUNT_LOGINERRORINFO = "账号密码不能为空"; 
	String WIN_NET_ERROR = "网络连接失败";
	
	String DATA_LOADING = "加载中...";
	String TIME_SECOND = "秒"; 
	
	//权限相关
	String HINT_NO_LOGIN = "您还未登陆,请先登录";
	String HINT_ERROR_APPID = "AppId有误,请检查";
	
	
	/*
	 * 升级包下载
	 */
	String WIN_TOOL_DOWN_ING = "开始下载";
	String WIN_TOOL_DOWN_ERROR = "下载失败";
	/**
	 * Ends with a trailing space, which is part of the displayed text.
	 */
	String WIN_TOOL_DOWN_SUCCESS = "下载成功,开始安装 ";
	
	/*
	 * 权限相关
	 */
	String WIN_TOOL_ALERT_PERMISSION = "申请悬浮窗窗口显示";
	String WIN_TOOL_ALERT_PERMISSION_INFO = "由于系统新版本要求悬浮窗需要单独申请才能显示。如果要显示悬浮窗，请点击申请到系统那边申请";
	String WIN_TOOL_ALERT_PERMISSION_BUTTON ="申请";
	String WIN_TOOL_ALERT_PERMISSION_LATER_BUTTON ="稍后申请";
	
	String WIN_ACCOUNT_INPCOUNTRY = "选择区号";
	String WIN_ACCOUNT_COUNTRY_TAIWAN = "台湾";
	String WIN_ACCOUNT_COUNTRY_DALU = "大陆";
	/**
	 * Dialing codes are stored as digits only, with no leading plus sign; 886 pairs with the
	 * TAIWAN label and 86 with the DALU label.
	 */
	String WIN_ACCOUNT_COUNTRY_TAIWAN_CODE = "886";
	String WIN_ACCOUNT_COUNTRY_DALU_CODE = "86";
	
	
	/**
	 * Three texts saying that login, registration or payment is unavailable in the current
	 * version; they differ only in the action they name.
	 */
	String WIN_ACCOUNT_CLOSELOGIN = "抱歉,您当前版本不支持登录，请安装最新版或联系客服";
	String WIN_ACCOUNT_CLOSEREG = "抱歉,您当前版本不支持注册，请安装最新版或联系客服";
	String WIN_ACCOUNT_CLOSEPAY = "抱歉,您当前版本不支持充值，请安装最新版或联系客服";
	
	String WIN_ACCOUNT_ONEREGISTER_TIPS = "系统已经自动分配了帐号，为了方便记忆，可自行设置。";
	
	String WIN_ACCOUNT_SHIMING_TIPS = "根据文化部的规定，用户必须进行实名认证，方可充值以及\n保存游戏进度，请输入您的身份证号码及姓名进行身份确认！";
}
