/* Stand-in for webhandle: the messages shown with a request's page. */
package com.emergentideas.webhandle.assumptions.oak;

import java.util.*;

public class RequestMessages {
	
	protected List<String> successMessages = new ArrayList<String>();
	
	public List<String> getSuccessMessages() {
		return successMessages;
	}
}
