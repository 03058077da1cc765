/*
 * Gets and sets values by String label; setUDA takes the value before the label.
 */
package com.lorvetro.compatibility.client;

public interface INamedUDA
{

public Object getUDA(String label) throws MESException;

public void setUDA(Object value, String label) throws MESException;

}
