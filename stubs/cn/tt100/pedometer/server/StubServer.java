/*
 * Stand-in for the app's server, the beacon server and the cloud image store, which can't be had: a
 * small in-memory HTTP server. Its rules are in the class comment below.
 */
package cn.tt100.pedometer.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, the beacon SDK's server and the cloud image store, none of which
 * can be had. It is a small in-memory HTTP server on the JDK's com.sun.net.httpserver; every state
 * is lost on stop. It reaches no network.
 *
 * Starting it: `main` listens on 127.0.0.1:8080 (port from args[0], else the system property
 * stubserver.port). Tests: new StubServer(), start(port) (0 picks a free port and returns it),
 * stop(), and getSentCodes(mobile) for the SMS codes sent. The data files are read once, at
 * construction, from the data dir: the system property stubserver.data, default "stubs/data"
 * relative to the working dir (banners.json, versions.json, beacons.json).
 *
 * Image store (the cloud store's hosts reach it through the JVM's proxy setting, http.proxyHost
 * and http.proxyPort): PUT /KEY keeps the body in memory under KEY and answers 200; GET /KEY
 * answers a stored KEY's bytes as image/jpeg, else 404.
 *
 * App requests: POST to "/" (any path but the two beacon paths below) with one flat JSON object
 * {"action": RequestAction.serverCode, "wAgent", "wSign", "wMsgID", plus the request bean's fields}.
 * The body is decoded with the charset of its Content-Type (UTF-8 when none is named) and the reply
 * is written in that same charset. wAgent and wSign are not checked. The reply is
 * {"returnCode", "returnMsgID" (the request's wMsgID), "userID" (the id of the account the request
 * is about, else ""), "data" (a list, only on success of an action that answers one), "PageCount"
 * (1), "PageSize" (the size of data, 0 without)}.
 *
 * Rules, by action:
 * - Not POST (nor PUT or GET, above): 102. A body that is not JSON: 101. An action not listed
 *   here: 103.
 * - SEND_MSE 1100 {mobile}: makes a random 6-digit code, keeps it, prints it on the console; 0.
 * - VERIFY_USER 103 {username}: 1200 when an account has that username, else 1203.
 * - REGISTER 101 {mobile, pwd, code, nickname, type, opid, cardno, realname, ...}: 1201 unless code
 *   is the last code sent to mobile; 1204 when the mobile is already an account's username; else
 *   stores the account (username = mobile, the pwd hash as sent, nickname, realname, cardno, login
 *   type and opid; a new id from 1001 up; created today) and answers 0 with [UserInfo].
 * - LOGIN 100 {username, pwd, type}: type APP (4) matches username and pwd hash; any other type
 *   (QQ 1, WeChat 2, Sina 3) matches an account registered with that type whose opid is the sent
 *   username. 0 with [UserInfo], or 1202.
 * - MODIFY_PW 102 {username, oldpwd, newpwd}: the account's hash must equal oldpwd, then it
 *   becomes newpwd; 0, else 1202.
 * - FORGOT_PW 104 {mobile, pwd, code}: 1201 unless code is the last code sent to mobile; 1203 for
 *   an unknown mobile; else the account's hash becomes pwd; 0.
 * - VEIFY_IDENTITY 119 {cardno}: 0 for an 18-char ID card number whose last char is the ISO 7064
 *   mod 11-2 check char of the first 17 digits (weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2; check
 *   chars "10X98765432" by sum mod 11; x or X), else 111.
 * - USER_INFO 1200 {username}: 0 with [UserInfo], or 1203.
 * - MODIFY_INFO 106 {username, nickname, describe, headImg, gender, age, realname, cardno}: stores
 *   them as sent (gender and age as numbers, "" or not a number gives 0); 0, or 1203.
 * - UserInfo = {userId, username, pwd, nickname, describe, headImg, gender, age, email (""),
 *   cardNo, isStar (0), realName}.
 * - Below, "the user" is the account of the request's userid; an unknown userid answers 1203.
 *   A day's totals: stepnumber = the sum of its uploaded records' steps; mileage = 0.75 m a step
 *   (as AppData.getCurMileage); duration = the minutes between the day's first and last record;
 *   integral = one point per whole 100 m. Totals over several days add the days' totals up.
 * - PERSON_LISTDATA 1005 {userid, paramList}: paramList is StepData.toString() records joined by
 *   "," ("longitude<..|...|stepnumber<n|runduration<yyyy-MM-dd HH:mm:ss"); each record's
 *   stepnumber goes to the day and time of its runduration. 0 (also for an empty paramList).
 * - PERSONDATA 1004 {userid}: 0 with [Ranking] of the user's totals today, or 110 when the user
 *   has no record today.
 * - RANKING 1002 {startTime, endTime, topNumber}: every user with a record on a day from startTime
 *   to endTime (yyyy-MM-dd, both included), ordered by mileage over those days, highest first (ties
 *   by lower userID), the first topNumber, each with rank 1, 2, ...; 0 with [Ranking], or 110 when
 *   there is none.
 * - PERSON_RANK 1008 {startTime, endTime, userid}: the user's own row of that same ranking (all
 *   users, not cut at a top number); 0 with [Ranking], or 110 when the user has no record then.
 * - Ranking = {userID, nickname, headImg, rank, mileage, stepnumber, duration, integral}.
 * - STATISTICS 1003 {userid, type, searchTime, searchNumber}: type DAY (1) only, else 108. One
 *   entry a day for the searchNumber days ending on searchTime, oldest first, zeros for days
 *   without records: the Ranking keys without rank, plus mph (km per hour of duration, 0 when
 *   duration is 0); 0.
 * - VEIFY_ISFROZEN 1006 {userid}: 1207 (frozen) when the account was created before today and
 *   yesterday's mileage is under 3000 m, else 1208.
 * - THAWING_TIMES 1009 {userid}: 0 with [{nums}], the user's remaining thaws. Every account starts
 *   with 3; no action spends one.
 * - INDEX_BANNER 1007 {fromtype}: 0 with the banners of banners.json whose "fromtype" equals the
 *   sent one and whose status is open ("open": true), each with the Banner keys only (taskid,
 *   imgurl, tasktitle, taskcontext, opentype, linkurl, downurl, browsetype, status); the list may
 *   be empty.
 * - VERSIONS 1099 {AppID}: 0 with the entries of versions.json whose "AppID" equals the sent one.
 * - COLLECT 1001 {userid, Taskid, Gid, Longitude, ...}: 0.
 *
 * Beacon server (replies in UTF-8, data in beacons.json):
 * - POST /ibeacon/blue/get_info/: {"errcode":0,"errmsg":"ok","data":{"blue_start","blue_end"}},
 *   the "HH:mm:ss" times between which scanning is on.
 * - POST /ibeacon/getsign/ {userid, device_identifiers:[{uuid, major, minor}]}: a beacon is known
 *   when beacons.json lists its uuid (compared without case and dashes), major and minor. Each known
 *   one is recorded as a sign-in of userid (see getSignIns) and listed in
 *   {"errcode":0,"errmsg":"ok","data":{"devices":[{bcnid, title, title_content, url}]}}. A body
 *   that is not such JSON: {"errcode":2001,"errmsg":...}.
 */
