/*
 * Pairs a keyed global property with its value and a data type code for JAXB binding.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DGlobalPropertyConfig")
public class DGlobalPropertyConfig extends DKeyed
{
   /**
    * Held as text whatever dataType says; nothing here parses the value or checks it against
    * dataType.
    */
   private String value;
   private short dataType;
   
   public DGlobalPropertyConfig()
   {
      super();
   }
   
   public String getValue()
   {
      return value;
   }
   
   public void setValue(String aValue)
   {
      value = aValue;
   }
   
   public short getDataType()
   {
      return dataType;
   }
   
   public void setDataType(short aDataType)
   {
      dataType = aDataType;
   }
}
