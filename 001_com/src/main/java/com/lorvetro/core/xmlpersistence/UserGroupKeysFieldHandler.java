package com.lorvetro.core.xmlpersistence;

import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Castor field handler that keeps track of DUserGroupUser objects being added to a user's set.
 */
public class UserGroupKeysFieldHandler implements FieldHandler {	
	/**
	 * Returns the field value from an object instance.
	 * 
	 * @param object The object instance.
	 * @return The field value.
	 * @throws IllegalStateException The object instance is not the type expected by the handler.
	 */
	public Object getValue(Object object) throws IllegalStateException {
		// The group key is only read from the XML to put the UserGroupUser list into the DUser;
		// nothing is written back.
		return null;
    }

	/**
	 * Sets the field value on an object instance.
	 * 
	 * @param object The object instance.
	 * @param value The new field value.
	 * throws IllegalStateException The object instance is not the type expected by the handler.
	 * throws IllegalArgumentException The new value is not the type expected by the handler.
	 */
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
    	// Any cast or setter failure is swallowed, so a wrong target or value type leaves the user
    	// unchanged.
    	try {
    		DUser user = (DUser) object;
    		// A null key is ignored and keeps any group list already set on the user.
    		Long groupKey = (Long) value;
    		if (groupKey != null) {
    			// Each call appends a single entry to the user's existing list, so every group
    			// key read stays on the user.
    			DUserGroupUser[] existing = user.getUserGroupUsers();
    			int count = existing == null ? 0 : existing.length;
    			DUserGroupUser[] userGroupUsers = new DUserGroupUser[count + 1];
    			if (count > 0) {
    				System.arraycopy(existing, 0, userGroupUsers, 0, count);
    			}
    			DUserGroupUser obj = new DUserGroupUser();
    			// The user key is copied at this point; a key assigned to the user later is not
    			// reflected here.
    			obj.setUserKey(user.getKey());
    			obj.setGroupKey(groupKey);
    			userGroupUsers[count] = obj;
    			user.setUserGroupUsers(userGroupUsers);
    		}
    	} catch (Exception e) {}
    }
    
	/**
	 * Resets the field value to Java's default for the primitive type.
	 * 
	 * @param object The object instance.
	 * throws IllegalStateException The object instance is not the type expected by the handler.
	 * throws IllegalArgumentException The new value is not the type expected by the handler.
	 */
    public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
    	((DUser) object).setUserGroupUsers(null);
    }

	public void checkValidity(Object target) throws ValidityException, IllegalStateException { /* Unused. */ }
	public Object newInstance(Object target) throws IllegalStateException { return null; /* Unused. */ }
}
