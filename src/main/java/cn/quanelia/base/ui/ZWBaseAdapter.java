package cn.quanelia.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.ui.inject.Injector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * List adapter over the caller's list (kept by reference). Rows use the subclass's
 * {@code @Controller(layoutId)}; each row gets a holder of class H whose View fields are found by
 * the {@code @Controller(idFormat)} name. The adapter's own @AutoInject fields are injected in
 * the constructor.
 */
public abstract class ZWBaseAdapter<BO, H extends ZWHolderBo> extends BaseAdapter {

	protected Context ctx;
	private final Class<H> holderClass;
	private final List<BO> list;
	private final Controller controller;

	public ZWBaseAdapter(Context ctx, Class<H> holderClass, List<BO> list) {
		this.ctx = ctx;
		this.holderClass = holderClass;
		this.list = list;
		this.controller = getClass().getAnnotation(Controller.class);
		Injector.instance().inject(ctx, this, null);
	}

	public abstract void optView(H holder, BO source, int position);

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/** The item at position, null when position is outside the list. */
	@Override
	public BO getItem(int position) {
		if (list == null || position < 0 || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(controller.layoutId(), parent, false);
			holder = newHolder();
			Injector.instance().injectHolder(ctx, holder, convertView, controller.idFormat());
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		optView(holder, getItem(position), position);
		return convertView;
	}

	/** Holders are usually inner classes of the adapter, built with this adapter as outer instance. */
	private H newHolder() {
		try {
			Constructor<H> cons;
			H holder;
			if (holderClass.getEnclosingClass() != null && !Modifier.isStatic(holderClass.getModifiers())) {
				cons = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass());
				cons.setAccessible(true);
				holder = cons.newInstance(this);
			} else {
				cons = holderClass.getDeclaredConstructor();
				cons.setAccessible(true);
				holder = cons.newInstance();
			}
			return holder;
		} catch (Exception e) {
			throw new RuntimeException("cannot create holder " + holderClass.getName(), e);
		}
	}
}
