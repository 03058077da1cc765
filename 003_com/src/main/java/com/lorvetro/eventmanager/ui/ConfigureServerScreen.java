/*
 * Builds an Echo2 screen that edits the server settings kept in ShopOperationsServer.xml and shows
 * the settings currently active in EventManager alongside them. The constructor creates a
 * ConfigureServerScreenGrid, whose initModel reads the file into model fields and editable
 * widgets, and fills a read-only "active" column from EventManager's static org_* values. Save
 * runs doSubmit: loadModelFromUI validates the widgets into the model fields, saveModel writes
 * them back to the file, and notifyEventManager pushes the history queue and statistics flags into
 * the running environment. Restore re-reads the file, and the two modal dialogs write a chosen
 * event sheet or station name back into the grid's text fields.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.ShopOperationsServerConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.services.ObjectRetrieval;
import com.lorvetro.shopflow.proxies.ProxyFactory;

import java.io.File;
import java.util.Properties;
import java.util.regex.Pattern;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Font;
import nextapp.echo2.app.Insets;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.ListBox;
import nextapp.echo2.app.RadioButton;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.GridLayoutData;
import nextapp.echo2.app.layout.RowLayoutData;
import nextapp.echo2.extras.app.BorderPane;

/**
 * A Screen that allows the user to set some parameters of the Event Manager
 * Server.
 * <p>
 */
public class ConfigureServerScreen extends ContentPane {
	/**
	 * Style names resolved against the application's stylesheet; each one is used for exactly one
	 * kind of component built below.
	 */
	static final String STYLE_BORDER_PANE = "ConfigureServerScreen.BorderPane";
	static final String STYLE_BUTTON = "ConfigureServerScreen.Button";
	static final String STYLE_ROW = "ConfigureServerScreen.Row";
	static final String STYLE_SPLIT_PANE = "ConfigureServerScreen.SplitPane";

	/**
	 * Offsets passed with every displayMessage call in this file, together with fixed 120 by 100
	 * extents, so all result dialogs are sized and placed the same way.
	 */
	private final static Extent DIALOG_OFFSET_X = new Extent(80);
	private final static Extent DIALOG_OFFSET_Y = new Extent(26);

	/**
	 * The single grid instance. doSubmit, doRestore, notifyEventManager and both selection dialogs
	 * reach the grid through this field.
	 */
	ConfigureServerScreenGrid configServerScreenGrid = null;

	/**
	 * Constructor.
	 */
	public ConfigureServerScreen() {
		super();
		// If any exception is thrown while the grid or the panes are built, it is logged and the
		// screen shows only the exception message in a label instead of the editor.
		try {			
			configServerScreenGrid = new ConfigureServerScreenGrid();
	
			BorderPane bp = new BorderPane();
			bp.setStyleName(STYLE_BORDER_PANE);
			bp.add(configServerScreenGrid);
	
			// The button row is added first and the bordered grid second, so the buttons take the
			// first pane of the split.
			SplitPane vSplitPane = new SplitPane();
			vSplitPane.setStyleName(STYLE_SPLIT_PANE);
			vSplitPane.add(getButtonRow());
			vSplitPane.add(bp);
	
			add(vSplitPane);
		} catch (Exception e) {
			EventLog.logException(e, this, "ConfigureServerScreen()");
			add(new Label(e.getMessage()));
		}
	}

