package com.lorvetro.activityset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorvetro.compatibility.client.ActivityResult;

import org.junit.Test;

/**
 * A step's ActivityResult kept in an activity set variable is read back from its stored text.
 */
public class PersistentActivityResultTest {

    @Test
    public void goodResultWhoseTextHoldsAnExclamationMarkStaysGood() throws Exception {
        // The text after "~" ends in "!". The result must stay good, and toString must give back
        // the same stored text.
        String stored = "0;0~Lot L1 done!";
        ActivityResult result = (ActivityResult) new PersistentActivityResult().fromString(null, stored);
        assertFalse(result.isError());
        assertEquals(stored, result.toString());
    }
}
