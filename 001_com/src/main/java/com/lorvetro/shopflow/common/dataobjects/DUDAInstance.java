package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p><b>Description</b> - A root data object that contains a list of user defined attribute items
 * used to store dynamic attributes, or user defined fields (UDFs).</p>
 *
 */
@XmlRootElement
@XmlType(name = "DUDAInstance", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUDAInstance extends DDataObject {

    /**
     * All the user defined attributes. See {@link DUDAInstanceItem}.
     */
    private DUDAInstanceItem[] dataItems;

    /**
     * Returns all the user defined attributes. See {@link DUDAInstanceItem}.
     * 
     * @return the user defined attributes, the value of dataItems attribute
     */
    public DUDAInstanceItem[] getDataItems() {
        // The array is returned as held, not copied, so changes a caller makes to its elements or
        // slots show up in this instance.
        return this.dataItems;
    }

    /**
     * Sets the user defined attributes. See {@link DUDAInstanceItem}.
     * 
     * @param dataItems the new value for dataItems attribute
     */
    public void setDataItems(DUDAInstanceItem[] dataItems) {
        // The caller's array is kept by reference and null is accepted, so an instance may hold no
        // items at all rather than an empty array.
        this.dataItems = dataItems;

    }

}
