package com.lorvetro.compatibility.servlet;

import com.brunchboy.util.swing.relativelayout.AttributeType;
import com.lorvetro.activity.ActivityList;
import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.SiteCache;
import com.lorvetro.compatibility.ui.File;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.web.FileManager;
import com.lorvetro.compatibility.web.FormHandler;
import com.lorvetro.compatibility.web.ImageManager;
import com.lorvetro.compatibility.web.MultipartParameterParser;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.ecs.Doctype;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Head;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Title;

/**
 * This servlet allows us to run Production Centre in a web browser.
 */
public class ShopOperationsServlet extends HttpServlet {

  private static final String SESSION_NAME = "Session Environment";
  private static final String DS_STATION_COOKIE = "dsstation";
  private static final String DS_DISABLE_TIMEOUT_COOKIE = "dsdisabletimeout";
  private static final String DS_FORM_FACTOR_COOKIE = "dsformfactor";
  private static final String DS_TIMEZONE_COOKIE = "dstimezone";
  /**
   * 864000 seconds.
   */
  private static final int COOKIE_EXPIRATION = 60 * 60 * 24 * 10; // (60 seconds * 60 minutes * 24 hours * 10 days) equal 10 days

  /**
   * Static and shared across all sessions; every GET sets it to this servlet's path, which each
   * browser resolves against the host it used.
   */
  private static String action = null;

  public static String getAction() {
    return action;
  }

  private static ServerInfo serverInfo = null;
  private static boolean running = false;

  private static final String SAS_CONFIG_FILE = "sas.client.props";
  private static final boolean PRETTY_PRINT = false;

  private static Frame f;

  static boolean activityLoaded = false;

  public void init() throws ServletException {
    try {
      running = true;

      // Show and hide a frame once to initialize AWT.
      // Without a display (headless) there is no frame to show.
      if (!GraphicsEnvironment.isHeadless()) {
        f = new Frame();
        // Showing and hiding a frame once brings up AWT before any form is rendered.
        f.setVisible(true);
        f.setVisible(false);
      }

      AttributeType.initialize();
      // Initialize the system event queue up front.
      Toolkit.getDefaultToolkit().getSystemEventQueue();
      File.setWeb(true);
    } catch (Exception e) {
        EventLog.logException(e, this, "init()");
    }

    String appServerName = getServletContext().getInitParameter("com.lorvetro.shopflow.j2eevendor");

    if (appServerName != null) {
      if (appServerName.equalsIgnoreCase("JBossAS")) {
        System.setProperty("com.lorvetro.shopflow.j2eevendor", "JBoss");
        System.setProperty("com.lorvetro.shopflow.jbossverions", "Community");
      } else {
        System.setProperty("com.lorvetro.shopflow.j2eevendor", appServerName);
      }

      try {
        String configURL = System.getProperty("com.ibm.CORBA.ConfigURL");

        // The CORBA config URL is taken from the web app only on WebSphere, and only when nothing
        // has set it already.
        if (appServerName.equalsIgnoreCase("WebSphere") && (configURL == null)) {
          URL url = getServletContext().getResource("/" + SAS_CONFIG_FILE);

          if (url != null) {
            System.setProperty("com.ibm.CORBA.ConfigURL", url.toString());
          }
        }
      } catch (MalformedURLException mfue) {
        EventLog.logException(mfue, this, "init()");
      }
    }

    // Runs after the vendor properties are set, because ServerImpl may read them.
    getServerInfo();
  }

  public void destroy() {
    running = false;
    serverInfo = null;
    FileManager.reset();
    ImageManager.reset();
    super.destroy();

    // Init swallows exceptions, so f can still be null here if the Frame was never created.
    if (f != null) f.dispose();
  }

  /**
   * Sets the server info from the given IIOP and HTTP URLs.
   */
  public static void setServerInfo(String iiopURL, String httpURL) {
    serverInfo = new ServerInfo(iiopURL, httpURL);
  }

  /**
   * getServerInfo - take the server info from the default server, or read in
   * the IIOP and HTTP URLs from the servlet init parameters.
   */
  protected void getServerInfo() {
    try {
      if (serverInfo == null) {
        ServerImpl serverImpl = ServerImpl.getDefaultServer();

        if (serverImpl != null) {
            serverInfo = serverImpl.getServerInfo();
        } else {
            String iiopURL = getInitParameter("IIOP_URL");
            String httpURL = getInitParameter("HTTP_URL");

            serverInfo = new ServerInfo(iiopURL, httpURL);
        }
      }
    } catch (Exception e) { EventLog.logException(e, this, "getServerInfo()"); }
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
        // This can return null when no server info is known, and the private doGet reads
        // env.isStopping() before its own null check.
        SessionEnvironment env = getEnvironment(request);

        doGet(request, response, env, false);
    }

