/* Stand-in for webhandle: the view is put into the page named as its body. */
package com.emergentideas.webhandle.output;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Wrap {
	String value();
}
