/*
 * Holds where one object is drawn: a key and a numeric type say which object, and x and y give its
 * coordinates. Each getter returns its field as stored and each setter overwrites it without
 * checks, and JAXB maps each getter/setter pair to an XML property.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Where an object is drawn in a graph.
 */
@XmlRootElement
@XmlType(name = "DGraphInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DGraphInfo extends DDataObject {

    private long objectKey;
    private short objectType;
    private int x;
    private int y;

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
