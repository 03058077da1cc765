/*
 * Receives CollectionEvent notifications from an ICollectionEvent source.
 */
package com.lorvetro.compatibility.buildtime;

import java.util.EventListener;

public interface ICollectionEventListener extends EventListener {
    public void onCollectionEvent(CollectionEvent e);
}
