/* Stand-in for webhandle: the argument is the entity whose id is the named value. */
package com.emergentideas.webhandle.composites.db;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Db {
	String value();
}
