/* Stand-in for webhandle: how the response is packaged. */
package com.emergentideas.webhandle.output;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface ResponsePackage {
	String value();
}
