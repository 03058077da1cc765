/*
 * Declares the access-control operations on a Keyed object under an AccessPrivilege;
 * HierarchyManager forwards each one, by the object's key, to the server's access-control proxy.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;

public interface IAccessControlManager {
	public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException;

	/**
	 * When bRefresh is true, HierarchyManager copies the data the server returns into the object;
	 * undoCheckOut has no such flag and always copies it.
	 */
	public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException;

	public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException;

	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException;
}
