/*
 * Checks the dialogs for four request failures during login: no active network, HTTP 500, HTTP 503
 * and a refused connection.
 */
package cn.tt100.pedometer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;

import cn.tt100.pedometer.ui.LoginActivity;

/** The request layer's failures, as a screen's TaskHandler shows them. */
public class RequestErrorsTest extends AccountTestBase {

	@Test
	public void noNetworkHttpErrorAndRefusedConnectionShowTheirDialogs() throws Exception {
		LoginActivity act = open(LoginActivity.class, null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = Shadows.shadowOf(cm);
		// With no active network, the no-network dialog is shown.
		net.setActiveNetworkInfo(null);
		logIn(act, "13955556666", "secret1");
		awaitDialog("出错啦|请确认网络是否连接?");
		net.setActiveNetworkInfo(connected);

		// The stub server is swapped for a bare server on the same port that answers every request
		// with the chosen status and no body.
		server.stop();
		// An array lets the handler lambda see a status changed after it was created.
		int[] status = { 500 };
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		http.createContext("/", ex -> {
			ex.sendResponseHeaders(status[0], -1);
			ex.close();
		});
		http.start();
		try {
			logIn(act, "13955556666", "secret1");
			awaitDialog("出错啦|请求出错啦,请稍后再试!");
			status[0] = 503;
			logIn(act, "13955556666", "secret1");
			awaitDialog("请求出错啦|无效的服务器地址!");
		} finally {
			http.stop(0);
		}
		// With both servers stopped, nothing listens on the port, so the connection is refused.
		logIn(act, "13955556666", "secret1");
		awaitDialog("无法连接服务器|\n访问服务器失败,请稍后再试！\n");
	}
}