  /**
   * Renders the current form of the given session environment, updating the
   * session cookies first.
   *
   * @param request  the request the client has made of the servlet
   * @param response the response the servlet sends to the client
   * @param env      the session environment
   * @param fromPost whether this is called while handling a POST request
   *
   * @exception IOException
   *		if an input or output error is detected
   *
   * @exception ServletException
   *		if the request could not be handled
   */
  private void doGet(HttpServletRequest request, HttpServletResponse response, SessionEnvironment env, boolean fromPost)
    throws IOException, ServletException {
    try {
      if (env.isStopping()) {
        renderLogo(request, response);
      } else {
        Cookie cookie = null;

        response.setContentType("text/html; charset=utf-8");

        // The image, file and action URLs are shared by all sessions. The image and file URLs are
        // rebuilt from each request's scheme and context path and from the address and port the
        // server received it on, not from the Host the client sent; the action is a path, which
        // each browser resolves against the host it used.
        ImageManager.getManager().setUrl(new URL(request.getScheme(), request.getLocalAddr(), request.getLocalPort(), request.getContextPath() + "/ImageServlet"));
        FileManager.getManager().setUrl(new URL(request.getScheme(), request.getLocalAddr(), request.getLocalPort(), request.getContextPath() + "/FileServlet"));

        action = request.getContextPath() + "/ProductionCentre";

        if (env != null) {
          // State 0 on a plain GET starts the session; a POST never triggers startup here.
          if (env.getState() == 0 && !fromPost) {
            env.sessionStartup(request, this);
          } else if (env.getHtmlTimeout() > 0) {
            if (env.checkSessionTimeout()) {
              env.sessionExpired(request);
            }
          }

          String station = env.getStationName();
          cookie = getCookie(request, DS_STATION_COOKIE);

          if (cookie != null) {
            station = (station == null) ? "" : station;

            cookie.setValue(station);

            if (station.length() == 0) {
              cookie.setMaxAge(0);
            } else {
              cookie.setMaxAge(COOKIE_EXPIRATION);
            }

            response.addCookie(cookie);
          } else if ((station != null) && (station.trim().length() > 0)) {
            cookie = new Cookie(DS_STATION_COOKIE, station);
            cookie.setMaxAge(COOKIE_EXPIRATION);

            response.addCookie(cookie);
          }

          String formFactor = env.getFormFactor();
          cookie = getCookie(request, DS_FORM_FACTOR_COOKIE);

          if (cookie != null) {
            formFactor = (formFactor == null) ? "" : formFactor;

            cookie.setValue(formFactor);

            if (formFactor.length() == 0) {
              cookie.setMaxAge(0);
            } else {
              cookie.setMaxAge(COOKIE_EXPIRATION);
            }

            response.addCookie(cookie);
          } else if ((formFactor != null) && (formFactor.trim().length() > 0)) {
            cookie = new Cookie(DS_FORM_FACTOR_COOKIE, formFactor);
            cookie.setMaxAge(COOKIE_EXPIRATION);

            response.addCookie(cookie);
          }

          boolean flag = env.getDisableAutoTimeout();
          cookie = getCookie(request, DS_DISABLE_TIMEOUT_COOKIE);

          if (cookie != null) {
            cookie.setValue(Boolean.toString(flag));
            // The cookie is kept only while timeouts are disabled; false expires it.
            cookie.setMaxAge(flag ? COOKIE_EXPIRATION : 0);

            response.addCookie(cookie);
          } else if (flag) {
            cookie = new Cookie(DS_DISABLE_TIMEOUT_COOKIE, Boolean.toString(flag));
            cookie.setMaxAge(COOKIE_EXPIRATION);

            response.addCookie(cookie);
          }

          String tz = (env.getCurrentTimeZone() != null) ? env.getCurrentTimeZone().getID() : null;
          cookie = getCookie(request, DS_TIMEZONE_COOKIE);

          if (cookie != null) {
            tz = (tz == null) ? "" : tz;

            cookie.setValue(tz);

            if (tz.length() == 0) {
              cookie.setMaxAge(0);
            } else {
              cookie.setMaxAge(COOKIE_EXPIRATION);
            }

            response.addCookie(cookie);
          } else if ((tz != null) && (tz.trim().length() > 0)) {
            cookie = new Cookie(DS_TIMEZONE_COOKIE, tz);
            cookie.setMaxAge(COOKIE_EXPIRATION);

            response.addCookie(cookie);
          }

          // Update the per-user locale cookie once the logon thread is running
          if ((env.getSessionThread() != null) && env.isSessionThreadLogon()) {
            // The cookie variable holds the time zone cookie here, but setLocalCookie looks up its
            // own cookie and does not use it.
            setLocalCookie(env, fromPost, cookie, request, response);
          }

          // A browser code of 0 from ServletUtility is treated as Internet Explorer.
          render(response, env, ServletUtility.getBrowser(request) == 0);
        }
      }
    }
    catch (Exception e) {
        EventLog.logException(e, this, "doGet(request, response, fromPost)");
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
    }
  }

