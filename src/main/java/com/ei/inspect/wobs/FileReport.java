package com.ei.inspect.wobs;

import lombok.*;

/**
 * The name and size in bytes of a stored picture.
 */
@Getter
public class FileReport {
	protected String id;
	protected String name;
	protected long size;
	
	public FileReport(String id, String name, long size) {
		this.id = id;
		this.name = name;
		this.size = size;
	}
}
