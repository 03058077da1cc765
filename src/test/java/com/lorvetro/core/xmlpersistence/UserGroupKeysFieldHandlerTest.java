package com.lorvetro.core.xmlpersistence;

import static org.junit.Assert.assertEquals;

import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;

import org.junit.Test;

/**
 * The group keys of a user read from XML: Castor hands each key of the collection to setValue.
 */
public class UserGroupKeysFieldHandlerTest {

	@Test
	public void everyGroupKeyStaysOnTheUser() {
		UserGroupKeysFieldHandler handler = new UserGroupKeysFieldHandler();
		DUser user = new DUser();
		// resetValue comes first, as Castor starts a collection. Each setValue then appends one
		// key, so 11 and 12 must end up in that order.
		handler.resetValue(user);
		handler.setValue(user, Long.valueOf(11));
		handler.setValue(user, Long.valueOf(12));

		DUserGroupUser[] groups = user.getUserGroupUsers();
		assertEquals(2, groups.length);
		assertEquals(11, groups[0].getGroupKey());
		assertEquals(12, groups[1].getGroupKey());
	}
}
