/* Stand-in for webhandle: a place that named resources are written to. */
package com.emergentideas.webhandle.files;

import java.io.*;

public interface StreamableResourceSink {
	
	void write(String name, byte[] data) throws IOException;
}
