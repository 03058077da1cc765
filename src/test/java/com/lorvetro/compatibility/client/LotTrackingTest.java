package com.lorvetro.compatibility.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.manager.LotManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;
import com.lorvetro.shopflow.common.dataobjects.DUnit;

import java.util.UUID;
import java.util.Vector;

import org.junit.Test;

/**
 * Lot and unit tracking through Lot, Unit and their managers, against the stand-in application
 * server, which answers each handling call with the objects it holds.
 */
public class LotTrackingTest {

    /**
     * Uses the response's first error message as the assertion text, so a refused call reports the
     * server's own reason.
     */
    private static void ok(Response r) {
        assertTrue(r.getFirstErrorMessage(), r.isOk());
    }

    @Test
    public void createsStartsHoldsReleasesSplitsAndCompletesALot() throws Exception {
        // A new UUID as the host gives every test a URL of its own, so no lots, parts or routes
        // carry over from another test.
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        // The lot created below names part P-100 revision A and route R-1, so both are saved
        // first.
        ok(server.getPartManager().createPart("P-100", "A").save(null, "part"));
        ok(server.getRouteManager().createRoute("R-1").save(null, "route"));
        LotManager lots = server.getLotManager();

        // The third argument is the quantity, as the second test's getQuantity check of 25 shows.
        Response created = lots.createStandAloneLot(null, "L-1", 10, "P-100", "A", null, null, "R-1", false, 0, null, "new lot");
        ok(created);
        // A stand-alone lot comes back as the first element of a Vector result.
        Lot lot = (Lot) ((Vector) created.getResult()).get(0);
        assertEquals("L-1", lot.getName());
        assertTrue(lot.getKey() > 0);
        assertEquals(lot.getKey(), lots.getObject("L-1").getKey());
        // A null filter lists every lot, and this test's server holds only L-1.
        assertEquals(1, lots.getObjects((Filter) null).size());

        // The calls follow the lot's life: start at a step, hold and release, add two units, split
        // 4.0 off as L-1.1, complete the step, then complete the route.
        ok(lot.startAtRouteStep("Step 1"));
        ok(lot.hold("quality check"));
        ok(lot.release("checked"));
        ok(lot.addUnits(2));
        ok(lot.splitLot(null, "L-1.1", 4.0, "split"));
        ok(lot.completeAtRouteStep("Step 1", "done"));
        ok(lot.completeRoute("done"));
        // Looking the lot up again by key shows it is still held under the same key after the
        // split and completion.
        assertEquals(lot.getKey(), lots.getObject(lot.getKey()).getKey());
    }

    @Test
    public void keepsWhatCreateAndChangeCallsGive() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        LotManager lots = server.getLotManager();
        // No part or route is saved on this server, and this response is not checked with ok; only
        // the returned lot's values are asserted.
        Response created = lots.createStandAloneLot(null, "LOT-5", 25, "SHAFT-3", "A", null, null, null, false, 0, null, "new lot");
        Lot lot = (Lot) ((Vector) created.getResult()).get(0);
        assertEquals(25, lot.getQuantity());
        assertEquals("SHAFT-3", lot.getPartNumber());
        ok(lot.changePriority(7));
        ok(lot.changePart("SHAFT-4", "A"));
        // The lot is unloaded from the manager before it is read back by key, and the priority and
        // part are asserted on the lot that read returns.
        lots.unloadObject(lot);
        Lot read = (Lot) lots.getObject(lot.getKey());
        assertEquals(7, read.getPriority());
        assertEquals("SHAFT-4", read.getPartNumber());
    }

    @Test
    public void createsStartsHoldsReleasesAndCompletesAUnit() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        // Unlike a lot, a single unit comes back as the result itself, not inside a Vector.
        Response created = server.getUnitManager().createOneStandAloneUnit(null, null, "SN-1", "P-100", "A", null, null, "R-1", 0, null, "new unit");
        ok(created);
        Unit unit = (Unit) created.getResult();
        assertTrue(unit.getKey() > 0);
        ok(unit.startAtRouteStep("Step 1"));
        ok(unit.hold("quality check"));
        ok(unit.release("checked"));
        ok(unit.completeAtRouteStep("Step 1", "done"));
        assertEquals(unit.getKey(), server.getUnitManager().getObject(unit.getKey()).getKey());
    }

    @Test
    public void aLotStepHistoryGivesTheHourOfItsCompletion() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        DTimestamp completed = new DTimestamp();
        // The completion time is given as an ISO-8601 UTC instant.
        completed.setTimestamp("2024-03-05T14:30:00Z");
        DTrackedObjectStepHistory data = new DTrackedObjectStepHistory();
        data.setTrackedObjectType("Lot");
        data.setCompleteTime(completed);
        TrackedObjectHistory history = new TrackedObjectHistory(data, server);
        // getStandardHour must be exactly the decimal text of the hour of getStandardTime.
        assertEquals(String.valueOf(history.getStandardTime().getHour()), history.getStandardHour());
        // A nonzero hour shows that the completion time reached getStandardTime.
        assertTrue(history.getStandardTime().getHour() != 0);
    }

    @Test
    public void aHistoricalUnitLooksItsLotUpInTheHistory() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        DUnit data = new DUnit();
        data.setObjectSource((short) 3);
        data.setLotName("L-1");
        data.setParentLotKey(7);
        Unit unit = new Unit(data, server);
        // the stand-in keeps no history, so no lot is found
        assertNull(unit.getLot());
        // With no lot found, getLotKey gives 0 even though the data names parent lot key 7.
        assertEquals(0, unit.getLotKey());
    }
}
