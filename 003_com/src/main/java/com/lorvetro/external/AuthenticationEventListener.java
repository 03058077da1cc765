package com.lorvetro.external;

import java.util.EventListener;

/**
 * Listener notified when a user has been authenticated by a custom
 * authentication scheme.
 */
public interface AuthenticationEventListener extends EventListener
{
    /**
     * Called synchronously on the thread that called authenticate.
     */
    void onAuthenticationEvent(final AuthenticationEvent e);
}
