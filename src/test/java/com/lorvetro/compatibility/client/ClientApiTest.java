/*
 * Walks the client API from ServerFactory.connectServer through logon and logoff, password
 * changes, manager lookups, filters, persistent objects, accounts, application log items, message
 * ids, test instances and version-hierarchy proposals. connect builds each connection on a URL
 * with a random UUID host, and savePart creates and saves a part, failing the test with the
 * server's first error message if the save is refused. Most tests log on as admin/admin straight
 * after connecting. Both the wrong-password test and the password-change test expect a failed
 * login to throw MESException whose first error has message id 0216. readmeExample is the one test
 * that connects to a fixed localhost URL.
 */
package com.lorvetro.compatibility.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvetro.compatibility.manager.CarrierManager;
import com.lorvetro.compatibility.manager.PartManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UserGroupManager;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DMessageID;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;

import java.util.UUID;

import org.junit.Test;

/**
 * The client API from its start, ServerFactory.connectServer, against the stand-in application
 * server (src/test/resources/jndi.properties); each test has a server of its own, which starts
 * with the user admin/admin.
 */
public class ClientApiTest {

    /**
     * A new UUID host per call gives each test its own server.
     */
    private static ServerImpl connect() throws Exception {
        return (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
    }

    /**
     * Returns the client part after its save succeeded, so callers can use its key at once.
     */
    private static Part savePart(PartManager parts, String number, String revision) {
        Part part = parts.createPart(number, revision);
        Response saved = part.save(null, "test");
        assertTrue(saved.getFirstErrorMessage(), saved.isOk());
        return part;
    }

    @Test
    public void logsOnAndOff() throws Exception {
        ServerImpl server = connect();
        // login returns the user who logged on, whose name must be the one given.
        assertEquals("admin", server.login("admin", "admin").getName());
        assertTrue(server.isLoggedIn());
        server.logout();
        assertFalse(server.isLoggedIn());
    }

    @Test
    public void refusesAWrongPasswordWithTheInvalidUserError() throws Exception {
        ServerImpl server = connect();
        try {
            server.login("admin", "wrong");
            fail("logged on with a wrong password");
        } catch (MESException e) {
            // The error is read from the Response inside the exception; the first entry must carry
            // id 0216.
            assertEquals("0216", e.getResponse().getErrors()[0].getMessageId());
        }
        // A refused login must leave the connection logged off.
        assertFalse(server.isLoggedIn());
    }

    @Test
    public void anUntimedSaveIsPostedAtTheServersTime() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        PartManager parts = server.getPartManager();
        Part part = savePart(parts, "P-100", "A");
        // The save above passed no time; unloading forces a fresh load by key, whose last-modified
        // time must still be set.
        parts.unloadObject(part);
        assertNotNull(((Part) parts.getObject(part.getKey())).getLastModifiedTime());
    }

