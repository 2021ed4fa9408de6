/*
 * Stand-in for the live SDK's marker annotation: marks fields the native library reads or whose
 * values it sends back. It carries no behaviour.
 */
package com.selvalio.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AccessedByNative {
}
