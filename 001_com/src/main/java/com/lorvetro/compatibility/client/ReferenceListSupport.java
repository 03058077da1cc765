package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

//reference one to many
class ReferenceListSupport implements KeyedStatusListener, Serializable {
	/**
	 * One-to-many reference: keys is the persisted form and objects the lazily fetched, transient
	 * list; once objects is loaded it is the source of truth.
	 */
	protected Class type;
	protected AbstractClient owner;
	protected long keys[];
	protected boolean changed = false;
	transient List objects;

	/**
	* Instantiates this list support.
	* @param t the type of objects to reference
	* @param owner the owner of this support
	* @param keys the initial list of object keys
	*/
	protected ReferenceListSupport(Class t, AbstractClient owner,long keys[]){
		type = t;
		this.owner=owner;
		this.keys=keys;
		// Listens to the owner's save events so the changed flag is cleared once the owner is
		// saved; cleanup must be called to detach it.
		if(owner instanceof Keyed)
			((Keyed)owner).addKeyedStatusListener(this);
	}

	private void readObject(ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
	throws IOException{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

   protected final void cleanup()
   {
      if(owner instanceof Keyed)
         ((Keyed)owner).removeKeyedStatusListener(this);
   }

   public final void objectSaved(KeyedStatusEvent event)
   {
      setChanged(false);
   }

	public final void objectRefreshed(KeyedStatusEvent event){}

	public final void objectDeleted(KeyedStatusEvent event)
	{
	}

   protected boolean isChanged()
   {
	   return changed;
   }

   protected void setChanged(boolean value)
   {
	   if(changed != value)
	 	   changed = value;
   }

	// Retrieves all the objects referenced by this support and stores them
	// in the objects list.
	protected void fetchObjects(){
		try{
			objects=owner._getObjects(type,keys);
		}catch(Exception x){
			EventLog.logException(x,this,"fetchObjects()");
			// After a failed fetch the list stays unloaded, so the stored keys are kept.
			objects=null;
			return;
		}
		// After a null fetch the list is empty, so later calls do not keep hitting the
		// server.
		if(objects==null) objects = new Vector();
	}

	/**
	* Gets the object with the specified key from the list.
	* @param key the object key
	* @return the object
	*/
	public Keyed getObject(long key){
		if(objects==null)
			fetchObjects();
		if(objects!=null){
			for(int i=0;i<objects.size();i++){
				Keyed temp=(Keyed)objects.get(i);
				if(key==temp.getKey())
					return temp;
			}
			return null;
		}else
			return null;
	}

	/**
	* Gets the complete list of object in this support.
	* @return the list of objects
	*/
	public List getAllObjects(){
		if(objects==null)
			fetchObjects();
		if(objects==null)
			return new Vector();
		// The cast assumes _getObjects returned a Vector; callers get a copy, so changing it does
		// not change this support.
		return(Vector)((Vector)objects).clone();
	}

	/**
	* Adds the specified object to this support.
	* @param object the object to add
	*/
	public void addObject(Keyed object)throws IllegalArgumentException{
		if(object==null)
			throw new IllegalArgumentException("The specified object parameter cannot be null!");
		if(object.getKey()<=0)
			throw new IllegalArgumentException("Cannot add new "+object.toString()+" - save first");
		if(objects==null)
			fetchObjects();
		if(objects==null)
			throw new IllegalStateException("Cannot add "+object.toString()+" - referenced objects could not be loaded");
		// Duplicates are ignored by equals, which for keyed objects compares keys, so no event
		// fires for an object already present.
		if(!objects.contains(object)){
			objects.add(object);
			owner.markChanged();
			owner.fireClientObjectEvent(11000, object);
			setChanged(true);
		}
	}

	/**
	* Removes the specified object to this support.
	* @param object the object to remove
	*/
	public void removeObject(Keyed object){
		if(object==null)
			return;
		// When the list is not loaded yet, the key is removed from the raw keys instead, so no
		// fetch is needed.
		if(objects!=null)
			objects.remove(object);
		else if(keys==null)
			return;
		else
		{
			keys=Utility.remove(keys,object.getKey());
		}
		// Change and removal events fire even if the object was not in the list.
		owner.markChanged();
		owner.fireClientObjectEvent(11001, object);
		setChanged(true);
    }

   /**
	* Sets the complete list of objects in this support.
	* Just adds the new objects and then removes the objects that
	* were not in the object list.
	* @param objects the new list of objects for this support
	*/
   public void setObjects(List objects){
      // Adding runs first so that the removal pass sees the merged list; a null argument clears
      // every object.
      if(objects!=null){
         // First add:
         for(int i=objects.size()-1;i>=0;i--)
            addObject((Keyed)objects.get(i));
      }else{
         objects=new Vector();
         if(this.objects==null)
            fetchObjects();
      }
      // Now remove some:
      if(this.objects!=null){
         // Iterates backwards because removeObject shrinks this.objects during the loop.
         for(int i=this.objects.size()-1;i>=0;i--){
            Keyed o = (Keyed)this.objects.get(i);
            if(!objects.contains(o))
               removeObject(o);
         }
      }
   }

	// Rebuilds the keys from the fetched objects so defaultWriteObject
	// writes the current data.
	protected long[] getInnerData(){
		// With a loaded list, keys is rebuilt in list order; otherwise the keys from construction
		// or removals are written unchanged.
		if(objects!=null){
			keys=new long[objects.size()];
			for(int i=0;i<objects.size();i++){
				Keyed temp=(Keyed)objects.get(i);
				keys[i]=temp.getKey();
			}
		}
		return keys;
	}
}
