/*
 * Tests ChannelEvent.toEventMaster, which fills derived fields after the raw setters have run. It
 * turns the string id into a number and the two program times into a duration in minutes. It also
 * turns the category and credit lists into strings, which the getters read the lists back from.
 * One test covers a full event, and the other an event with neither categories nor credits.
 */
package com.dorriria.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelEventTest {

    /**
     * Builds a credit whose name list holds the given names in order; Arrays.asList makes that
     * list fixed-size.
     */
    private static ChannelEventCredit credit(String... names) {
        ChannelEventCredit credit = new ChannelEventCredit();
        credit.setName(Arrays.asList(names));
        return credit;
    }

    @Test
    public void toEventMasterDerivesTheDurationAndTheStringsThatCategoryAndCreditsAreReadBackFrom() {
        ChannelEvent event = new ChannelEvent();
        event.setId("42");
        // The times are month/day/year on a 24-hour clock. 10:30:00 to 12:15:59 is 105 minutes 59
        // seconds, and the expected 105 shows that the leftover seconds are dropped rather than
        // rounded up.
        event.setProgramstart("12/17/2026 10:30:00");
        event.setProgramend("12/17/2026 12:15:59");
        event.setEventCategory(Arrays.asList("News", "Sports"));
        event.setEventCredits(Arrays.asList(credit("Ann", "Bob"), credit("Cy")));

        event.toEventMaster();

        assertEquals(42, event.getEventId());
        assertEquals(105, (int) event.getDuration());
        // The categories are joined with a comma and no space, and the assertion after this shows
        // that getEventCategory gives back the original two-item list.
        assertEquals("News,Sports", event.getEventCategoryString());
        assertEquals(Arrays.asList("News", "Sports"), event.getEventCategory());
        List<ChannelEventCredit> credits = event.getEventCredits();
        assertEquals(2, credits.size());
        assertEquals(Arrays.asList("Ann", "Bob"), credits.get(0).getName());
        assertEquals(Arrays.asList("Cy"), credits.get(1).getName());
    }

    @Test
    public void withoutCategoryOrCreditsToEventMasterLeavesEmptyStringsAndLists() {
        ChannelEvent event = new ChannelEvent();
        event.setProgramstart("12/17/2026 10:30:00");
        event.setProgramend("12/17/2026 11:00:00");

        event.toEventMaster();

        // 10:30:00 to 11:00:00 is exactly 30 minutes.
        assertEquals(30, (int) event.getDuration());
        // With no credits, the credits string is the two characters [] while the category string
        // is empty, yet both getters return empty lists.
        assertEquals("[]", event.getEventCredits_string());
        assertTrue(event.getEventCredits().isEmpty());
        assertEquals("", event.getEventCategoryString());
        assertTrue(event.getEventCategory().isEmpty());
    }
}
