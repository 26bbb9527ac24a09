/*
 * Immutable key and value pair; both are fixed when it is constructed.
 */
package com.daldalia.hai360.request;

public final class FormPart {
	private String key;
	private String value;

	public FormPart(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public final String getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}
}
