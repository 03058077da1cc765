/*
 * Tests a ProxyFactory transaction session and logon, and reading back transaction tickets. Each
 * test builds its IIOP URL from a random UUID, so no other test shares it. Factories created for
 * the same URL report one shared logon.
 */
package com.lorvetro.shopflow.proxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvetro.shopflow.common.utility.TrxTicketUtils;

import java.io.InvalidClassException;
import java.util.Date;

import java.util.UUID;

import javax.transaction.Status;

import org.junit.Test;

/**
 * ProxyFactory's own transaction session, against the stand-in application server
 * (src/test/resources/jndi.properties); logging on, finding and saving through it run in ClientApiTest.
 */
public class ProxyFactoryTest {

    @Test
    public void nestedBeginsCommitAtTheOutermostCommit() throws Exception {
        ProxyFactory factory = ProxyFactory.createProxyFactory("iiop://" + UUID.randomUUID() + ":3700", null);
        factory.login("admin", "admin");
        ProxyFactoryAbstract.TransactionSession trx = factory.getUserTransaction(null);
        // Nesting is turned on so that the second begin is counted, bringing the count to 2.
        trx.setAllowNesting(true);
        trx.begin();
        trx.begin();
        assertEquals(2, trx.getBeginCount());
        // The first commit only lowers the count from 2 to 1; the transaction stays active until
        // the outer commit brings it to 0.
        trx.commit();
        assertEquals(Status.STATUS_ACTIVE, trx.getStatus());
        trx.commit();
        assertEquals(0, trx.getBeginCount());
        assertEquals(Status.STATUS_NO_TRANSACTION, trx.getStatus());
    }

    @Test
    public void aLogoutEndsTheLogonAFactoryStartedIn() throws Exception {
        String iiopURL = "iiop://" + UUID.randomUUID() + ":3700";
        ProxyFactory.createProxyFactory(iiopURL, null).login("admin", "admin");
        // A second factory for the same URL sees the first one's logon, and its logout ends that
        // logon for a third factory.
        ProxyFactory second = ProxyFactory.createProxyFactory(iiopURL, null);
        assertTrue(second.isLoggedIn());
        second.logout();
        assertFalse(ProxyFactory.createProxyFactory(iiopURL, null).isLoggedIn());
    }

    @Test
    public void aTransactionTicketReadsBackItsLongAndNoOtherClass() throws Exception {
        // A Long of 42 turned into a token and back must equal 42.
        assertEquals(Long.valueOf(42), TrxTicketUtils.fromToken(TrxTicketUtils.toToken(42L)));
        try {
            // A serialized Date read through the ticket reader must throw InvalidClassException.
            TrxTicketUtils.fromByteArray(TrxTicketUtils.toByteArray(new Date(0)));
            fail("a Date was read");
        } catch (InvalidClassException expected) {
            // a ticket holds a Long only
        }
    }
}
