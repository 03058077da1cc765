/*
 * Wraps two reference arrays of Account objects, one for accounts and one for user accounts, each
 * built from a client, a count and a long key array. Each index getter casts the array's element
 * to Account, each key getter returns that array's inner data, and each setter stores into it.
 * Both arrays are independent, so an index into one says nothing about the other.
 */
package com.lorvetro.compatibility.client;

import java.io.Serializable;

/**
 * Holds the account and user account references.
 */
public class AccountSupport implements Serializable {
	/**
	 * The default serialization below writes both arrays with their keys.
	 */
	private AccountArraySupport accounts;
	private AccountArraySupport userAccounts;
	
	/**
	 * A non-static inner class, so each instance also refers to its enclosing AccountSupport; it
	 * passes Account.class to ReferenceArraySupport as the element type.
	 */
	class AccountArraySupport extends com.lorvetro.compatibility.client.ReferenceArraySupport {
		AccountArraySupport (AbstractClient client, int count, long[] keys) {
			super (Account.class, client, count, keys);
		}
	}

	/**
	 * Count and key array go to the same array support unchecked; nothing here compares the count
	 * with the key array's length.
	 */
	protected AccountSupport (AbstractClient client, int accountsCount, int userAccountsCount, long[] accountKeys, long[] userAccountKeys) {
		accounts = new AccountArraySupport (client,accountsCount,accountKeys);
		userAccounts = new AccountArraySupport (client,userAccountsCount,userAccountKeys);
	}

	private void readObject(java.io.ObjectInputStream aInputStream) throws
		java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}
	
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		aOutputStream.defaultWriteObject();
	}

	public Account getAccount (int index) {
		return (Account) accounts.getObject(index);
	}
	
	public Account[] getAccounts () {
		// The cast succeeds only if getObjects returns an array whose runtime type is Account[];
		// otherwise it throws ClassCastException.
		return (Account[]) accounts.getObjects();
	}
	
	public long[] getAccountKeys () {
		return accounts.getInnerData();
	}
	
	public void setAccount (int index, Account value) {
		accounts.setObject(index, value);
	}

	public Account getUserAccount (int index) {
		return (Account) userAccounts.getObject(index);
	}
	
	public Account[] getUserAccounts () {
		return (Account[]) userAccounts.getObjects();
	}
	
	public long[] getUserAccountKeys () {
		return userAccounts.getInnerData();
	}
	
	public void setUserAccount (int index, Account value) {
		userAccounts.setObject(index, value);
	}
}
