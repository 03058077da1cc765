package com.lorvetro.eventmanager.ws;

import java.util.HashMap;

/**
 * A user web service the way an event sheet's services are written: each call is handed to the
 * sheet's user web-service event, whose script gives the answer. Used by UserSoapServletTest.
 */
public class GreetingServiceImpl extends UserService implements GreetingService {

    public String greet(String name) {
        HashMap arguments = new HashMap();
        arguments.put("name", name);
        return (String) runScript(GreetingService.class, "greet", arguments);
    }
}
