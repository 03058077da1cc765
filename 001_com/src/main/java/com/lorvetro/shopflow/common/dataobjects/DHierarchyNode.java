/*
 * Holds a node as a plain field container whose only behaviour is storing and returning values. It
 * refers to its parent by key and name rather than by object reference, so linking nodes into a
 * tree means matching parentNodeKey against other nodes' key values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <code>DHierarchyNode</code> is used to hold information about a single node
 * in a hierarchy (such as the resource or product hierarchy).
 *
 */
@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DHierarchyNode")
public class DHierarchyNode extends DDataObject
{
   private long key;
   private String name;
   private String levelName;
   /**
    * Left at 0 when no parent is set, and nothing here keeps the parent key and parent name in
    * agreement.
    */
   private long parentNodeKey;
   private String parentNodeName;

   public DHierarchyNode()
   {
   }

   public long getKey()
   {
      return key;
   }

   public String getLevelName()
   {
      return levelName;
   }

   public String getName()
   {
      return name;
   }

   public long getParentNodeKey()
   {
      return parentNodeKey;
   }

   public String getParentNodeName()
   {
      return parentNodeName;
   }

   public void setKey(long value)
   {
      key = value;
   }

   public void setLevelName(String value)
   {
      levelName = value;
   }

   public void setName(String value)
   {
      name = value;
   }

   public void setParentNodeKey(long value)
   {
      parentNodeKey = value;
   }

   public void setParentNodeName(String value)
   {
      parentNodeName = value;
   }
}
