/*
 * Client-side wrapper around a DNamedPathSegment belonging to a Categorical parent, turning its
 * source port, destination port and connection keys into objects through the server's port and
 * connection managers. A transient UDAInstance built from the data object's user defined
 * attributes is recreated whenever the data changes or the object is deserialized. A deserialized
 * copy also registers itself in the default server's pallet manager cache. Equality follows the
 * data object's key once that key is positive.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DNamedPathSegment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NamedPathSegment extends Dependent implements IBoundObject, Serializable {

   private DNamedPathSegment dNamedPathSegment;
   /**
    * Not serialized; readObject and setInnerData rebuild it from the current data object, so it is
    * non-null whenever dNamedPathSegment is.
    */
   private transient UDAInstance udaSupport;

   public NamedPathSegment(DNamedPathSegment dPathSegment, Categorical parent) {
      super(dPathSegment, parent);
      initialize(dPathSegment);
      dNamedPathSegment = dPathSegment;
   }//constructor()

   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
      aInputStream.defaultReadObject();
      // Default deserialization leaves the transient UDA support null, so it is rebuilt before the
      // object is put in the cache.
      initialize(dNamedPathSegment);
      ServerImpl.getDefaultServer().getPalletManager().addObjectToCache(this);
   }//readObject

   private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
      // Runs getInnerData, including the superclass's getInnerData, before the default fields are
      // written; its return value is not used.
      getInnerData();
      aOutputStream.defaultWriteObject();
   }//writeObject

   /**
    * Gets the class type name of this object.
    *
    * @return the class type name of this object
    */
   public String getClassType() {
      return "NamedPath";
   }//getClassType()

   protected Object getInnerData() {
      super.getInnerData();
      return dNamedPathSegment;
   }//getInnerData()

     
   protected int getIndex() {
      return ((DNamedPathSegment)this.getInnerData()).getIndex();
   }//getIndex()

   /**
    * Gets the destination port.
    *
    * @return the destination port
    */
   public Port getDestinationPort() throws MESException {
      return (Port)getServerImpl().getPortManager().getObject(dNamedPathSegment.getDestinationPortKey());
   }//getDestinationPort()
     
   /**
    * Gets the source port.
    *
    * @return the source port
    */
   public Port getSourcePort() throws MESException {
      return (Port)getServerImpl().getPortManager().getObject(dNamedPathSegment.getSourcePortKey());
   }//getSourcePort()
     
   /**
    * Gets the connection.
    *
    * @return the connection
    */
   public Connection getConnection() throws MESException {
      return (Connection)getServerImpl().getConnectionManager().getObject(dNamedPathSegment.getConnectionKey());
   }//getConnection()
     
   protected void setInnerData(DNamedPathSegment innerData) {
      super.setInnerData(innerData);
      // The old UDA support is cleaned up only when a previous data object existed; passing null
      // leaves udaSupport null and fires no refresh.
      if (dNamedPathSegment != null) {
         udaSupport.cleanup();
         udaSupport = null;
      }
      dNamedPathSegment = innerData;
      if (dNamedPathSegment != null) {
         initialize(dNamedPathSegment);
         fireRefreshed();
      }
   }//setInnerData()

   private void initialize(DNamedPathSegment innerData) {
      udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
     
   }//initialize()

   public boolean equals(Object obj) {
      boolean result = false;
      if (obj instanceof NamedPathSegment) {
         // Keys of zero or below fall back to identity, so two unsaved segments are equal only
         // when they are the same instance; with keys 42 and 42, two different instances compare
         // equal.
         if (dNamedPathSegment.getKey() <= 0L) {
            result = (((Object)this) == obj);
         } else {
            result = (dNamedPathSegment.getKey() == ((NamedPathSegment)obj).getKey());
         }
      }
      return result;
   }//equals()

   public synchronized String getName() {
      return super.getName();
   }//getName()

   public String getNamedPathName() {
      return getName();
   }//getNamedPathName()
   
        
}//class NamedPathSegment
