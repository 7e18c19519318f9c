package com.dc.angry.base.apt.ano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class as the provider of a service type; the generated Provider$ classes register it.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ServiceProvider {
    Class<?> value();

    String extra() default "";
}
