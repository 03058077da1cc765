/*
 * Callback that receives a CComponentEvent and returns an Object to its caller.
 */
package com.lorvetro.activity;

import java.util.EventListener;

public interface CComponentEventListener extends EventListener {
    Object ccomponentEventFired(CComponentEvent ccomponentEvent);
}
