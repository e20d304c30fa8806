/*
 * String key and value pair; the value is read only through getValue.
 */
package com.privinex.launcher2;

public final class KeyValueEntry {
	String key;
	private String value;

	public KeyValueEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
