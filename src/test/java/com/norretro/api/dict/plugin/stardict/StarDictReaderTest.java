package com.norretro.api.dict.plugin.stardict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped dictionary (assets dict/ec.idx + ec.dict.dz) looked up through StarDictReader. */
@RunWith(RobolectricTestRunner.class)
public class StarDictReaderTest {

    @Test
    public void findsShippedWordsAndNotAbsentOnes() {
        StarDictReader dict = StarDictReader.getDefDict(RuntimeEnvironment.getApplication());
        assertEquals("int. 你好；喂", dict.lookupData("hello"));
        // "teacher" lies across two dictzip chunks.
        assertEquals("n. 教师；老师", dict.lookupData("teacher"));
        assertNull(dict.lookupData("zebra"));
    }
}
