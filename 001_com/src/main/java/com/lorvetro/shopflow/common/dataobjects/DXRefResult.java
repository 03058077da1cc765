/*
 * Carries one cross-reference result as a serializable, XML-mapped bean holding a referenced
 * object's key, name and type code, each read and written through plain accessors.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType( name = "DXRefResult", namespace = "dataobjects.common.shopflow.lorvetro.com" )
public class DXRefResult implements Serializable
{

    private long objectKey;
    private String objectName;
    /**
     * The type code is stored as given; the setter does not check it against any set of values.
     */
    private short objectType;

    public DXRefResult()
    {
    }

    public long getObjectKey()
    {
        return objectKey;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public short getObjectType()
    {
        return objectType;
    }

    public void setObjectKey( long objectKey )
    {
        this.objectKey = objectKey;
    }

    public void setObjectName( String objectName )
    {
        this.objectName = objectName;
    }

    public void setObjectType( short objectType )
    {
        this.objectType = objectType;
    }

}
