/*
 * Holds a form record as a JAXB-bindable data object: its author, a byte payload, an integer type
 * code, access-control info, and separate update and delete privilege keys. Each accessor only
 * stores or returns its field and does no checking.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DForm")
public class DForm extends DCategorical implements IAccessControlled, IUDAccessControlled
{
   private String author;
   /**
    * Stored and returned by reference with no copy, so a caller that changes the array after
    * setBlobData also changes what this object holds.
    */
   private byte[] blobData;
   private int type;
   private DAccessControlInfo accessControlInfo;
   /**
    * Both privilege keys stay 0 until they are set.
    */
   private long deletePrivilegeKey;
   private long updatePrivilegeKey;

   public DForm()
   {
   }

   public DAccessControlInfo getAccessControlInfo()
   {
      return accessControlInfo;
   }

   public String getAuthor()
   {
      return author;
   }

   public byte[] getBlobData()
   {
      return blobData;
   }

   public int getType()
   {
      return type;
   }

   public void setAccessControlInfo(DAccessControlInfo value)
   {
      accessControlInfo = value;
   }

   public void setAuthor(String value)
   {
      author = value;
   }

   public void setBlobData(byte[] value)
   {
      blobData = value;
   }

   public void setType(int value)
   {
      type = value;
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
