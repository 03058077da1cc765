/*
 * Bundles one DFlowLot with an array of DUnit objects into a serializable, JAXB-bindable result.
 * The fields are package-private, so the binder sees them through the public getter and setter
 * pairs.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DFlowLotReturnData")
public class DFlowLotReturnData implements Serializable
{
	   DFlowLot dFlowLot;
	   /**
	    * Keeps the array passed to setDUnits as is, so getDUnits returns that same shared array.
	    */
	   DUnit dUnits[];
	 
   
       public DFlowLot getDFlowLot()
       {
    	   return dFlowLot;
       }
       
       public DUnit[] getDUnits()
       {
    	   return dUnits;
       }
       
       public void setDFlowLot(DFlowLot aDFlowLot) 
       {
    	   dFlowLot = aDFlowLot;
       }
       
       public void setDUnits(DUnit[] aDUnits)
       {
    	   dUnits = aDUnits;
       }
}
