package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This object is used as an object holder for all transition data.
 *
 *
 */
@XmlRootElement
@XmlType(name="DTransitionReturnData", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DTransitionReturnData extends DDataObject {

    // data members
	DTransitionInfo[] transitionInfoItems;
    /**
     * Text output gathered while the transitions ran, returned to the caller with the transition
     * results.
     */
    String printlnOutput;
    
    /**
     * @return Returns the printlnOutput.
     */
    public String getPrintlnOutput() {
        return printlnOutput;
    }
    /**
     * @return Returns the transitionInfoItems.
     */
    public DTransitionInfo[] getTransitionInfoItems() {
        // Returns the held array, not a copy; this may be null if no items were ever set.
        return transitionInfoItems;
    }
    /**
     * @param printlnOutput The printlnOutput to set.
     */
    public void setPrintlnOutput(String printlnOutput) {
        this.printlnOutput = printlnOutput;
    }
    /**
     * @param transitionInfoItems The transitionInfoItems to set.
     */
    public void setTransitionInfoItems(DTransitionInfo[] transitionInfoItems) {
        // Stores the caller's array as given; later changes the caller makes to it affect this
        // object.
        this.transitionInfoItems = transitionInfoItems;
    }
}