public class StubServer {

	static final String BLUE_INFO_PATH = "/ibeacon/blue/get_info/";
	static final String SIGN_PATH = "/ibeacon/getsign/";
	static final int START_THAWS = 3;
	static final float METRES_PER_STEP = 0.75f;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Clock clock;
	private final List<JSONObject> banners;
	private final List<JSONObject> versions;
	private final JSONObject beaconData;

	private final Map<String, List<String>> sentCodes = new HashMap<String, List<String>>();
	private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	private final Map<String, List<String>> signIns = new HashMap<String, List<String>>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private final Random random = new SecureRandom();
	private int nextId = 1001;
	private HttpServer server;

	/** Reads the data dir named by the system property stubserver.data, default "stubs/data". */
	public StubServer() {
		this(System.getProperty("stubserver.data", "stubs/data"), Clock.systemDefaultZone());
	}

	/** The clock gives "today" (account creation, PERSONDATA, VEIFY_ISFROZEN). */
	public StubServer(String dataDir, Clock clock) {
		this.clock = clock;
		this.banners = readJson(dataDir, "banners.json", JSONArray.class).toJavaList(JSONObject.class);
		this.versions = readJson(dataDir, "versions.json", JSONArray.class).toJavaList(JSONObject.class);
		this.beaconData = readJson(dataDir, "beacons.json", JSONObject.class);
	}

