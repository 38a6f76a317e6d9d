package com.ixsanix.client.widget;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A map that travels in a Bundle (a Message's data) as one Serializable.
 */
public class SerializableHashMap implements Serializable {

	private final HashMap<String, Object> map = new HashMap<String, Object>();

	public HashMap<String, Object> getMap() {
		return map;
	}
}
