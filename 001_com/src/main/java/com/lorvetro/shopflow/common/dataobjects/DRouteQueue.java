/*
 * Holds the data of one queue on a route as a JAXB root-element bean of type DRouteQueue, with
 * each field read and written through a getter and setter that store values unchanged. It extends
 * DKeyed and implements only the user-defined attribute accessors of IExtendable, so all other
 * members are its own. No field depends on another, which leaves the callers to keep related
 * fields consistent.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A queue of a route.
 */
@XmlRootElement
@XmlType(name = "DRouteQueue", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRouteQueue extends DKeyed implements IExtendable {

    private boolean autoStart;
    /**
     * Kept apart from productionLineKeys and productionQueueKeys. Nothing here checks that these
     * arrays have matching lengths or that either is non-null.
     */
    private long[] defaultProductionQueueKeysForProductionLines;
    private int estDurationToCompletion;
    private int pixelX;
    private int pixelY;
    private long[] productionLineKeys;
    /**
     * Not derived from productionQueueKeys. setProductionQueueKeys leaves this flag as it was, so
     * both must be set together when they are meant to agree.
     */
    private boolean productionQueueAssigned;
    private long[] productionQueueKeys;
    /**
     * Any int is accepted, including 0 and negatives, for the capacity and for the duration fields
     * around it.
     */
    private int queueCapacity;
    private int queueDuration;
    /**
     * Any short value is stored, and no set of allowed types is enforced here.
     */
    private short type;
    private DUDAInstance userDefinedAttributes;

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public long[] getDefaultProductionQueueKeysForProductionLines() {
        return defaultProductionQueueKeysForProductionLines;
    }

    public void setDefaultProductionQueueKeysForProductionLines(long[] defaultProductionQueueKeysForProductionLines) {
        this.defaultProductionQueueKeysForProductionLines = defaultProductionQueueKeysForProductionLines;
    }

    public int getEstDurationToCompletion() {
        return estDurationToCompletion;
    }

    public void setEstDurationToCompletion(int estDurationToCompletion) {
        this.estDurationToCompletion = estDurationToCompletion;
    }

    public int getPixelX() {
        return pixelX;
    }

    public void setPixelX(int pixelX) {
        this.pixelX = pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public void setPixelY(int pixelY) {
        this.pixelY = pixelY;
    }

    public long[] getProductionLineKeys() {
        return productionLineKeys;
    }

    public void setProductionLineKeys(long[] productionLineKeys) {
        this.productionLineKeys = productionLineKeys;
    }

    public boolean isProductionQueueAssigned() {
        return productionQueueAssigned;
    }

    public void setProductionQueueAssigned(boolean productionQueueAssigned) {
        this.productionQueueAssigned = productionQueueAssigned;
    }

    public long[] getProductionQueueKeys() {
        return productionQueueKeys;
    }

    public void setProductionQueueKeys(long[] productionQueueKeys) {
        this.productionQueueKeys = productionQueueKeys;
    }

    public int getQueueCapacity() {
        return queueCapacity;
    }

    public void setQueueCapacity(int queueCapacity) {
        this.queueCapacity = queueCapacity;
    }

    public int getQueueDuration() {
        return queueDuration;
    }

    public void setQueueDuration(int queueDuration) {
        this.queueDuration = queueDuration;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
