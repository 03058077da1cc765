package com.lorvetro.shopflow.proxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.exceptions.MESException;
import com.lorvetro.shopflow.common.utility.EncryptionUtils;

import java.util.UUID;

import javax.transaction.Status;

import org.junit.Before;
import org.junit.Test;

/**
 * ProxyFactory against the stand-in application server (src/test/resources/jndi.properties); each
 * test has a server of its own, which starts with the user admin/admin.
 */
public class ProxyFactoryTest {

    private ProxyFactory factory;

    @Before
    public void connect() throws Exception {
        factory = ProxyFactory.createProxyFactory("iiop://" + UUID.randomUUID() + ":3700", null);
    }

    private long savePart(String number, String revision, String description) throws Exception {
        DPart part = new DPart();
        part.setKey(-1);
        part.setPartNumber(number);
        part.setPartRevision(revision);
        part.setDescription(description);
        return factory.getObjectStorageProxy().savePart(part, null, "test", null);
    }

    private static DFilterSearchConstraint constraint(short attribute, short operator, String value) {
        DFilterSearchConstraint c = new DFilterSearchConstraint();
        c.setAttribute(attribute);
        c.setComparisonOperator(operator);
        c.setValues(new String[] {value});
        return c;
    }

    @Test
    public void logsOnAndOff() throws Exception {
        factory.login("admin", "admin");
        assertTrue(factory.isLoggedIn());
        assertEquals("admin", factory.getSecurityProxy().getCurrentUser(null).getName());
        assertEquals("admin", EncryptionUtils.getPlainTextPassword(factory.getEncryptedUser()));
        factory.logout();
        assertFalse(factory.isLoggedIn());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheInvalidUserError() throws Exception {
        try {
            factory.login("admin", "wrong");
            fail("logged on with a wrong password");
        } catch (RuntimeException refused) {
            assertFalse(factory.isLoggedIn());
        }
        int status = factory.getSecurityHandlingProxy().diagnoseLoginFailure("admin",
                EncryptionUtils.getEncryptedPassword("wrong", true));
        try {
            factory.handleLoginFailedStatus(status, "admin");
            fail("no error for a refused logon");
        } catch (MESException e) {
            assertEquals("0216", e.getMessageId());
        }
    }

    @Test
    public void savesAPartAndFindsItByKeyAndByNumber() throws Exception {
        factory.login("admin", "admin");
        long key = savePart("P-100", "A", "bolt");
        assertTrue(key > 0);
        assertEquals("P-100", factory.getObjectRetrievalProxy().getPartByKey(key, null).getPartNumber());
        assertEquals(key, factory.getObjectRetrievalProxy().getCurrentPart("P-100", null).getKey());
        factory.getObjectStorageProxy().removePart(key, null, "test", null);
        assertNull(factory.getObjectRetrievalProxy().getPartByKey(key, null));
    }

    @Test
    public void filtersAndCountsParts() throws Exception {
        factory.login("admin", "admin");
        savePart("P-100", "A", "bolt");
        savePart("P-100", "B", "bolt");
        savePart("Q-200", "A", "nut");
        DFilter filter = new DFilter();
        filter.setObjectType((short) 21);
        filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint((short) 9, (short) 1, "P-100")});
        assertEquals(2, factory.getObjectRetrievalProxy().getParts(filter, null).length);
        assertEquals(2, factory.getObjectRetrievalProxy().getObjectCount(filter, null));
        filter.setSearchConstraints(new DFilterSearchConstraint[] {constraint((short) 9, (short) 8, "P"),
                constraint((short) 10, (short) 1, "B")});
        assertEquals(1, factory.getObjectRetrievalProxy().getParts(filter, null).length);
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        factory.login("admin", "admin");
        factory.changePassword("admin", "admin", "secret", null, "test", null);
        factory.logout();
        try {
            factory.login("admin", "admin");
            fail("logged on with the old password");
        } catch (RuntimeException refused) {
            assertFalse(factory.isLoggedIn());
        }
        factory.login("admin", "secret");
        assertTrue(factory.isLoggedIn());
    }

    @Test
    public void nestedBeginsCommitAtTheOutermostCommit() throws Exception {
        factory.login("admin", "admin");
        ProxyFactoryAbstract.TransactionSession trx = factory.getUserTransaction(null);
        trx.setAllowNesting(true);
        trx.begin();
        trx.begin();
        assertEquals(2, trx.getBeginCount());
        trx.commit();
        assertEquals(Status.STATUS_ACTIVE, trx.getStatus());
        trx.commit();
        assertEquals(0, trx.getBeginCount());
        assertEquals(Status.STATUS_NO_TRANSACTION, trx.getStatus());
    }

    @Test
    public void rollbackUndoesASave() throws Exception {
        factory.login("admin", "admin");
        ProxyFactoryAbstract.TransactionSession trx = factory.getUserTransaction(null);
        trx.begin();
        long key = savePart("P-100", "A", "bolt");
        trx.rollback();
        assertNull(factory.getObjectRetrievalProxy().getPartByKey(key, null));
    }
}
