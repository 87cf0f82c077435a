package cn.quanelia.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of a ZWAppData subclass kept in SharedPreferences. defaultLong applies to int and long
 * fields, defaultBoolean to boolean fields; String fields default to null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataSave {
	long defaultLong() default 0;

	boolean defaultBoolean() default false;
}
