package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Hierarchy Dataobject
 *
 */
@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DHierarchy")
public class DHierarchy extends DCategorical implements IAccessControlled, IUDAccessControlled
{
   /**
    * Initialized to zero explicitly, which is the same value an int field gets by default.
    */
   private int type = 0;
   private String[] levels;
   private DHierarchyNode[] nodes;
   private DAccessControlInfo accessControlInfo;
   private long deletePrivilegeKey;
   private long updatePrivilegeKey;

   public DHierarchy()
   {
   }

   public DAccessControlInfo getAccessControlInfo()
   {
      return accessControlInfo;
   }

   /**
    * Get an ordered list of the names of the levels defined in this hierarchy
    * from top to bottom.
    */
   public String[] getLevels()
   {
      return levels;
   }

   /**
    * Get a list of Nodes in this hierarchy. Note that while some nodes may be
    * "missing" some levels in their parentage (for instance, not specifying an
    * area above a resource), the hierarchy can be constructed from child back
    * to parents.
    */
   public DHierarchyNode[] getNodes()
   {
      return nodes;
   }

   public int getType()
   {
      return type;
   }

   @Override
   public void setAccessControlInfo(DAccessControlInfo value)
   {
      accessControlInfo = value;
   }

   public void setLevels(String[] value)
   {
      levels = value;
   }

   public void setNodes(DHierarchyNode[] value)
   {
      nodes = value;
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
