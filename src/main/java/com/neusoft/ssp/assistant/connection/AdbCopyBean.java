/*
 * Plain holder that pairs a key string with a file's MD5 value, read and written through getters
 * and setters.
 */
package com.neusoft.ssp.assistant.connection;

/**
 * @ClassName: AdbCopyBean
 */
public class AdbCopyBean {
	private String key;
	private String md5Value;//文件MD5的值
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getMd5Value() {
		return md5Value;
	}
	public void setMd5Value(String md5Value) {
		this.md5Value = md5Value;
	}

	
}
