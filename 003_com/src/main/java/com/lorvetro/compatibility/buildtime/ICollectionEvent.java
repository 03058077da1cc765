/*
 * Source of collection events that manages ICollectionEventListener registrations.
 */
package com.lorvetro.compatibility.buildtime;

public interface ICollectionEvent {
    public void addEventListener(ICollectionEventListener ll);
    public void removeEventListener(ICollectionEventListener ll);
}
