/*
 * Documented type annotation listing included classes and subcomponent classes, each an empty
 * array by default.
 */
package a2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention lets reflection read both arrays.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentSpec {

    /*
     * 包含项
     */
    Class<?>[] includes() default {};

    /*
     * 子组件
     */
    Class<?>[] subcomponents() default {};

}
