/*
 * Adds, removes and lists DataCollectionSet entries; the listing comes back as a raw Vector.
 */
package com.lorvetro.compatibility.client;

import java.util.Vector;

public interface IDataCollection
{
   public void addDataCollection(DataCollectionSet dc);

   public void removeDataCollection(DataCollectionSet dc);

   public Vector getDataCollections();
}
