// Stand-in for easydatastorelib, which no registry serves: a datastore method's key.
package com.lacronicus.easydatastorelib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Preference {
    String value();
}
