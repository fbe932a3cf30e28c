/*
 * Runtime-retained marker for fields and methods holding a name and an alias, both empty by
 * default.
 */
package droid.frame.utils.reflect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface FieldMapping {
	String name() default "";

	String alias() default "";
}
