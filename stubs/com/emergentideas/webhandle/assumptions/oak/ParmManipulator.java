/* Stand-in for webhandle: sets an object's properties from the same-named request parameters. */
package com.emergentideas.webhandle.assumptions.oak;

import com.fasterxml.jackson.databind.*;

import java.util.*;

import javax.servlet.http.*;

public class ParmManipulator {
	
	protected static final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	
	protected HttpServletRequest request;
	
	public ParmManipulator(HttpServletRequest request) {
		this.request = request;
	}
	
	/** sets the named properties */
	public void inject(Object target, String... names) {
		set(target, Arrays.asList(names), true);
	}
	
	/** sets every property but the named ones */
	public void injectExcept(Object target, String... names) {
		set(target, Arrays.asList(names), false);
	}
	
	protected void set(Object target, List<String> names, boolean named) {
		Map<String, String> values = new HashMap<String, String>();
		for(String name : request.getParameterMap().keySet()) {
			if(names.contains(name) == named) {
				values.put(name, request.getParameter(name));
			}
		}
		try {
			mapper.updateValue(target, values);
		}
		catch(JsonMappingException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
