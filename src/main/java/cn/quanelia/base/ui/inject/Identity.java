package cn.quanelia.base.ui.inject;

/**
 * An instance handed out by the injector for @AutoInject fields of its type.
 */
public interface Identity {
	int getIdentityID();

	void recycle();
}
