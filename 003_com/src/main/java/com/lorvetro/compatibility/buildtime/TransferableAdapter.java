/*
 * Flattens the object passed to the constructor into a pair list through put, and offers that list
 * as the transfer data under the string flavor. On the receiving side, toObject reads the list
 * back from any Transferable and looks up each pair. It returns the single object when there is
 * one, and the list otherwise.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

// Transferable is a reference type in Java AWT.  It indicates a type
//capable of being transferred using drag and drop.  This adapter carries
//Keyed objects (or lists of them) as class/key pairs and resolves them again
//through the object managers.
class TransferableAdapter implements Transferable
{
   /**
    * Each entry is an Object[] of {Class, Long key}; nested lists are flattened into this one
    * list.
    */
   private List data;
   
   public TransferableAdapter(Object object)
   {
      this.data = new Vector();
      
      put(object);
   }
   
   /**
    * Example: a payload with one pair returns that object, while two pairs, or none, return the
    * list itself. The cast assumes the payload is a pair list like the one this class builds.
    */
   static Object toObject(Transferable transferable) throws Exception
   {
      List result = toObject((List)transferable.getTransferData(DataFlavor.stringFlavor));
      
      return (result.size()==1)
         ? result.get(0)
         : result;
   }   

   private static Keyed toObject(Class type, long key) throws Exception
   {
      return ServerImpl.getDefaultServer().getObjectManager(type).getObject(key);
   }   

   private static List toObject(List data) throws Exception
   {
      List result = new Vector();
      
      ListIterator iterator = data.listIterator();
   
      while (iterator.hasNext())
      {
         Object[] entry = (Object[])iterator.next();

         // A lookup that throws aborts the whole conversion.
         result.add(toObject((Class)entry[0],((Long)entry[1]).longValue()));
      }

      return result;
   } 
   
   /**
    * Anything that is neither Keyed nor a List is skipped, so a list of [A, [B, C], "x"] with
    * Keyed A, B and C stores three pairs.
    */
   private void put(Object target)
   {
      if (target instanceof Keyed)
      {
         data.add(new Object[]{((Keyed)target).getClass(),new Long(((Keyed)target).getKey())});
      }
      else if (target instanceof List)
      {
         ListIterator iterator = ((List)target).listIterator();
         
         while (iterator.hasNext())
         {
            put(iterator.next());
         }
      }
   }

   public DataFlavor[] getTransferDataFlavors()
   {
      return new DataFlavor[]{DataFlavor.stringFlavor};
   }

   public boolean isDataFlavorSupported(DataFlavor flavor)
   {
      // Flavors are compared by identity, so only the shared DataFlavor.stringFlavor constant
      // matches.
      if (flavor == DataFlavor.stringFlavor)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,IOException
   {
      if (flavor == DataFlavor.stringFlavor)
      {
         // Under the string flavor the payload is the pair list itself, which toObject casts back
         // to List.
         return data;      
      }
      else
      {
         throw new UnsupportedFlavorException(flavor);
      }
   }
}
