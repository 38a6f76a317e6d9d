/*
 * Holds a book, a course and the units still waiting to be learned, as public fields with no
 * logic.
 */
package com.ixsanix.client.net.bean;

import java.util.List;

public class MyBookBean {

    /**
     * Boxed Integer fields can be null, so unboxing one without a check can throw.
     */
    public Integer bookId;
    public String bookTitle;
    public String bookName;
    public Integer courseId;
    public String courseTitle;
    public String courseName;
    public Integer unit;
    public Integer unitId;
    public List<WaitingLearnUnits> waitingLearnUnits;

    public static class WaitingLearnUnits {

        public Integer unitId;
        public Integer unit;

    }
}
