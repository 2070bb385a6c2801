/*
 * Runtime-retained type annotation listing dependency classes and module classes, both empty
 * arrays by default, with two nested runtime type markers.
 */
package a2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 组件注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentDefinition {

    /*
     * 组件依赖
     */
    Class<?>[] dependencies() default {};

    /*
     * 组件绑定的模块
     */
    Class<?>[] modules() default {};

    /**
     * Member-less type marker, kept at runtime so reflection can find it.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ComponentScope {
    }

    /**
     * A second member-less runtime type marker, also readable by reflection.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ComponentQualifier {
    }
}