  /**
   * Called by the server (via the <code>service</code> method)
   * to allow a servlet to handle a POST request.
   *
   * @param request  an <code>HttpServletRequest</code> object that
   *                  contains the request the client has made
   *                  of the servlet
   *
   * @param response an <code>HttpServletResponse</code> object that
   *                  contains the response the servlet sends
   *                  to the client
   *
   * @exception IOException
   *		if an input or output error is detected
   *                  when the servlet handles the POST request
   *
   * @exception ServletException
   *		if the request for the POST
   *                  could not be handled
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
        try {
            response.setContentType("text/html; charset=utf-8");

            SessionEnvironment env = getEnvironment(request);

            if (env != null) {
                // Waits in 50 ms steps until the session is idle, both before and after
                // processing, so the render sees finished state. The wait ends early only when the
                // servlet is destroyed.
                while (env.isBusy() && running) {
                    try {Thread.sleep(50);} catch (InterruptedException e) {}
                }

                env.processRequest(request);

                while (env.isBusy() && running) {
                    try {Thread.sleep(50);} catch (InterruptedException e) {}
                }
            }

            doGet(request, response, env, true);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "doPost(request, response)");

            // Other exception types are logged and dropped, so the client gets no error response
            // for them.
            if (e instanceof IOException) {
                throw (IOException)e;
            } else if (e instanceof ServletException) {
                throw (ServletException)e;
            }
        }
    }

  /**
   * Gets the SessionEnvironment out of the servlet session (HttpSession).
   * If the environment is not in the servlet session, one will be created
   * and added to the session.
   */
  private SessionEnvironment getEnvironment(HttpServletRequest request) {
    SessionEnvironment env = null;

    try
    {
      // A test environment, when present, takes priority over the HTTP session and is shared by
      // every request.
      env = SessionEnvironment.getTestEnvironment();

      if (env == null)
      {
        HttpSession httpSession = request.getSession(true);
        env = (SessionEnvironment)httpSession.getAttribute(SESSION_NAME);

        if (env == null)
        {
          // Without server info no environment is created, and the caller receives null.
          if (serverInfo == null)
            return null;

          // Stored in an instance field, so the servlet keeps only the most recently created
          // SessionServer, not one per session.
          sessionServer = new SessionServer(serverInfo);
          env = new SessionEnvironment(sessionServer, null, null, null, false, null, null, null);
          httpSession.setAttribute(SESSION_NAME, env);
        }
      }

      if (env != null) {
        Cookie cookie = getCookie(request, DS_STATION_COOKIE);
        String station = null;

        if (cookie != null) {
          station = cookie.getValue();
        }
        // Set on every request, so a missing station cookie clears the station to null.
        env.setStation(station);

        cookie = getCookie(request, DS_FORM_FACTOR_COOKIE);

        if (cookie != null) {
          env.setFormFactor(cookie.getValue());
        }

        boolean value;
        cookie = getCookie(request, DS_DISABLE_TIMEOUT_COOKIE);

        if (cookie != null) {
          value = Boolean.valueOf(cookie.getValue()).booleanValue();
          env.setDisableAutoTimeout(value);
        }

        cookie = getCookie(request, DS_TIMEZONE_COOKIE);

        if (cookie != null) {
          env.getServer().setTimeZone(cookie.getValue());
        }

        env.setEnvRequest(request);

        if ((env.getSessionThread() != null) && env.isSessionThreadLogon()) // only once the logon thread is running
        {
           Locale l = request.getLocale();
           Enumeration locales = request.getLocales();

           // Falls back to parsing the Accept-Language header by hand when the container returns
           // no enumeration.
           if (locales == null) {
             locales = ServletUtility.parseAcceptLanguage(request.getHeader("accept-language")).elements();
           }

           env.setRequestLocale(l, locales);
        }
      }
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getEnvironment(request)");
    }

    return env;
  }

