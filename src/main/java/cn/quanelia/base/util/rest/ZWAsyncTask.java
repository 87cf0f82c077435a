package cn.quanelia.base.util.rest;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import cn.quanelia.base.exception.NetworkAvailableException;
import cn.quanelia.base.util.net.ZWNetWorkUtil;

import com.alibaba.fastjson.JSON;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One request sent with the default ZWRequestConfig, on AsyncTask.THREAD_POOL_EXECUTOR. The
 * handler sees, in this order: setTask(this); preDoing() on the main thread; the HTTP exchange in
 * the background; afterTaskDoing() on the main thread; then postResult(result) or
 * postError(result, exception) on the main thread.
 * <p>
 * Errors reach postError unchanged: NetworkAvailableException when there is no network, Spring's
 * HttpStatusCodeException for an HTTP error status, ResourceAccessException when the connection
 * fails, or whatever the conversion of the reply throws.
 * <p>
 * The owning Context (normally the calling Activity) is held weakly in ctx.
 */
public class ZWAsyncTask<T> {

	public WeakReference<? extends Context> ctx;

	protected final Context appCtx;

	protected final ZWRequestConfig config;

	protected final String url;

	protected final String requestBody;

	protected final Type resultType;

	protected final AsyncTaskHandler<T> handler;

	protected final ZWResult<T> result = new ZWResult<T>();

	/**
	 * @param context     the owner, kept weakly
	 * @param url         where the request goes
	 * @param requestBody the body, sent as it is
	 * @param resultType  the type the reply body is parsed into (fastjson)
	 * @param handler     receives the callbacks
	 */
	public ZWAsyncTask(Context context, String url, String requestBody, Type resultType,
			AsyncTaskHandler<T> handler) {
		this.ctx = new WeakReference<Context>(context);
		this.appCtx = context.getApplicationContext();
		this.config = ZWRequestConfig.getDefault();
		this.url = url;
		this.requestBody = requestBody;
		this.resultType = resultType;
		this.handler = handler;
	}

	/** Binds the handler and starts the task; called on the main thread. */
	public void execute() {
		handler.setTask(this);
		result.bodyObj = emptyBody();
		new Worker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * True while the owner is still there: the reference is not cleared and, for an Activity, it is
	 * neither finishing nor destroyed.
	 */
	public boolean judgeTaskValid() {
		Context c = ctx.get();
		if (c == null) {
			return false;
		}
		if (c instanceof Activity) {
			Activity act = (Activity) c;
			return !act.isFinishing() && !act.isDestroyed();
		}
		return true;
	}

	/**
	 * Sends the body and returns the reply body. Runs in the background.
	 */
	protected String doRequest() throws Exception {
		if (ZWNetWorkUtil.getNetType(appCtx) == ZWNetWorkUtil.NetType.NONE) {
			throw new NetworkAvailableException("network not available");
		}
		RestTemplate rest = new RestTemplate();
		List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
		converters.add(config.getConverter());
		rest.setMessageConverters(converters);

		HttpHeaders headers = new HttpHeaders();
		for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
			headers.set(header.getKey(), header.getValue());
		}
		headers.setContentType(new MediaType("application", "json",
				Charset.forName(config.getCharset())));
		HttpEntity<String> entity = new HttpEntity<String>(requestBody, headers);
		ResponseEntity<String> response = rest.exchange(url, config.getMethod(), entity,
				String.class);
		return response.getBody();
	}

	/**
	 * Converts the reply body into T with fastjson. Runs in the background.
	 */
	protected T parseBody(String body) throws Exception {
		return JSON.parseObject(body, resultType);
	}

	/**
	 * What bodyObj holds until a reply has been parsed (so also when postError is called). None
	 * here.
	 */
	protected T emptyBody() {
		return null;
	}

	private class Worker extends AsyncTask<Void, Void, Exception> {

		@Override
		protected void onPreExecute() {
			handler.preDoing();
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				result.bodyObj = parseBody(doRequest());
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception exception) {
			handler.afterTaskDoing();
			if (exception == null) {
				handler.postResult(result);
			} else {
				handler.postError(result, exception);
			}
		}
	}
}
