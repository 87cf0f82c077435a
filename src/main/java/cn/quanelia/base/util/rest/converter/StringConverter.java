package cn.quanelia.base.util.rest.converter;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads and writes a message body as one String. The bytes are always encoded and decoded in the
 * charset set through setCharset (ZWRequestConfig hands it its charset), whatever the other side
 * declares; UTF-8 until then.
 */
public class StringConverter extends AbstractHttpMessageConverter<String> {

	private Charset charset = Charset.forName("UTF-8");

	public StringConverter() {
		super(MediaType.ALL);
	}

	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	@Override
	protected boolean supports(Class<?> clazz) {
		return String.class.equals(clazz);
	}

	@Override
	protected String readInternal(Class<? extends String> clazz, HttpInputMessage inputMessage)
			throws IOException, HttpMessageNotReadableException {
		InputStream in = inputMessage.getBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return new String(out.toByteArray(), charset);
	}

	@Override
	protected Long getContentLength(String s, MediaType contentType) throws IOException {
		return Long.valueOf(s.getBytes(charset).length);
	}

	@Override
	protected void writeInternal(String s, HttpOutputMessage outputMessage)
			throws IOException, HttpMessageNotWritableException {
		outputMessage.getBody().write(s.getBytes(charset));
	}
}