  /**
   * Gets the cookie and return it
   */
  public static Cookie getCookie(HttpServletRequest request, String cookieName) {
    Cookie[] cookies = request.getCookies();

    Cookie cookie = null;

    if (cookies != null) {
      for (int i = 0; i < cookies.length; i++) {
        if (cookieName.equals(cookies[i].getName())) {
          cookie = cookies[i];
          break;
        }
      }
    }

    return cookie;
  }

  private void update(MultipartParameterParser mpp, SessionEnvironment env, boolean forIE) {
    Form f = env.getCurrentForm();

    FormHandler.updateForm(f, env, mpp, forIE);
  }

  private void render(HttpServletResponse response, SessionEnvironment env, boolean forIE)
      throws Exception {
    while (env.isBusy() && running) {
      try {Thread.sleep(50);} catch (InterruptedException e) {}
    }

    Form f = env.getCurrentForm();

    if (f != null) {
      if (env.getHtmlTimeout() > 0) {
        // The timeout is in minutes and Refresh is in seconds; for example 5 gives "300".
        response.addHeader("Refresh", Integer.toString(env.getHtmlTimeout()*60));
      }

      if (f.isDialog()) {
        // Dialog forms are marked uncacheable so that a reload fetches the current dialog.
        response.addHeader("pragma", "no-cache");
        response.addHeader("cache-control", "no-cache");
        response.addDateHeader("Expires", 0);
      }

      PrintWriter out = response.getWriter();

      FormHandler.renderFormToPrintWriter(f, env, out, forIE, PRETTY_PRINT);
    } else {
      // Thrown when the session has no current form; doGet turns it into a 500 response.
      throw new Exception("Cannot render form");
    }
  }

  protected static void renderLogo(HttpServletRequest request, HttpServletResponse response)
                    throws IOException, ServletException {
    PrintWriter out = null;

    try {
      response.setContentType("text/html");
      out = response.getWriter();

      Title title = new Title("Plant Operations Browser Debug Session");
      title.setPrettyPrint(PRETTY_PRINT);
      title.setNeedClosingTag(true);

      Head head = new Head();
      head.setPrettyPrint(PRETTY_PRINT);
      head.setNeedClosingTag(true);
      head.addElement(title);

      Html doc = new Html();
      doc.setPrettyPrint(PRETTY_PRINT);
      doc.setNeedClosingTag(true);
      doc.addElement(head);

      Body b = new Body(color2RGB(Color.WHITE));
      b.setPrettyPrint(PRETTY_PRINT);
      b.setNeedClosingTag(true);

      H3 top = new H3();

      IMG img = new IMG();
      img.setPrettyPrint(PRETTY_PRINT);
      img.setNeedClosingTag(true);
      img.setID("logoId");
      img.setSrc(ImageManager.getManager().getHtmlImageSrc(ImageManager.LOGO));
      top.addElement(img);

      b.addElement(top);

      H3 h3 = new H3();
      h3.addElement("Your debug session has completed.");
      b.addElement(h3);

      doc.addElement(b);

      Doctype.Html40Transitional doctype = new Doctype.Html40Transitional();
      out.println(doctype.toString());
      out.println(doc.toString());
      out.flush();
      if (out.checkError()) {
        // error occurred.
        System.err.println("Write error occurred. ");
      }
    } catch (Exception e) {
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
    } finally {
      if (out != null) {
        out.close();
      }
    }
  }

  private static String color2RGB(Color c) {
    String r = Integer.toString(c.getRed(), 16);
    String g = Integer.toString(c.getGreen(), 16);
    String b = Integer.toString(c.getBlue(), 16);

    // Pads each component to two hex digits; white gives "#ffffff" and (1,2,3) gives "#010203".
    if (r.length() < 2) {
            r = '0' + r;
    }

    if (g.length() < 2) {
            g = '0' + g;
    }

    if (b.length() < 2) {
            b = '0' + b;
    }

    return "#" + r + g + b;
  }

  private SessionServer sessionServer = null;

