/*
 * Field annotation kept at runtime, so it can be read by reflection, carrying a parameter flag, a
 * file flag and a parameter name.
 */
package com.cyromex.college.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface NovaHTTP {
boolean isParam() default true;

boolean isFile() default false;

String paramName() default "";
}
