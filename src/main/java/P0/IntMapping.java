/*
 * Source-only method annotation naming a constant mapping, with optional name, value and mask
 * entries.
 */
package P0;

import androidx.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * IntMapping
 * 常量映射
 *
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface IntMapping {

    @Retention(RetentionPolicy.SOURCE)
    @Target({})
    public @interface IntMappingEntry {

        @NonNull
        String name();

        int value();

        // An entry that omits the mask gets 0.
        int mask() default 0;
    }

    @NonNull
    String value();

    /**
     * An empty array unless entries are given.
     */
    @NonNull
    IntMappingEntry[] intMapping() default {};
}
