/*
 * Provides a Swing panel that edits one ReportDesign at a time. A toolbar runs close, export,
 * import, reset and preview actions on the held design, a central ReportDesignControl shows it and
 * accepts dropped objects, and a status-bar label names the file being watched on disk. setObject
 * moves property, client-object and keyed-status listeners from the old design to the new one, so
 * each change event from the design calls setObject again and pushes the design back into the
 * tree. After a successful export or import, the inner monitor watches the chosen file and hands
 * its path to the design whenever the file changes. Edit listeners are registered both here and on
 * the tree control.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.core.IEditor;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.operationalreporting.ReportToolManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
* The editor for a ReportDesign.
*/
class ReportDesignEditor extends JPanel
	implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener
{
	/**
	 * The design being edited, or null when none is held; setObject attaches this editor's
	 * listeners to it.
	 */
	private ReportDesign m_object = null;
	/**
	 * Holds the IEditEventListener registrations that invoke notifies.
	 */
	private EventListenerList m_listeners = new EventListenerList();

	/**
	 * Button captions; the HINT strings below become the tooltips set in initForm.
	 */
	private final static String LABEL_CLOSE    = "Close";
	private final static String LABEL_EXPORT   = "Export";
	private final static String LABEL_IMPORT   = "Import";
	private final static String LABEL_RESET    = "Reset";
	private final static String LABEL_DESIGNER = "Designer";
	private final static String LABEL_PREVIEW  = "Preview";

	private final static String HINT_EXPORT 	 = "Export report design";
	private final static String HINT_IMPORT 	 = "Import report design";
	private final static String HINT_RESET    = "Reset report design";
	private final static String HINT_DESIGNER = "Open report designer. Designer needs to be installed locally.";
	private final static String HINT_PREVIEW  = "Preview report design";
	/**
	 * Two newlines, so dialogs show a blank line between the localized message and the detail
	 * text.
	 */
	private final static String EOL = "\n\n";

	public ReportDesignEditor()
	{
		// Field initializers run before this body, so the toolbar, buttons, tree and
		// rptDesignFileMonitor exist when initForm runs, even those declared further down.
		initForm();
	}

	/** ClientObjectListener interface */
	public void dispatch(ClientObjectEvent e)
	{
		// Setting the same object again detaches and reattaches the listeners and pushes the
		// design into the tree once more.
		setObject(getObject());
	}

