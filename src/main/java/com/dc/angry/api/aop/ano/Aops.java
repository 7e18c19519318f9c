/*
 * Holds several Aop annotations, which are recorded in class files but not kept at run time.
 */
package com.dc.angry.api.aop.ano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Aops {
    Aop[] value();
}
