package cn.tt100.pedometer.service.request;

import android.app.Activity;

import cn.quanelia.base.util.rest.AsyncTaskHandler;
import cn.quanelia.base.util.rest.ZWAsyncTask;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.bo.paras.BaseRequest;
import cn.tt100.pedometer.bo.paras.NoParaField;
import cn.tt100.pedometer.bo.paras.ParaBo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * Sends one ParaBo to the server (R.string.server_url) as a JSON object: the BaseRequest envelope
 * ("action" as its server code, "wAgent", "wSign", "wMsgID") followed by every field of the bo,
 * and parses the JSON reply into a BaseResponse.
 */
public class JsonRequest {

	public JsonRequest() {
	}

	/**
	 * The reply is parsed into the type the TypeReference names.
	 */
	public <T extends BaseResponse<?>> void jsonRequest(Activity act, ParaBo bo,
			TypeReference<T> type, AsyncTaskHandler<T> handler) {
		send(act, bo, type.getType(), handler);
	}

	/**
	 * The reply is parsed into a plain BaseResponse; its data stays untyped JSON.
	 */
	public <T extends BaseResponse<?>> void jsonRequest(Activity act, ParaBo bo,
			AsyncTaskHandler<T> handler) {
		send(act, bo, BaseResponse.class, handler);
	}

	private <T extends BaseResponse<?>> void send(Activity act, ParaBo bo, Type type,
			AsyncTaskHandler<T> handler) {
		String url = act.getResources().getString(R.string.server_url);
		String body = toJson(new BaseRequest<ParaBo>(bo));
		new JsonTask<T>(act, url, body, type, handler).execute();
	}

	/**
	 * The envelope first, then the bo's fields by their Java names, from the class just below
	 * ParaBo down to the bo's own class. Static fields and fields marked @NoParaField are left
	 * out; null values are omitted.
	 */
	static String toJson(BaseRequest<ParaBo> request) {
		JSONObject json = new JSONObject(true);
		json.put("action", request.getAction().serverCode);
		json.put("wAgent", request.getwAgent());
		json.put("wSign", request.getwSign());
		json.put("wMsgID", request.getwMsgID());

		ParaBo bo = request.getBo();
		LinkedList<Class<?>> hierarchy = new LinkedList<Class<?>>();
		for (Class<?> c = bo.getClass(); c != ParaBo.class; c = c.getSuperclass()) {
			hierarchy.addFirst(c);
		}
		try {
			for (Class<?> c : hierarchy) {
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
							|| field.isAnnotationPresent(NoParaField.class)) {
						continue;
					}
					field.setAccessible(true);
					json.put(field.getName(), field.get(bo));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return json.toJSONString();
	}

	/**
	 * Parses the reply into T (fastjson sets returnCode, and with it result). Until a reply is
	 * parsed, and for an empty reply, bodyObj is an empty response with the INIT code.
	 */
	static class JsonTask<T extends BaseResponse<?>> extends ZWAsyncTask<T> {

		JsonTask(Activity act, String url, String requestBody, Type resultType,
				AsyncTaskHandler<T> handler) {
			super(act, url, requestBody, resultType, handler);
		}

		@Override
		protected T parseBody(String body) throws Exception {
			T response = super.parseBody(body);
			if (response == null) {
				return emptyBody();
			}
			return response;
		}

		@Override
		protected T emptyBody() {
			T response = JSON.parseObject("{}", resultType);
			response.setReturnCode(ResultCode.INIT.code);
			return response;
		}
	}
}
