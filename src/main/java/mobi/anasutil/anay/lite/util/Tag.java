package mobi.anasutil.anay.lite.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The log tag of a class; Logger adds it to the lines that class writes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Tag {
	/**
	 * Runtime retention lets Logger read the tag by reflection.
	 */
	String value();
}
