package cn.quanelia.base.event;

/**
 * Where a piece of work runs: on the main thread or on the shared background pool.
 */
public enum ThreadMode {
	MAIN, BACKGROUND
}
