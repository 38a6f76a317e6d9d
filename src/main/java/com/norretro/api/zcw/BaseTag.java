/*
 * Base tag with a Finals type code and an id; Reset zeroes both.
 */
package com.norretro.api.zcw;

public class BaseTag implements java.io.Serializable {
	public int iType = Finals.EBaseNull;
	public int iId = 0;
	public void Reset()
	{
		iType = Finals.EBaseNull;
		iId = 0;
	}
}