	/**
	 * Builds the action row: Save is routed to doSubmit and Restore to doRestore, both using the
	 * shared button style.
	 */
	private Row getButtonRow() {
		Button btnSubmit = new Button();
		btnSubmit.setText(Messages.getString("Button.Save"));
		btnSubmit.setToolTipText(Messages.getString("Button.Save.ToolTip"));
		btnSubmit.setStyleName(STYLE_BUTTON);
		btnSubmit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doSubmit(e);
			}
		});

		Button btnRestore = new Button();
		btnRestore.setText(Messages.getString("Button.Restore"));
		btnRestore.setToolTipText(Messages.getString("Button.Restore.ToolTip"));
		btnRestore.setStyleName(STYLE_BUTTON);
		btnRestore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRestore(e);
			}
		});

		Row buttonRow = new Row();
		buttonRow.setStyleName(STYLE_ROW);
		buttonRow.add(btnSubmit);
		buttonRow.add(btnRestore);
		return buttonRow;
	}

	/**
	 * notify EventManager that certain configuration properties have been updated; current UI only supports the changes of 
	 * event sheet history queue option and event sheet statistics options.*/
	private void notifyEventManager() throws Exception {
		// Reads the environment of the running EventManager so changed flags can take effect
		// without rewriting anything else.
		com.lorvetro.compatibility.pnuts.EventSheetEnvironment env = EventManager.getEventManager().getEnvironment();

		// Only the history queue and statistics flags are pushed here, and each setter is called
		// only when the live value differs from the value accepted by loadModelFromUI. All other
		// edited values reach only the file.
		if (env.isQueueHistoryEnabled() != configServerScreenGrid.isHistoryQueueEnabled()) {
			env.setQueueHistoryEnabled(configServerScreenGrid.isHistoryQueueEnabled);
		}

		if (env.isStatisticsEnabled() != configServerScreenGrid.isStatisticsEnabled()) {
			env.setStatisticsEnabled(configServerScreenGrid.isStatisticsEnabled);
		}
	}

	/**
	 * This method validates the data entered by the user; if everything is valid
	 * then it updates the data in the model holding it and does its best to make
	 * it persistent, but if anything goes wrong it notifies the user that the data
	 * could not be saved and keeps the data in the screen so it can be modified,
	 * BUT does not tries again to make it persistent.
	 */
	protected void doSubmit(ActionEvent e) {
		// Runs in order: validate the widgets into the model, write the file, then notify the
		// running server. The model is changed even when the write later fails.
		try {
			// Returns null when every field passed validation, otherwise the text to show. Fields
			// checked before the failing one may already hold the new values.
			String errorMessage = configServerScreenGrid.loadModelFromUI();
			// An empty string is treated the same as null, that is, as success.
			if (errorMessage == null || errorMessage.length() <= 0) {
				// saveModel returns the result of writing the configuration file; false sends
				// control to the save-error dialog.
				boolean saved = configServerScreenGrid.saveModel();
	
				if (saved) {
					configServerScreenGrid.setDirtyFalse();
					String message = Messages.getString("ServerConfigScreen.SaveSuccess.Message");
					// restartRequired is set by loadModelFromUI whenever the event sheet, failover
					// settings, hosts, ports or URLs changed, so the success text then also asks
					// for a restart.
					if (configServerScreenGrid.restartRequired) {
						message += "\n\n" + Messages.getString("ServerConfigScreen.SaveSuccess.Restart"); 
					}

					// A failure to notify the running server does not undo the save; it only
					// appends a warning line to the success message.
					try {
						notifyEventManager();
					} catch (Exception e1) {
						message += "\n\n" + Messages.getString("ServerConfigScreen.SaveSuccess.Error.EventSheet");
					}

					// The first argument is a message key for the title, while the body is already
					// resolved text.
					configServerScreenGrid.displayMessage("ServerConfigScreen.SaveSuccess.Title",
							message, 
							new Extent(120), new Extent(100),
							DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
				} else {
					configServerScreenGrid.displayMessage("ServerConfigScreen.SaveError.Title",
							Messages.getString("ServerConfigScreen.SaveError.Message"), 
							new Extent(120), new Extent(100),
							DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
				}
	
			} else {
				// Validation failed: nothing is written to the file, and the edited values stay in
				// the widgets so the user can correct them.
				if (errorMessage != null) {
					configServerScreenGrid.displayMessage("ServerConfigScreen.SaveError.Title",
							errorMessage,
							new Extent(120), new Extent(100),
							DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
				}
			}
		} catch (Exception ex) {
			// Unexpected exceptions are only written to the event log; the user gets no dialog
			// from this path.
			EventLog.writeError("doSubmit");
			EventLog.logException(ex, this, "doSubmit");
		}
	}

	protected void doRestore(ActionEvent e) {
		//restore values from the configuration file
		configServerScreenGrid.initModel();
		configServerScreenGrid.doRestore(e);
	}

	/**
	 * Returns true only when os.name equals "Linux", ignoring case, and the environment reports
	 * live data for the sheet. Any other OS returns false without querying the environment. When
	 * the query throws, the error is logged and shown in a dialog, and false is returned.
	 */
	protected boolean checkLiveDataForLinux(String eventSheetName) {

		// For example "Linux" or "LINUX" match, while "Linux x86" or "Windows 10" do not, because
		// the whole property must match.
		if (System.getProperty("os.name").equalsIgnoreCase("Linux")) 
		{
			try {
				boolean containsLiveData =
					EventManager
						.getEventManager()
						.getEnvironment()
						.isContainLiveData(eventSheetName);
				if (containsLiveData) {
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				EventLog.logException(ex, this, "getEventSheetNames");
				OptionDialog.showMessageDialog(
					this,
					Messages.getString("ConfigureLoggingScreen.Exception.Title"),
					ex.getMessage(),
					0);
			}
		} 
		return false;

	}

	/**
	 * This class is a Grid that shows all the different parameters the user can
	 * change about the configuration of the Event Manager Server.
	 * <p>
	 */
	class ConfigureServerScreenGrid extends WorkerGrid {

		/**
		 * Codes shared by setApplicationServerVendor and getAppServerVendor to stand for the
		 * selected radio button.
		 */
		public static final short J2EE_VENDOR_WEBSPHERE = 0;
		public static final short J2EE_VENDOR_WEBLOGIC = 1;
		public static final short J2EE_VENDOR_JBOSS = 2;

		private String iiopUrl_regex = "^((iiop|remote|t3)://|corbaloc::).+:\\d+$";
		private String httpUrl_regex = "^(http|https)://.+:\\d+$";
		private Properties context;

		// URL Components
		private TextField edHttpUrl;
		/**
		 * Each ed* widget is an editable new setting; its org_* twin is a disabled widget showing
		 * the value currently active in EventManager.
		 */
		private TextField org_edHttpUrl;

		private TextField edIiopUrl;
		private TextField org_edIiopUrl;

		// J2EE Vendor
		private RadioButton rbtnVendorWebSphere;
		private RadioButton rbtnVendorWebLogic;
		private RadioButton rbtnVendorJboss;

		private TextField edJettyPort;
		private TextField org_edJettyPort;

		private TextField edEventSheetName;
		private CheckBox cbFailoverEnabled;
		private TextField edFailoverPort;

		private TextField edMasterHost;
		private TextField edSlaveHost;
		private TextField edStationName;
		private TextField org_edEventSheetName;
		private CheckBox org_cbFailoverEnabled;
		private TextField org_edFailoverPort;
		private TextField org_edMasterHost;
		private TextField org_edSlaveHost;
		private TextField org_edStationName;
		
		private CheckBox cbStatisticsEnabled;
		private CheckBox org_cbStatisticsEnabled;
		private CheckBox cbHistoryQueueEnabled;
		private CheckBox org_cbHistoryQueueEnabled;

		/**
		 * Model fields: the values last read from the file or accepted by loadModelFromUI.
		 * saveModel writes these, and the public getters return them rather than the widget text.
		 */
		private String httpUrlStr;
		private String iiopUrlStr;

		private String usernameStr, passwordStr, confirmPasswordStr;
		private String jettyPortStr;
		private String eventSheetNameStr;
		private boolean isFailoverEnabled;
		private int failoverPortNum;
		private String masterHostStr;
		private String slaveHostStr;
		private String stationNameStr;
		private boolean isStatisticsEnabled;
	    private boolean isHistoryQueueEnabled;
		private int jettyPortNum;
		/**
		 * Set only by initModel when ShopOperationsServer.xml exists; saveModel writes through
		 * this same object.
		 */
		private ShopOperationsServerConfiguration emc = null;

		/**
		 * Read by doSubmit after a successful save to decide whether to add the restart note.
		 */
		boolean restartRequired = false;

		/**
		 * Constructor.
		 */
		public ConfigureServerScreenGrid() {
			// initComponents must run first, because initModel writes into the widgets it creates.
			super();
			initComponents();
			initModel();
		}

		/**
		 * Stores the supplied properties as the context.
		 */
		public void setContext(Properties properties) {
			// Reloading from the file overwrites any unsaved edits in the widgets.
			context = properties;

			// read info from the configuration file and fill the
			// screen components:
			initModel();
		}

		/**
		 * Set the application server vendor to the supplied value.
		 */
		public void setApplicationServerVendor(short appServerVendor) {
			// Selects exactly one vendor button; a value other than the three codes leaves the
			// buttons as they were.
			if (appServerVendor == J2EE_VENDOR_WEBSPHERE) {
				// Keep checked only the option for WebSphere.
				rbtnVendorWebSphere.setSelected(true);
				rbtnVendorJboss.setSelected(false);
				rbtnVendorWebLogic.setSelected(false);

			} else if (appServerVendor == J2EE_VENDOR_WEBLOGIC) {
				// Keep checked only the option for WebLogic.
				rbtnVendorJboss.setSelected(false);
				rbtnVendorWebLogic.setSelected(true);
				rbtnVendorWebSphere.setSelected(false);

			} else if (appServerVendor == J2EE_VENDOR_JBOSS) {
				// Keep checked only the option for JBoss.
				rbtnVendorJboss.setSelected(true);
				rbtnVendorWebLogic.setSelected(false);
				rbtnVendorWebSphere.setSelected(false);

			}
		}

		/**
		 * Returns the application server vendor currently demanded by the user.
		 */
		public short getAppServerVendor() {
			// Checks WebSphere, then WebLogic; when neither is selected the result is JBoss, even
			// if no button is selected.
			if (rbtnVendorWebSphere.isSelected()) {
				return J2EE_VENDOR_WEBSPHERE;
			} else if (rbtnVendorWebLogic.isSelected()) {
				return J2EE_VENDOR_WEBLOGIC;
			} else {
				return J2EE_VENDOR_JBOSS;
			}
		}


		/**
		 * The underscore helpers read and write widgets directly, while the getters without
		 * underscore return model fields; the two differ until loadModelFromUI copies widgets into
		 * the model.
		 */
		private void _setEventSheetName(String eventSheet) {
			edEventSheetName.setText(eventSheet);
		}

		private void _setFailoverEnabled(boolean isFailoverEnabled) {
			cbFailoverEnabled.setSelected(isFailoverEnabled);
		}

		private void _setFailoverPort(String failoverPort) {
			edFailoverPort.setText(failoverPort);
		}

		private void _setMasterHost(String masterHost) {
			edMasterHost.setText(masterHost);
		}

		private void _setSlaveHost(String slaveHost) {
			edSlaveHost.setText(slaveHost);
		}

		private void _setStationName(String staionName) {
			edStationName.setText(staionName);
		}

		private String _getEventSheetName() {
			return edEventSheetName.getText();
		}
		
		private boolean _isFailoverEnabled() {
			return cbFailoverEnabled.isSelected();
		}

		private String _getFailoverPort() {
			return edFailoverPort.getText();
		}

		private String _getMasterHost() {
			return edMasterHost.getText();
		}

		private String _getSlaveHost() {
			return edSlaveHost.getText();
		}

		private String _getStationName() {
			return edStationName.getText();
		}

		private void _setStatisticsEnabled(boolean isStatisticsEnabled) {
			cbStatisticsEnabled.setSelected(isStatisticsEnabled);
		}
		
		private boolean _isStatisticsEnabled() {
			return cbStatisticsEnabled.isSelected();
		}

		private void _setHistoryQueueEnabled(boolean isHistoryQueueEnabled) {
			cbHistoryQueueEnabled.setSelected(isHistoryQueueEnabled);
		}

		private boolean _isHistoryQueueEnabled() {
			return cbHistoryQueueEnabled.isSelected();
		}

		private void _setJettyPort(String jettyPort) {
			edJettyPort.setText(jettyPort);
		}

		private String _getJettyPort() {
			return edJettyPort.getText();
		}

		private void _setIiopUrl(String iiopUrl) {
			edIiopUrl.setText(iiopUrl);
		}

		private String _getIiopUrl() {
			return edIiopUrl.getText();
		}

		private void _setHttpUrl(String httpUrl) {
			edHttpUrl.setText(httpUrl);
		}

		private String _getHttpUrl() {
			return edHttpUrl.getText();
		}


		/**
		 * Returns the model value, which only changes through initModel or loadModelFromUI, not
		 * the text currently typed.
		 */
		public String getEventSheetName() {
			return eventSheetNameStr;
		}

		public boolean isFailoverEnabled() {
			return isFailoverEnabled;
		}

		public int getFailoverPort() {
			return failoverPortNum;
		}

		public String getMasterHost() {
			return masterHostStr;
		}

		public String getSlaveHost() {
			return slaveHostStr;
		}

		public String getStationName() {
			return stationNameStr;
		}

		public void setStationName(String stationNameStr) {
			
		}
		
		public boolean isStatisticsEnabled() {
			return isStatisticsEnabled;
		}

		public boolean isHistoryQueueEnabled() {
			return isHistoryQueueEnabled;
		}

		public int getJettyPort() {
			return jettyPortNum;
		}

		public String getIiopUrl() {
			return iiopUrlStr;
		}

		public String getHttpUrl() {
			return httpUrlStr;
		}

		/**
		 * The relative path is resolved against the process working directory. When the file
		 * exists it fills the model fields, then the editors, then the active column; when it is
		 * missing, only a log line is written and fields and widgets keep their previous contents.
		 */
		private void initModel() {
			File f = new File("ShopOperationsServer.xml");
			if (f.exists()) {
				emc = ShopOperationsServerConfiguration.read("ShopOperationsServer.xml");
				eventSheetNameStr = emc.getEventSheetName();
				isFailoverEnabled = emc.isFailoverEnabled();
				failoverPortNum = emc.getFailoverPort();
				masterHostStr = emc.getMasterHost();
				slaveHostStr = emc.getSlaveHost();
				stationNameStr = emc.getStation();
				iiopUrlStr = emc.getIiopURL();
				httpUrlStr = emc.getHttpURL();
				jettyPortNum = emc.getJettyPort();
				isHistoryQueueEnabled = emc.isHistoryQueueEnabled();
				isStatisticsEnabled = emc.isStatisticsEnabled();

				_setEventSheetName(eventSheetNameStr);
				_setFailoverEnabled(isFailoverEnabled);
				// Numeric model values are shown as text, e.g. a failover port of 9000 becomes
				// "9000" in the field.
				_setFailoverPort(String.valueOf(failoverPortNum));
				_setMasterHost(masterHostStr);
				_setSlaveHost(slaveHostStr);
				_setStationName(stationNameStr);
				_setIiopUrl(iiopUrlStr);
				_setHttpUrl(httpUrlStr);
				_setJettyPort(Integer.toString(jettyPortNum));
				_setStatisticsEnabled(isStatisticsEnabled);
				_setHistoryQueueEnabled(isHistoryQueueEnabled);
				// The active column comes from EventManager's static org_* values, not from the
				// file, so after a save it can differ from the new settings until those statics
				// change.
				org_edEventSheetName.setText(EventManager.org_eventSheetNameStr);
				org_cbFailoverEnabled.setSelected(EventManager.org_isFailoverEnabled);
				org_edFailoverPort.setText(String.valueOf(EventManager.org_failoverPortNum));
				org_edMasterHost.setText(EventManager.org_masterHostStr);
				org_edSlaveHost.setText(EventManager.org_slaveHostStr);
				org_edStationName.setText(EventManager.org_stationNameStr);
				org_edIiopUrl.setText(EventManager.org_iiopUrlStr);
				org_edHttpUrl.setText(EventManager.org_httpUrlStr);
				org_edJettyPort.setText(Integer.toString(EventManager.org_jettyPortNum));
				org_cbStatisticsEnabled.setSelected(EventManager.org_isStatisticsEnabled);
				org_cbHistoryQueueEnabled.setSelected(EventManager.org_isHistoryQueueEnabled);

				// With failover off, its three dependent fields are disabled; with it on, they
				// keep whatever enabled state initComponents gave them by privilege.
				if (!isFailoverEnabled) {
					edFailoverPort.setEnabled(false);
					edMasterHost.setEnabled(false);
					edSlaveHost.setEnabled(false);
				}
				EventLog.Write("emc.getEventSheetName: " + emc.getEventSheetName(), this, "loadModelFromUI");
				EventLog.Write("emc.getUsername: " + emc.getUsername(), this, "loadModelFromUI");
				EventLog.Write("emc.getIiopURL: " + emc.getIiopURL(), this, "loadModelFromUI");
				EventLog.Write("emc.getHttpURL: " + emc.getHttpURL(), this, "loadModelFromUI");
				EventLog.Write("emc.getJettyPort: " + emc.getJettyPort(), this, "loadModelFromUI");

			} else {
				EventLog.Write("The file 'ShopOperationsServer.xml' cannot be opened.");
			}		

		}

		/**
		 * Null, empty or the literal "NULL" in any case skip the check; otherwise a mismatch
		 * throws with a formatted message, and true is returned in every case that does not throw.
		 */
		private boolean checkIiopUrl(String iiopURL) throws Exception {

			if (iiopURL != null && iiopURL.length() > 0 && !iiopURL.equalsIgnoreCase("NULL")) {
				if (!Pattern.matches(iiopUrl_regex, iiopURL.toLowerCase())) {
					String[] strAry = { Messages.getString(iiopURL) };
					throw new Exception(Messages.getFormattedString("ServerConfigScreen.InvalidIiopURL", strAry));
				}
			}
			return true;
		}

		/**
		 * Same rules as checkIiopUrl, using the HTTP pattern and the HTTP error message.
		 */
		private boolean checkHttpUrl(String httpURL) throws Exception {

			if (httpURL != null && httpURL.length() > 0 && !httpURL.equalsIgnoreCase("NULL")) {
				if (!Pattern.matches(httpUrl_regex, httpURL.toLowerCase())) {
					String[] strAry = { Messages.getString(httpURL) };
					throw new Exception(Messages.getFormattedString("ServerConfigScreen.InvalidHttpURL", strAry));
				}
			}
			return true;
		}
		

		/**
		 * Validates fields in a fixed order and stops at the first failure, returning its message;
		 * null means all passed. Changed values that affect the running server set
		 * restartRequired.
		 */
		private String loadModelFromUI() {
			String errorString = null;
			try {
				// Any exception thrown while reading a field ends validation and its message
				// becomes the returned error.
				String eventSheetNameStrNew = getText("ServerConfigScreen.EventSheetName", edEventSheetName);
				if (!eventSheetNameStrNew.equals(eventSheetNameStr)) {
					eventSheetNameStr = eventSheetNameStrNew;
					restartRequired = true;
				}

				// The sheet must exist on the server. When eventSheetExists fails with an
				// exception it shows its own dialog and returns false, so this error follows that
				// dialog.
				if (!eventSheetExists(eventSheetNameStr)) {//verify if event sheet exists in the database
					String[] args = new String[1];
					args[0] = eventSheetNameStr;
					errorString = Messages.getFormattedString("ServerConfigScreen.NoSheet.Message", args); 
					return errorString;
				} 

				//on Linux, if event sheet contains live data issue a warning
				if (ConfigureServerScreen.this.checkLiveDataForLinux(eventSheetNameStr)) {
					ConfigureServerScreen.this.configServerScreenGrid.displayMessage(
							"ConfigureLoggingScreen.Warning.Title",
							Messages.getFormattedString("ServerConfigScreen.Linux.LiveData.Message",
							new String[]{eventSheetNameStr}), 
							new Extent(120), new Extent(100),
							ConfigureServerScreen.DIALOG_OFFSET_X, ConfigureServerScreen.DIALOG_OFFSET_Y);

				}


				boolean isFailoverEnabledNew = cbFailoverEnabled.isSelected();
				if (isFailoverEnabledNew != isFailoverEnabled) {
					isFailoverEnabled = isFailoverEnabledNew;
					restartRequired = true;
				}

				// An empty failover port leaves 0, which then fails the range check. For example
				// "80" gives "Invalid Port Number: ..." and "abc" gives the invalid-field message.
				// The check runs even when failover is disabled.
				int failoverPortNumNew = 0;
				String failoverPortStr = getText("ServerConfigScreen.FailoverPort", edFailoverPort);
				try {
					if ((failoverPortStr != null) && (failoverPortStr.length() > 0)) {
						failoverPortNumNew = Integer.parseInt(failoverPortStr);
					}
					if (failoverPortNumNew < 1025 || failoverPortNumNew > 65535) {
						throw new IllegalArgumentException(
							"The port number should be between 1025-65535!");
					}
				} catch (NumberFormatException e) {
					throw new Exception(getInvalidFieldMessage("ServerConfigScreen.FailoverPort"));
				} catch (IllegalArgumentException e) {
					throw new Exception("Invalid Port Number: " + e.getMessage());
				}
				// The model port changes, and a restart is flagged, only when the parsed number
				// differs from the current one.
				if (failoverPortNum != failoverPortNumNew) {
					failoverPortNum = failoverPortNumNew;
					restartRequired = true;
				}

				// Reading the master host may fail; that is tolerated when failover is off,
				// leaving the previous model value. isFailoverEnabled was already updated above,
				// so the new checkbox state decides.
				try {
					String masterHostStrNew = getText("ServerConfigScreen.MasterHost", edMasterHost);
					if (!masterHostStrNew.equals(masterHostStr)) {
						masterHostStr = masterHostStrNew;
						restartRequired = true;
					}
				} catch (Exception e) {
					if (isFailoverEnabled) {
						throw e; //if failover is enabled, master host should have a value
					}
					//Otherwise, master host is not set
				}

				// Same rule as the master host: an error here only matters when failover is
				// enabled.
				try {
					String slaveHostStrNew = getText("ServerConfigScreen.SlaveHost", edSlaveHost);
					if (!slaveHostStrNew.equals(slaveHostStr)) {
						slaveHostStr = slaveHostStrNew;
						restartRequired = true;
					}
				} catch (Exception e) {
					if (isFailoverEnabled) {
						throw e; //if failover is enabled, slave host should have a value
					}
					//Otherwise, slave host is not set
				}
				
				// Unlike the failover port, the range here is 0 to 65535, so an empty field parses
				// to 0 and is accepted.
				int jettyPortNumNew = 0;
				String jettyPortStr = getText("ServerConfigScreen.JettyPort", edJettyPort);
				try {
					if ((jettyPortStr != null) && (jettyPortStr.length() > 0)) {
						jettyPortNumNew = Integer.parseInt(jettyPortStr);
					}
					if (jettyPortNumNew < 0 || jettyPortNumNew > 65535) {
						throw new IllegalArgumentException(
							"The port number should between 0-65535!");
					}
				} catch (NumberFormatException e) {
					throw new Exception(getInvalidFieldMessage("ServerConfigScreen.JettyPort"));
				} catch (IllegalArgumentException e) {
					throw new Exception("Invalid Port Number: " + e.getMessage());
				}
				
				//Get URL components: IIOP
				String iiopUrlStrNew = getText("ServerConfigScreen.AppServer.IIOP_URL", edIiopUrl);
				checkIiopUrl(iiopUrlStrNew);

				//Get URL components: HTTP
				String httpUrlStrNew = getText("ServerConfigScreen.AppServer.HTTP_URL", edHttpUrl);
				checkHttpUrl(httpUrlStrNew);
				
				// Station name and the two flags are copied without validation and never set
				// restartRequired; the flags are instead pushed live by notifyEventManager.
				stationNameStr = edStationName.getText();
				isStatisticsEnabled = cbStatisticsEnabled.isSelected();
				isHistoryQueueEnabled = cbHistoryQueueEnabled.isSelected();


				//If at least one of the URL components changed, then restart is required.
				if (jettyPortNumNew != jettyPortNum ||
					!iiopUrlStr.equalsIgnoreCase(iiopUrlStrNew) ||
					!httpUrlStr.equalsIgnoreCase(httpUrlStrNew)) {					
					restartRequired = true;
				}	
				// Assigned only after the comparison above, otherwise the change would never be
				// detected.
				jettyPortNum = jettyPortNumNew;
				iiopUrlStr = iiopUrlStrNew;
				httpUrlStr = httpUrlStrNew;
				

				EventLog.Write("eventSheetNameStr: " 
					+ eventSheetNameStr, this, "loadModelFromUI");
				EventLog.Write("failoverEnabled: " + isFailoverEnabled, this, "loadModelFromUI");
				EventLog.Write("failoverPortStr: " + failoverPortStr, this, "loadModelFromUI");
				EventLog.Write("masterHostStr: " + masterHostStr, this, "loadModelFromUI");
				EventLog.Write("slaveHostStr: " + slaveHostStr, this, "loadModelFromUI");
				EventLog.Write("stationNameStr: " + stationNameStr, this, "loadModelFromUI");
				EventLog.Write("usernameStr: " + usernameStr, this, "loadModelFromUI");
				EventLog.Write("iiopURLStr: " + iiopUrlStr, this, "loadModelFromUI");
				EventLog.Write("httpURLStr: " + httpUrlStr, this, "loadModelFromUI");
				EventLog.Write("jettyPortStr: " + jettyPortStr, this, "loadModelFromUI");
				EventLog.Write("Integer.getInteger(jettyPortStr): " 
					+ Integer.parseInt(jettyPortStr), this, "loadModelFromUI");

			} catch (Exception e) {
				// Every failure message becomes the return value, e.g. "Invalid Port Number: The
				// port number should be between 1025-65535!".
				errorString = e.getMessage();
			}
			return errorString;
		}

		/**
		 * Copies every model field into the configuration object read by initModel and writes it
		 * back to the same relative path. Returns the write result, which doSubmit uses to choose
		 * the success or error dialog.
		 */
		private boolean saveModel() {
			emc.setHttpURL(httpUrlStr);
			emc.setIiopURL(iiopUrlStr);
			emc.setJettyPort(jettyPortNum);
			emc.setEventSheetName(eventSheetNameStr);
			emc.setFailoverEnabled(isFailoverEnabled);
	        emc.setFailoverPort(failoverPortNum);
	        emc.setMasterHost(masterHostStr);
	        emc.setSlaveHost(slaveHostStr);
	        emc.setStation(stationNameStr);
			emc.setStatisticsEnabled(isStatisticsEnabled());
			emc.setHistoryQueueEnabled(isHistoryQueueEnabled());

			return emc.write("ShopOperationsServer.xml");
		}


	    /**
	     * Returns the factory only when either the ServerImpl or the environment reports a login;
	     * otherwise shows a login dialog and returns null. Exceptions are logged and rethrown to
	     * the caller.
	     */
	    private ProxyFactory getServerProxyFactory() throws Exception {
	    	ProxyFactory factory = null;

	        try {
	        	ServerImpl server = EventManager.getEventManager().getFactoryOwner();
				if (!server.isLoggedIn() && !EventManager.getEventManager().getEnvironment().isLoggedIn()) {
					OptionDialog.showMessageDialog(this,
							Messages.getString("ServerConfigScreen.NoLogin.Title"), 
							Messages.getString("ServerConfigScreen.NoLogin.Message"), 
							0);
				} else {
					factory = server.getProxyFactory();
				}
	        } catch (Exception e) {
	            EventLog.writeError( "Shop Operations Server is not connected to the ProductionCentre server.");
				throw e;
			}	

	        return factory;
	    }

		/**
		 * Builds a filter with two equality constraints, the second on sheetName, and returns true
		 * only when exactly one form matches; zero or several matches give false. Without a login
		 * the factory is null, the next call throws, and the catch shows the error and returns
		 * false.
		 */
		public boolean eventSheetExists(String sheetName) {
			boolean answer = false;
			try {
				DFilter filter = new DFilter();
				filter.setObjectType((short) 13);
				filter.setObjectSource((short) 1);

				DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
				constraint1.setAttribute((short) 9);
				constraint1.setComparisonOperator((short) 1);
				String[] values1 =  new String[1];
				values1[0] = new Integer(3).toString();
				constraint1.setValues(values1);

				DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
				constraint2.setAttribute((short) 3);
				constraint2.setComparisonOperator((short) 1);
				String[] values2 =  new String[1];
				values2[0] = sheetName;
				constraint2.setValues(values2);

				DFilterSearchConstraint[] constraints = new DFilterSearchConstraint[2];
				constraints[0] = constraint1;
				constraints[1] = constraint2;
				filter.setSearchConstraints(constraints);
				
				ProxyFactory factory = getServerProxyFactory();
				ObjectRetrieval ors = factory.getObjectRetrievalProxy();
	            DForm[] sheets = ors.getForms(filter, null);
				if ((sheets != null) && (sheets.length == 1)) {
					answer = true;
				}
			} catch (Exception ex) {
				EventLog.logException(ex, this, "eventSheetExists");
				OptionDialog.showMessageDialog(
					this,
					Messages.getString("ConfigureLoggingScreen.Exception.Title"),
					ex.getMessage(),
					0);
			}
			
			return answer;

		}

	    
		/**
		 * Uses the same filter as eventSheetExists minus the name constraint, then collects each
		 * returned form's name. On an exception the dialog is shown and names stays null before
		 * sorting.
		 */
		public String[] getAllEventSheetNames(){
			String[] names = null;
	        
			try {
				DFilter filter = new DFilter();
				filter.setObjectType((short) 13);
				filter.setObjectSource((short) 1);

				DFilterSearchConstraint constraint = new DFilterSearchConstraint();
				constraint.setAttribute((short) 9);
				constraint.setComparisonOperator((short) 1);
				String[] values =  new String[1];
				values[0] = new Integer(3).toString();
				constraint.setValues(values);

				DFilterSearchConstraint[] constraints = new DFilterSearchConstraint[1];
				constraints[0] = constraint;
				filter.setSearchConstraints(constraints);
				
		    	ProxyFactory factory = getServerProxyFactory();
				ObjectRetrieval ors = factory.getObjectRetrievalProxy();
	            DForm[] sheets = ors.getForms(filter, null);
				names = new String[sheets.length];
				for (int i = 0; i < sheets.length; i++) {
					names[i] = sheets[i].getName();
				}
			} catch (Exception ex) {
				EventLog.logException(ex, this, "getEventSheetNames");
				OptionDialog.showMessageDialog(
					this,
					Messages.getString("ConfigureLoggingScreen.Exception.Title"),
					ex.getMessage(),
					0);
			}

			// The result of Utility.sort is cast back to a String array for the list box.
			return (String[]) Utility.sort(names);
		}

		
		/**
		 * The filter has only an object type and source, with no search constraints, so every
		 * station returned by the server is listed.
		 */
		public String[] getAllStationNames(){
			String[] names = null;
	        
			try {
				DFilter filter = new DFilter();
				filter.setObjectType((short) 38);
				filter.setObjectSource((short) 1);

				ProxyFactory factory = getServerProxyFactory();
				ObjectRetrieval ors = factory.getObjectRetrievalProxy();
	            DStation[] stations = ors.getStations(filter, null);
				names = new String[stations.length];
				for (int i = 0; i < stations.length; i++) {
					names[i] = stations[i].getName();
				}
			} catch (Exception ex) {
				EventLog.logException(ex, this, "getStationsNames");
				OptionDialog.showMessageDialog(
					this,
					Messages.getString("ConfigureLoggingScreen.Exception.Title"),
					ex.getMessage(),
					0);
			}

			return (String[]) Utility.sort(names);
		}
		
		/**
		 * Opens the modal sheet picker by adding it to the default window's content; the dialog
		 * writes the choice back into edEventSheetName.
		 */
		protected void doSelectEventSheet(ActionEvent e) {
			try {
				String[] names = getAllEventSheetNames();
				EventSheetDialog dialog = new EventSheetDialog(names);
				getApplicationInstance().getDefaultWindow().getContent().add(dialog);

			} catch (Exception ex) {
				EventLog.writeError("doSelectEventSheet");
				EventLog.logException(ex, this, "doSelectEventSheet");
			}

		}
		
		/**
		 * Disables the three failover fields first and re-enables them if the box is checked, so
		 * they end enabled exactly when failover is selected.
		 */
		protected void doSelectFailoverEnabled(ActionEvent e) {
			try {
				edFailoverPort.setEnabled(false);
				edMasterHost.setEnabled(false);
				edSlaveHost.setEnabled(false);
				if (cbFailoverEnabled.isSelected()) {
					edFailoverPort.setEnabled(true);
					edMasterHost.setEnabled(true);
					edSlaveHost.setEnabled(true);
				}
			} catch (Exception ex) {
				EventLog.writeError("doSelectFailoverEnabled");
				EventLog.logException(ex, this, "doSelectFailoverEnabled");
			}

		}
		
		/**
		 * Opens the modal station picker; its OK handler writes the choice into edStationName.
		 */
		protected void doSelectStation(ActionEvent e) {
			try {
				String[] names = getAllStationNames();
				StationDialog dialog = new StationDialog(names);
				getApplicationInstance().getDefaultWindow().getContent().add(dialog);
				
			} catch (Exception ex) {
				EventLog.writeError("doSelectStation");
				EventLog.logException(ex, this, "doSelectStation");
			}
		}

		/**
		 * Adds components in label-then-control pairs: first the editable new settings, then the
		 * disabled active settings. The user privilege read once here decides which editors stay
		 * enabled.
		 */
		private void initComponents() {
			setStyleName("WorkerGrid");
		
			int privilege = EventManagerGuiApp.getApp().getUserPrivilege();
	
			// Title for Proposed Settings
			GridLayoutData titleLayout = new GridLayoutData();
			// Spanning two columns makes each title fill a whole row; the same layout object is
			// reused for the second title.
			titleLayout.setColumnSpan(2);
		    Font font = new Font(Font.COURIER_NEW, Font.ITALIC + Font.BOLD, new Extent(20));      

		    Label label = new Label(Messages.getString("ConfigScreen.NewSettings"));
		    label.setLayoutData(titleLayout);
		    label.setFont(font);
		    add(label);

		    //Event Sheet Name
			add(getLabel("ServerConfigScreen.EventSheetName"));
			Button btnSelectSheet = getButton("ServerConfigScreen.SelectEventSheet");
			
			edEventSheetName = getTextField();
			// The event sheet field and its select button stay enabled only for privilege 3 or 4.
			if (privilege != 4
					&& privilege != 3) {
				//field is disabled
				edEventSheetName.setEnabled(false);
				btnSelectSheet.setEnabled(false);
			}

			btnSelectSheet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doSelectEventSheet(e);
				}
			});

			// One row layout shared by both field-plus-button rows, giving each child a 100
			// percent width.
			RowLayoutData rowLayout = new RowLayoutData();
			rowLayout.setWidth(new Extent(100, Extent.PERCENT));
			
			edEventSheetName.setLayoutData(rowLayout);
			btnSelectSheet.setLayoutData(rowLayout);
	        
			Row sheetRow = new Row();
			sheetRow.setStyleName("WorkerGrid.SplitRow");
			sheetRow.add(edEventSheetName);
			sheetRow.add(btnSelectSheet);

			add(sheetRow);    

			//Workstation (station) Name (select only)
			add(getLabel("ServerConfigScreen.StationName"));			
			
			Button btnSelectStation = getButton("ServerConfigScreen.SelectStation");
			edStationName = getTextField();		    
			if (privilege != 4
				&& privilege != 3) {
				//field is disabled
				edStationName.setEnabled(false);
				btnSelectStation.setEnabled(false);
			}
			
			btnSelectStation.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doSelectStation(e);
				}
			});

			edStationName.setLayoutData(rowLayout);
			btnSelectStation.setLayoutData(rowLayout);
	        
			Row sheetRow2 = new Row();
			sheetRow2.setStyleName("WorkerGrid.SplitRow");
			sheetRow2.add(edStationName);
			sheetRow2.add(btnSelectStation);
			add(sheetRow2);    
			
	        //Jetty Port 
	        add(getLabel("ServerConfigScreen.JettyPort"));			
			
	        edJettyPort = getTextField();		    
			// Jetty port, IIOP URL and HTTP URL stay editable only for privilege 4.
			if (privilege != 4) {
				//field is disabled
				edJettyPort.setEnabled(false);
			}
			add(edJettyPort);

	        //IIOP URL
	        add(getLabel("ServerConfigScreen.AppServer.IIOP_URL"));			
			
	        edIiopUrl = getTextField();		    
			if (privilege != 4) {
				//field is disabled
				edIiopUrl.setEnabled(false);
			}
			add(edIiopUrl);

	        //HTTP URL
	        add(getLabel("ServerConfigScreen.AppServer.HTTP_URL"));			
			
	        edHttpUrl = getTextField();		    
			if (privilege != 4) {
				//field is disabled
				edHttpUrl.setEnabled(false);
			}
			add(edHttpUrl);

			//Statistics Flag
			add(getLabel("ServerConfigScreen.Statistics"));			
	        cbStatisticsEnabled = getCheckBox("ServerConfigScreen.Enabled");  
			// Statistics, history queue and failover checkboxes stay enabled for privilege 2, 3 or
			// 4.
			if (privilege != 4
				&& privilege != 2
				&& privilege != 3) {
	        	cbStatisticsEnabled.setEnabled(false);
		    }
			add(cbStatisticsEnabled);
	        
			//History Queue Flag
			add(getLabel("ServerConfigScreen.HistoryQueue"));			
			cbHistoryQueueEnabled = getCheckBox("ServerConfigScreen.Enabled");  
			if (privilege != 4
				&& privilege != 2
				&& privilege != 3) {
				cbHistoryQueueEnabled.setEnabled(false);
		    }
			add(cbHistoryQueueEnabled);

			
			//Failover Enabled Flag
			add(getLabel("ServerConfigScreen.Failover"));			
	        cbFailoverEnabled = getCheckBox("ServerConfigScreen.Enabled");  
			if (privilege != 4
				&& privilege != 2
				&& privilege != 3) {
	        	cbFailoverEnabled.setEnabled(false);
		    }
			add(cbFailoverEnabled);
			
			// Keeps the failover-dependent fields in step with the checkbox as the user toggles
			// it.
			cbFailoverEnabled.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doSelectFailoverEnabled(e);
				}
			});
			
	        //Master Host
	        add(getLabel("ServerConfigScreen.MasterHost"));			
			
	        edMasterHost = getTextField();		    
			// Master host and failover port allow privilege 3 or 4, while slave host below allows
			// only 4.
			if (privilege != 4
					&& privilege != 3) {
				//field is disabled
				edMasterHost.setEnabled(false);
			}
			add(edMasterHost);
	        
			//Slave Host
	        add(getLabel("ServerConfigScreen.SlaveHost"));			
			
	        edSlaveHost = getTextField();		    
			if (privilege != 4) {
				//field is disabled
				edSlaveHost.setEnabled(false);
			}
			add(edSlaveHost);			

	        //Failover Port
			add(getLabel("ServerConfigScreen.FailoverPort"));			
			
	        edFailoverPort = getTextField();		    
			if (privilege != 4
					&& privilege != 3) {
	        	//field is disabled
	        	edFailoverPort.setEnabled(false);				
			}
			add(edFailoverPort);

			// Title for Active Settings
		    label = new Label(Messages.getString("ConfigScreen.ActiveSettings"));
		    label.setLayoutData(titleLayout);
		    label.setFont(font);
		    add(label);

	        // Event Sheet Name
			add(getLabel("ServerConfigScreen.EventSheetName"));			
			
	        // The active-setting fields are disabled with a gray background; initModel fills them
	        // from EventManager's statics.
	        org_edEventSheetName = new TextField();		    
	        org_edEventSheetName.setStyleName("WorkerGrid.TextField");
	        org_edEventSheetName.setDisabledBackground(new Color(235, 235, 228));
			org_edEventSheetName.setEnabled(false);
			add(org_edEventSheetName);

			//Workstation (station) Name
			add(getLabel("ServerConfigScreen.StationName"));			
			
	        org_edStationName = new TextField();		    
	        org_edStationName.setStyleName("WorkerGrid.TextField");
	        org_edStationName.setDisabledBackground(new Color(235, 235, 228));
			org_edStationName.setEnabled(false);
			add(org_edStationName);
	        
	        //Jetty Port 
	        add(getLabel("ServerConfigScreen.JettyPort"));			
			
	        org_edJettyPort = new TextField();		    
	        org_edJettyPort.setStyleName("WorkerGrid.TextField");
	        org_edJettyPort.setDisabledBackground(new Color(235, 235, 228));
			org_edJettyPort.setEnabled(false);
			add(org_edJettyPort);

	        // IIOP URL 
	        add(getLabel("ServerConfigScreen.AppServer.IIOP_URL"));			
			
	        org_edIiopUrl = new TextField();		    
	        org_edIiopUrl.setStyleName("WorkerGrid.TextField");
	        org_edIiopUrl.setDisabledBackground(new Color(235, 235, 228));
			org_edIiopUrl.setEnabled(false);
			add(org_edIiopUrl);

	        // HTTP URL 
	        add(getLabel("ServerConfigScreen.AppServer.HTTP_URL"));			
			
	        org_edHttpUrl = new TextField();		    
	        org_edHttpUrl.setStyleName("WorkerGrid.TextField");
	        org_edHttpUrl.setDisabledBackground(new Color(235, 235, 228));
			org_edHttpUrl.setEnabled(false);
			add(org_edHttpUrl);
			
			//Statistics Flag
			add(getLabel("ServerConfigScreen.Statistics"));			
	        org_cbStatisticsEnabled = new CheckBox();
	        org_cbStatisticsEnabled .setStyleName("WorkerGrid.CheckBox");
	        org_cbStatisticsEnabled.setText(Messages.getString("ServerConfigScreen.Enabled"));
	        org_cbStatisticsEnabled.setDisabledBackground(new Color(235, 235, 228));
	        org_cbStatisticsEnabled.setEnabled(false);
			add(org_cbStatisticsEnabled);
	        
			//History Queue Flag
			add(getLabel("ServerConfigScreen.HistoryQueue"));			
	        org_cbHistoryQueueEnabled = new CheckBox();
	        org_cbHistoryQueueEnabled .setStyleName("WorkerGrid.CheckBox");
	        org_cbHistoryQueueEnabled.setText(Messages.getString("ServerConfigScreen.Enabled"));
	        org_cbHistoryQueueEnabled.setDisabledBackground(new Color(235, 235, 228));
	        org_cbHistoryQueueEnabled.setEnabled(false);
			add(org_cbHistoryQueueEnabled);
			
			//Failover Enabled Flag
			add(getLabel("ServerConfigScreen.Failover"));			
	        org_cbFailoverEnabled = new CheckBox();
	        org_cbFailoverEnabled .setStyleName("WorkerGrid.CheckBox");
	        org_cbFailoverEnabled.setText(Messages.getString("ServerConfigScreen.Enabled"));
	        org_cbFailoverEnabled.setDisabledBackground(new Color(235, 235, 228));
	        org_cbFailoverEnabled.setEnabled(false);
			add(org_cbFailoverEnabled);

			//Master Host
	        add(getLabel("ServerConfigScreen.MasterHost"));			
			
	        org_edMasterHost = new TextField();		    
	        org_edMasterHost.setStyleName("WorkerGrid.TextField");
	        org_edMasterHost.setDisabledBackground(new Color(235, 235, 228));
			org_edMasterHost.setEnabled(false);
			add(org_edMasterHost);

			//Slave Host
	        add(getLabel("ServerConfigScreen.SlaveHost"));			
			
	        org_edSlaveHost = new TextField();		    
	        org_edSlaveHost.setStyleName("WorkerGrid.TextField");
	        org_edSlaveHost.setDisabledBackground(new Color(235, 235, 228));
			org_edSlaveHost.setEnabled(false);
			add(org_edSlaveHost);
			
	        //Failover Port
			add(getLabel("ServerConfigScreen.FailoverPort"));			
			
	        org_edFailoverPort = new TextField();		    
	        org_edFailoverPort.setStyleName("WorkerGrid.TextField");
	        org_edFailoverPort.setDisabledBackground(new Color(235, 235, 228));
			org_edFailoverPort.setEnabled(false);
			add(org_edFailoverPort);
		}

	}

	/**
	 * An dialog that pops up to select the Event Sheet from a list presented to the
	 * user.
	 * <br>
	 */
	class EventSheetDialog extends DialogBase {
		
		private ListBox lbNames = null;
			
		/**
		 * Receives the names from getAllEventSheetNames and shows them in the list box.
		 */
		public EventSheetDialog(String[] sheetNames) {
			super();
			initComponents(sheetNames);
		}

		private void initComponents(String[] sheetNames) {
	
			Extent formWidth = new Extent(400, Extent.PX);
			Extent formHeight = new Extent(300, Extent.PX);
			Extent rowHeight = new Extent(32, Extent.PX);
			Extent lbHeight = new Extent(200, Extent.PX);
			Insets margins = new Insets(5, 5);
			setWidth(formWidth);
			setHeight(formHeight);
			// Not closable and modal, so the dialog is left only through OK or Cancel.
			setClosable(false);
			setStyleName("Default");
			setModal(true);
			setTitle(Messages.getString("ServerConfigScreen.SelectDialogTitle"));
	
			lbNames = new ListBox(sheetNames);
			lbNames.setHeight(lbHeight);
			lbNames.setInsets(margins);
	
			// Generate buttons row.
			Row controlsRow = new Row();
			controlsRow.setStyleName("ControlPane");
			
			Button btnOk = new Button(Messages.getString("Generic.Ok"));
			btnOk.setStyleName("ControlPane.Button");
			btnOk.setActionCommand("ok");
			btnOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doOk(e);
				}
			});
			
			Button btnCancel = new Button(Messages.getString("Generic.Cancel"));
			btnCancel.setStyleName("ControlPane.Button");
			btnCancel.setActionCommand("no");
			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doCancel(e);
				}
			});
	
			controlsRow.add(btnOk);
			controlsRow.add(btnCancel);
	
			// Generate column for list box.
			Column nameColumn = new Column();
			nameColumn.setInsets(margins);
			nameColumn.add(lbNames);
	
			// Add all previously generated components to this window.
			SplitPane splitPane = new SplitPane(6, rowHeight);
			splitPane.add(controlsRow);
			splitPane.add(nameColumn);
	
			add(splitPane);
	
		}

		/**
		 * The user decided to cancel the whole thing
		 */
		protected void doCancel(ActionEvent e) {
			close(e);
		}

		/**
		 * Take care of the chosen sheet
		 */
		protected void doOk(ActionEvent e) {
			// A null or empty selection just closes the dialog without changing the field.
			String selectedSheet = (String) lbNames.getSelectedValue();
			if (selectedSheet != null && selectedSheet.length() > 0) {
				//on Linux, if event sheet contains livedata issue a warning
				if (ConfigureServerScreen.this.checkLiveDataForLinux(selectedSheet)) {
					OptionDialog.showMessageDialog(
						this,
						Messages.getString("ConfigureLoggingScreen.Warning.Title"),
						Messages.getFormattedString(
							"ServerConfigScreen.Linux.LiveData.Message",
							new String[]{selectedSheet}),
						2);
				} 
				
				// Only the widget changes here; the model and the file change when Save runs
				// loadModelFromUI and saveModel.
				ConfigureServerScreen.this.configServerScreenGrid._setEventSheetName(selectedSheet);

			}
			close(e);
		}

	}
	
	/**
	 * An dialog that pops up to select the Station Name from a list presented to the
	 * user.
	 * <br>
	 */
	class StationDialog extends DialogBase {
		
		private ListBox lbNames = null;
			
		public StationDialog(String[] stationNames) {
			super();
			initComponents(stationNames);
		}

		/**
		 * Same layout as EventSheetDialog, with the station list and its own title.
		 */
		private void initComponents(String[] stationNames) {
	
			Extent formWidth = new Extent(400, Extent.PX);
			Extent formHeight = new Extent(300, Extent.PX);
			Extent rowHeight = new Extent(32, Extent.PX);
			Extent lbHeight = new Extent(200, Extent.PX);
			Insets margins = new Insets(5, 5);
			setWidth(formWidth);
			setHeight(formHeight);
			setClosable(false);
			setStyleName("Default");
			setModal(true);
			setTitle(Messages.getString("ServerConfigScreen.SelectDialogTitle2"));
	
			lbNames = new ListBox(stationNames);
			lbNames.setHeight(lbHeight);
			lbNames.setInsets(margins);
	
			// Generate buttons row.
			Row controlsRow = new Row();
			controlsRow.setStyleName("ControlPane");
			
			Button btnOk = new Button(Messages.getString("Generic.Ok"));
			btnOk.setStyleName("ControlPane.Button");
			btnOk.setActionCommand("ok");
			btnOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doOk(e);
				}
			});
			
			Button btnCancel = new Button(Messages.getString("Generic.Cancel"));
			btnCancel.setStyleName("ControlPane.Button");
			btnCancel.setActionCommand("no");
			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doCancel(e);
				}
			});
	
			controlsRow.add(btnOk);
			controlsRow.add(btnCancel);
	
			// Generate column for list box.
			Column nameColumn = new Column();
			nameColumn.setInsets(margins);
			nameColumn.add(lbNames);
	
			// Add all previously generated components to this window.
			SplitPane splitPane = new SplitPane(6, rowHeight);
			splitPane.add(controlsRow);
			splitPane.add(nameColumn);
	
			add(splitPane);
	
		}

		/**
		 * The user decided to cancel the whole thing
		 */
		protected void doCancel(ActionEvent e) {
			close(e);
		}

		/**
		 * Take care of the chosen station
		 */
		protected void doOk(ActionEvent e) {
			String selectedStation = (String) lbNames.getSelectedValue();
		
			// The selection is written to the station field as is; the model field changes only
			// when Save runs loadModelFromUI.
			ConfigureServerScreen.this.configServerScreenGrid._setStationName(selectedStation);

			close(e);
		}
	}


}
