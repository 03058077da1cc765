package com.lorvetro.shopflow.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Two events about the same object (same type and key) are equal and count once in a set, even
 * when they arrived in different JMS messages.
 */
public class KeyedObjectChangedEventTest {

	@Test
	public void eventsAboutTheSameObjectCountOnceInASet() {
		// Same type 7, key 42, name and class; only the JMS message ID and sent time differ, so
		// equals and hashCode must ignore them for the set to keep one.
		KeyedObjectChangedEvent first = new KeyedObjectChangedEvent((short) 7, 42L, "Lot42", "Lot");
		first.setJMSMessageID("ID:1");
		first.setJMSSentTime(1000L);
		KeyedObjectChangedEvent second = new KeyedObjectChangedEvent((short) 7, 42L, "Lot42", "Lot");
		second.setJMSMessageID("ID:2");
		second.setJMSSentTime(2000L);

		Set<KeyedObjectChangedEvent> events = new HashSet<KeyedObjectChangedEvent>();
		events.add(first);
		events.add(second);

		assertTrue(first.equals(second));
		assertEquals(1, events.size());
	}
}
