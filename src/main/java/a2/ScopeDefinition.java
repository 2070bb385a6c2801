/*
 * Runtime type annotation listing bound module classes, empty by default, with two nested
 * member-less runtime type markers.
 */
package a2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScopeDefinition {

    /*
     * 绑定的模块
     */
    Class<?>[] modules() default {};

    /**
     * Marker annotation with no members, applicable to types.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ScopeQualifier {
    }

    /**
     * A second member-less type marker, also kept at runtime.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ModuleQualifier {
    }
}
