/*
 * Immutable id and name pair, set once in the constructor and never changed.
 */
package com.cy666.model;

/**
 * 省或市
 */
public class Zone {
	private String id;
	private String name;

	public Zone(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
