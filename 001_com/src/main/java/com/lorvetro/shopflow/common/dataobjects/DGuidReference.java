/*
 * Links a GUID string to a numeric key as a JAXB-bindable data object with plain getters and
 * setters.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DGuidReference")
public class DGuidReference extends DDataObject
{
   private String guid;
   /**
    * Stays 0, and guid stays null, until the setters are called.
    */
   private long key;

   public DGuidReference()
   {
      super();
   }

   public String getGuid()
   {
      return guid;
   }

   public long getKey()
   {
      return key;
   }

   public void setGuid(String value)
   {
      guid = value;
   }

   public void setKey(long value)
   {
      key = value;
   }

}
