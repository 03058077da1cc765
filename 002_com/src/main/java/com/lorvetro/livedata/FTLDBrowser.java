/*
 * Browses a live data server's namespace, with each browser holding the names from the root down
 * to its node. getChild makes a new browser whose path is the parent's plus one name. Item and
 * branch listings come from a native call and are cached on first use. They are then handed out
 * through an iterator that refuses removal.
 */
package com.lorvetro.livedata;

import java.util.Iterator;
import java.util.LinkedList;

public class FTLDBrowser {
	
	native LinkedList nativeBrowseItemIDs(int type, String filter) throws FTException;
	native String nativeGetFullName(String item_id) throws FTException;

   	//--- Members ---//

   FTLDServer server;

   LinkedList items;
   LinkedList children;
   LinkedList path;

   //--- Construction ---//
   
   FTLDBrowser(FTLDServer server) {
	   this.server = server;
	   items = null;
	   children = null;
	   path = new LinkedList();
   }
   
   
   FTLDBrowser(FTLDBrowser parent, String child) {
      this.server = parent.server;
      this.items = null;
      this.children = null;
      // Copies the parent's path so adding the child leaves the parent's list unchanged.
      this.path = new LinkedList(parent.path);
      this.path.add(child);
   }
   
   
   protected void finalize() throws Throwable {
      super.finalize();
   }
   
   
   //--- Browsing ---//
   
   public FTLDBrowser getChild(String name) {
      return new FTLDBrowser(this, name);
   }
   
   
   public Iterator getItemIterator() throws FTException {
      // Fetched once; later calls reuse the cached list instead of asking the native side again.
      if (this.items == null)
         this.items = getItemIDs(FTLDConstants.OPCLeaf, null);
      return new OPCItemsIterator(this.items.iterator());
   }
   
   
   public Iterator getChildrenIterator() throws FTException {
      if (this.children == null)
         this.children = getItemIDs(FTLDConstants.OPCBranch, null);
      return new OPCItemsIterator(this.children.iterator());
   }
   
   
   public LinkedList getItemIDs(int type, String filter) throws FTException {
      // An empty filter is passed as null, the same as no filter.
      return nativeBrowseItemIDs(type, (filter == null || filter.length() <= 0 ? null : filter));
   }
   
   
   public String getFullName(String item) throws FTException {
      return nativeGetFullName(item);
   }
   
   
   public String getName() {
      // The root browser has an empty path and so an empty name.
      return this.path.isEmpty() ? "" : (String)this.path.getLast();
   }
   
   
   public String toString() {
      try {
         // If the native lookup throws anything, the last path element is shown instead.
         return getFullName("");
      }
      catch (Throwable e) {
         return getName();
      }
   }
   
   
   //--- Iterator Implementation ---//
   
   class OPCItemsIterator implements Iterator {

      Iterator iterator;

      OPCItemsIterator(Iterator iterator) {
         this.iterator = iterator;
      }

      public boolean hasNext() {
         return this.iterator.hasNext();
      } 

      public Object next() {
         return this.iterator.next();
      }
      
      public void remove() {
         // Removal is refused so callers cannot change the cached item and branch lists.
         throw new UnsupportedOperationException();
      }

   }
}
