package cn.quanelia.base.util.rest;

import cn.quanelia.base.util.rest.converter.StringConverter;

import org.springframework.http.HttpMethod;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How requests are sent: the HTTP method, the body converter, the charset of request and reply, and
 * headers added to every request. The application installs one as the default with setDefault;
 * ZWAsyncTask sends with it.
 */
public class ZWRequestConfig {

	private static ZWRequestConfig defaultConfig;

	private final HttpMethod method;

	private final StringConverter converter;

	private final String charset;

	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	/**
	 * The converter is switched to the given charset.
	 */
	public ZWRequestConfig(HttpMethod method, StringConverter converter, String charset) {
		this.method = method;
		this.converter = converter;
		this.charset = charset;
		converter.setCharset(Charset.forName(charset));
	}

	/**
	 * Sets a header sent with every request; a second value for the same name replaces the first.
	 */
	public void putHeaderValue(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public StringConverter getConverter() {
		return converter;
	}

	public String getCharset() {
		return charset;
	}

	public static void setDefault(ZWRequestConfig config) {
		defaultConfig = config;
	}

	public static ZWRequestConfig getDefault() {
		return defaultConfig;
	}
}
