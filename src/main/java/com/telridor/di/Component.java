package com.telridor.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a registered class its scope; a class without it is created anew on every request.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Component {
    /**
     * Leaving scope out gives Default; Singleton is the only other value.
     */
    Scope scope() default Scope.Default;
}