	/** Listens on 127.0.0.1:port (0 for a free port) and returns the port bound. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} finally {
					ex.close();
				}
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The SMS codes sent to mobile, oldest first; empty when none. */
	public synchronized List<String> getSentCodes(String mobile) {
		List<String> codes = sentCodes.get(mobile);
		return codes == null ? Collections.<String>emptyList() : new ArrayList<String>(codes);
	}

	/** The bcnids of the beacons userid signed in at, in order; empty when none. */
	public synchronized List<String> getSignIns(String userid) {
		List<String> ids = signIns.get(userid);
		return ids == null ? Collections.<String>emptyList() : new ArrayList<String>(ids);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8080);
		int bound = new StubServer().start(port);
		System.out.println("[stub-server] listening on http://127.0.0.1:" + bound + "/");
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] in = readAll(ex.getRequestBody());
		if ("PUT".equals(ex.getRequestMethod()) || "GET".equals(ex.getRequestMethod())) {
			image(ex, path.substring(1), in);
			return;
		}
		if (BLUE_INFO_PATH.equals(path) || SIGN_PATH.equals(path)) {
			String body = new String(in, StandardCharsets.UTF_8);
			JSONObject reply = BLUE_INFO_PATH.equals(path) ? blueInfo() : signIn(body);
			send(ex, JSON.toJSONString(reply), StandardCharsets.UTF_8);
			return;
		}
		Charset cs = charsetOf(ex.getRequestHeaders().getFirst("Content-Type"));
		JSONObject reply;
		if (!"POST".equals(ex.getRequestMethod())) {
			reply = reply(102, null, null);
		} else {
			JSONObject req;
			try {
				req = JSON.parseObject(new String(in, cs));
			} catch (RuntimeException e) {
				req = null;
			}
			if (req == null) {
				reply = reply(101, null, null);
			} else {
				synchronized (this) {
					reply = handle(req);
				}
				reply.put("returnMsgID", req.getString("wMsgID"));
			}
		}
		send(ex, JSON.toJSONString(reply), cs);
	}

	/** The image store: PUT keeps the body under key, GET answers it as image/jpeg or 404. */
	private void image(HttpExchange ex, String key, byte[] in) throws IOException {
		if ("PUT".equals(ex.getRequestMethod())) {
			images.put(key, in);
			ex.sendResponseHeaders(200, -1);
			return;
		}
		byte[] out = images.get(key);
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return Charset.forName(part.substring(8).trim().replace("\"", ""));
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static void send(HttpExchange ex, String json, Charset cs) throws IOException {
		byte[] out = json.getBytes(cs);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=" + cs.name());
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	private static <T> T readJson(String dir, String name, Class<T> type) {
		try {
			return JSON.parseObject(new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8), type);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** data null means no "data" key; PageSize is its size. */
	private static JSONObject reply(int code, Account user, List<JSONObject> data) {
		JSONObject r = new JSONObject(true);
		r.put("returnCode", code);
		r.put("returnMsgID", null);
		r.put("userID", user == null ? "" : String.valueOf(user.id));
		if (data != null) {
			r.put("data", data);
		}
		r.put("PageCount", 1);
		r.put("PageSize", data == null ? 0 : data.size());
		return r;
	}

	private static JSONObject code(int code, Account user) {
		return reply(code, user, null);
	}

	private static JSONObject ok(Account user, List<JSONObject> data) {
		return reply(0, user, data);
	}

	// ---------------------------------------------------------------- app actions

	private JSONObject handle(JSONObject q) {
		int action = q.getIntValue("action");
		switch (action) {
		case 1100: {
			String mobile = q.getString("mobile");
			String code = String.format("%06d", random.nextInt(1000000));
			List<String> codes = sentCodes.get(mobile);
			if (codes == null) {
				sentCodes.put(mobile, codes = new ArrayList<String>());
			}
			codes.add(code);
			System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
			return code(0, null);
		}
		case 103: {
			Account a = byUsername(q.getString("username"));
			return code(a != null ? 1200 : 1203, a);
		}
		case 101: {
			String mobile = q.getString("mobile");
			if (!isLastCode(mobile, q.getString("code"))) {
				return code(1201, null);
			}
			if (byUsername(mobile) != null) {
				return code(1204, null);
			}
			Account a = new Account(nextId++, mobile, LocalDate.now(clock));
			a.pwd = q.getString("pwd");
			a.nickname = q.getString("nickname");
			a.realName = q.getString("realname");
			a.cardNo = q.getString("cardno");
			a.type = q.getIntValue("type");
			a.opid = q.getString("opid");
			accounts.put(a.id, a);
			return ok(a, one(a.userInfo()));
		}
		case 100: {
			String username = q.getString("username");
			int type = q.getIntValue("type");
			for (Account a : accounts.values()) {
				boolean match = type == 4
						? username != null && username.equals(a.username) && eq(q.getString("pwd"), a.pwd)
						: a.type == type && username != null && username.equals(a.opid);
				if (match) {
					return ok(a, one(a.userInfo()));
				}
			}
			return code(1202, null);
		}
		case 102: {
			Account a = byUsername(q.getString("username"));
			if (a == null || !eq(q.getString("oldpwd"), a.pwd)) {
				return code(1202, a);
			}
			a.pwd = q.getString("newpwd");
			return code(0, a);
		}
		case 104: {
			String mobile = q.getString("mobile");
			if (!isLastCode(mobile, q.getString("code"))) {
				return code(1201, null);
			}
			Account a = byUsername(mobile);
			if (a == null) {
				return code(1203, null);
			}
			a.pwd = q.getString("pwd");
			return code(0, a);
		}
		case 119:
			return code(isIdCard(q.getString("cardno")) ? 0 : 111, null);
		case 1200: {
			Account a = byUsername(q.getString("username"));
			return a == null ? code(1203, null) : ok(a, one(a.userInfo()));
		}
		case 106: {
			Account a = byUsername(q.getString("username"));
			if (a == null) {
				return code(1203, null);
			}
			a.nickname = q.getString("nickname");
			a.describe = q.getString("describe");
			a.headImg = q.getString("headImg");
			a.gender = number(q.getString("gender"));
			a.age = number(q.getString("age"));
			a.realName = q.getString("realname");
			a.cardNo = q.getString("cardno");
			return code(0, a);
		}
		case 1007: {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject b : banners) {
				if (eq(b.getString("fromtype"), q.getString("fromtype")) && b.getBooleanValue("open")) {
					JSONObject o = new JSONObject(true);
					for (String key : new String[] { "taskid", "imgurl", "tasktitle", "taskcontext", "opentype",
							"linkurl", "downurl", "browsetype", "status" }) {
						o.put(key, b.get(key));
					}
					list.add(o);
				}
			}
			return ok(null, list);
		}
		case 1099: {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject v : versions) {
				if (eq(v.getString("AppID"), q.getString("AppID"))) {
					list.add(v);
				}
			}
			return ok(null, list);
		}
		case 1001:
			return code(0, null);
		case 1002: {
			List<JSONObject> rows = ranking(q.getString("startTime"), q.getString("endTime"));
			int top = Math.max(0, Math.min(q.getIntValue("topNumber"), rows.size()));
			return rows.isEmpty() ? code(110, null) : ok(null, new ArrayList<JSONObject>(rows.subList(0, top)));
		}
		case 1005: case 1004: case 1008: case 1003: case 1006: case 1009:
			Account a = accounts.get(q.getIntValue("userid"));
			return a == null ? code(1203, null) : handleUser(action, q, a);
		default:
			return code(103, null);
		}
	}

	private JSONObject handleUser(int action, JSONObject q, Account a) {
		switch (action) {
		case 1005: {
			String list = q.getString("paramList");
			if (list != null && !list.isEmpty()) {
				// Split before each record's first key: with some locales the numbers themselves hold commas.
				for (String record : list.split(",(?=longitude<)")) {
					Map<String, String> f = new HashMap<String, String>();
					for (String pair : record.split("\\|")) {
						int lt = pair.indexOf('<');
						f.put(pair.substring(0, lt), pair.substring(lt + 1));
					}
					LocalDateTime at = LocalDateTime.parse(f.get("runduration"), TIME);
					String day = at.toLocalDate().toString();
					Day d = a.days.get(day);
					if (d == null) {
						a.days.put(day, d = new Day(at));
					}
					d.add(Integer.parseInt(f.get("stepnumber")), at);
				}
			}
			return code(0, a);
		}
		case 1004: {
			Day d = a.days.get(LocalDate.now(clock).toString());
			if (d == null) {
				return code(110, a);
			}
			Totals t = new Totals();
			t.add(d);
			return ok(a, one(t.row(a)));
		}
		case 1008: {
			for (JSONObject row : ranking(q.getString("startTime"), q.getString("endTime"))) {
				if (row.getIntValue("userID") == a.id) {
					return ok(a, one(row));
				}
			}
			return code(110, a);
		}
		case 1003: {
			if (q.getIntValue("type") != 1) {
				return code(108, a);
			}
			LocalDate end = LocalDate.parse(q.getString("searchTime"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = q.getIntValue("searchNumber") - 1; i >= 0; i--) {
				Totals t = new Totals();
				t.add(a.days.get(end.minusDays(i).toString()));
				JSONObject row = t.row(a);
				row.remove("rank");
				row.put("mph", t.duration == 0 ? 0f : (t.mileage() / 1000f) / (t.duration / 60f));
				list.add(row);
			}
			return ok(a, list);
		}
		case 1006: {
			LocalDate today = LocalDate.now(clock);
			Totals t = new Totals();
			t.add(a.days.get(today.minusDays(1).toString()));
			boolean frozen = a.created.isBefore(today) && t.mileage() < 3000f;
			return code(frozen ? 1207 : 1208, a);
		}
		default: { // 1009
			JSONObject o = new JSONObject(true);
			o.put("nums", a.thaws);
			return ok(a, one(o));
		}
		}
	}

	/** All users with a record from start to end (inclusive), highest mileage first, ranked. */
	private List<JSONObject> ranking(String start, String end) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Account a : accounts.values()) {
			Map<String, Day> range = a.days.subMap(start, true, end, true);
			if (!range.isEmpty()) {
				Totals t = new Totals();
				for (Day d : range.values()) {
					t.add(d);
				}
				found.add(new Object[] { a, t });
			}
		}
		Collections.sort(found, (x, y) -> {
			int c = Float.compare(((Totals) y[1]).mileage(), ((Totals) x[1]).mileage());
			return c != 0 ? c : Integer.compare(((Account) x[0]).id, ((Account) y[0]).id);
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object[] f : found) {
			JSONObject row = ((Totals) f[1]).row((Account) f[0]);
			row.put("rank", rows.size() + 1);
			rows.add(row);
		}
		return rows;
	}

	// ---------------------------------------------------------------- beacon server

	private JSONObject blueInfo() {
		JSONObject data = new JSONObject(true);
		data.put("blue_start", beaconData.getString("blue_start"));
		data.put("blue_end", beaconData.getString("blue_end"));
		return beaconReply(0, "ok", data);
	}

	private synchronized JSONObject signIn(String body) {
		JSONObject req;
		JSONArray ids;
		try {
			req = JSON.parseObject(body);
			ids = req.getJSONArray("device_identifiers");
		} catch (RuntimeException e) {
			return beaconReply(2001, "bad JSON", null);
		}
		if (ids == null) {
			return beaconReply(2001, "bad JSON", null);
		}
		String userid = req.getString("userid");
		JSONArray devices = new JSONArray();
		for (int i = 0; i < ids.size(); i++) {
			JSONObject id = ids.getJSONObject(i);
			for (JSONObject b : beaconData.getJSONArray("beacons").toJavaList(JSONObject.class)) {
				if (uuidKey(b.getString("uuid")).equals(uuidKey(id.getString("uuid")))
						&& b.getIntValue("major") == id.getIntValue("major")
						&& b.getIntValue("minor") == id.getIntValue("minor")) {
					List<String> list = signIns.get(userid);
					if (list == null) {
						signIns.put(userid, list = new ArrayList<String>());
					}
					list.add(b.getString("bcnid"));
					JSONObject d = new JSONObject(true);
					for (String key : new String[] { "bcnid", "title", "title_content", "url" }) {
						d.put(key, b.get(key));
					}
					devices.add(d);
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("devices", devices);
		return beaconReply(0, "ok", data);
	}

	private static JSONObject beaconReply(int errcode, String errmsg, JSONObject data) {
		JSONObject r = new JSONObject(true);
		r.put("errcode", errcode);
		r.put("errmsg", errmsg);
		if (data != null) {
			r.put("data", data);
		}
		return r;
	}

	private static String uuidKey(String uuid) {
		return uuid == null ? "" : uuid.replace("-", "").toLowerCase();
	}

	// ---------------------------------------------------------------- helpers

	private Account byUsername(String username) {
		for (Account a : accounts.values()) {
			if (a.username.equals(username)) {
				return a;
			}
		}
		return null;
	}

	private boolean isLastCode(String mobile, String code) {
		List<String> codes = sentCodes.get(mobile);
		return codes != null && codes.get(codes.size() - 1).equals(code);
	}

	/** ISO 7064 mod 11-2 check of an 18-char ID card number. */
	static boolean isIdCard(String no) {
		if (no == null || !no.matches("\\d{17}[0-9xX]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (no.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private static List<JSONObject> one(JSONObject o) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		list.add(o);
		return list;
	}

	static class Account {
		final int id;
		final String username;
		final LocalDate created;
		String pwd, nickname, describe, headImg, realName, cardNo, opid;
		int type, gender, age;
		int thaws = START_THAWS;
		final TreeMap<String, Day> days = new TreeMap<String, Day>();

		Account(int id, String username, LocalDate created) {
			this.id = id;
			this.username = username;
			this.created = created;
		}

		JSONObject userInfo() {
			JSONObject o = new JSONObject(true);
			o.put("userId", id);
			o.put("username", username);
			o.put("pwd", pwd);
			o.put("nickname", nickname);
			o.put("describe", describe);
			o.put("headImg", headImg);
			o.put("gender", gender);
			o.put("age", age);
			o.put("email", "");
			o.put("cardNo", cardNo);
			o.put("isStar", 0);
			o.put("realName", realName);
			return o;
		}
	}

	/** One day of one user: steps, and the times of the first and last record. */
	static class Day {
		int steps;
		LocalDateTime first, last;

		Day(LocalDateTime at) {
			first = last = at;
		}

		void add(int n, LocalDateTime at) {
			steps += n;
			if (at.isBefore(first)) {
				first = at;
			}
			if (at.isAfter(last)) {
				last = at;
			}
		}
	}

	/** Sums of days; a null day adds nothing. */
	static class Totals {
		int steps, duration, integral;

		void add(Day d) {
			if (d != null) {
				steps += d.steps;
				duration += (int) Duration.between(d.first, d.last).toMinutes();
				integral += (int) (d.steps * METRES_PER_STEP / 100);
			}
		}

		float mileage() {
			return steps * METRES_PER_STEP;
		}

		JSONObject row(Account a) {
			JSONObject o = new JSONObject(true);
			o.put("userID", a.id);
			o.put("nickname", a.nickname);
			o.put("headImg", a.headImg);
			o.put("rank", 0);
			o.put("mileage", mileage());
			o.put("stepnumber", steps);
			o.put("duration", duration);
			o.put("integral", integral);
			return o;
		}
	}
}
