/*
 * Carries a generic categorized record for JAXB binding: a free-text type name, a byte payload, an
 * author, access-control info, and separate update and delete privilege keys. The type is a string
 * rather than a numeric code, and no accessor checks or copies its input.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Generic Data Object
 * 
 */
@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DGeneric")
public class DGeneric extends DCategorical implements IAccessControlled, IUDAccessControlled
{
   private String type;
   /**
    * Kept by reference, so getBlobData returns the very array given to setBlobData, or null if
    * none was set.
    */
   private byte[] blobData;
   private String author;
   private DAccessControlInfo accessControlInfo;
   /**
    * Both privilege keys start at 0 and change only through their setters.
    */
   private long deletePrivilegeKey;
   private long updatePrivilegeKey;

   public DGeneric()
   {
   }

   public void setType(String value)
   {
      type = value;
   }

   public void setAuthor(String value)
   {
      author = value;
   }

   public void setBlobData(byte[] value)
   {
      blobData = value;
   }
   public String getType()
   {
      return type;
   }

   public byte[] getBlobData()
   {
      return blobData;
   }

   public String getAuthor()
   {
      return author;
   }

   public DAccessControlInfo getAccessControlInfo()
   {
      return accessControlInfo;
   }

   @Override
   public void setAccessControlInfo(DAccessControlInfo value)
   {
      accessControlInfo = value;
   }

   @Override
   public long getDeletePrivilegeKey()
   {
      return this.deletePrivilegeKey;
   }

   @Override
   public long getUpdatePrivilegeKey()
   {
      return this.updatePrivilegeKey;
   }

   @Override
   public void setUpdatePrivilegeKey(long value)
   {
      this.updatePrivilegeKey = value;
   }

   @Override
   public void setDeletePrivilegeKey(long value)
   {
      this.deletePrivilegeKey = value;
   }

}
