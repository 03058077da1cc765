/*
 * Controls an Internet Explorer window through jacob COM automation so that a debugging session
 * can run its pages in it. The constructor creates the browser and starts a MonitorThread that
 * checks about every 100 ms whether IE still answers. When IE stops answering, the thread calls
 * quitDebugging, which clears the debugging flag and shuts down the SessionEnvironment handed in
 * by setEnvironment. startDebugging prepares the browser, opens SERVLET_URL and shows it. Each
 * browser method first checks that the COM object still exists; on an exception it logs the
 * failure, usually shows an error dialog, and returns false. The class also loads forms and
 * subroutines into the server's caches for the session.
 */
package com.lorvetro.compatibility.formdesigner;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.DispatchEvents;
import com.jacob.com.Variant;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.IDebugBrowser;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;
import com.lorvetro.compatibility.manager.MessagesManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.SiteCache;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.win32.Win32;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;

import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives an Internet Explorer instance through jacob for a debugging session.
 */
public class WebTester implements IDebugBrowser {

   /**
    * The page opened by startDebugging. It is a non-final static, so any code can change it before
    * debugging starts.
    */
   public static String SERVLET_URL = "http://localhost:8888/ProductionCentre";
   /**
    * Shared COM boolean values reused by every setter for window features.
    */
   private static final Variant VARIANT_FALSE = new Variant(false);
   private static final Variant VARIANT_TRUE = new Variant(true);

   /**
    * Set by startDebugging and cleared by quitDebugging, which may run on the monitor thread.
    */
   private boolean debugging = false;

   private DispatchEvents dispatchEvents;
   private IEEvents ieEvents;

   private EditorPanel editorPanel = null;

   private MonitorThread monitor = null;

   /**
    * Null when creation failed or after release. Each browser method checks it first and, when it
    * is null, only returns false.
    */
   private ActiveXComponent internetExplorer;

   private Object ieObject;

   private ServerImpl server = null;

   /**
    * Set by setEnvironment. quitDebugging shuts it down and does nothing while it is null.
    */
   private SessionEnvironment sessionEnvironment = null;


   public WebTester(EditorPanel editorPanel, ServerImpl server) {
      this.editorPanel = editorPanel;
      this.server = server;
      try {
         // Starts a new IE instance. If this throws, the monitor is never started and every
         // browser method returns false.
         internetExplorer = new ActiveXComponent("InternetExplorer.Application");
         ieObject = internetExplorer.getObject();
         // The monitor runs from construction onward, not only while debugging.
         monitor = new MonitorThread();
         monitor.start();
      } catch (Exception ex) {
         EventLog.logException(ex, this, "WebTester()");
      }
   }


