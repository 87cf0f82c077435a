package cn.quanelia.base.util.rest;

/**
 * Outcome of one ZWAsyncTask: bodyObj is the reply body converted to T.
 */
public class ZWResult<T> {

	public T bodyObj;
}
