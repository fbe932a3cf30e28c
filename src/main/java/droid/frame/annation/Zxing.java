/*
 * Declares an empty marker annotation, retained at runtime so reflection can find it on types,
 * methods and fields.
 */
package droid.frame.annation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)// 声明运行时，能让程序运行时获得注解信息
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.TYPE})
public @interface Zxing {

}
