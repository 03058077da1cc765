package com.lorvetro.eventmanager.ws;

import javax.servlet.ServletException;

import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.transport.http.XFireServlet;

/**
 * Serves the event manager's own web service under /soap: EventService, answered by
 * EventServiceImpl, which hands each call to the running event sheet as a web-service event.
 */
public class SoapServlet extends XFireServlet
{
	public void init()
            throws ServletException
    {
        // The XFire controller and transport manager are only available after super.init().
        super.init();
        // The second argument is left null; the factory builds services for this servlet's
        // transport manager.
        ObjectServiceFactory factory = new ObjectServiceFactory(getXFire().getTransportManager(), null);
        factory.addIgnoredMethods("java.lang.Comparable"); //don't expose Comparable interface methods (eg compareTo)
        // EventService defines the exposed operations and EventServiceImpl handles the calls.
        Service service = factory.create(EventService.class);
        // Set before the service is registered, so the service already names its implementation
        // class when it becomes reachable.
        service.setProperty("xfire.serviceImplClass", EventServiceImpl.class);
        getController().getServiceRegistry().register(service);
    }
}
