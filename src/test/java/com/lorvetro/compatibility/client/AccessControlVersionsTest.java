/*
 * Exercises route check-out and check-in, audit revisions, access privileges, e-signatures,
 * version configurations, part revisions and activity-set lookup through the managers of a
 * logged-on connection. Each test builds its own connection from a URL whose host is a random
 * UUID, logs on as admin/admin, and only then asks the connection for a manager. The route test
 * relies on an audit record being written only by a save, so its sequence of check-out, check-in
 * and undo must leave the revision count at the one record the initial save made.
 */
package com.lorvetro.compatibility.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.manager.RouteManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.VPVersionManager;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;

import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * Check in and check out, audit revisions and version configurations through the managers,
 * against the stand-in application server (which keeps an audit record per saved state; check-out and
 * check-in do not save).
 */
public class AccessControlVersionsTest {

    @Test
    public void checksARouteOutAndInAndReadsItsRevisions() throws Exception {
        // The random UUID host gives each test a connection, and so a server, of its own, so
        // objects saved here are not seen by other tests.
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        RouteManager routes = server.getRouteManager();
        Route route = routes.createRoute("R-1");
        assertTrue(route.save(null, "route").isOk());

        // Checking out and in, then checking out again and undoing it, must neither fail nor
        // rename the route, and must add no audit revision.
        route.checkOut(true);
        route.checkIn(true);
        route.checkOut(false);
        route.undoCheckOut();
        assertEquals("R-1", route.getName());

        // Only the save above produced an audit record, so the count is one even after the four
        // access-control calls.
        assertEquals(1, routes.getAuditRevisionCount(route.getKey()));
        // Up to 10 revisions are asked for; the single one returned is a Route carrying the same
        // key as the live object.
        List revisions = routes.getAuditRevisions(route.getKey(), 10);
        assertEquals(1, revisions.size());
        assertEquals(route.getKey(), ((Route) revisions.get(0)).getKey());
    }

    @Test
    public void savesAnAccessPrivilege() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        AccessPrivilege privilege = server.getAccessPrivilegeManager().createAccessPrivilege("Release lots");
        Response saved = privilege.save();
        // The first error message is the assertion message, so a refused save reports the server's
        // reason.
        assertTrue(saved.getFirstErrorMessage(), saved.isOk());
        // A positive key shows the privilege was stored and numbered by the server, not just
        // created on the client.
        assertTrue(privilege.getKey() > 0);
    }

    @Test
    public void signsAsPerformerAndVerifierWithoutAnAuthenticationPrivilege() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        // Both calls pass nulls where further arguments could go, and each must still return a
        // non-null result for the admin user.
        assertNotNull(server.getUserManager().authPerformerEsignature("admin", "admin", "release", null, null, "done", null));
        assertNotNull(server.getUserManager().authVerifierEsignature("admin", "admin", "release", null, null, "checked", null));
    }

    @Test
    public void keepsVersionConfigurations() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        DVPVersionConfiguration data = new DVPVersionConfiguration();
        // The data object gets key -1 and a name before the client configuration is built from it,
        // the same way keepsStateProxies builds its FSM configuration.
        data.setKey(-1);
        data.setName("Part versions");
        VPVersionConfiguration configuration = ManagerSupport.createVPVersionConfiguration(data, server);
        configuration.addPartConfigurationItem();
        VPVersionManager versions = server.getVPVersionConfigurationManager();
        // The configuration is saved through the manager as a one-element Keyed array, not by a
        // save on the object itself.
        versions.saveToDB(new Keyed[] {configuration}, null, "versions", null);
        assertEquals(1, versions.getVPVersionConfigs().size());
        assertEquals("Part versions", ((VPVersionConfiguration) versions.getVPVersionConfigs().get(0)).getName());
    }

    @Test
    public void keepsThePartRevisionItWasCreatedWith() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        Part part = server.getPartManager().createPart("P-7", "B");
        assertTrue(part.save(null, "part").isOk());
        // The part is unloaded from the manager so that the lookup by key below has to load it
        // again, which checks the stored revision and not the in-memory one.
        server.getPartManager().unloadObject(part);
        assertEquals("B", ((Part) server.getPartManager().getObject(part.getKey())).getPartRevision());
    }

    @Test
    public void findsAnActivitySetByNameAndRevision() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        ActivitySet set = server.getActivitySetManager().createActivitySet("AS-1");
        set.setRevision("2");
        assertTrue(set.save(null, "set", null).isOk());
        // The filter combines an exact name and an exact revision; only the one set saved with
        // revision 2 matches.
        ActivitySetFilter filter = new ActivitySetFilter(server).forNameEqualTo("AS-1").forRevisionEqual("2");
        assertEquals(1, server.getActivitySetManager().getObjects(filter).size());
    }
}
