package com.ei.inspect.wobs;

import lombok.*;

/**
 * A picture sent by the mobile client: its data is a base64 data URL.
 */
@Getter
@Setter
public class PictureUpload {
	protected String id;
	protected String mimeType;
	protected String data;
}
