package com.lorvetro.eventmanager;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.eventmanager.ui.EventManagerGuiServlet;
import com.lorvetro.eventmanager.ws.SoapServlet;
import com.lorvetro.eventmanager.ws.UserSoapServlet1;
import com.lorvetro.eventmanager.ws.UserSoapServlet2;
import com.lorvetro.eventmanager.ws.UserSoapServlet3;
import com.lorvetro.eventmanager.ws.UserSoapServlet4;
import com.lorvetro.eventmanager.ws.UserSoapServlet5;
import com.lorvetro.eventmanager.ws.UserSoapServlet6;
import com.lorvetro.eventmanager.ws.UserSoapServlet7;
import com.lorvetro.eventmanager.ws.UserSoapServlet8;
import com.lorvetro.eventmanager.ws.UserSoapServlet9;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import org.mortbay.http.HttpContext;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.ServletHandler;
import org.mortbay.util.InetAddrPort;

/** Servlet container for the SOAP, status page and user web services. */
public class JettyRunner {

  /**
   * Used by the no-argument constructor through the field initializer, so changing it affects only
   * runners created afterwards.
   */
  public static int SERVER_PORT = 8084;

  public int port = SERVER_PORT;

  // Jetty HTTP Server instance
  private Server httpServer;

  // User SOAP ServletHandlers list
  private Vector<ServletHandler> userWebServiceHandlers = new Vector<ServletHandler>();

  /**
   * Starts a runner on the default port; a failure is silently ignored.
   */
  public static void main(String args[]) {
    // Create Jetty runner
    try {
      JettyRunner serveRunner = new JettyRunner();

      // Start Jetty
      serveRunner.start();
    } catch (Exception e) {
    }
  }

  /** Constructor. */
  public JettyRunner() {
  }

  public JettyRunner(int port) {
    this.port = port;
  }

  public int getPort() {
    return this.port;
  }

  public boolean isStarted() {
    return httpServer != null && httpServer.isStarted();
  }

  public void setPort(int value) {
    port = value;
  }

  // Returns true if something already accepts connections on the local port
  private boolean isOccupied(int iPort) {
    // A successful connection means the port is taken; any exception, such as a refused
    // connection, counts as free.
    boolean open = true;
    String host = "localhost";

    try {
      InetAddress hostAddress = InetAddress.getByName(host);
      Socket theTCPsocket = new Socket(hostAddress, iPort);
      theTCPsocket.close();
    } catch (Exception e) {
      open = false;
    }

    return open;
  }

  /** Called to start Jetty server. */
  public void start() throws Exception {
    // Calling start on a running server does nothing.
    if (isStarted()) {
      return;
    }

    if (isOccupied(port)) {
      throw new Exception("Port " + port + " is occupied by other application!");
    }

    // A fresh Server is built on each start, since stop discards the old one.
    httpServer = new Server();

    httpServer.addListener(new InetAddrPort(port));
    HttpContext context = httpServer.getContext("/");

    // Add SoapServlet
    ServletHandler handler1 = new ServletHandler();
    handler1.addServlet("soap", "/soap/*", SoapServlet.class.getName());
    context.addHandler(handler1);

    // Add servlet to serve EventManagerGuiServlet (status page)
    ServletHandler handler2 = new ServletHandler();
    handler2.addServlet("Shop Operations Server", "/ShopOperationsServer/*", EventManagerGuiServlet.class.getName());
    context.addHandler(handler2);

    // session timeout of 30 minutes
    handler2.setSessionInactiveInterval(1800);
    httpServer.start();
  }

  // Event sheet provided web services support
  public void installUserWebService(int index, String name, String iface, String impl) throws Exception {
    // Only slots 1 to 9 exist; any other index is logged and nothing is installed. The interface
    // and implementation names go into static setters on the slot's servlet class, so installing
    // the same slot again changes that class's settings. httpServer must exist, meaning start must
    // have created it.
    String ssName = null;
    switch (index) {
      case 1:
        ssName = UserSoapServlet1.class.getName();
        UserSoapServlet1.setInterfaceClass(iface);
        UserSoapServlet1.setImplClass(impl);
        break;
      case 2:
        ssName = UserSoapServlet2.class.getName();
        UserSoapServlet2.setInterfaceClass(iface);
        UserSoapServlet2.setImplClass(impl);
        break;
      case 3:
        ssName = UserSoapServlet3.class.getName();
        UserSoapServlet3.setInterfaceClass(iface);
        UserSoapServlet3.setImplClass(impl);
        break;
      case 4:
        ssName = UserSoapServlet4.class.getName();
        UserSoapServlet4.setInterfaceClass(iface);
        UserSoapServlet4.setImplClass(impl);
        break;
      case 5:
        ssName = UserSoapServlet5.class.getName();
        UserSoapServlet5.setInterfaceClass(iface);
        UserSoapServlet5.setImplClass(impl);
        break;
      case 6:
        ssName = UserSoapServlet6.class.getName();
        UserSoapServlet6.setInterfaceClass(iface);
        UserSoapServlet6.setImplClass(impl);
        break;
      case 7:
        ssName = UserSoapServlet7.class.getName();
        UserSoapServlet7.setInterfaceClass(iface);
        UserSoapServlet7.setImplClass(impl);
        break;
      case 8:
        ssName = UserSoapServlet8.class.getName();
        UserSoapServlet8.setInterfaceClass(iface);
        UserSoapServlet8.setImplClass(impl);
        break;
      case 9:
        ssName = UserSoapServlet9.class.getName();
        UserSoapServlet9.setInterfaceClass(iface);
        UserSoapServlet9.setImplClass(impl);
        break;
    }
    if (ssName != null) {
      HttpContext context = httpServer.getContext("/");

      ServletHandler handler = new ServletHandler();
      handler.addServlet(name, "/" + name + "/*", ssName);
      context.addHandler(handler);
      // Handlers added to a running server must be started here; otherwise they start with the
      // server.
      if (isStarted()) {
        handler.start();
      }
      userWebServiceHandlers.add(handler);
    } else {
      EventLog.writeError("Too many user web services specified. Interface " + iface + " was not started");
    }
  }

  public void stopUserWebServices() {
    // An interrupted stop of one handler is ignored so that the remaining handlers are still
    // stopped. The list is cleared afterwards.
    for (int i = 0; i < userWebServiceHandlers.size(); i++) {
      try {
        ServletHandler handler = userWebServiceHandlers.get(i);
        handler.stop();
      } catch (InterruptedException e) {
      }
    }
    userWebServiceHandlers.clear();
  }

  /** Called to stop Jetty server. */
  public void stop() throws Exception {
    // Does nothing if the server is not started. Clearing the field lets isStarted report false
    // and makes the next start build a new server.
    if (isStarted()) {
      httpServer.stop();
      httpServer = null;
    }
  }
}
