package com.lorvetro.activity;

import com.lorvetro.core.utility.Utility;

/**
 * Holds the value as serialized bytes; the object accessors convert in each direction.
 */
public class ConfigurationItem {
    private byte[] data;
    private String name;
    /** Get data byte array.
     */
    public byte[] getData(){
        return data;
    }
    /** Get data object.
     */
    public Object getDataObject(){
        Object result = null;
        try {
            // Any deserialization failure gives null, so it looks the same as having no data.
            result = com.lorvetro.core.utility.Utility.fromByteArray(data);
        } catch( Exception e ){
            result = null;
        }
        return result;
    }

    /** Get name of the configuration item.
     */
    public String getName(){
        return name;
    }

    /** Set data byte array.
     */
    public void setData(byte[] data){
        this.data = data;
    }
    /** Set data object.
     */
    public void setDataObject(Object obj){
        try {
            // If serialization fails, the data is cleared to null rather than keeping the old
            // bytes.
            this.data = Utility.toByteArray(obj);
        } catch( Exception e ){
            data = null;
        }
    }
    /** Set name of the configuration item.
     */
    public void setName(String name){
        this.name = name;
    }
}
