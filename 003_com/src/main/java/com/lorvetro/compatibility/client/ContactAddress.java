package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DContactAddress;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Wraps a contact address data object and reports each field change to the owning client as a
 * property named "ContactAddress." plus the field name.
 */
public class ContactAddress implements IBoundBase, Serializable{
    private DContactAddress dcontactAddress;
	/**
	 * May be null, in which case setters change data silently without firing events.
	 */
	private AbstractClient owner;
    
    protected ContactAddress(AbstractClient owner) {
	this(new DContactAddress(), owner);
    }
    /**
     * Initializes a newly created ContactAddress object so that it represents the data 
     * in the specified dContactAddress argument.
     * @param      dcontactAddress   the updateable contact address.
     * @aggregation {@link DContactAddress}
     */
    protected ContactAddress(DContactAddress dcontactAddress, AbstractClient owner) {
		this.dcontactAddress = dcontactAddress;
		this.owner = owner;
    }
    
	///////////////////////////////////////////////////////////////////
	// Serializable
	///////////////////////////////////////////////////////////////////
    private void readObject(ObjectInputStream aInputStream) 
        throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();       
    }
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // The returned value is unused; the call takes this object's lock before the default field
        // write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }   
    // updates the reference
    protected synchronized void setInnerData(DContactAddress dcontactAddress) {
		this.dcontactAddress = dcontactAddress;
    }
    protected synchronized DContactAddress getInnerData() {
    	return dcontactAddress;
    }
    
	/**
	 * equals - detect null comparisons
	 */
	private boolean equals(Object a, Object b) {
		if (a == null)
			return (b == null);
		return a.equals(b);
	} 

	/**
	 * Fires a property change event to the owner
	 */
	private void firePropertyChange(String propertyName, String oldValue, String newValue) {
		// No event fires when the value did not really change, including null replaced by null.
		if (owner != null && !equals(oldValue, newValue)) {
			owner.firePropertyChange("ContactAddress." + propertyName, oldValue, newValue);
		}
	}
    /** 
     * Gets the name for the contact address.
     * @return the name.
     */
    public String getName() {
        return dcontactAddress.getName();
    }
    /** 
     * Gets the position for the contact address.
     * @return the position.
     */
    public synchronized String getPosition() {
        return dcontactAddress.getPosition();
    }
    /** 
     * Gets the company for the contact address.
     * @return the company.
     */
    
    public synchronized String getCompany() {
        return dcontactAddress.getCompany();
    }
    /** 
     * Gets the address1 for the contact address.
     * @return the address1.
     */
    public synchronized String getAddress1() {
        return dcontactAddress.getAddress1();
    }

    /** 
     * Gets the address2 for the contact address.
     * @return the address2.
     */
    public synchronized String getAddress2() {
        return dcontactAddress.getAddress2();
    }
    /** 
     * Gets the city for the contact address.
     * @return the city.
     */
    public synchronized String getCity() {
        return dcontactAddress.getCity();
    }
    /** 
     * Gets the state for the contact address.
     * @return the state.
     */
    public synchronized String getState() {
        return dcontactAddress.getState();
    }
    /** 
     * Gets the postalCode for the contact address.
     * @return the postalCode.
     */
    public synchronized String getPostalCode() {
        return dcontactAddress.getPostalCode();
    }
    /** 
     * Gets the country for the contact address.
     * @return the country.
     */
   public synchronized String getCountry() {
        return dcontactAddress.getCountry();
    }
    /** 
     * Gets the website for the contact address.
     * @return the website.
     */
    public synchronized String getWebsite() {
        return dcontactAddress.getWebsite();
    }
    /** 
     * Gets the email for the contact address.
     * @return the email.
     */
    public synchronized String getEmail() {
        return dcontactAddress.getEmail();
    }
    
    /** 
     * Gets the phone for the contact address.
     * @return the phone.
     */
    public synchronized String getPhone() {
        return dcontactAddress.getPhone();
    }
    
    /** 
     * Gets the fax for the contact address.
     * @return the fax.
     */
    public synchronized String getFax() {
        return dcontactAddress.getFax();
    }
    
    /** 
     * Gets the timezone for the contact address.
     * @return the timezone.
     */
    public synchronized String getTimezone() {
        return dcontactAddress.getTimezone();
    }    
    
    /** 
     * Gets the ship from method for the contact address.
     * @return the ship from method.
     */
    public synchronized String getShipFromMethod()  {
    	return dcontactAddress .getShipFromMethod();  
    }
    
    /** 
     * Gets the ship to method for the contact address.
     * @return the ship to method.
     */
    public synchronized String getShipToMethod()  {
    	return dcontactAddress .getShipToMethod();  
    }
    
    /** 
     * Sets the name for the contact address.
     * @param value the name.
     */
    public void setName(String value) {
		// The old value is read before the write and the new value is read back after it, so the
		// event carries what the data object actually stores rather than the argument. Unlike the
		// other setters, this one is not synchronized.
		String oldValue = this.getName();
        dcontactAddress.setName(value);
		this.firePropertyChange("name", oldValue, this.getName());
    }   
    
    /** 
     * Sets the position for the contact address.
     * @param value the position.
     */
    public synchronized void setPosition(String value) {
		String oldValue = this.getPosition();
        dcontactAddress.setPosition(value);
		this.firePropertyChange("position", oldValue, this.getPosition());
    }
    
    /** 
     * Sets the company for the contact address.
     * @param value the company.
     */
    public synchronized void setCompany(String value) {
		String oldValue = this.getCompany();
        dcontactAddress.setCompany(value);
		this.firePropertyChange("company", oldValue, this.getCompany());
    }
    /** 
     * Sets the address1 for the contact address.
     * @param value the address1.
     */
    public synchronized void setAddress1(String value) {
		String oldValue = this.getAddress1();
        dcontactAddress.setAddress1(value);
		this.firePropertyChange("address1", oldValue, this.getAddress1());
    }    
    
    /** 
     * Sets the address2 for the contact address.
     * @param value the address2.
     */
    public synchronized void setAddress2(String value) {
		String oldValue = this.getAddress2();
        dcontactAddress.setAddress2(value);
		this.firePropertyChange("address2", oldValue, this.getAddress2());
    }
    
    /** 
     * Sets the city for the contact address.
     * @param value the city.
     */
    public synchronized void setCity(String value) {
		String oldValue = this.getCity();
        dcontactAddress.setCity(value);
		this.firePropertyChange("city", oldValue, this.getCity());
    }

    /** 
     * Sets the state for the contact address.
     * @param value the state.
     */
    public synchronized void setState(String value) {
		String oldValue = this.getState();
        dcontactAddress.setState(value);
		this.firePropertyChange("state", oldValue, this.getState());
    }
    
    /** 
     * Sets the postalCode for the contact address.
     * @param value the postalCode.
     */
    public synchronized void setPostalCode(String value) {
		String oldValue = this.getPostalCode();
        dcontactAddress.setPostalCode(value);
		this.firePropertyChange("postalCode", oldValue, this.getPostalCode());
    }

    /** 
     * Sets the country for the contact address.
     * @param value the country.
     */
    public synchronized void setCountry(String value) {
		String oldValue = this.getCountry();
        dcontactAddress.setCountry(value);
		this.firePropertyChange("country", oldValue, this.getCountry());
    }
    /** 
     * Sets the website for the contact address.
     * @param value the website.
     */
    public synchronized void setWebsite(String value) {
		String oldValue = this.getWebsite();
        dcontactAddress.setWebsite(value);
		this.firePropertyChange("website", oldValue, this.getWebsite());
    }
    
    /** 
     * Sets the email for the contact address.
     * @param value the email.
     */
    public synchronized void setEmail(String value) {
		String oldValue = this.getEmail();
        dcontactAddress.setEmail(value);
		this.firePropertyChange("email", oldValue, this.getEmail());
    }
    
    /** 
     * Sets the phone for the contact address.
     * @param value the phone.
     */
    public synchronized void setPhone(String value) {
		String oldValue = this.getPhone();
        dcontactAddress.setPhone(value);
		this.firePropertyChange("phone", oldValue, this.getPhone());
    }
    
    /** 
     * Sets the fax for the contact address.
     * @param value the fax.
     */
    public synchronized void setFax(String value) {
		String oldValue = this.getFax();
        dcontactAddress.setFax(value);
		this.firePropertyChange("fax", oldValue, this.getFax());
    }
    
    /** 
     * Sets the timezone for the contact address.
     * @param value the timezone.
     */
    public synchronized void setTimezone(String value) {
		String oldValue = this.getTimezone();
        dcontactAddress.setTimezone(value);
		this.firePropertyChange("timezone", oldValue, this.getTimezone());
    }    

    /** 
     * Sets the ship from method for the contact address.
     * @param shipFromMethod the ship from method.
     */
    public synchronized void setShipFromMethod(String shipFromMethod)  {
		String oldValue = this.getShipFromMethod();
    	dcontactAddress .setShipFromMethod(shipFromMethod);
		this.firePropertyChange("shipFromMethod", oldValue, this.getShipFromMethod());
        
    } 
    
    /** 
     * Sets the ship to method for the contact address.
     * @param shipToMethod the ship to method.
     */
    public synchronized void setShipToMethod(String shipToMethod)  {
		String oldValue = this.getShipToMethod();
    	dcontactAddress .setShipToMethod(shipToMethod);
		this.firePropertyChange("shipToMethod", oldValue, this.getShipToMethod());
        
    }     

    
        
}
