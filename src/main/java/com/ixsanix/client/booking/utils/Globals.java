package com.ixsanix.client.booking.utils;

/**
 * Small helpers of the booking screens.
 */
public class Globals {

    /** The last part of a file path: "/a/b/c.jpg" gives "c.jpg". */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
