/*
 * Source-retained annotations that tag a method with a required string value and an optional list
 * of named int mappings, each carrying a value and a mask defaulting to 0x00.
 */
package app.annotations;

import androidx.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface ApiMapping {

    @NonNull String value();

    @NonNull Mapping[] intMapping() default {};

    @Retention(RetentionPolicy.SOURCE)
    @Target({})
    @interface Mapping {

        @NonNull String name();

        int value();

        /**
         * bit mask
         */
        int mask() default 0x00;
    }
}
