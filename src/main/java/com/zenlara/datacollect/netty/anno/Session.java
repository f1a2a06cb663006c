/*
 * Marker annotation for fields with no members, retained at runtime so reflection can detect it.
 */
package com.zenlara.datacollect.netty.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Session {
}
