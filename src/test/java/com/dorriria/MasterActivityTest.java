package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {

    @Test
    public void aProgramAirsFromItsStartUpToButNotIncludingItsEnd() {
        long now = System.currentTimeMillis();
        assertTrue(MasterActivity.isNowInBetween(new Date(now - 1000), new Date(now + 60000)));
        assertFalse(MasterActivity.isNowInBetween(new Date(now - 60000), new Date(now - 1)));
        assertFalse(MasterActivity.isNowInBetween(new Date(now + 60000), new Date(now + 120000)));
    }

    @Test
    public void checkStringIsNullGivesAnEmptyStringForNullAndKeepsText() {
        assertEquals("", MasterActivity.checkStringIsNull(null));
        assertEquals("News", MasterActivity.checkStringIsNull("News"));
    }
}
