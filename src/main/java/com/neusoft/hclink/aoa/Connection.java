package com.neusoft.hclink.aoa;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A byte channel to the head unit. */
public abstract class Connection {
	public abstract InputStream getInputStream();

	public abstract OutputStream getOutputStream();

	public abstract void close() throws IOException;
}