	/** KeyedStatusListener interface */
	public void objectSaved(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	/** KeyedStatusListener interface */
	public void objectRefreshed(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	/** KeyedStatusListener interface */
	public void objectDeleted(KeyedStatusEvent e)
	{
		// Clearing the design detaches this editor from the deleted object, but the tree keeps
		// whatever it last showed.
		setObject(null);
	}

	/** IEditEvent interface */
	public void addEventListener(IEditEventListener listener)
	{
		// The same listener goes to the tree control as well, so removeEventListener must take it
		// from both.
		tree.addEventListener(listener);
		m_listeners.add(IEditEventListener.class, listener);
	}

	/** IEditEvent interface */
	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
		tree.removeEventListener(listener);

		// Removing any listener while a design is held tears down the file monitor and its change
		// listener.
		if (m_object instanceof ReportDesign)
		{
			rptDesignFileMonitor.disable();
		}
	}

	/** Informs all listeners of the given event. */
	private void invoke(EditEvent e)
	{
		// Walking from the end of the array notifies the most recently added listener first.
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	/** IEditor interface */
	public Object getObject()
	{
		return m_object;
	}

	/** IEditor interface */
	public void setObject(Object object)
	{
		// Detach from the previous design first, so it no longer calls back into this editor;
		// instanceof is false for null.
		if (m_object instanceof ReportDesign)
		{
			m_object.removePropertyChangeListener(this);
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}

		// Any non-null object that is not a ReportDesign makes this cast throw ClassCastException.
		m_object = (ReportDesign)object;

  		if (m_object != null)
		{
			tree.setObject(m_object);
  			// The top-level window is repainted at once; nothing is repainted while the editor has
  			// no window ancestor.
  			Container c = getTopLevelAncestor();
  			if (c != null)
 	 		{
				c.update(c.getGraphics());
	  		}
 	 	}

		// Listeners are attached only after the tree has been updated. Because every callback
		// calls setObject, each event removes and re-adds them.
		if (m_object instanceof ReportDesign)
		{
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
			m_object.addPropertyChangeListener(this);
		}
	}

 	/** PropertyChangeListener interface */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Changes to the "values" property are ignored; every other property name causes a full
		// refresh.
		if (!"values".equals(evt.getPropertyName()))
		{
  			setObject(getObject());
		}
	}

	/**
  	 * Shows a warning message dialog.
  	 *
  	 * @param msg the warning status message
  	 * @param warnID the warning ID
  	 */
	protected void showWarning(String msg, String warnID)
	{
		// Needs a held design for both lookups. The dialog shows the localized message for warnID,
		// then a blank line, then msg.
		String winTitle = I18NUtility.getUILabel(m_object.getServerImpl(), "WARNING");
		String warnMsg = I18NUtility.getErrMsg(m_object, warnID, null) + EOL + msg;
		JOptionPane.showMessageDialog(this, warnMsg, winTitle, JOptionPane.WARNING_MESSAGE);
	}

	/**
  	 * Shows an error message dialog.
  	 *
  	 * @param msg the error status message
  	 * @param errID the error ID
  	 */
	protected void showError(String msg, String errID)
	{
		String winTitle = I18NUtility.getUILabel(m_object.getServerImpl(), "ERROR");
		String errMsg = I18NUtility.getErrMsg(m_object, errID, null) + EOL + msg;
		JOptionPane.showMessageDialog(this, errMsg, winTitle, JOptionPane.ERROR_MESSAGE);
	}

	/**
  	 * Shows an error message dialog.
  	 * @param rsp the response
  	 * @param errID the error ID
  	 */
	protected void showError(Response rsp, String errID)
	{
		// Only the response's first error message is shown.
		showError(rsp.getFirstErrorMessage(), errID);
	}

	/**
  	 * Shows the monitored file label.
  	 * @param statusText file name
  	 */
	protected void showInfo(String errId, String statusText)
	{
		// When errId is given, its localized message is placed before statusText. statusText must
		// not be null, and the label is hidden whenever the combined text is empty.
		if (errId != null)
		{
			statusText = I18NUtility.getErrMsg(m_object, errId, null) + statusText;
		}
		boolean vsbl = !statusText.equals("");
		lblMonitoredFile.setText(statusText);
		lblMonitoredFile.setVisible(vsbl);
		lblMonitoredFile.setToolTipText(statusText);
	}

	///////////////////////////// Buildtime simulators ////////////////////////////////////////

	public static Response save(ReportDesign object)
	{
		// Any Exception from the save is caught and returned as a Response carrying an Error tied
		// to the object, so callers check the Response instead of catching.
		try
		{
			Buildtime.save(object);
			return new Response();
		}

		catch (Exception ex)
		{
			com.lorvetro.compatibility.client.Error err = new com.lorvetro.compatibility.client.Error(object, ex);
			return new Response(err);
		}
	}

	////////////////////////////// Event handlers /////////////////////////////////////////////

	protected void doClose()
	{
		// Closing is only signalled: listeners get an EditEvent carrying the current design, and
		// this editor keeps its design and registrations.
		invoke(new EditEvent(getObject(), 16));
	}

	/**
	 * The designer opens only after a successful export, using the path that doExportReportDesign
	 * appended. A cancelled chooser or a failed export opens nothing.
	 */
	protected void doOpenReportDesigner()
	{
		try
		{
			StringBuffer exportPath = new StringBuffer();
			if (doExportReportDesign(exportPath))
			{
				ReportToolManager rptTM = m_object.getReportToolManager();
				rptTM.openReportDesigner(exportPath.toString());
			}
		}
		catch (Exception ex)
		{
			showError(ex.getMessage(), "8095");
		}
	}

	/**
  	 * Shows a file chooser.
  	 * @param importDesign true for import dialog, otherwise export dialog.
  	 * @return the selected file, or <code>null</code> if the dialog was not approved
  	 */
	protected File selectFromFileChooser(boolean importDesign)
	{
		// Both choosers come from the design's ReportToolManager and start from the file currently
		// monitored, or null if none.
		JFileChooser fileChooser;
		int retValue;
		ReportToolManager rptTM = m_object.getReportToolManager();
		File curFile = rptDesignFileMonitor.getFile();

		if (importDesign)
		{
			fileChooser = rptTM.createImportFileChooser(curFile);
			retValue = fileChooser.showOpenDialog(this);
		}
		else
		{
			// The export chooser also receives the design's string form.
			fileChooser = rptTM.createExportFileChooser(curFile, m_object.toString());
			retValue = fileChooser.showSaveDialog(this);
		}

		// Cancel, close and chooser error all map to null.
		if (retValue != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}

		return fileChooser.getSelectedFile();
	}

	protected void doImportReportDesign()
	{
		// Select file
		File selFile = selectFromFileChooser(true);
		// A cancelled chooser leaves the monitor and status label untouched.
		if (selFile == null)
		{
			return;
		}

		// File exists ?
		if (!selFile.exists())
		{
			showError("8097", "8092"); // Import failed
			return;
		}

		// Transfer file to server.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String selFileName = selFile.getPath();
		Response rsp = m_object.doImport(selFileName);
		setCursor(Cursor.getDefaultCursor());

		// Import success ?
		// The file on the harddisk is unchanged.
		if (rsp.isOk())
		{
			// On success the imported file becomes the watched file. If it differs from the
			// current one, start swaps it in and labels it with message 8097.
			rptDesignFileMonitor.start("8097", selFileName);
		}
		else
		{
			showError(rsp, "8092"); // Import failed
		}
	}

	protected boolean doExportReportDesign(StringBuffer exportPath)
	{
		// Select file
		File selFile = selectFromFileChooser(false);
		if (selFile == null)
		{
			return false;
		}
		// Watching stops and the label clears before the export writes, so the file is not watched
		// while it is overwritten.
		rptDesignFileMonitor.stop();

		// Transfer file to harddisk.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String selFileName = selFile.getPath();
		Response rsp = m_object.doExport(selFileName);
		setCursor(Cursor.getDefaultCursor());

		// Export success ?
		// The file on the server is unchanged.
		if (!rsp.isOk())
		{
			showError(rsp, "8091"); // Export failed
			return false;
		}
		// Watching resumes only after a successful export; a failed export leaves no file
		// monitored.
		rptDesignFileMonitor.start("8096",selFileName);

		// Export warnings ?
		String warnMsg = m_object.existDanglingVariables();
		if (!warnMsg.equals(""))
		{
			showWarning(warnMsg, "8090"); // Export warnings
		}

		// The path is appended only on success, so the caller's buffer stays empty whenever false
		// is returned.
		exportPath.append(selFileName);
		return true;
	}

	protected void doExportReportDesign()
	{
			// Runs the export for the toolbar, where the path and result are not needed.
			StringBuffer exportPath = new StringBuffer();
			doExportReportDesign(exportPath);
	}

	protected void doResetReportDesign()
	{
		// Reset
		Response rsp = m_object.doReset();

		if (rsp.isOk())
		{
  			showInfo("8098", ""); // Successful reset.
		}
		else
		{
			showError(rsp, "8093");
		}
	}

	protected void doPreviewReportDesign()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// This is the nearest JFrame ancestor, or null when the editor is not inside a JFrame, and
		// it is passed as the preview's parent window.
		Window parent = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this);
		Response rsp = m_object.preview(parent);
		if (!rsp.isOk())
		{
			showError(rsp, "8094");
		}
		// The error dialog is modal, so the default cursor returns only after the user dismisses
		// it.
		setCursor(Cursor.getDefaultCursor());
	}

	///////////////////////////// Init form /////////////////////////////////////////////////

 	private JToolBar toolBar = new JToolBar();
	/**
	 * Each button takes its caption and an image path.
	 */
	private JButton tbCloseReportDesign    = new ToolBarButton(LABEL_CLOSE,    "images/btnClose.gif");
 	private JButton tbExportReportDesign   = new ToolBarButton(LABEL_EXPORT,   "images/btnExportReportDesign.gif");
  	private JButton tbImportReportDesign   = new ToolBarButton(LABEL_IMPORT,   "images/btnImportReportDesign.gif");
 	private JButton tbResetReportDesign    = new ToolBarButton(LABEL_RESET,    "images/btnResetReportDesign.gif");
 	private JButton tbOpenReportDesign     = new ToolBarButton(LABEL_DESIGNER, "images/btnEditReportDesign.gif");
 	private JButton tbViewReportDesign     = new ToolBarButton(LABEL_PREVIEW,  "images/btnViewReportDesign.gif");

 	private JToolBar statusBar = new JToolBar();
	private JLabel lblMonitoredFile = new JLabel("Monitored file: ...");
  	/**
  	 * The centre view of the design, which also receives the edit listeners.
  	 */
  	private ObjectControl tree = new ReportDesignControl();

 	/**
 	 * Every handler except Close ignores clicks while no design is held; Close fires even with
 	 * none.
 	 */
 	protected void initForm()
	{
		/** Events */
		tbCloseReportDesign.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doClose();
			}
		});
		tbExportReportDesign.setToolTipText(HINT_EXPORT);
		tbExportReportDesign.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_object != null)
				{
					doExportReportDesign();
				}
			}
		});
		tbImportReportDesign.setToolTipText(HINT_IMPORT);
		tbImportReportDesign.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_object != null)
				{
					doImportReportDesign();
				}
			}
		});
		tbResetReportDesign.setToolTipText(HINT_RESET);
		tbResetReportDesign.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_object != null)
				{
					doResetReportDesign();
	  			}
			}
		});
		tbOpenReportDesign.setToolTipText(HINT_DESIGNER);
		tbOpenReportDesign.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_object != null)
				{
					doOpenReportDesigner();
	  			}
			}
		});
		tbViewReportDesign.setToolTipText(HINT_PREVIEW);
		tbViewReportDesign.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_object != null)
				{
					doPreviewReportDesign();
	  			}
			}
		});

		// The buttons appear in the order they are added here.
		toolBar.setFloatable(false);
		toolBar.add(tbCloseReportDesign);
		toolBar.add(tbExportReportDesign);
		toolBar.add(tbImportReportDesign);
		toolBar.add(tbResetReportDesign);
 		toolBar.add(tbViewReportDesign);

		statusBar.setFloatable(false);
		statusBar.add(lblMonitoredFile);
		// The label stays hidden until showInfo sets non-empty text.
		lblMonitoredFile.setVisible(false);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(tree, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
	}

	/**
  	 * Manages ReportDesignFileMonitor and associated files.
  	 */
	private MonitorReportDesignFile rptDesignFileMonitor = new MonitorReportDesignFile();

	///////////////////////////// Inner classes ///////////////////////////////////////////////

	private class MonitorReportDesignFile
	{
		private ReportDesignFileMonitor rptDesignMonitor = null;
		private ReportDesignFileMonitor.ReportDesignFileListener rptDesignListener = null;
	  	private File monitoredRptDesignFile = null;

		private void enable()
		{
			// The monitor and its listener are created together and reused until disable drops
			// them; the next start builds new ones.
			if (rptDesignMonitor == null)
			{
				rptDesignMonitor = new ReportDesignFileMonitor(1000L);
  				addFileListener();
	  		}
	  	}

	 	private void addFileListener()
		{
			if (rptDesignListener == null)
			{
				rptDesignListener = new ReportDesignFileMonitor.ReportDesignFileListener()
				{
                    @Override
					public void fileChanged(java.io.File file)
					{
						// A change is passed on only while a design is held; after objectDeleted,
						// changes are dropped.
						if (m_object instanceof ReportDesign)
						{
	     					m_object.setMonitoredFile(file.getPath());
	 	   				}
					}
				};
	
				rptDesignMonitor.addListener(rptDesignListener);
  			}
	  	}

		protected void disable()
		{
			if (rptDesignMonitor != null)
			{
        		rptDesignMonitor.removeListener(rptDesignListener);
     			rptDesignListener = null;
 	    		rptDesignMonitor = null;
 	    	}
	  	}

	 	protected void start(String statusID, String fileName)
		{
			enable();
			// At most one file is watched. Repeating the same path keeps the current registration,
			// while a new path replaces it. For example, export to a.xml then import b.xml removes
			// a.xml and adds b.xml.
			if (monitoredRptDesignFile == null)
			{
				monitoredRptDesignFile = rptDesignMonitor.addFile(fileName);
			}
			else if (!monitoredRptDesignFile.getPath().equals(fileName))
			{
	    		rptDesignMonitor.removeFile(monitoredRptDesignFile);
				monitoredRptDesignFile = rptDesignMonitor.addFile(fileName);
			}

			// The label is refreshed even when the watched file did not change.
			showInfo(statusID, fileName);
	  	}

		protected void stop()
		{
    		if (monitoredRptDesignFile != null)
			{
				rptDesignMonitor.removeFile(monitoredRptDesignFile);
				monitoredRptDesignFile = null;
			}

			showInfo("", "");
	  	}

		/**
		 * Returns null when nothing is watched, and the file choosers then get no starting file.
		 */
		protected File getFile()
		{
			return monitoredRptDesignFile;
		}
	}

	private class ReportDesignControl extends ObjectControl
	{
		/**
		 * Drops are accepted only while a design is held, and only for a Locale or a
		 * ReportDataDefinition.
		 */
		protected boolean canDrop(Object data)
		{
			if (m_object == null)
			{
				return false;
			}

			boolean canDrop = (data instanceof Locale);
			canDrop = canDrop || (data instanceof ReportDataDefinition);

			return canDrop;
		}

		protected void doDrop(Object data)
		{
			// Each accepted type sets the matching property on the design; any other data is
			// ignored.
			if (data instanceof Locale)
			{
				m_object.setLocale((Locale)data);
			}
			else if (data instanceof ReportDataDefinition)
			{
				m_object.setReportDataDefinition((ReportDataDefinition)data);
			}
		}
	}
}