   /**
    * Show the previous page.
    */
   public boolean back() {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            // Returns true only when the COM call completed without an exception.
            internetExplorer.invoke("GoBack", new Variant[0]);
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "back()");
            displayErrorDialog();
         }
      }
      return result;
   }


   /**
    * Clear the SiteCache form cache
    */
   private void clearFormCache() {
      getSiteCache().getFormCache().clear();
   }


   /**
    * Clear the SiteCache subroutine cache
    */
   private void clearSubroutineCache() {
      getSiteCache().getSubroutineCache().clear();
   }


   private void displayErrorDialog() {
      // The dialog is parented on the frame that contains the editor panel. If none is found, the
      // parent is null and Swing uses its default frame.
      JFrame jf = (JFrame)
                              SwingUtilities.getAncestorOfClass(
                                 JFrame.class, editorPanel);
      JOptionPane.showMessageDialog(jf,
                      "A COM Exception occured communicating with Internet Explorer. Check your client error log for more information. Make sure you have jacob properly installed.",
                      "WebTester Error",
                      JOptionPane.ERROR_MESSAGE);
   }


   public void finishShutdown() {
      // Tells the editor that the stop has finished, then quits and releases IE, so this WebTester
      // can no longer drive a browser afterwards.
      if (editorPanel != null) {
         editorPanel.finishStopAction();
      }
      this.release();
   }


   /**
    * Show the next page.
    */
   public boolean forward() {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            internetExplorer.invoke("GoForward", new Variant[0]);
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "forward()");
            displayErrorDialog();
         }
      }
      return result;
   }


   public boolean getAddressBar() {
      if (internetExplorer != null) {
         try {
            Variant prop = internetExplorer.getProperty("AddressBar");
            // False means either hidden or unreachable, and callers cannot tell the two apart. The
            // status bar and tool bar getters follow the same contract.
            return prop.toBoolean();
         } catch (Exception ex) {
            EventLog.logException(ex, this, "getAddressBar()");
            displayErrorDialog();
            return false;
         }
      } else {
         return false;
      }
   }


   public boolean getStatusBar() {
      if (internetExplorer != null) {
         try {
            Variant prop = internetExplorer.getProperty("StatusBar");
            return prop.toBoolean();
         } catch (Exception ex) {
            EventLog.logException(ex, this, "getStatusBar()");
            displayErrorDialog();
            return false;
         }
      } else {
         return false;
      }
   }


   public boolean getToolBar() {
      if (internetExplorer != null) {
         try {
            Variant prop = internetExplorer.getProperty("ToolBar");
            return prop.toBoolean();
         } catch (Exception ex) {
            EventLog.logException(ex, this, "getToolBar()");
            displayErrorDialog();
            return false;
         }
      } else {
         return false;
      }
   }


   /**
    * Returns the MessagesManager from the server
    */
   private MessagesManager getMessagesManager() {
      return getServer().getMessagesManager();
   }


   public ServerImpl getServer() {
      return server;
   }


   private SiteCache getSiteCache() {
      return getServer().getSiteCache();
   }


   /**
    * Extract the currently logged user
    */
   public User getUser() {
      try {
         // Any exception from the server gives null instead of propagating.
         return server.getLoggedUser();
      } catch (Exception ex) {
         return null;
      }
   }


   /**
    * Clear the form cache and add the given forms to the form manager's cache
    */
   protected void installForms(List dforms) {
      // The cache is cleared even when dforms is null, which leaves it empty. Each list element
      // must be a DForm, or the cast throws.
      clearFormCache();
      if (dforms != null) {
         Vector forms = new Vector(dforms.size());
         for(int i = 0; i < dforms.size(); i ++) {
            // Each DForm is converted through ManagerSupport, and all of them are then added to
            // the cache in one batch.
            forms.add(ManagerSupport.createDeAnzaForm((DForm)(dforms.get(i)), getServer()));
         }
         server.getFormManager().addObjectsToCache(forms);
      }
   }


   /**
    * Clear the subroutine cache and add the given subroutines to the subroutine manager's cache
    */
   protected void installSubroutines(List dsubs) {
      // Same order as installForms: clear first, then convert each DLibrary and add them in one
      // batch.
      clearSubroutineCache();
      if (dsubs != null) {
         Vector subroutines = new Vector(dsubs.size());
         for(int i = 0; i < dsubs.size(); i ++) {
            subroutines.add(ManagerSupport.createSubroutine((DLibrary)(dsubs.get(i)), getServer()));
         }
         server.getSubroutineManager().addObjectsToCache(subroutines);
      }
   }


   private void bringToFront() {
      String osName = System.getProperty("os.name");
      // os.name is lower-cased so the Windows check ignores case. On other systems hwnd stays 0
      // and nothing happens.
      osName = osName.toLowerCase();
      int hwnd = 0;
      if (osName.indexOf("windows") >= 0) {
         hwnd = getHWND();
      }
      if (hwnd != 0) {
         try {
            // Throwable is caught, so errors from the native call are logged rather than
            // propagated.
            Win32.setForegroundWindow(hwnd);
         } catch (Throwable jex) {
            EventLog.logException(jex, this, "bringToFront(" + hwnd + ")");
         }
      }
   }


   /**
    * Returns the Internet Explorer handle on Windows platform.
    */
   private int getHWND() {
      if (internetExplorer != null) {
         try {
            // Reads the window handle as an int. 0 also serves as the failure value, which
            // bringToFront treats as having no window.
            Variant dispatch = internetExplorer.getProperty("HWND");
            return dispatch.getInt();
         } catch (Throwable ex) {
            EventLog.logException(ex, this, "getHWND()");
            return 0;
         }
      }
      return 0;
   }


   /**
    * Returns false if contact with Internet Explorer is lost
    */
   public boolean isAvailable() {
      if (internetExplorer != null) {
         try {
            // Unlike the other getters, this one neither logs nor shows a dialog. The monitor's
            // repeated calls therefore stay silent, and any exception simply reads as lost
            // contact.
            Variant prop = internetExplorer.getProperty("Visible");
            prop.toBoolean(); // force an exception if IE can't be reached
            return true;
         } catch (Exception ex) {
            return false;
         }
      } else {
         return false;
      }
   }


   public boolean isBusy() {
      if (internetExplorer != null) {
         try {
            Variant prop = internetExplorer.getProperty("Busy");
            // A failure logs, shows the dialog and reports not busy.
            return prop.toBoolean();
         } catch (Exception ex) {
            EventLog.logException(ex, this, "isBusy()");
            displayErrorDialog();
            return false;
         }
      } else {
         return false;
      }
   }


   /**
    * Is it debugging anything?
    */
   public boolean isDebugging() {
      return debugging;
   }


   /**
    * Is there currently a logged in user?
    */
   public boolean isLoggedIn() {
      return server.isLoggedIn();
   }


   public boolean isVisible() {
      if (internetExplorer != null) {
         try {
            Variant prop = internetExplorer.getProperty("Visible");
            return prop.toBoolean();
         } catch (Exception ex) {
            EventLog.logException(ex, this, "isVisible()");
            displayErrorDialog();
            return false;
         }
      } else {
         return false;
      }
   }


   /**
    * Tell the browser to go to the specified page
    */
   public boolean navigate(String URL) {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            // The URL is passed to IE's Navigate as its only argument. A true result means the
            // request was made, not that the page loaded.
            Variant vURL = new Variant(URL);
            internetExplorer.invoke("Navigate", new Variant[] {vURL});
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "navigate()");
            displayErrorDialog();
         }
      }
      return result;
   }


   /**
    * Quit the Internet Explorer through jacob. <p>
    *
    * @return true if able to find the Quit method on IE
    */
   public boolean quit() {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            // Any exception is swallowed without logging, so release can call this on a browser
            // that is already gone.
            internetExplorer.invoke("Quit", new Variant[0]);
            result = true;
         } catch (Exception ex) {
            // no exception stuff here
         }
      }
      return result;
   }


   /**
    * Ends the debugging session; also invoked by the MonitorThread when the user shuts down
    * the web test page.
    */
   protected void quitDebugging() {
      // The guard makes repeated calls harmless. The first call clears the flag before stopping
      // the monitor and shutting down the session, so a later call from the monitor or the editor
      // does nothing.
      if ((sessionEnvironment != null) && (debugging == true)) {
         debugging = false;
         monitor.stopMonitoring();
         sessionEnvironment.shutdown();
      }
   }


   public boolean refresh() {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            internetExplorer.invoke("Refresh", new Variant[0]);
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "refresh()");
            displayErrorDialog();
         }
      }
      return result;
   }


   public boolean release() {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            // IE is quit before its COM reference is released, and quit's own result is ignored.
            quit();
            // release the Internet Explorer COM object
            internetExplorer.safeRelease();
            // Clearing the field turns every later browser method into a no-op that returns false.
            internetExplorer = null;
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "release()");
            displayErrorDialog();
         }
      }
      return result;
   }


   public boolean setAddressBar(boolean visible) {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            internetExplorer.setProperty("AddressBar", visible ? VARIANT_TRUE : VARIANT_FALSE); // True -> visible
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "setAddressBar()");
            displayErrorDialog();
         }
      }
      return result;
   }


   public boolean setStatusBar(boolean visible) {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            internetExplorer.setProperty("StatusBar", visible ? VARIANT_TRUE : VARIANT_FALSE); // True -> visible
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "setStatusBar()");
            displayErrorDialog();
         }
      }
      return result;
   }


   protected void setEnvironment(Environment environment) {
      // Other Environment types are ignored. A session environment also resets the messages
      // manager's browser locale to null.
      if (environment instanceof SessionEnvironment) {
         this.sessionEnvironment = (SessionEnvironment)environment;
         this.getMessagesManager().setBrowserLocale(null);
      }
   }


   public boolean setSize(int width, int height) {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            // Height is set before width in separate COM calls, so a failure on width leaves the
            // new height in place.
            internetExplorer.setProperty("Height", new Variant(height));
            internetExplorer.setProperty("Width", new Variant(width));
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "setSize()");
            displayErrorDialog();
         }
      }
      return result;
   }


   public boolean setLocation(int x, int y) {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            // Same pattern as setSize: top is set first, then left, and a failure on left keeps
            // the new top.
            internetExplorer.setProperty("Top", new Variant(y));
            internetExplorer.setProperty("Left", new Variant(x));
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "setLocation()");
            displayErrorDialog();
         }
      }
      return result;
   }


   public boolean setToolBar(boolean visible) {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            internetExplorer.setProperty("ToolBar", visible ? VARIANT_TRUE : VARIANT_FALSE); // True -> visible
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "setToolBar()");
            displayErrorDialog();
         }
      }
      return result;
   }


   public boolean setVisible(boolean visible) {
      boolean result = false;
      if (internetExplorer != null) {
         try {
            internetExplorer.setProperty("Visible", visible ? VARIANT_TRUE : VARIANT_FALSE); // True -> visible
            result = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "setVisible()");
            displayErrorDialog();
         }
      }
      return result;
   }


   /**
    * Go into debugging mode: open the servlet page in a visible browser
    * and set the debugging flag. <p>
    *
    * @return true if debugging is enabled
    */
   public boolean startDebugging() {
      // If already debugging, this returns true at once without navigating again.
      if (debugging == false) {
         try {
            // The order is: hide the address bar, load the page, show the window, then raise it.
            // The helpers catch their own failures and return false without throwing, so debugging
            // becomes true even if one of them failed.
            setAddressBar(false);
            navigate(SERVLET_URL);
            setVisible(true);
            bringToFront();
            debugging = true;
         } catch (Exception ex) {
            EventLog.logException(ex, this, "startDebugging()");
            displayErrorDialog();
         }
      }
      return debugging;
   }


   /**
    * Polls Internet Explorer and ends the debugging session once it can
    * no longer be reached.
    */
   class MonitorThread extends java.lang.Thread {

      /**
       * Cleared by stopMonitoring or by the loop itself, and read by the loop after each pause.
       */
      protected boolean monitor = true;

      public void stopMonitoring() {
         monitor = false;
      }

      public void run() {
         while (monitor == true) {
            try {
               pause();
               // The thread ends on the first failed check whether or not a session was active,
               // and nothing in this class restarts it.
               if (isAvailable() == false) {
                  // Checked again so that a stopMonitoring call made during the poll skips
                  // quitDebugging.
                  if (monitor == true) {
                     quitDebugging();
                     monitor = false;
                     break;
                  }
               }
            } catch (Exception ex) {
               // ignore
            }
         }
      }

      private void pause() {
         // Waits about 100 ms in 10 ms sleeps. Interrupts are ignored, so interrupting the thread
         // does not stop it.
         long millis = 100L;
         long time = System.currentTimeMillis();
         while (System.currentTimeMillis() - time < millis) {
            try {
               java.lang.Thread.yield();
               java.lang.Thread.sleep(10);
            } catch (InterruptedException ex) {
               // ignore
            }
         }
      }
   }

}
