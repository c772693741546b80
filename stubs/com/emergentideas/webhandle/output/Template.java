/* Stand-in for webhandle: the method returns the name of a view under templates/. */
package com.emergentideas.webhandle.output;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Template {
}
