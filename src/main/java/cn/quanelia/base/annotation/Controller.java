package cn.quanelia.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Layout and id naming of an activity, fragment or adapter row. idFormat turns a field name into
 * an id name: '?' is replaced by the field name.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Controller {
	String idFormat() default "?";

	int layoutId();

	/** When true the activity gets onConnect/onDisConnect on connectivity changes. */
	boolean isMonitorNetwork() default false;
}
