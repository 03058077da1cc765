/*
 * Wraps a DContactAddress data object with getters and setters for name, company, postal fields
 * and contact details, and reports each real change to an owning client object. Each setter reads
 * the old value through its getter, writes the data object, reads the new value back and passes
 * both to firePropertyChange. That method forwards the change to the owner under the prefix
 * "ContactAddress." only when an owner exists and the two values differ. The values live only in
 * the data object.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DContactAddress;

import java.io.IOException;
import java.io.Serializable;

public class ContactAddress implements IBoundBase, Serializable {
	private DContactAddress dcontactAddress;
    /**
     * May be null; setters then change the data but announce nothing.
     */
    private AbstractClient owner;

    /**
     * Starts from an empty data object.
     */
    protected ContactAddress(AbstractClient owner) {
        this(new DContactAddress(), owner);
    }
    protected ContactAddress(DContactAddress dcontactAddress, AbstractClient owner) {
        this.dcontactAddress = dcontactAddress;
        this.owner = owner;
    }
  
    //implement Serialzable
	private void readObject(java.io.ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}  
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws IOException {
        getInnerData(); //ensure the data object for transfer
        aOutputStream.defaultWriteObject();
	}
	/**
	 * Replaces the data object without firing any property change, even when the values differ.
	 */
	protected synchronized void setInnerData(DContactAddress dcontactAddress) {
        this.dcontactAddress = dcontactAddress;
    }
	/**
	 * Called by writeObject before default serialization.
	 */
	protected synchronized DContactAddress getInnerData() {
    	return dcontactAddress;
    }
	/**
	 * Null-safe comparison: two nulls are equal, a null and a non-null differ, and otherwise
	 * a.equals(b) decides. It takes two arguments, so it does not override Object.equals.
	 */
	private boolean equals(Object a, Object b) {
		if (a == null) {
			if (b == null) {
				return true;
			}
			else {
				return false;
			}
	    } 
		return a.equals(b);
	}
	/**
	 * Setting city from "Oslo" to "Oslo" fires nothing, while changing it from null to "Oslo"
	 * fires "ContactAddress.city" with old null and new "Oslo".
	 */
	private void firePropertyChange(String propertyName, String oldValue, String newValue) {
		if (owner != null && !equals(oldValue, newValue)) {
			owner.firePropertyChange(
				"ContactAddress." + propertyName, oldValue, newValue
			);
		}
	}
	
	/**
	 * Unlike the other accessors, getName and setName are not synchronized.
	 */
	public String getName() {
        return dcontactAddress.getName();
	}
	/**
	 * Each getter reads straight from the data object, so a data object swapped in through
	 * setInnerData shows at once.
	 */
	public synchronized String getPosition() {
        return dcontactAddress.getPosition();
	}
	public synchronized String getCompany() {
        return dcontactAddress.getCompany();
	}
	public synchronized String getAddress1() {
        return dcontactAddress.getAddress1();
	}
	public synchronized String getAddress2() {
        return dcontactAddress.getAddress2();
	}
	public synchronized String getCity() {
        return dcontactAddress.getCity();
	}
	public synchronized String getState() {
        return dcontactAddress.getState();
	}
	public synchronized String getPostalCode() {
        return dcontactAddress.getPostalCode();
	}
	public synchronized String getCountry() {
        return dcontactAddress.getCountry();
	}
	public synchronized String getWebsite() {
        return dcontactAddress.getWebsite();
	}
	public synchronized String getEmail() {
        return dcontactAddress.getEmail();
	}
	public synchronized String getPhone() {
        return dcontactAddress.getPhone();
	}
	public synchronized String getFax() {
        return dcontactAddress.getFax();
	}
	public synchronized String getTimezone() {
        return dcontactAddress.getTimezone();
	}
	public synchronized String getShipFromMethod() {
		return dcontactAddress.getShipFromMethod();
	}
	public synchronized String getShipToMethod() {
		return dcontactAddress.getShipToMethod();
	}
	
	public void setName(String value) {
    	// The new value is read back through the getter rather than taken from the argument, so
    	// the event carries what the data object holds after the write.
    	String oldValue = getName();
		dcontactAddress.setName(value);
		firePropertyChange("name", oldValue, getName());
	}
	public synchronized void setPosition(String value) {
    	String oldValue = getPosition();
		dcontactAddress.setPosition(value);
		firePropertyChange("position", oldValue, getPosition());
	}
	public synchronized void setCompany(String value) {
    	String oldValue = getCompany();
		dcontactAddress.setCompany(value);
		firePropertyChange("company", oldValue, getCompany());
	}
	public synchronized void setAddress1(String value) {
    	String oldValue = getAddress1();
		dcontactAddress.setAddress1(value);
		firePropertyChange("address1", oldValue, getAddress1());
	}
	public synchronized void setAddress2(String value) {
    	String oldValue = getAddress2();
		dcontactAddress.setAddress2(value);
		firePropertyChange("address2", oldValue, getAddress2());
	}
	public synchronized void setCity(String value) {
    	String oldValue = getCity();
		dcontactAddress.setCity(value);
		firePropertyChange("city", oldValue, getCity());
	}
	public synchronized void setState(String value) {
    	String oldValue = getState();
		dcontactAddress.setState(value);
		firePropertyChange("state", oldValue, getState());
	}
	public synchronized void setPostalCode(String value) {
    	String oldValue = getPostalCode();
		dcontactAddress.setPostalCode(value);
		firePropertyChange("postalCode", oldValue, getPostalCode());
	}
	public synchronized void setCountry(String value) {
    	String oldValue = getCountry();
		dcontactAddress.setCountry(value);
		firePropertyChange("country", oldValue, getCountry());
	}
	public synchronized void setWebsite(String value) {
    	String oldValue = getWebsite();
		dcontactAddress.setWebsite(value);
		firePropertyChange("website", oldValue, getWebsite());
	}
	public synchronized void setEmail(String value) {
    	String oldValue = getEmail();
		dcontactAddress.setEmail(value);
		firePropertyChange("email", oldValue, getEmail());
	}
	public synchronized void setPhone(String value) {
    	String oldValue = getPhone();
		dcontactAddress.setPhone(value);
		firePropertyChange("phone", oldValue, getPhone());
	}
	public synchronized void setFax(String value) {
    	String oldValue = getFax();
		dcontactAddress.setFax(value);
		firePropertyChange("fax", oldValue, getFax());
	}
	public synchronized void setTimezone(String value) {
    	String oldValue = getTimezone();
		dcontactAddress.setTimezone(value);
		firePropertyChange("timezone", oldValue, getTimezone());
	}
	public synchronized void setShipFromMethod(String shipFromMethod){
		// The ship method setters follow the same read, write, read-back and fire pattern, firing
		// under their own field names.
		String oldValue = getShipFromMethod();
		dcontactAddress.setShipFromMethod(shipFromMethod);
		firePropertyChange("shipFromMethod", oldValue, getShipFromMethod());
	}
	
	public synchronized void setShipToMethod(String shipToMethod){
		String oldValue = getShipToMethod();
		dcontactAddress.setShipToMethod(shipToMethod);
		firePropertyChange("shipToMethod", oldValue, getShipToMethod());
	}
}
