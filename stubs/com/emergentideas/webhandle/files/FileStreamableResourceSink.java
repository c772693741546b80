/* Stand-in for webhandle: writes resources as files into one folder. */
package com.emergentideas.webhandle.files;

import java.io.*;
import java.nio.file.*;

public class FileStreamableResourceSink implements StreamableResourceSink {
	
	protected File folder;
	
	public FileStreamableResourceSink(File folder) {
		this.folder = folder;
	}
	
	public void write(String name, byte[] data) throws IOException {
		Files.write(new File(folder, name).toPath(), data);
	}
}
