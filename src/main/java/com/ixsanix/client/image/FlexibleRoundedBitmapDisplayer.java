package com.ixsanix.client.image;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a loaded image with rounded corners of the given radius, inset by the given margin.
 */
public class FlexibleRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

	public FlexibleRoundedBitmapDisplayer(int margin, int radius) {
		super(radius, margin);
	}
}
