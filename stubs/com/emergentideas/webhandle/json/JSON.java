/* Stand-in for webhandle: the method's result is written as JSON. */
package com.emergentideas.webhandle.json;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface JSON {
	String[] value() default {};
}
