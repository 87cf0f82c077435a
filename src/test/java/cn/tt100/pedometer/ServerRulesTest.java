package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Test;

import cn.tt100.pedometer.server.StubServer;

/** The server replacement's ranking and frozen rules, asked over HTTP as the app asks. */
public class ServerRulesTest {

	private final ShiftClock clock = new ShiftClock();
	private final StubServer server = new StubServer(System.getProperty("stubserver.data", "stubs/data"), clock);
	private int port;

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void rankingOrdersByMileageOverTheDaysAndCutsAtTop() throws Exception {
		port = server.start(0);
		String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
		int a = register(server, port, "13900000001", "a", null), b = register(server, port, "13900000002", "b", null);
		int c = register(server, port, "13900000003", "c", null), d = register(server, port, "13900000004", "d", null);
		upload(port, a, today + " 08:00:00", 1000);
		upload(port, b, today + " 08:00:00", 1000);
		upload(port, b, yesterday + " 08:00:00", 5000);
		upload(port, c, today + " 08:00:00", 1500);
		upload(port, c, today + " 09:00:00", 500);

		JSONArray rows = post(port, "action", 1002, "startTime", today, "endTime", today, "topNumber", 2).getJSONArray("data");
		assertEquals(c + " c 1 1500.0 2000 60 15|" + a + " a 2 750.0 1000 0 7|", rows(rows));
		rows = post(port, "action", 1002, "startTime", yesterday, "endTime", today, "topNumber", 10).getJSONArray("data");
		assertEquals(b + " b 1 4500.0 6000 0 44|" + c + " c 2 1500.0 2000 60 15|" + a + " a 3 750.0 1000 0 7|", rows(rows));
		JSONObject own = post(port, "action", 1008, "startTime", today, "endTime", today, "userid", b);
		assertEquals(3, own.getJSONArray("data").getJSONObject(0).getIntValue("rank"));
		assertEquals(110, post(port, "action", 1008, "startTime", today, "endTime", today, "userid", d).getIntValue("returnCode"));
		assertEquals(110, post(port, "action", 1002, "startTime", "2000-01-01", "endTime", "2000-01-02", "topNumber", 10)
				.getIntValue("returnCode"));
	}

	@Test
	public void frozenWhenThePreviousDayOfAnOlderAccountIsUnder3Km() throws Exception {
		port = server.start(0);
		String day = LocalDate.now().toString();
		int under = register(server, port, "13900000001", "under", null), full = register(server, port, "13900000002", "full", null);
		upload(port, under, day + " 08:00:00", 3999);
		upload(port, full, day + " 08:00:00", 4000);
		assertEquals("created today", 1208, post(port, "action", 1006, "userid", under).getIntValue("returnCode"));
		clock.shift = Duration.ofDays(1);
		assertEquals("2999.25 m", 1207, post(port, "action", 1006, "userid", under).getIntValue("returnCode"));
		assertEquals("3000 m", 1208, post(port, "action", 1006, "userid", full).getIntValue("returnCode"));
	}

	private static String rows(JSONArray rows) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			JSONObject r = rows.getJSONObject(i);
			for (String key : new String[] { "userID", "nickname", "rank", "mileage", "stepnumber", "duration" }) {
				sb.append(r.get(key)).append(' ');
			}
			sb.append(r.get("integral")).append('|');
		}
		return sb.toString();
	}

	/** The real clock moved by shift. */
	static class ShiftClock extends Clock {
		Duration shift = Duration.ZERO;

		@Override
		public Instant instant() {
			return Instant.now().plus(shift);
		}

		@Override
		public ZoneId getZone() {
			return ZoneId.systemDefault();
		}

		@Override
		public Clock withZone(ZoneId zone) {
			return this;
		}
	}

	/** Posts {keysAndValues...} to the server and returns its reply. */
	static JSONObject post(int port, Object... keysAndValues) throws Exception {
		JSONObject body = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try (OutputStream os = con.getOutputStream()) {
			os.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = con.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers mobile (pwd: the hash the app sends) with the SMS code the server sent; returns the new id. */
	static int register(StubServer server, int port, String mobile, String nickname, String pwd) throws Exception {
		post(port, "action", 1100, "mobile", mobile);
		return post(port, "action", 101, "mobile", mobile, "code", server.getSentCodes(mobile).get(0), "nickname",
				nickname, "pwd", pwd).getJSONArray("data").getJSONObject(0).getIntValue("userId");
	}

	/** Uploads one record of steps at time ("yyyy-MM-dd HH:mm:ss") as PERSON_LISTDATA. */
	static void upload(int port, int userId, String time, int steps) throws Exception {
		post(port, "action", 1005, "userid", userId, "paramList", "longitude<1.00|latitude<1.00|directionangle<1.00"
				+ "|altitude<1.00|stepnumber<" + steps + "|runduration<" + time);
	}
}
