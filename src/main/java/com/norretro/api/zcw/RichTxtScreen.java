/*
 * Screen holding a raw list of tags; Reset calls Reset on each non-null BaseTag and keeps the list
 * itself.
 */
package com.norretro.api.zcw;

import java.util.ArrayList;

public class RichTxtScreen extends Screen implements java.io.Serializable {
	public ArrayList iTagList = new ArrayList();

	public void Reset() {
		BaseTag tag = null;
		int count = iTagList.size();
		for (int i = 0; i < count; i++)  {
			tag = (BaseTag)iTagList.get(i);
			if (tag != null) {
				tag.Reset();
			}
		}
	}
}