  class SessionServer extends ServerImpl {
    SessionServer(ServerInfo serverInfo) throws Exception {

      super(serverInfo);

      // Marks this server as client type 1 before any site cache is built.
      getProxyFactory().setClientType((short) 1);

      // The site cache is built only when database info already exists; setSiteCache() repeats
      // this once the user has logged on.
      if (getDBInfo() != null) {
        int siteNumber = getDBInfo().getSiteNumber();

        setSiteCache(new SiteCache(siteNumber));
      }
    }

    public void setSiteCache() {
        int siteNumber = getDBInfo().getSiteNumber();
        setSiteCache(new SiteCache(siteNumber));
    }

    public TimeZone getTimeZone() {
        if (timeZone == null) {
            TimeZone defaultTZ = TimeZone.getDefault();
            // The current offset includes daylight saving, so the default zone is matched only
            // when its present offset equals the server's.
            int defaultRawOffset = defaultTZ.getRawOffset() + (defaultTZ.inDaylightTime(new Date()) ? defaultTZ.getDSTSavings() : 0);
            // utcOffset is in minutes, with a sign opposite to the Java offset; for example
            // utcOffset 300 matches -18000000 ms.
            if (defaultRawOffset == -utcOffset * 60000) {
              timeZone = defaultTZ;
            }
            else {
                // The sign is written separately, so only the magnitude of hours and minutes follows it
                timeZone = TimeZone.getTimeZone("GMT" + (this.utcOffset>0 ? "-" : "+") + Math.abs(this.utcOffset) / 60 + ":" + String.format("%02d", Math.abs(this.utcOffset) % 60));
            }
        }
        return timeZone;
    }
  }

    public void loadActivity() {
        try {
            if (serverInfo != null) {
                SessionServer sessionServer = new SessionServer(serverInfo);
                // Activities are loaded once per JVM, however many sessions log on.
                if (!ActivityList.getIsActivityLoaded()) {
                    ActivityList.setJarLocation(ActivityList.THINJAR);
                    ActivityList.loadClientActivities(sessionServer);
                    this.activityLoaded = true;
                }
            }
        } catch (Throwable x) {
            EventLog.logException(new Exception(x), this, "loadActivity()");
        }
    }

  public void initializationAfterLogon(SessionEnvironment env) {
      //load the activity jar once a valid user logs in
      loadActivity();

      SessionServer sessionServer = (env.getServer() instanceof SessionServer) ? (SessionServer) env.getServer() : null;

      //Initialize the cache with proper site number after a user has logged in
      if (sessionServer != null) {
        // The cache is rebuilt on the server that belongs to env.
        sessionServer.setSiteCache();

        env.setTimeout();

        Locale l = env.getEnvRequest().getLocale();
        Enumeration locales = env.getEnvRequest().getLocales();

        if (locales == null)
        {
          locales = ServletUtility.parseAcceptLanguage(env.getEnvRequest().getHeader("accept-language")).elements();
        }

        env.setRequestLocale(l, locales);
      }
  }

  /**
   * setLocalCookie - sets the per-user locale cookie when the post came from DoLocale().
   * The cookie value joins the current locale.getLanguage(), locale.getCountry() and
   * locale.getVariant() with "-".
   *
   * @throws Exception
   */

  private void setLocalCookie(SessionEnvironment env, boolean fromPost, Cookie cookie, HttpServletRequest request, HttpServletResponse response) throws Exception {

     Locale locale = env.getCurrentLocale();
     User currentUser = env.getServer().getUserManager().getCurrentUser();

     // Only a POST from the locale dialog by a logged-on user writes the cookie; the flag is then
     // cleared even when the locale is null.
     if (env.isPostFromDoLocale() && (currentUser != null) && fromPost) {
       if (locale != null) {
         cookie = getCookie(request, "user." + currentUser.getName());

         if (cookie != null) {
           // Missing parts give empty segments; for example an English locale with no country
           // gives "en--".
           cookie.setValue(locale.getLanguage() + "-" + locale.getCountry() + "-" + locale.getVariant());
           cookie.setMaxAge(COOKIE_EXPIRATION);

           response.addCookie(cookie);
         } else {
           cookie = new Cookie("user." + currentUser.getName(), locale.getLanguage() + "-" + locale.getCountry() + "-" + locale.getVariant());
           cookie.setMaxAge(COOKIE_EXPIRATION);

           response.addCookie(cookie);
         }
       }

       env.setPostFromDoLocale(false);
    }
  }
}