    @Test
    public void anObjectTypeWithoutUserDefinedAttributesHasNone() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        // The test expects an empty data-item array for type 21, not null and not an error.
        assertEquals(0, server.getUDAManager().getUserDefinedAttributes((short) 21).getDataItems().length);
    }

    @Test
    public void filtersAndCountsParts() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        PartManager parts = server.getPartManager();
        // Three parts are saved, two of them numbered P-100 with revisions A and B, so a name-only
        // filter must match exactly those two.
        savePart(parts, "P-100", "A");
        savePart(parts, "P-100", "B");
        savePart(parts, "Q-200", "A");
        PartFilter filter = new PartFilter(server);
        filter.forPartNameEqualTo("P-100");
        assertEquals(2, filter.exec().size());
        // getCount must agree with the size of exec for the same filter.
        assertEquals(2, filter.getCount());
    }

    @Test
    public void excludesACarrierByName() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        CarrierManager carriers = server.getCarrierManager();
        assertTrue(carriers.createCarrier("C-1").save(null, "new carrier").isOk());
        assertTrue(carriers.createCarrier("C-2").save(null, "new carrier").isOk());
        CarrierFilter filter = new CarrierFilter(server);
        // Of C-1 and C-2 only C-2 is left, so both the count and the single result point to it.
        filter.forCarrierNameNotEqualTo("C-1");
        assertEquals(1, filter.getCount());
        assertEquals("C-2", ((Carrier) filter.exec().get(0)).getCarrierName());
    }

    @Test
    public void changesThePassword() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        // The password of admin changes from admin to s3cret; after logging off, the old password
        // is refused and the new one accepted.
        server.changePassword("admin", "admin", "s3cret", null, "new password");
        server.logout();
        try {
            server.login("admin", "admin");
            fail("logged on with the old password");
        } catch (MESException e) {
            assertEquals("0216", e.getResponse().getErrors()[0].getMessageId());
        }
        assertEquals("admin", server.login("admin", "s3cret").getName());
    }

    @Test
    public void keepsMasterDataThroughTheManagers() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        UserGroupManager groups = server.getUserGroupManager();
        UserGroup group = groups.createUserGroup("Operators");
        group.setDescription("shop floor");
        assertTrue(group.save(null, "new group").isOk());
        assertTrue(server.getRouteManager().createRoute("R-1").save(null, "new route").isOk());
        assertTrue(server.getOperationManager().createOperation("OP-10").save(null, "new operation").isOk());
        assertTrue(server.getWorkCenterManager().createWorkCenter("WC-1").save(null, "new work center").isOk());

        // The group is unloaded so that the lookups by name and by key below load it again,
        // checking what was stored.
        groups.unloadObject(group);
        UserGroup found = (UserGroup) groups.getObject("Operators");
        assertEquals("shop floor", found.getDescription());
        assertEquals(group.getKey(), groups.getObject(group.getKey()).getKey());
        UserGroupFilter filter = new UserGroupFilter(server);
        filter.forNameEqualTo("Operators");
        // The filter is kept and counted again after the delete, so it must ask the server anew on
        // each getCount.
        assertEquals(1, filter.getCount());

        assertTrue(found.delete(null, "gone").isOk());
        // After the delete the group is unloaded, so the lookup by name must find nothing on the
        // server and return null.
        groups.unloadObject(found);
        assertNull(groups.getObject("Operators"));
        assertEquals(0, filter.getCount());
    }

    @Test
    public void aPersistentObjectHandsBackTheObjectOfItsNewBytes() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        DsPersistentObject stored = server.getPersistentObjectManager().createDsPersistentObject("settings");
        // setObject returns a Response and must succeed; getObject then returns the value just
        // set.
        assertTrue(stored.setObject("first").isOk());
        assertEquals("first", stored.getObject());
        // The bytes of a different serialized string replace the stored ones, and getObject must
        // return the object decoded from the new bytes.
        stored.setByteArray(Converter.toByteArray("second"));
        assertEquals("second", stored.getObject());
    }

    @Test
    public void keepsTheContactAddressSetOnAnAccount() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        Account account = server.getAccountManager().createAccount("A-1");
        // The address is built with the account as its owner and placed at index 0 before the
        // account is saved.
        ContactAddress address = new ContactAddress(account);
        address.setCompany("Acme");
        account.setContactAddress(0, address);
        assertTrue(account.save(null, "new account").isOk());
        assertEquals("Acme", account.getContactAddress(0).getCompany());
    }

    @Test
    public void keepsTheAccountsOfAnAccountSupportThroughSerialization() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        Account account = server.getAccountManager().createAccount("A-1");
        assertTrue(account.save(null, "new account").isOk());
        // The account's key is put in the account-key array; the user-account key expected after
        // the round trip is 0.
        AccountSupport support = new AccountSupport(account, 1, 1, new long[] {account.getKey()}, null);
        // a deserialized account puts itself in the cache of the default server
        ServerImpl.clear();
        // The connection is made the default so that the deserialized account has a server to
        // register with; clear in finally keeps it from leaking into other tests.
        ServerImpl.setDefaultServer(server);
        try {
            // Serializes and deserializes through Converter, so the keys checked are those that
            // survive the byte round trip.
            AccountSupport read = (AccountSupport) Converter.fromByteArray(Converter.toByteArray(support));
            assertEquals(account.getKey(), read.getAccountKeys()[0]);
            assertEquals(0, read.getUserAccountKeys()[0]);
        } finally {
            ServerImpl.clear();
        }
    }

    /**
     * The timeout fails the test instead of letting a parent lookup that blocks hang the run.
     */
    @Test(timeout = 10000)
    public void anItemWhoseParentCannotBeLookedUpHasNotAllParentsEnabled() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        DApplicationLogItem data = new DApplicationLogItem();
        data.setLogEnabled(true);
        data.setParentType("222");
        data.setParentKey(1);
        // The item's parent is type 222 with key 1, and logging is enabled on the item itself.
        ApplicationLogItem item = new ApplicationLogItem(data, server);
        // logged off, the lookup of the parent log item (type 222) fails
        server.logout();
        assertFalse(item.areAllParentsEnabled());
    }

    @Test
    public void lookingUpTheParentsOfAnItemKeepsItsOwner() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        Application line = server.getApplicationManager().create("Line1");
        ApplicationLogItem weigh = line.addApplicationLogItem("Weigh");
        weigh.setLogEnabled(true);
        assertTrue(line.save(null, "test").isOk());
        DApplicationLogItem data = new DApplicationLogItem();
        data.setLogEnabled(true);
        data.setParentType("222");
        data.setParentKey(weigh.getKey());
        // The item is built with the application as owner and a parent key pointing at the enabled
        // Weigh item, so its whole parent chain is enabled.
        ApplicationLogItem item = new ApplicationLogItem(line, data);
        assertTrue(item.areAllParentsEnabled());
        // Looking up the parents must not replace the owner given to the constructor.
        assertSame(line, item.getOwner());
    }

    @Test
    public void aLogItemListHooksAnObjectOnceUnderItsKey() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        Application line = server.getApplicationManager().create("Line1");
        Part part = savePart(server.getPartManager(), "P-100", "A");
        // The list starts with no items, so any item it holds afterwards came from addObject.
        ApplicationLogItemListSupport items = new ApplicationLogItemListSupport(line, new DApplicationLogItem[0]);
        // The new item takes the part's key; adding the same part again must return that same item
        // and keep the list at one entry.
        ApplicationLogItem item = items.addObject(part);
        assertEquals(part.getKey(), item.getKey());
        assertSame(item, items.addObject(part));
        assertEquals(1, items.getApplicationLogItems().size());
    }

    @Test
    public void aSavedMessageIdAddedAgainAndRemovedIsDeleted() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        DsMessages messages = server.getMessagesManager().createMessages("Texts");
        // M1 is saved once, then added again and removed before any further save.
        messages.addMessageID("M1");
        assertTrue(messages.save(null, "texts").isOk());
        messages.addMessageID("M1");
        messages.removeMessageID("M1");
        DMessageID[] ids = ManagerSupport.getData(messages).getMessageIds();
        assertEquals(1, ids.length);
        // The data must keep a single M1 entry, with modification flag 3, rather than two entries
        // or none.
        assertEquals(3, ids[0].getModificationFlag());
    }

    @Test
    public void refreshingATestInstanceGoneFromTheServerKeepsItsData() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        DTestInstance data = new DTestInstance();
        // Key 42 was never saved, so the server has no such test instance.
        data.setKey(42);
        TestInstance instance = ManagerSupport.createTestInstance(data, server, null);
        instance.setComment("checked");
        // The refresh finds nothing on the server, and the comment set locally must survive it.
        server.getTestDefinitionManager().refreshTestInstance(instance);
        assertEquals("checked", instance.getComment());
    }

    @Test
    public void aProposalWithoutTheVersioningPropertyChecksNoHierarchyRules() throws Exception {
        ServerImpl server = connect();
        server.login("admin", "admin");
        // The root is built with no data, and the proposal is made with all four arguments null.
        VersionHierarchyRoot root = ManagerSupport.createVersionHierarchyRoot(null, server);
        ProposalResult result = root.proposeTransition(null, null, null, null);
        // With no versioning property set, the result must list no violations.
        assertEquals(0, result.getVersioningViolations().size());
    }

    /** The example of the README. */
    @Test
    public void readmeExample() throws Exception {
        // Unlike the other tests this one uses fixed localhost URLs and a second URL argument,
        // matching the README.
        Server server = ServerFactory.connectServer("iiop://localhost:3700", "http://localhost:8080");
        server.login("admin", "admin");
        PartManager parts = ((ServerImpl) server).getPartManager();
        Part part = parts.createPart("P-100", "A");
        // The save's Response is not checked; the test relies on the lookup by number and revision
        // finding the part.
        part.save(null, "first part");
        Part found = parts.getPart("P-100", "A");
        // The lookup happens before logging off; only the comparison of keys comes after it.
        server.logout();
        assertEquals(part.getKey(), found.getKey());
    }
}
