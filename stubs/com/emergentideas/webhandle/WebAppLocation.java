/* Stand-in for webhandle: where the app lies on disk. */
package com.emergentideas.webhandle;

public class WebAppLocation {
	
	public static final String APP_ROOT = "appRootLocationOnDisk";
	
	protected Location location;
	
	public WebAppLocation(Location location) {
		this.location = location;
	}
	
	public String getAppRootLocationOnDisk() {
		return (String)location.get(APP_ROOT);
	}
}
