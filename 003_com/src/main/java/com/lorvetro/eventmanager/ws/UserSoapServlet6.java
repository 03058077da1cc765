/*
 * XFire SOAP servlet exposing one service whose interface and implementation classes are named
 * through static setters; init builds the service from the interface, attaches the implementation
 * class and registers it.
 */
package com.lorvetro.eventmanager.ws;

import javax.servlet.ServletException;

import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.transport.http.XFireServlet;

public class UserSoapServlet6 extends XFireServlet
{
    /**
     * Static, so shared by every instance of this class; both names must be set before the
     * container calls init.
     */
    private static String interfaceClass = null;
    private static String implClass = null;
    
	public static String getInterfaceClass() {
		return interfaceClass;
	}

	public static String getImplClass() {
		return implClass;
	}

	public static void setInterfaceClass(String name)
	{
		interfaceClass = name;
	}

	public static void setImplClass(String name)
	{
		implClass = name;
	}


	public void init()
            throws ServletException
    {
        super.init();
        ObjectServiceFactory factory = new ObjectServiceFactory(getXFire().getTransportManager(), null);
        factory.addIgnoredMethods("java.lang.Comparable"); //don't expose Comparable interface methods (eg compareTo)
 		try
		{
            Service service = factory.create(Class.forName(interfaceClass));
            service.setProperty("xfire.serviceImplClass", Class.forName(implClass));
            getController().getServiceRegistry().register(service);
    	}
		catch (ClassNotFoundException ex)
		{
			// A class that cannot be found fails init, keeping only the exception's message.
			throw new ServletException(ex.getMessage());
		}
    }
}
