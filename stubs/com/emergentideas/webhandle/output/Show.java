/* Stand-in for webhandle: a result that redirects to the url. */
package com.emergentideas.webhandle.output;

public class Show {
	
	protected String url;
	
	public Show(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
}
