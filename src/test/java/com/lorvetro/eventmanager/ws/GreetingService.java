package com.lorvetro.eventmanager.ws;

/**
 * The interface of a user web service of an event sheet, used by UserSoapServletTest.
 */
public interface GreetingService {
    String greet(String name);
}
