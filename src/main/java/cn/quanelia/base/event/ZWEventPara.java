package cn.quanelia.base.event;

/**
 * Marker of objects posted on the ZWEventBus.
 */
public interface ZWEventPara {
}
