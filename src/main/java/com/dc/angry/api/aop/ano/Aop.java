package com.dc.angry.api.aop.ano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names a handler class, by its name, to wrap calls of the annotated method.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Aop {
    String useString();
}
