/*
 * Builds an Echo2 screen for editing the logging settings stored in ShopOperationsServer.xml. A
 * button row sits above a grid that pairs editable new-settings fields with disabled fields
 * showing the active settings taken from EventManager's static values. Save runs in a fixed order:
 * the grid parses its fields with loadModelFromUI, doSubmit checks the counts and the log folder,
 * and saveModel writes the file through the configuration object that initModel last read. Restore
 * re-reads the file with initModel and then calls the grid's own doRestore; any failed save also
 * ends in a restore.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.ShopOperationsServerConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.logging.Level;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Font;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.GridLayoutData;
import nextapp.echo2.extras.app.BorderPane;

/**
 * The Class ConfigureLoggingScreen.
 * 
 */
public class ConfigureLoggingScreen extends ContentPane {

	/**
	 * Style names applied to the outer screen's border pane, buttons, button row and split pane.
	 */
	static final String STYLE_BORDER_PANE = "ConfigureLoggingScreen.BorderPane";
	static final String STYLE_BUTTON = "ConfigureLoggingScreen.Button";
	static final String STYLE_ROW = "ConfigureLoggingScreen.Row";
	static final String STYLE_SPLIT_PANE = "ConfigureLoggingScreen.SplitPane";

	/**
	 * The label and edit styles are built from the grid style, so STYLE_GRID_LABEL is
	 * "WorkerGrid.Col0.Label" and STYLE_GRID_EDIT is "WorkerGrid.TextField".
	 */
	static final String STYLE_GRID = "WorkerGrid";
	static final String STYLE_GRID_CHECKBOX = "Default";
	static final String STYLE_GRID_LABEL = STYLE_GRID + ".Col0.Label";
	static final String STYLE_GRID_EDIT = STYLE_GRID + ".TextField";

	/**
	 * Shows byte counts as megabytes with at most three decimals and no trailing zeros: 1500000
	 * bytes gives 1.5f, shown as "1.5", and 5000000 gives "5".
	 */
	static DecimalFormat df = new DecimalFormat("#######.###");

	/**
	 * Holds the form controls and the parsed values that both doSubmit and doRestore work on.
	 */
	ConfigureLoggingScreenGrid configureLoggingScreenGrid = null;

	/**
	 * Offset applied to every message dialog this screen opens.
	 */
	private static final Extent DIALOG_OFFSET_X = new Extent(80); // 80px
	private static final Extent DIALOG_OFFSET_Y = new Extent(26); // 26px

	public ConfigureLoggingScreen() {
		try {
			// The grid is built first; its constructor already fills the fields from the
			// configuration file. If anything here throws, a label with the exception message
			// takes the place of the layout.
			configureLoggingScreenGrid = new ConfigureLoggingScreenGrid();
			BorderPane bp = new BorderPane();
			bp.setStyleName(STYLE_BORDER_PANE);
			bp.add(configureLoggingScreenGrid);

			SplitPane vSplitPane = new SplitPane();
			vSplitPane.setStyleName(STYLE_SPLIT_PANE);
			// The button row is added before the border pane, so it becomes the split pane's first
			// pane.
			vSplitPane.add(this.getButtonRow());
			vSplitPane.add(bp);
			this.add(vSplitPane);

		} catch (Exception e) {
			EventLog.logException(e, this, "ConfigureLoggingScreen()");
			this.add(new Label(e.getMessage()));
		}
	}

