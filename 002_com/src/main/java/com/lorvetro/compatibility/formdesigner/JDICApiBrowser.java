/*
 * Builds a Swing panel that shows API help pages in an embedded JDIC WebBrowser, with a toolbar
 * for back, forward, reload and home. The constructor builds the toolbar first, then the browser,
 * then picks the documentation base: a local file tree if it exists, otherwise the server's
 * downloads URL. It seeds a history list with the home URL. displayMethodHelp turns a class and
 * method into a page address and loads it on a background thread. Each documentCompleted event
 * adds the loaded URL to the history, which the back and forward actions walk by position.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

/**
 * Registers itself as the browser's listener so documentCompleted can keep the history and the
 * toolbar button states in step with what the browser shows.
 */
public class JDICApiBrowser  extends JPanel 
                                implements WebBrowserListener {
	
	/**
	 * Both paths are appended to the server's downloads URL when the local test docs are absent.
	 */
	protected static final String DOC_BASE = "/docs/help/pd/api/overview-summary.html";
	protected static final String API_BASE = "/docs/help/pd/api";

	protected static final String TEST_HOME = "file:////D:/docs/overview-summary.html";
	/**
	 * testExists looks for the local test tree by stripping the scheme prefix from TEST_HOME.
	 */
	protected static final String TEST_API_BASE = "file:////D:/docs";
	
	/**
	 * These start at the local values and are replaced in the constructor; displayMethodHelp and
	 * the tooltips read whichever values are current at call time.
	 */
	protected String HOME_DEFAULT = "file:////D:/docs/overview-summary.html";
	protected String API_DEFAULT = "file:////D:/docs";

	protected String homeURLString = HOME_DEFAULT;

	protected WebBrowser jdicWebBrowser;
	protected JToolBar toolBar;
	
	protected JButton btnBack;
	protected JButton btnForward;
	protected JButton btnHome;
	protected JButton btnReload;
	
	protected AbstractAction homeAction;
	protected AbstractAction backAction;
	protected AbstractAction forwardAction;
	protected AbstractAction reloadAction;
    
	/**
	 * Holds URLs in first-load order with no duplicates. Index 0 is the home page, and back and
	 * forward move one position from the current page's index.
	 */
	private LinkedList<URL> urlLinkedList;

	/**
	 * The toolbar is created before the browser and before HOME_DEFAULT is chosen, so the reload
	 * tooltip set there shows the initial home value.
	 */
	public JDICApiBrowser() {
		super( new BorderLayout() );
		createToolBar();
		add(toolBar, BorderLayout.NORTH);
		
		jdicWebBrowser = new WebBrowser();
		jdicWebBrowser.addWebBrowserListener(this);
		WebBrowser.setDebug(false);

		JScrollPane mScroller = new JScrollPane( jdicWebBrowser );
		add( mScroller, BorderLayout.CENTER );

		// Use the local test docs if present, otherwise the server's downloads URL
		if ( testExists() ) {
			HOME_DEFAULT = TEST_HOME;
			API_DEFAULT = TEST_API_BASE;
			homeURLString = HOME_DEFAULT;
		} else {
			try {
				ServerInfo si =
					ServerImpl.getDefaultServer().getServerInfo();
				URL downloadsURL = new URL(si.getDownloadsURL());
		        // The help paths are plain string suffixes, so the downloads URL is used without a
		        // trailing slash before DOC_BASE or API_BASE.
		        HOME_DEFAULT = downloadsURL.toString() +  DOC_BASE;
		        API_DEFAULT = downloadsURL.toString() +  API_BASE;
		        homeURLString = HOME_DEFAULT;
			} catch ( Exception e) {
				// If server lookup fails, the logged exception leaves the local defaults in place.
				EventLog.logException(e, this, "JDICApiBrowser()");
			}
		}
		
		// The home URL is added first so that HomeAction can always take entry 0 as home.
		urlLinkedList = new LinkedList<>();
		try {
			urlLinkedList.add(new URL(homeURLString));
		} catch (Exception any) {
			EventLog.logException(any, this, "JDICApiBrowser()");
			any.printStackTrace();
		}
	}
	private boolean testExists() {
		File f= new File(TEST_HOME.substring(9));
		return f.exists();
	}

	/**
	 * Adds an icon-only button for the action. The name is set from Action.NAME because the
	 * visible text is cleared, and all four size bounds share one fixed size so the toolbar cannot
	 * stretch the button.
	 */
	private JButton addToolbarButton(JToolBar tb, AbstractAction action) {

		Dimension buttonSize = new Dimension( CommonUI.buttconPrefSize );
		Insets buttonInsets = new Insets( 0, 0, 0, 0);
		JButton button = tb.add(action);
		button.setText("");
		button.setName( (String)action.getValue(Action.NAME) );
		button.setAlignmentY( CENTER_ALIGNMENT );
		button.setMargin( buttonInsets );
		button.setSize( buttonSize );
		button.setPreferredSize( buttonSize );
		button.setMinimumSize( buttonSize );
		button.setMaximumSize( buttonSize );
		return button;
	}

	protected void createToolBar() {
		backAction = new BackAction();
		forwardAction = new ForwardAction();
		homeAction = new HomeAction();		
		reloadAction = new ReloadAction();

		toolBar = new JToolBar();

	    btnBack = addToolbarButton(toolBar, backAction);
	    // Back and forward stay disabled until documentCompleted finds an earlier or later entry
	    // in the history.
	    backAction.setEnabled(false);
	    btnBack.setRequestFocusEnabled(false);
		    
	    btnForward = addToolbarButton(toolBar, forwardAction);
	    forwardAction.setEnabled(false);
	    btnForward.setRequestFocusEnabled(false);
	    
	    btnReload = addToolbarButton(toolBar, reloadAction);
	    btnReload.setToolTipText("Reload "+HOME_DEFAULT);
	    btnReload.setRequestFocusEnabled(false);

	    btnHome = addToolbarButton(toolBar, homeAction);
	    btnHome.setRequestFocusEnabled(false);

	    toolBar.setFloatable(false);
		
	}

	/**
	 * Updates the reload tooltip before loading, so the tooltip names the requested page even if
	 * setURL throws.
	 */
	private void showPage(URL pageURL) {
		btnReload.setToolTipText("Reload "+pageURL.toString());
		try {
			jdicWebBrowser.setURL(pageURL);
		} catch ( Exception exc) {
			System.err.println("***** JDICApiBrowser.showPage cannot load "+pageURL.toString());
			EventLog.logException(exc,this,"JDICApiBrowser::showPage() "+pageURL.toString());
		}
	}

	/**
	 * Does nothing for a null class. A null method name loads the class page with no anchor.
	 */
	public void displayMethodHelp(Class cls, String methodName) {
		if ( cls != null ) {
			// Example: java.lang.String with method "length" gives "java/lang/String.html#length",
			// which is then appended to API_DEFAULT after a slash.
			String clsUrl = cls.getName().replace('.', '/')+".html";
			if ( methodName != null ) {
				clsUrl = clsUrl+"#"+methodName;
			}
			final String urlString = API_DEFAULT+"/"+clsUrl;
			// Loading runs off the calling thread, so the caller returns before the page loads.
			Thread runner = new Thread() {
				public void run() {
					try {

						URL url = new URL( makeValidURL(urlString) );
						showPage(url);

					} catch ( Exception any ) {
						EventLog.logException(any,this,"JDICApiBrowser::displayMethodHelp() "+urlString);
					}
				}
			};
			runner.setPriority(Thread.MAX_PRIORITY);
			runner.start();			
		}
	}

	/**
	 * Makes a url (or file reference) valid by inserting the default
	 * protocol (http: or file:) for you if one wasn't specified.
	 */                         
	private String makeValidURL(String strURL) {

		// Blank input returns an empty string unchanged, because the prefix checks only run for
		// non-empty text.
		String url = strURL.trim();
		if ( url.length() > 0 ) {
			String checkForProtocol = url.toLowerCase();
			boolean isHttp = checkForProtocol.startsWith("http://") || checkForProtocol.startsWith("https://");		
			boolean isFile = checkForProtocol.startsWith("file:////");
	
			if ( isHttp == true || isFile == true ) {
				// NOP
			} else {
				if ( checkForProtocol.startsWith("file://") ) {
					// qualified file path but single //
					url = "file:////"+url.substring(7);
				} else if ( checkForProtocol.indexOf(':') == 1 ) {
					// drive letter: was specified ("c:/")
					url = "file:////"+url;
				} else {
					// default protocol is http if not otherwise specified
					url = "http://"+url;
				}				
			}
		}

		return url;

	}
	
	/**
	 * Steps to the history entry just before the browser's current URL.
	 */
	class BackAction extends AbstractAction {
	    public BackAction() {
	        super();
	        putValue(Action.NAME, "Back");
	        putValue(Action.SMALL_ICON, this.getIcon("navigation/Back16.gif"));
	        putValue(Action.SHORT_DESCRIPTION, "Back");
	        putValue(Action.LONG_DESCRIPTION, "Back");
	        putValue(Action.ACTION_COMMAND_KEY, "back-command");	        
	    }
	    
	    /**
	     * Looks up the icon on the classpath and returns null when the image is missing, which
	     * leaves the button without an icon.
	     */
	    private ImageIcon getIcon(String name) {
	    	String imagePath = "/toolbarButtonGraphics/"+name;
	    	URL url = this.getClass().getResource(imagePath);
	    	if ( url != null ) return new ImageIcon(url);
	    	return null;
	    }
	    
	    public void actionPerformed(ActionEvent e) {

	    	Thread runner = new Thread() {
	    		public void run() {

	    			try {

	    				URL currentURL=jdicWebBrowser.getURL();
	    				// The position comes from equality lookup in the history. A page loaded
	    				// again keeps its first position, so back goes to what came before it in
	    				// first-load order.
	    				int currentIndex = urlLinkedList.indexOf(currentURL);
	    				// Index 0 has no predecessor, and -1 means the current page is not in the
	    				// list, so neither case navigates.
	    				if ( currentIndex > 0 ) {
	    					URL previousURL = urlLinkedList.get(currentIndex-1);
	    					showPage(previousURL);
	    				}

	    			} catch ( Exception exc) {
	    				exc.printStackTrace();
	    				EventLog.logException(exc,this,"JDICApiBrowser::BackAction ");
	    			}
	    		}
	    	};
	    	runner.start();
	    }
	}

	/**
	 * Mirrors BackAction and moves to the next history entry instead.
	 */
	class ForwardAction extends AbstractAction {
	    public ForwardAction() {
	        super();
	        putValue(Action.NAME, "Forward");
	        putValue(Action.SMALL_ICON, this.getIcon("navigation/Forward16.gif"));
	        putValue(Action.SHORT_DESCRIPTION, "Forward");
	        putValue(Action.LONG_DESCRIPTION, "Forward");
	        putValue(Action.ACTION_COMMAND_KEY, "forward-command");	        
	    }
	    
	    private ImageIcon getIcon(String name) {
	    	String imagePath = "/toolbarButtonGraphics/"+name;
	    	URL url = this.getClass().getResource(imagePath);
	    	if ( url != null ) return new ImageIcon(url);
	    	return null;
	    }
	    
	    public void actionPerformed(ActionEvent e) {

	    	Thread runner = new Thread() {
	    		public void run() {

	    			try {

	    				URL currentURL=jdicWebBrowser.getURL();
	    				int currentIndex = urlLinkedList.indexOf(currentURL);
	    				// Nothing happens at the last entry, since there is no later page to show.
	    				if ( currentIndex < urlLinkedList.size()-1 ) {
	    					URL previousURL = urlLinkedList.get(currentIndex+1);
	    					showPage(previousURL);
	    				}
	    				
	    			} catch ( Exception exc) {
	    				exc.printStackTrace();
	    				EventLog.logException(exc,this,"JDICApiBrowser::ForwardAction ");
	    			}
	    		}
	    	};
	    	runner.start();
	    }
	}

	/**
	 * Asks the browser to reload whatever page it currently holds, without touching the history.
	 */
	class ReloadAction extends AbstractAction {
	    public ReloadAction() {
	        super();
	        putValue(Action.NAME, "Reload");
	        putValue(Action.SMALL_ICON, this.getIcon("general/Refresh16.gif"));
	        putValue(Action.SHORT_DESCRIPTION, "Reload");
	        putValue(Action.LONG_DESCRIPTION, "Reload");
	        putValue(Action.ACTION_COMMAND_KEY, "reload-command");	        
	    }
	    
	    private ImageIcon getIcon(String name) {
	    	String imagePath = "/toolbarButtonGraphics/"+name;
	    	URL url = this.getClass().getResource(imagePath);
	    	if ( url != null ) return new ImageIcon(url);
	    	return null;
	    }
	    
	    public void actionPerformed(ActionEvent e) {
	    	
	    	Thread runner = new Thread() {
	    		public void run() {
			        jdicWebBrowser.refresh();
	    		}
	    	};
	    	runner.start();
	    }
	}

	/**
	 * Always returns to the first history entry, which the constructor seeded with the home URL.
	 */
	class HomeAction extends AbstractAction {
	    public HomeAction() {
	        super();
	        putValue(Action.NAME, "Home");
	        putValue(Action.SMALL_ICON, this.getIcon("navigation/Home16.gif"));
	        putValue(Action.SHORT_DESCRIPTION, "Home");
	        putValue(Action.LONG_DESCRIPTION, "Home");
	        putValue(Action.ACTION_COMMAND_KEY, "home-command");	        
	    }
	    
	    private ImageIcon getIcon(String name) {
	    	String imagePath = "/toolbarButtonGraphics/"+name;
	    	URL url = this.getClass().getResource(imagePath);
	    	if ( url != null ) return new ImageIcon(url);
	    	return null;
	    }
	    
	    public void actionPerformed(ActionEvent e) {

	    	Thread runner = new Thread() {
	    		public void run() {
			        showPage(urlLinkedList.get(0));
	    		}
	    	};
	    	runner.start();
	    }
	}
		
	/**
	 * Only documentCompleted reacts to browser events. The other listener methods are required by
	 * the interface and leave state unchanged.
	 */
	public void titleChange(WebBrowserEvent event) {
		// not implemented
	}

	public void statusTextChange(WebBrowserEvent event) {
		// not implemented
	}

	public void downloadProgress(WebBrowserEvent event) {
		// not implemented
	}

	public void downloadStarted(WebBrowserEvent event) {
		// not implemented
	}

	public void downloadCompleted(WebBrowserEvent event) {
		// not implemented
	}

	public void downloadError(WebBrowserEvent event) {
		// not implemented
	}

	/**
	 * Runs after each page finishes loading, whether the load came from the toolbar or from
	 * displayMethodHelp.
	 */
	public void documentCompleted(WebBrowserEvent event) {

		try {
			// push a new URL onto the urlLinkedList when documentCompleted() event fires
			// Add the item if not currently in list
			URL pageURL=jdicWebBrowser.getURL();
			// Appends only URLs not yet seen, so the list grows without duplicates and never drops
			// entries.
			if ( !urlLinkedList.contains(pageURL) ) urlLinkedList.add(pageURL);

			int index = urlLinkedList.indexOf(pageURL);
			// Back is enabled when an earlier entry exists, and forward is enabled when a later
			// one does. Example: with three entries and the current page at index 1, both are
			// enabled.
			btnBack.setEnabled(index > 0);
			btnForward.setEnabled(index < urlLinkedList.size()-1);

		} catch (Exception exc) {
			exc.printStackTrace();
			EventLog.logException(exc,this,"JDICApiBrowser::documentCompleted() ");
		}
	    
	}

	public void windowClose(WebBrowserEvent event) {
		// not implemented
	}
}
