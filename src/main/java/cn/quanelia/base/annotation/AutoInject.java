package cn.quanelia.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be filled by the Injector. View fields are looked up by the id name built from
 * the id format ('?' replaced by the field name); fragment fields are created and added to the
 * container of that id; any other type comes from the instance factory.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoInject {
	/** Per-field id format; empty means the one of the class's {@link Controller}. */
	String idFormat() default "";

	/** Name of a field of the same object holding the View.OnClickListener for this view. */
	String clickSelector() default "";
}
