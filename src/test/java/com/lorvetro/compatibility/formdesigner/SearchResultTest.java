package com.lorvetro.compatibility.formdesigner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Stepping through the matches of a search result found in a subroutine.
 */
public class SearchResultTest {

    @Test
    public void stepsFromTheFirstMatchOfASubroutine() {
        SearchResult sr = new SearchResult("calcTotals");
        sr.addPosition(10);
        sr.addPosition(42);

        assertEquals(10, sr.getNextPosition());
        assertEquals(42, sr.getNextPosition());

        // After a reset, stepping back starts from the last match, 42, while stepping forward
        // starts from the first, 10.
        sr.resetPosition();
        assertEquals(42, sr.getPreviousPosition());
    }
}
