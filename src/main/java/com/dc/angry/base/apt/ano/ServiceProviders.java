package com.dc.angry.base.apt.ano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One class provided under several service types.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ServiceProviders {
    ServiceProvider[] value();
}
