/*
 * Keeps two separate key-backed reference arrays of Account objects, one for accounts and one for
 * user accounts. Each is built from the owner, its own slot count and its own key array. Every
 * accessor delegates to the matching array and casts the result to Account, and the key getters
 * return that array's inner key data.
 */
package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Holds two key-backed account lists; default serialization writes both with their keys.
 */
public class AccountSupport implements Serializable {

	/**
	 * Fixes the element class to Account.class, so the getters' casts to Account match what the
	 * array holds.
	 */
	class AccountArraySupport extends ReferenceArraySupport {

		AccountArraySupport(AbstractClient owner, int count, long[] keys) {
			super(Account.class, owner, count, keys);
		}

	}

	private AccountArraySupport accounts;
	private AccountArraySupport userAccounts;

	//
	// construction, intialization and cleanup -----------------------
	//
	protected AccountSupport(AbstractClient owner, int count, int userCount, long[] accountKeys, long[] userAccountKeys) {
		// The two lists never share state: each takes its own count and keys, so the user list is
		// sized by userCount and userAccountKeys.
		accounts = new AccountArraySupport(owner, count, accountKeys);
		userAccounts = new AccountArraySupport(owner, userCount, userAccountKeys);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		//perform the default serialization for all non-transient, non-static fields
		aOutputStream.defaultWriteObject();
	}

	//
	// accessor methods ----------------------------------------------
	//
	public Account getAccount(int index) {
		return (Account) accounts.getObject(index);
	}

	public Account[] getAccounts() {
		// The cast succeeds only if getObjects returns an array created with Account as its
		// element type.
		return (Account[]) accounts.getObjects();
	}

	public long[] getAccountKeys() {
		return accounts.getInnerData();
	}

	public void setAccount(int index, Account value) {
		accounts.setObject(index, value);
	}

	public Account getUserAccount(int index) {
		return (Account) userAccounts.getObject(index);
	}

	public Account[] getUserAccounts() {
		return (Account[]) userAccounts.getObjects();
	}

	public long[] getUserAccountKeys() {
		return userAccounts.getInnerData();
	}

	public void setUserAccount(int index, Account value) {
		userAccounts.setObject(index, value);
	}

}
