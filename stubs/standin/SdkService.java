// Stand-in for the SDK's servers' work (see SdkServer): accounts, sessions, verification codes, orders,
// rooms, role reports and the plug-in's server list, kept in memory. Billing answers unpaid: an order is paid
// only by a test's own call to markPaid. The init config, toolbar urls, update and server list come from a
// plain settings file (server.properties). Requests and replies follow the SDK's protocol: a "params" field
// is URL-encoded base64 of the JSON XOR 0x7B, and the account replies are encoded the same way.
package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkService {
	/** A reply: status, headers and body. */
	public static final class Reply {
		final int status;
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.body = body;
			headers.put("Content-Type", type);
		}

		static Reply text(String text) {
			return new Reply(200, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static final class Account {
		public final String username;
		public String password;
		public final int uid;
		public String phone = "";
		public int isCheck;
		public int isShiming;
		public double balance;

		Account(String username, String password, int uid) {
			this.username = username;
			this.password = password;
			this.uid = uid;
		}
	}

	public static final class Order {
		public final String cporderid;
		public final Map<String, String> fields;
		public boolean paid;

		Order(String cporderid, Map<String, String> fields) {
			this.cporderid = cporderid;
			this.fields = fields;
		}
	}

	static final class Room {
		final String id;
		final String stake;
		final Map<String, Long> joined = new LinkedHashMap<String, Long>();
		final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

		Room(String id, String stake) {
			this.id = id;
			this.stake = stake;
		}
	}

	public final Properties settings = new Properties();
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, String> oauthCodes = new HashMap<String, String>();
	final Map<String, String> tokens = new HashMap<String, String>();
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	final Map<String, String> lastServers = new HashMap<String, String>();
	/** Every role report, plug-in order and debug report received, as its fields. */
	public final List<Map<String, String>> roleReports = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> pluginOrders = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> debugReports = new ArrayList<Map<String, String>>();
	private final Random random = new Random();
	private int nextUid = 10001;
	private int nextId = 1;

	public SdkService(String settingsFile) throws Exception {
		try (InputStream in = new FileInputStream(settingsFile)) {
			settings.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}

	// ---- what a test may read or set, as a player reading a text message or a bank paying -------------

	/** The last verification code sent to a phone or mail address. */
	public synchronized String lastCode(String target) {
		return codes.get(target);
	}

	/** Billing: marks an order paid (only tests call this). */
	public synchronized void markPaid(String cporderid) {
		orders.get(cporderid).paid = true;
	}

	public synchronized int roomCount() {
		return rooms.size();
	}

	public synchronized Account register(String username, String password) {
		Account a = new Account(username, password, nextUid++);
		accounts.put(username, a);
		return a;
	}

	// ---- dispatch ----------------------------------------------------------------------------------

	synchronized Reply handle(String method, URI uri, Map<String, String> headers, byte[] body) throws Exception {
		String path = uri.getPath() == null ? "" : uri.getPath();
		Map<String, String> p = new LinkedHashMap<String, String>();
		decodeForm(uri.getRawQuery(), p);
		String type = headers.get("content-type");
		if (type == null || !type.contains("json"))
			decodeForm(new String(body, StandardCharsets.UTF_8), p);
		if (path.endsWith("/oauth2/authorize") || path.endsWith("/oauth2.0/authorize"))
			return authorize(p);
		if (path.endsWith("/oauth2/access_token"))
			return weiboToken(p);
		if (path.endsWith("/oauth2.0/token"))
			return qqToken(p);
		if (path.endsWith("/oauth2.0/me"))
			return qqMe(p);
		if (path.endsWith("/get_sdk_state"))
			return Reply.text("{\"state\":" + settings.getProperty("cashier.state", "0") + "}");
		if (path.startsWith("/download/"))
			return download(path.substring("/download/".length()), headers.get("range"));
		JSONObject json = null;
		if (p.containsKey("params")) {
			json = new JSONObject(decode(URLDecoder.decode(p.get("params"), "UTF-8")));
			for (String key : new String[] { "ac", "email", "countryCode", "username", "sessionid", "type",
					"appid", "name", "sfz", "roomid", "score", "productId", "coopid" })
				if (json.has(key) && !p.containsKey(key) || json.has(key) && key.equals("ac"))
					p.put(key, json.get(key).toString());
			if (json.has("userInfo")) {
				JSONObject user = json.getJSONObject("userInfo");
				for (String key : new String[] { "username", "password", "code", "countryCode", "thirdPartId" })
					if (user.has(key))
						p.put(key, user.get(key).toString());
			}
		}
		String ac = p.containsKey("ac") ? p.get("ac") : "";
		if (ac.contains("&")) {
			decodeForm(ac.substring(ac.indexOf('&') + 1), p);
			ac = ac.substring(0, ac.indexOf('&'));
		}
		if (path.endsWith("/sdk.php"))
			return plugin(ac, p);
		return sdk(ac, p);
	}

	private Reply sdk(String ac, Map<String, String> p) throws Exception {
		switch (ac) {
		case "getloginkey":
			return Reply.text(config().toString());
		case "version":
			return version(p);
		case "login":
		case "sinalogin":
		case "qqlogin":
		case "wxlogin":
			return encoded(login(ac, p));
		case "logout":
			for (java.util.Iterator<Map.Entry<String, String>> it = sessions.entrySet().iterator(); it.hasNext();)
				if (it.next().getValue().equals(p.get("username")))
					it.remove();
			return Reply.text("{\"code\":1}");
		case "reg":
			return encoded(registerAccount(p));
		case "reg_phone":
			return encoded(registerPhone(p));
		case "checkcode":
			return encoded(checkCode(p));
		case "reset":
			return encoded(reset(p));
		case "findaccount":
			return encoded(findAccount(p));
		case "bindaccount":
			return encoded(bind(p));
		case "shiming":
			return Reply.text(realName(p).toString());
		case "roleinfo":
			roleReports.add(new LinkedHashMap<String, String>(p));
			return Reply.text("{\"code\":1}");
		case "barurl":
			return Reply.text(new JSONObject().put("code", 1).put("bbsUrl", settings.getProperty("bbsUrl"))
					.put("moreappUrl", settings.getProperty("moreappUrl"))
					.put("paylogUrl", settings.getProperty("paylogUrl")).toString());
		case "getyue": {
			Account a = accounts.get(sessions.get(p.get("sessionid")));
			return Reply.text(a == null ? "{\"code\":0}" : new JSONObject().put("code", 1).put("money", a.balance).toString());
		}
		case "pay":
			return payPage(p);
		case "pay_order":
			return payOrder(p);
		case "chkorder":
			return checkOrder(p);
		case "createroom":
		case "joinroom":
		case "joinuser":
		case "playresult":
			return room(ac, p);
		case "playamount":
			return Reply.text(new JSONObject().put("status", "1").put("msg", "ok")
					.put("content", new JSONObject().put("playamount", settings.getProperty("playamount")).toString())
					.toString());
		default:
			if (ac.isEmpty() && p.containsKey("access_token"))
				return userInfo(p);
			return page(ac, p);
		}
	}

	/** A QQ (openid) or Weibo (uid) account's name, for a token the OAuth endpoints issued. */
	private Reply userInfo(Map<String, String> p) throws Exception {
		String token = p.get("access_token");
		if (p.containsKey("openid")) {
			if (!tokens.containsKey("qqtoken:" + token))
				return Reply.text("{\"ret\":-1}");
			String nickname = "qq" + p.get("openid").substring(0, 8).toLowerCase();
			tokens.put("qq_" + nickname, token);
			// Success carries only the nickname. QQ's get_user_info also returns ret 0 and further
			// profile fields, and checks oauth_consumer_key, which this stub ignores.
			return Reply.text(new JSONObject().put("nickname", nickname).toString());
		}
		String name = "wb" + p.get("uid");
		if (!token.equals(tokens.get("sina_" + p.get("uid"))))
			return Reply.text("{\"error\":\"invalid_access_token\"}");
		tokens.put("sina_" + name, token);
		// Only name is returned, where Weibo's users/show gives the full user object (id,
		// screen_name, name and more).
		return Reply.text(new JSONObject().put("name", name).toString());
	}

	// ---- config and update -------------------------------------------------------------------------

	private JSONObject config() throws Exception {
		JSONObject c = new JSONObject();
		for (String key : settings.getProperty("config.keys").split(","))
			c.put(key.trim(), settings.getProperty(key.trim()));
		return c;
	}

	private Reply version(Map<String, String> p) throws Exception {
		int latest = Integer.parseInt(settings.getProperty("update.versionCode"));
		int current = p.get("version") == null ? 0 : Integer.parseInt(p.get("version").trim());
		String file = settings.getProperty("update.file");
		return Reply.text(new JSONObject().put("isupdate", current < latest ? 1 : 0)
				.put("downurl", "http://api.sdk-host.example/download/" + file).put("packagename", file).toString());
	}

	/** The update file: update.size bytes made from the file name, served whole or by one Range. */
	public byte[] updateFile() {
		byte[] data = new byte[Integer.parseInt(settings.getProperty("update.size"))];
		new Random(settings.getProperty("update.file").hashCode()).nextBytes(data);
		return data;
	}

	private Reply download(String name, String range) {
		if (!name.equals(settings.getProperty("update.file")))
			return new Reply(404, "text/plain", new byte[0]);
		byte[] data = updateFile();
		if (range == null || !range.startsWith("bytes="))
			return new Reply(200, "application/vnd.android.package-archive", data);
		String[] se = range.substring(6).split("-");
		int start = Integer.parseInt(se[0].trim());
		int end = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), data.length - 1)
				: data.length - 1;
		byte[] part = new byte[Math.max(0, end - start + 1)];
		System.arraycopy(data, start, part, 0, part.length);
		Reply reply = new Reply(206, "application/vnd.android.package-archive", part);
		reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		return reply;
	}

	// ---- accounts ----------------------------------------------------------------------------------

	private JSONObject login(String ac, Map<String, String> p) throws Exception {
		String username = p.get("username");
		String password = p.get("password");
		Account a = accounts.get(username);
		String wx = p.get("thirdPartId");
		if (ac.equals("wxlogin") && wx != null && wx.length() >= 12 && ("wx_" + wx.substring(0, 12)).equals(username))
			tokens.put(username, md5(wx).substring(0, 12)); // the companion app's WeChat id, and its derived password
		if (!ac.equals("login") && username != null && password != null && password.equals(tokens.get(username))) {
			if (a == null)
				a = register(username, password);
			a.password = password;
		}
		if (a == null || password == null || !a.password.equals(password))
			return new JSONObject().put("code", -1);
		String sid = "sid" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		sessions.put(sid, a.username);
		return new JSONObject().put("code", 1).put("sessionid", sid).put("uid", a.uid).put("username", a.username)
				.put("ischeck", a.isCheck).put("isshiming", a.isShiming);
	}

	private JSONObject registerAccount(Map<String, String> p) throws Exception {
		String username = p.get("username");
		if (username == null || username.isEmpty() || p.get("password") == null)
			return new JSONObject().put("code", 0);
		if (accounts.containsKey(username))
			return new JSONObject().put("code", -3);
		register(username, p.get("password"));
		return new JSONObject().put("code", 1);
	}

	private JSONObject registerPhone(Map<String, String> p) throws Exception {
		String phone = p.get("username");
		if (phoneOwner(phone) != null)
			return new JSONObject().put("code", -1112);
		if (p.get("code") == null || !p.get("code").equals(codes.get(phone)))
			return new JSONObject().put("code", -1111);
		codes.remove(phone);
		Account a = register(phone, p.get("password"));
		a.phone = phone;
		a.isCheck = 1;
		String sid = "sid" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		sessions.put(sid, a.username);
		return new JSONObject().put("code", 1).put("sessionid", sid);
	}

	private Account phoneOwner(String phone) {
		for (Account a : accounts.values())
			if (phone != null && (phone.equals(a.phone) || phone.equals(a.username)))
				return a;
		return null;
	}

	private JSONObject checkCode(Map<String, String> p) throws Exception {
		String target = p.get("email") == null ? "" : p.get("email").trim();
		String type = p.containsKey("type") ? p.get("type") : "";
		Account owner = phoneOwner(target);
		if (type.equals("3") && owner != null)
			return new JSONObject().put("code", -1);
		if (type.equals("2")) {
			String user = sessions.get(p.get("sessionid"));
			if (user == null)
				return new JSONObject().put("code", 0);
			if (owner != null && !owner.username.equals(user))
				return new JSONObject().put("code", -1);
		}
		if (type.isEmpty() && owner == null)
			return new JSONObject().put("code", 0);
		if (target.isEmpty())
			return new JSONObject().put("code", 0);
		String code = codes.containsKey(target) ? codes.get(target) : String.valueOf(100000 + random.nextInt(900000));
		codes.put(target, code);
		System.out.println("[standin] verification code for " + target + ": " + code);
		return new JSONObject().put("code", 1);
	}

	private JSONObject reset(Map<String, String> p) throws Exception {
		String target = p.get("email");
		Account a = phoneOwner(target);
		String password = p.get("password");
		if (a == null || p.get("checkcode") == null || !p.get("checkcode").equals(codes.get(target))
				|| password == null || password.isEmpty() || !password.equals(p.get("password2")))
			return new JSONObject().put("code", 0);
		codes.remove(target);
		a.password = password;
		return new JSONObject().put("code", 1);
	}

	private JSONObject findAccount(Map<String, String> p) throws Exception {
		Account a = phoneOwner(p.get("email"));
		if (a == null)
			return new JSONObject().put("code", 0);
		System.out.println("[standin] account name for " + p.get("email") + ": " + a.username);
		return new JSONObject().put("code", 1);
	}

	private JSONObject bind(Map<String, String> p) throws Exception {
		Account a = accounts.get(sessions.get(p.get("sessionid")));
		String phone = p.get("email") == null ? "" : p.get("email").trim();
		Account owner = phoneOwner(phone);
		if (owner != null && owner != a)
			return new JSONObject().put("code", -2);
		if (a == null || p.get("code") == null || !p.get("code").equals(codes.get(phone)))
			return new JSONObject().put("code", 0);
		codes.remove(phone);
		a.phone = phone;
		a.isCheck = 1;
		return new JSONObject().put("code", 1);
	}

	private JSONObject realName(Map<String, String> p) throws Exception {
		Account a = accounts.get(sessions.get(p.get("sessionid")));
		if (a == null)
			return new JSONObject().put("code", 0);
		String name = p.get("name") == null ? "" : p.get("name");
		if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}"))
			return new JSONObject().put("code", 4);
		if (p.get("sfz") == null || !p.get("sfz").matches("\\d{17}[0-9Xx]|\\d{15}"))
			return new JSONObject().put("code", 5);
		a.isShiming = 1;
		return new JSONObject().put("code", 1);
	}

	// ---- OAuth (QQ, Weibo) ---------------------------------------------------------------------------

	private Reply authorize(Map<String, String> p) {
		// Redirects at once with a fresh code, with no sign-in or consent page in between; the QQ
		// and Weibo authorize endpoints show the user a login page first, and response_type and
		// scope are ignored here.
		String code = "oauth" + (nextId++);
		oauthCodes.put(code, p.get("client_id"));
		String target = p.get("redirect_uri");
		target += (target.contains("?") ? "&" : "?") + "code=" + code + (p.containsKey("state") ? "&state=" + p.get("state") : "");
		Reply reply = new Reply(302, "text/plain", new byte[0]);
		reply.headers.put("Location", target);
		return reply;
	}

	private String exchange(Map<String, String> p) {
		// Checks only that the code was issued and that it was issued to the same client_id. The
		// code is removed, so each code works once. client_secret, grant_type and redirect_uri are
		// never looked at, whereas the QQ and Weibo token endpoints require them.
		String client = oauthCodes.remove(p.get("code"));
		if (client == null || !client.equals(p.get("client_id")))
			return null;
		return "tok" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private Reply weiboToken(Map<String, String> p) throws Exception {
		String token = exchange(p);
		if (token == null)
			return new Reply(400, "application/json", "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8));
		String uid = String.valueOf(5000000 + nextId++);
		tokens.put("sina_" + uid, token);
		return Reply.text(new JSONObject().put("access_token", token).put("expires_in", 86400).put("uid", uid).toString());
	}

	private Reply qqToken(Map<String, String> p) throws Exception {
		String token = exchange(p);
		if (token == null)
			return Reply.text("callback( {\"error\":100019} );");
		tokens.put("qqtoken:" + token, "");
		return Reply.text("access_token=" + token + "&expires_in=7776000&refresh_token=r" + token);
	}

	private Reply qqMe(Map<String, String> p) {
		String token = p.get("access_token");
		if (token == null || !tokens.containsKey("qqtoken:" + token))
			return Reply.text("callback( {\"error\":100016} );");
		String openid = md5(token).toUpperCase();
		tokens.put("qq_" + openid.substring(0, 12), token);
		return Reply.text("callback( {\"client_id\":\"" + settings.getProperty("qq_appid") + "\",\"openid\":\"" + openid
				+ "\"} );");
	}

	// ---- pay ------------------------------------------------------------------------------------------

	/** The web cashier page: the order and one link per channel, in the markers the SDK's pay window reads. */
	private Reply payPage(Map<String, String> p) {
		String id = p.get("cporderid");
		orders.put(id, new Order(id, new LinkedHashMap<String, String>(p)));
		StringBuilder page = new StringBuilder("<html><body><p>" + p.get("productname") + " " + p.get("money") + "</p>");
		for (String channel : new String[] { "alipay", "shengpay", "heepaywx", "heepayzfb", "18zfwx" })
			page.append("<a href=\"http://quickpay_").append(channel).append(":channel=").append(channel)
					.append("&cporderid=").append(id)
					.append("&money=").append(p.get("money")).append("\">").append(channel).append("</a>");
		return new Reply(200, "text/html;charset=UTF-8", page.append("</body></html>").toString()
				.getBytes(StandardCharsets.UTF_8));
	}

	private Reply payOrder(Map<String, String> p) throws Exception {
		String id = p.get("cporderid");
		Order order = orders.get(id);
		if (order == null) {
			order = new Order(id, new LinkedHashMap<String, String>(p));
			orders.put(id, order);
		}
		String channel = p.containsKey("channel") ? p.get("channel") : "";
		String billno = "bill" + (nextId++);
		order.fields.put("billno", billno);
		String money = p.get("money");
		JSONObject reply = new JSONObject().put("cporderid", id).put("money", money);
		switch (channel) {
		case "heepaywx":
		case "heepayzfb":
			return Reply.text(reply.put("token_id", "tok_" + billno).put("agent_id", "1664502").put("billno", billno)
					.put("paytype", channel.equals("heepaywx") ? "30" : "22").toString());
		case "shengpay":
			return Reply.text(reply.put("orderNo", billno).put("orderAmount", money).toString());
		case "alipay":
			return Reply.text("out_trade_no=\"" + billno + "\"&total_fee=\"" + money + "\"&subject=\"" + id + "\"");
		default:
			return Reply.text(reply.put("code", 200).put("url", "http://api.sdk-host.example/pay18zf?billno=" + billno)
					.toString());
		}
	}

	private Reply checkOrder(Map<String, String> p) throws Exception {
		Order order = orders.get(p.get("cporderid"));
		if (order == null)
			return Reply.text("{\"code\":0}");
		return Reply.text(new JSONObject().put("code", order.paid ? 1 : 0)
				.put("orderid", order.fields.containsKey("billno") ? order.fields.get("billno") : order.cporderid).toString());
	}

	/** Any other page the SDK's web windows open (bbs, moreapp, manage, paylog, pack, …): a plain page. */
	private Reply page(String ac, Map<String, String> p) {
		String user = sessions.get(p.get("sessionid"));
		return new Reply(200, "text/html;charset=UTF-8", ("<html><body><h1>" + ac + "</h1><p>" + (user == null ? "" : user)
				+ "</p><a href=\"http://api.sdk-host.example/sdkapi.php?op=logout\">logout</a></body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}

	// ---- rooms ----------------------------------------------------------------------------------------

	private Reply room(String ac, Map<String, String> p) throws Exception {
		String user = sessions.get(p.get("sessionid"));
		if (user == null)
			return envelope("0", "please login", "");
		Room room = rooms.get(p.get("roomid"));
		switch (ac) {
		case "createroom": {
			room = new Room(String.valueOf(100000 + nextId++), settings.getProperty("playamount"));
			rooms.put(room.id, room);
			room.joined.put(user, System.currentTimeMillis() / 1000);
			return envelope("1", "ok", new JSONObject().put("roomid", room.id).toString());
		}
		case "joinroom":
			if (room == null)
				return envelope("0", "no such room", "");
			room.joined.put(user, System.currentTimeMillis() / 1000);
			return envelope("1", "ok", new JSONObject().put("roomid", room.id).toString());
		case "joinuser": {
			if (room == null)
				return envelope("0", "no such room", "");
			JSONArray list = new JSONArray();
			for (Map.Entry<String, Long> e : room.joined.entrySet())
				list.put(new JSONObject().put("uid", accounts.get(e.getKey()).uid).put("username", e.getKey())
						.put("jointime", e.getValue()));
			return Reply.text(new JSONObject().put("status", "1").put("msg", "ok").put("list", list.toString()).toString());
		}
		default: {
			if (room == null)
				return envelope("0", "no such room", "");
			room.scores.put(user, Integer.parseInt(p.get("score")));
			JSONObject content = new JSONObject();
			if (room.scores.size() < room.joined.size()) {
				content.put("roomstatus", "wait");
			} else {
				String winner = null;
				for (Map.Entry<String, Integer> e : room.scores.entrySet())
					if (winner == null || e.getValue() > room.scores.get(winner))
						winner = e.getKey();
				content.put("roomstatus", "over").put("username", winner)
						.put("winnerreward", String.valueOf(Integer.parseInt(room.stake) * room.joined.size()));
			}
			return envelope("1", "ok", content.toString());
		}
		}
	}

	private static Reply envelope(String status, String msg, String content) throws Exception {
		return Reply.text(new JSONObject().put("status", status).put("msg", msg).put("content", content).toString());
	}

	// ---- the plug-in's server (sdk.php) --------------------------------------------------------------

	private Reply plugin(String ac, Map<String, String> p) throws Exception {
		switch (ac) {
		case "orderinfo":
			pluginOrders.add(new LinkedHashMap<String, String>(p));
			return Reply.text(new JSONObject().put("status", "ok").put("money", p.get("money"))
					.put("orderid", "P" + (nextId++)).toString());
		case "roleinfo":
			roleReports.add(new LinkedHashMap<String, String>(p));
			lastServers.put(p.get("uid"), p.get("serverId"));
			return Reply.text("{\"status\":\"ok\"}");
		case "debug":
			debugReports.add(new LinkedHashMap<String, String>(p));
			return Reply.text("{\"status\":\"ok\"}");
		case "server":
			if ("last".equals(p.get("op"))) {
				lastServers.put(p.get("uid"), p.get("serverId"));
				return Reply.text("{\"status\":\"ok\"}");
			}
			JSONArray servers = new JSONArray(settings.getProperty("servers"));
			if ("recommend".equals(p.get("op"))) {
				String last = lastServers.get(p.get("uid"));
				for (int i = 0; i < servers.length(); i++)
					if (last == null || servers.getJSONObject(i).get("serverId").toString().equals(last))
						return Reply.text(servers.getJSONObject(i).toString());
			}
			return Reply.text(servers.toString());
		default:
			return Reply.text("{\"status\":\"error\"}");
		}
	}

	// ---- the protocol's encodings ---------------------------------------------------------------------

	static String decode(String base64) {
		byte[] bytes = Base64.getMimeDecoder().decode(base64);
		for (int i = 0; i < bytes.length; i++)
			bytes[i] ^= 0x7b;
		return new String(bytes, StandardCharsets.UTF_8);
	}

	static String encode(String json) {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < bytes.length; i++)
			bytes[i] ^= 0x7b;
		return Base64.getEncoder().encodeToString(bytes);
	}

	private static Reply encoded(JSONObject json) {
		return Reply.text(encode(json.toString()));
	}

	private static void decodeForm(String form, Map<String, String> into) throws Exception {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
