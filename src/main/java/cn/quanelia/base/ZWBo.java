package cn.quanelia.base;

/**
 * Base of the business objects. It declares nothing, so subclasses stay plain JavaBeans for JSON.
 */
public class ZWBo {
}
