/*
 * Meta-annotation for annotation types, carrying one boolean flag.
 */
package a2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 元注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface UnwrapValueAnnotation {

    /**
     * This is true unless an annotation explicitly sets it to false.
     */
    boolean unwrapValue() default true;
}
