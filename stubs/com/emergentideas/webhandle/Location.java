/* Stand-in for webhandle: the named values and the objects that a view reads. */
package com.emergentideas.webhandle;

import java.util.*;

public class Location {
	
	protected Map<String, Object> values = new HashMap<String, Object>();
	/** the objects a view reads, the last added first */
	protected List<Object> scopes = new ArrayList<Object>(List.of(values));
	
	public void put(String name, Object value) {
		values.put(name, value);
	}
	
	public Object get(String name) {
		return values.get(name);
	}
	
	public void add(Object object) {
		scopes.add(object);
	}
	
	public List<Object> getScopes() {
		return scopes;
	}
}
