/*
 * Marker annotation for fields, retained at runtime so reflection can see it; it holds no values.
 */
package cn.tt100.pedometer.bo.paras;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface NoParaField {

}
