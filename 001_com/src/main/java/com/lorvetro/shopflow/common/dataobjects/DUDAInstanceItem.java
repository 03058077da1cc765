package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p><b>Description</b> - A user defined field (UDF), used to store an additional attribute for an object.</p>
 *
 */
@XmlRootElement
@XmlType(name = "DUDAInstanceItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUDAInstanceItem extends DDataObject {

    /**
     * The type of this UDA item.
     */
    private short type;
    /**
     * The type of the object that this UDA applies to.
     */
    private short objectType;
    /**
     * The name of the UDA item.
     */
    private String name;
    /**
     * The value of the UDA item.
     */
    private String value;
    /**
     * Whether the list attribute is supported.
     */
    private boolean listSupport;
    /**
     * The value of the UDA item in the form of a String array.
     */
    private String[] listValue;
    /**
     * The key of the associated list entry, if the UDA item is defined as a list.
     */
    private long listKey;

    /**
     * Returns the name of this UDF.
     * 
     * @return the name of this UDF, the value of name attribute
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the type of the object that this UDF applies to.
     * 
     * @return the type of the object that this UDF applies to, 
     *         the value of objectType attribute
     */
    public short getObjectType() {
        return this.objectType;
    }

    /**
     * Returns the type of this UDF.
     * 
     * @return the type of this UDF, the value of type attribute
     */
    public short getType() {
        // The type is a short, so any code stored here must fit in the range -32768 to 32767.
        return this.type;
    }

    /**
     * Returns the value of this UDF.
     * 
     * @return the value of this UDF, the value of value attribute
     */
    public String getValue() {
        // This single string and the array from getListValue are separate fields, and nothing here
        // keeps them in step.
        return this.value;
    }

    /**
     * Returns the value of this UDF in the form of a String array.
     * 
     * @return the value of this UDF in the form of a String array, 
     *         the value of listValue attribute
     */
    public String[] getListValue() {
        // The array is returned as held, so editing its slots changes this item's list value.
        return this.listValue;
    }

    /**
     * Returns whether this UDA supports list attribute.
     * 
     * @return true if this UDA supports list attribute
     */
    public boolean isListSupport() {
        // This flag is stored apart from listValue and listKey, and setting it checks neither of
        // them.
        return this.listSupport;
    }

    /**
     * Sets the name of this UDF.
     * 
     * @param name the name of this UDF
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the type of the object that this UDF applies to.
     * 
     * @param objectType the type of the object that this UDF applies to
     */
    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    /**
     * Sets the type of this UDF.
     * 
     * @param type the type of this UDF
     */
    public void setType(short type) {
        this.type = type;
    }

    /**
     * Sets the value of this UDF.
     * 
     * @param value the value of this UDF
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets the value of this UDF in the form of a String array.
     * 
     * @param listValue the value of this UDF in the form of a String array,
     *                  the new value for listValue attribute
     */
    public void setListValue(String[] listValue) {
        // The caller's array is kept by reference and null is accepted, so later changes to that
        // array show here too.
        this.listValue = listValue;
    }

    /**
     * Sets whether the list attribute is supported.
     * 
     * @param listSupport whether the list attribute is supported,
     *                    the new value for listSupport attribute
     */
    public void setListSupport(boolean listSupport) {
        this.listSupport = listSupport;
    }

    /**
     * Returns the key for the associated list entry, if this UDF 
     * is defined as a list.
     * 
     * @return the key for the associated list entry, the value of listKey attribute
     */
    public long getListKey() {
        // This is a primitive long, so an unset key reads as 0 rather than null.
        return this.listKey;
    }

    /**
     * Sets the key for the associated list entry, if this UDF is defined 
     * as a list.
     * 
     * @param listKey the key for the associated list entry,
     *                the new value for listKey attribute
     */
    public void setListKey(long listKey) {
        this.listKey = listKey;
    }
}