	/**
	 * @return Return the buttons for the top of the screen and accepts callbacks for each button click.
	 */
	private Row getButtonRow() {

		Button btnSubmit = new Button();
		btnSubmit.setText(Messages.getString("Button.Save"));
		btnSubmit.setToolTipText(Messages.getString("Button.Save.ToolTip"));
		btnSubmit.setStyleName(STYLE_BUTTON);
		// Each button listener passes its event straight on to the matching callback below.
		btnSubmit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doSubmit(e);
			}
		});

		Button btnRestore = new Button();
		btnRestore.setText(Messages.getString("Button.Restore"));
		btnRestore.setToolTipText(Messages.getString("Button.Restore.ToolTip"));
		btnRestore.setStyleName(STYLE_BUTTON);
		btnRestore.addActionListener(new ActionListener() {
			@Override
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
	 * Callback for the Save button. Validates the entered logging settings, creates the log folder if needed and
	 * writes the configuration; on any validation error the saved settings are restored.
	 * 
	 * @param e
	 *            the e.
	 */
	protected void doSubmit(ActionEvent e) {
		try {
			// Null or empty means every field parsed; otherwise the message names the first bad
			// field, and fields parsed after it keep their older values.
			String errorMessage = configureLoggingScreenGrid.loadModelFromUI();
			if (errorMessage != null && errorMessage.length() > 0) {
				configureLoggingScreenGrid.displayMessage("ConfigureLoggingScreen.SaveError.Title", errorMessage,
						new Extent(120), new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
				// Restoring reloads the file, which replaces whatever the user typed.
				doRestore(e);
				return;
			}
			try {
				// loadModelFromUI does not range-check the count, so a value such as "0" parses
				// and is rejected only here.
				if (configureLoggingScreenGrid.logFileCount <= 0) {
					throw new Exception(Messages.getString("ConfigureLoggingScreen.InvalidFileCount"));
				}
				if (configureLoggingScreenGrid.logFileSize <= 0) {
					throw new Exception(Messages.getString("ConfigureLoggingScreen.InvalidFileSize"));
				}
				// A path that names an existing file is rejected, a missing folder is created
				// along with its parents, and an existing directory is accepted. The folder is
				// created before the configuration is written, so it stays even if the write then
				// fails.
				File f = new File(configureLoggingScreenGrid.logFolderStr);
				if (f.isFile()) {
					throw new Exception("Folder name is conflict with existed file name!");
				} else if (!f.exists()) {
					if (!f.mkdirs()) {
						throw new Exception(Messages.getString("ConfigureLoggingScreen.InvalidLogFolder"));
					}
				}
			} catch (Exception ex) {
				EventLog.logException(ex, this, "doSubmit");
				configureLoggingScreenGrid.displayMessage("ConfigureLoggingScreen.SaveError.Title",
						Messages.getString("ConfigureLoggingScreen.SaveError.Message"), new Extent(120),
						new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
				doRestore(e);
				return;
			}
			// The save result depends only on the configuration's write call.
			boolean saved = configureLoggingScreenGrid.saveModel();

			if (saved) {
				// The change flag is cleared only after a successful write, so a failed save
				// leaves the grid marked as changed.
				configureLoggingScreenGrid.setDirtyFalse();
				configureLoggingScreenGrid.displayMessage("ConfigureLoggingScreen.SaveSuccess.Title",
						Messages.getString("ConfigureLoggingScreen.SaveSuccess.Message"), new Extent(120),
						new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
			} else {
				configureLoggingScreenGrid.displayMessage("ConfigureLoggingScreen.SaveError.Title",
						Messages.getString("ConfigureLoggingScreen.SaveError.Message"), new Extent(120),
						new Extent(100), DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
			}

		} catch (Exception ex) {
			// This catch covers errors outside the two inner checks, such as a failure inside
			// saveModel; no dialog is shown for them.
			EventLog.writeError("doSubmit");
			EventLog.logException(ex, this, "doSubmit");
		}
	}

	/**
	 * Callback for the Restore button; reloads the saved settings into the grid.
	 * 
	 * @param e
	 *            the e.
	 */
	protected void doRestore(ActionEvent e) {
		// The file is re-read first so that the grid's doRestore runs on freshly loaded field
		// values.
		configureLoggingScreenGrid.initModel();
		configureLoggingScreenGrid.doRestore(e);
	}

	/**
	 * The Class ConfigureLoggingScreenGrid.
	 * 
	 */
	class ConfigureLoggingScreenGrid extends WorkerGrid {

		private static final int LABEL_SPACES = 16;

		/**
		 * Each editable control has an org_ twin that shows the active value and stays disabled.
		 */
		private CheckBox logLevelInfo;
		private CheckBox org_logLevelInfo;
		private TextField fileSize;
		private TextField org_fileSize;
		private TextField fileCount;
		private TextField org_fileCount;
		private TextField logFolder;
		private TextField org_logFolder;
		/**
		 * Set to null before each read, so it stays null when the configuration file is missing.
		 */
		private ShopOperationsServerConfiguration emc = null;
		/**
		 * Filled by loadModelFromUI in bytes, then read by doSubmit's checks and by saveModel.
		 */
		int logFileSize;
		int logFileCount;
		/**
		 * Either Level.INFO's or Level.SEVERE's name, chosen by the checkbox.
		 */
		String configLevel;
		String logFolderStr;

		public ConfigureLoggingScreenGrid() {
			// The controls must exist before initModel writes values into them.
			this.initComponents();
			this.initModel();
		}

		private void initComponents() {
			this.setStyleName(STYLE_GRID);
			// Any property change on the grid marks it as changed through setDirtyTrue.
			this.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent e) {
					setDirtyTrue(e);
				}
			});

			/*
			 * Place new settings title at the top
			 */
			Label label;
			// The section titles span two columns, matching the label/control pairs that follow
			// them.
			GridLayoutData titleLayout = new GridLayoutData();
			titleLayout.setColumnSpan(2);
			Font font = new Font(Font.COURIER_NEW, Font.BOLD | Font.ITALIC, new Extent(20));

			// new settings title
			label = new Label(Messages.getString("ConfigScreen.NewSettings"));
			label.setLayoutData(titleLayout);
			label.setFont(font);
			this.add(label);

			Label labelLogLevel = new Label();
			labelLogLevel.setText(Messages.getString("ConfigureLoggingScreen.LogLevel"));
			labelLogLevel.setStyleName(STYLE_GRID_LABEL);
			this.add(labelLogLevel);

			logLevelInfo = new CheckBox();
			logLevelInfo.setText(Messages.getString("ServerConfigScreen.Enabled"));
			logLevelInfo.setSelected(false);
			logLevelInfo.setStyleName(STYLE_GRID_CHECKBOX);
			this.add(logLevelInfo);

			Label labelFileSize = new Label();
			labelFileSize.setText(Messages.getString("ConfigureLoggingScreen.FileSize") + " (MB)");
			labelFileSize.setStyleName(STYLE_GRID_LABEL);
			this.add(labelFileSize);

			fileSize = new TextField();
			fileSize.setStyleName(STYLE_GRID_EDIT);
			fileSize.setToolTipText(Messages.getString("ConfigureLoggingScreen.FileSizeToolTip"));
			this.add(fileSize);

			Label labelFileCount = new Label();
			labelFileCount.setText(Messages.getString("ConfigureLoggingScreen.FileCount"));
			labelFileCount.setStyleName(STYLE_GRID_LABEL);
			this.add(labelFileCount);

			fileCount = new TextField();
			fileCount.setStyleName(STYLE_GRID_EDIT);
			fileCount.setToolTipText(Messages.getString("ConfigureLoggingScreen.FileCountToolTip"));
			this.add(fileCount);

			// The local host name is passed as the first argument to the folder label and tooltip
			// patterns; "localhost" is used when the lookup fails.
			String hostName = "localhost";
			try {
				hostName = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				// Host name cannot be found, use default
			}

			Label labelLogFolder = new Label();
			String logFolderLabel = MessageFormat.format(Messages.getString("ConfigureLoggingScreen.LogFolder"),
					new String[] { hostName });
			labelLogFolder.setText(logFolderLabel);
			labelLogFolder.setStyleName(STYLE_GRID_LABEL);
			this.add(labelLogFolder);

			logFolder = new TextField();
			logFolder.setStyleName(STYLE_GRID_EDIT);
			logFolder.setToolTipText(MessageFormat.format(
					Messages.getString("ConfigureLoggingScreen.LogFolderToolTip"), new String[] { hostName }));
			this.add(logFolder);

			/*
			 * active settings section, shown read-only
			 */
			// original settings title
			label = new Label(Messages.getString("ConfigScreen.ActiveSettings"));
			label.setLayoutData(titleLayout);
			label.setFont(font);
			this.add(label);

			Label org_labelLogLevel = new Label();
			org_labelLogLevel.setText(Messages.getString("ConfigureLoggingScreen.LogLevel"));
			org_labelLogLevel.setStyleName(STYLE_GRID_LABEL);
			this.add(org_labelLogLevel);

			org_logLevelInfo = new CheckBox();
			org_logLevelInfo.setText(Messages.getString("ServerConfigScreen.Enabled"));
			org_logLevelInfo.setSelected(false);
			org_logLevelInfo.setStyleName(STYLE_GRID_CHECKBOX);
			// The active-settings controls are disabled and given a grey background, so they can
			// only be viewed.
			org_logLevelInfo.setDisabledBackground(new Color(235, 235, 228));
			org_logLevelInfo.setEnabled(false);
			this.add(org_logLevelInfo);

			Label org_labelFileSize = new Label();
			org_labelFileSize.setText(Messages.getString("ConfigureLoggingScreen.FileSize") + " (MB)");
			org_labelFileSize.setStyleName(STYLE_GRID_LABEL);
			this.add(org_labelFileSize);

			org_fileSize = new TextField();
			org_fileSize.setStyleName(STYLE_GRID_EDIT);
			org_fileSize.setToolTipText(Messages.getString("ConfigureLoggingScreen.FileSizeToolTip"));
			org_fileSize.setDisabledBackground(new Color(235, 235, 228));
			org_fileSize.setEnabled(false);
			this.add(org_fileSize);

			Label org_labelFileCount = new Label();
			org_labelFileCount.setText(Messages.getString("ConfigureLoggingScreen.FileCount"));
			org_labelFileCount.setStyleName(STYLE_GRID_LABEL);
			this.add(org_labelFileCount);

			org_fileCount = new TextField();
			org_fileCount.setStyleName(STYLE_GRID_EDIT);
			org_fileCount.setToolTipText(Messages.getString("ConfigureLoggingScreen.FileCountToolTip"));
			org_fileCount.setDisabledBackground(new Color(235, 235, 228));
			org_fileCount.setEnabled(false);
			this.add(org_fileCount);

			Label org_labelLogFolder = new Label();
			org_labelLogFolder.setText(logFolderLabel);
			org_labelLogFolder.setStyleName(STYLE_GRID_LABEL);
			this.add(org_labelLogFolder);

			org_logFolder = new TextField();
			org_logFolder.setStyleName(STYLE_GRID_EDIT);
			org_logFolder.setToolTipText(MessageFormat.format(
					Messages.getString("ConfigureLoggingScreen.LogFolderToolTip"), new String[] { hostName }));
			org_logFolder.setDisabledBackground(new Color(235, 235, 228));
			org_logFolder.setEnabled(false);
			this.add(org_logFolder);
		}

		/**
		 * Reads the configuration file and fills both the editable and the active settings.
		 */
		private void initModel() {
			try {
				// A relative path, resolved against the process working directory; if the file is
				// absent, the fields keep their current text.
				File f = new File("ShopOperationsServer.xml");
				emc = null;
				if (!f.exists()) {
					return;
				}
				emc = ShopOperationsServerConfiguration.read("ShopOperationsServer.xml");
				// Bytes are shown as megabytes, e.g. 2500000 becomes "2.5".
				fileSize.setText(df.format(emc.getLogFileSize() / 1000000.0f));
				fileCount.setText(String.valueOf(emc.getLogFileCount()));

				String configLevel = emc.getLogLevel();
				logLevelInfo.setSelected(false);

				// The box is ticked only for exactly INFO; any other level leaves it unticked.
				if (configLevel.equals(Level.INFO.toString())) {
					logLevelInfo.setSelected(true);
				}

				logFolder.setText(emc.getLogFolder());

				// original settings
				org_fileSize.setText(df.format(EventManager.org_logFileSize / 1000000.0f));
				org_fileCount.setText(String.valueOf(EventManager.org_logFileCount));

				String org_configLevel = EventManager.org_configLevel;
				org_logLevelInfo.setSelected(false);

				if (org_configLevel.equals(Level.INFO.toString())) {
					org_logLevelInfo.setSelected(true);
				}

				org_logFolder.setText(EventManager.org_logFolderStr);
			} catch (Exception e) {
				EventLog.logException(e, this, "initModel");
				// Any read or parse failure is logged and shown in a dialog; the fields keep
				// whatever was set before the failure.
				OptionDialog.showMessageDialog(this, Messages.getString("ConfigureLoggingScreen.Exception.Title"),
						e.getMessage(), 0);
			}
		}

		/**
		 * Load model from ui.
		 * 
		 * @return the string
		 */
		private String loadModelFromUI() {
			String errorString = null;

			try {
				// Megabytes are converted to bytes with the fraction truncated, e.g. "0.5" gives
				// 500000. By Java's float-to-int rule, very large input such as "5000" saturates
				// to Integer.MAX_VALUE, NaN becomes 0, and zero or negative results are rejected
				// below.
				logFileSize = (int) (Float.parseFloat(fileSize.getText()) * 1000000);
				if (logFileSize <= 0) {
					errorString = this.getInvalidFieldMessage("ConfigureLoggingScreen.FileSize");
					return errorString;
				}
				// Sizes under 1000 bytes are raised to 1000 and the field is rewritten as "0.001",
				// e.g. "0.0001" gives 100 bytes, which becomes 1000.
				if (logFileSize < 1000) {
					logFileSize = 1000;
					fileSize.setText(df.format(logFileSize / 1000000.0f));
				}
				// A saturated size is written back to the field, showing about "2147.484", so the
				// user sees the value that will actually be stored.
				if (logFileSize == Integer.MAX_VALUE) {
					fileSize.setText(df.format(logFileSize / 1000000.0f));
				}
			} catch (NumberFormatException e) {
				errorString = this.getInvalidFieldMessage("ConfigureLoggingScreen.FileSize");
				return errorString;
			}

			try {
				// Any integer is accepted here; doSubmit rejects values of zero or less.
				logFileCount = Integer.parseInt(fileCount.getText());
			} catch (NumberFormatException e) {
				errorString = this.getInvalidFieldMessage("ConfigureLoggingScreen.FileCount");
				return errorString;
			}

			// An unticked box stores SEVERE, never some other level.
			this.configLevel = logLevelInfo.isSelected() ? Level.INFO.toString() : Level.SEVERE.toString();

			logFolderStr = logFolder.getText();

			// The folder text is passed to checkString; doSubmit treats a null or empty result as
			// valid.
			errorString = this.checkString("ConfigureLoggingScreen.InvalidLogFolder", logFolderStr);

			return errorString;
		}

		/**
		 * Writes the entered settings to the configuration file.
		 */
		private boolean saveModel() {
			// Copies the parsed values into the configuration read by the last initModel call and
			// returns the result of writing it back to the same file.
			emc.setLogFileSize(logFileSize);
			emc.setLogLevel(configLevel);
			emc.setLogFolder(logFolderStr);
			emc.setLogFileCount(logFileCount);
			return emc.write("ShopOperationsServer.xml");
		}

	}
}
