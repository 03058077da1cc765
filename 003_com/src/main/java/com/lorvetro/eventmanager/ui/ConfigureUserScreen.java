package com.lorvetro.eventmanager.ui;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.ShopOperationsServerConfiguration;

import java.io.File;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Font;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.PasswordField;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.GridLayoutData;
import nextapp.echo2.extras.app.BorderPane;

/**
 * A Screen that sets the user the Shop Operations Server logs on to the ProductionCentre server
 * with: user name and password (entered twice), saved to ShopOperationsServer.xml with the
 * password encrypted. The new user is taken at the next start of the server.
 */
public class ConfigureUserScreen extends ContentPane {
	static final String STYLE_BORDER_PANE = "ConfigureUserScreen.BorderPane";
	static final String STYLE_BUTTON = "ConfigureUserScreen.Button";
	static final String STYLE_ROW = "ConfigureUserScreen.Row";
	static final String STYLE_SPLIT_PANE = "ConfigureUserScreen.SplitPane";

	/**
	 * Relative path, so it is read and written in the process's working directory.
	 */
	static final String FILENAME = "ShopOperationsServer.xml";

	private static final Extent DIALOG_OFFSET_X = new Extent(80);
	private static final Extent DIALOG_OFFSET_Y = new Extent(26);

	ConfigureUserScreenGrid configureUserScreenGrid = null;

	public ConfigureUserScreen() {
		super();
		// If building the screen throws, the screen shows only the exception's message.
		try {
			configureUserScreenGrid = new ConfigureUserScreenGrid();

			BorderPane bp = new BorderPane();
			bp.setStyleName(STYLE_BORDER_PANE);
			bp.add(configureUserScreenGrid);

			SplitPane vSplitPane = new SplitPane();
			vSplitPane.setStyleName(STYLE_SPLIT_PANE);
			vSplitPane.add(getButtonRow());
			vSplitPane.add(bp);

			add(vSplitPane);
		} catch (Exception e) {
			EventLog.logException(e, this, "ConfigureUserScreen()");
			add(new Label(e.getMessage()));
		}
	}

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
	 * Validates the entries and saves them; on a validation error the message is shown and the
	 * entries stay on the screen to be corrected.
	 */
	protected void doSubmit(ActionEvent e) {
		try {
			String errorMessage = configureUserScreenGrid.loadModelFromUI();
			// An empty message counts as valid, the same as null.
			if (errorMessage != null && errorMessage.length() > 0) {
				configureUserScreenGrid.displayMessage("ConfigureUserScreen.SaveError.Title",
						errorMessage,
						new Extent(120), new Extent(100),
						DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
				return;
			}
			boolean saved = configureUserScreenGrid.saveModel();
			if (saved) {
				// Cleared only after a successful write, so a failed save keeps the dirty state.
				configureUserScreenGrid.setDirtyFalse();
				configureUserScreenGrid.displayMessage("ConfigureUserScreen.SaveSuccess.Title",
						Messages.getString("ConfigureUserScreen.SaveSuccess.Message"),
						new Extent(120), new Extent(100),
						DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
			} else {
				configureUserScreenGrid.displayMessage("ConfigureUserScreen.SaveError.Title",
						Messages.getString("ConfigureUserScreen.SaveError.Message"),
						new Extent(120), new Extent(100),
						DIALOG_OFFSET_X, DIALOG_OFFSET_Y);
			}
		} catch (Exception ex) {
			// Exceptions here are only logged; the user gets no dialog.
			EventLog.writeError("doSubmit");
			EventLog.logException(ex, this, "doSubmit");
		}
	}

	/**
	 * Reloads the saved user into the screen.
	 */
	protected void doRestore(ActionEvent e) {
		// initModel rereads the file and empties the password fields before the grid's own restore
		// runs.
		configureUserScreenGrid.initModel();
		configureUserScreenGrid.doRestore(e);
	}

	/**
	 * The grid of the user's fields: the new settings, then the settings the server runs with.
	 */
	class ConfigureUserScreenGrid extends WorkerGrid {

		private TextField edUserName;
		private PasswordField edPassword;
		private PasswordField edConfirmPassword;
		/**
		 * Disabled field under the active settings, filled from EventManager.org_User rather than
		 * from the file.
		 */
		private TextField org_edUserName;

		/**
		 * null when the file is missing; saveModel then writes nothing and returns false.
		 */
		private ShopOperationsServerConfiguration emc = null;

		/**
		 * Set by initModel from the file and by a successful loadModelFromUI; saveModel writes
		 * them.
		 */
		String usernameStr;
		String passwordStr;

		public ConfigureUserScreenGrid() {
			super();
			initComponents();
			initModel();
		}

		private void initComponents() {
			setStyleName("WorkerGrid");

			GridLayoutData titleLayout = new GridLayoutData();
			titleLayout.setColumnSpan(2);
			// Font style flags combine by adding: italic and bold together.
			Font font = new Font(Font.COURIER_NEW, Font.ITALIC + Font.BOLD, new Extent(20));

			Label label = new Label(Messages.getString("ConfigScreen.NewSettings"));
			label.setLayoutData(titleLayout);
			label.setFont(font);
			add(label);

			add(getLabel("ConfigureUserScreen.UserName"));
			edUserName = getTextField();
			add(edUserName);

			add(getLabel("ConfigureUserScreen.Password"));
			edPassword = new PasswordField();
			edPassword.setStyleName("WorkerGrid.TextField");
			add(edPassword);

			add(getLabel("ConfigureUserScreen.ConfirmPassword"));
			edConfirmPassword = new PasswordField();
			edConfirmPassword.setStyleName("WorkerGrid.TextField");
			add(edConfirmPassword);

			label = new Label(Messages.getString("ConfigScreen.ActiveSettings"));
			label.setLayoutData(titleLayout);
			label.setFont(font);
			add(label);

			add(getLabel("ConfigureUserScreen.UserName"));
			org_edUserName = new TextField();
			org_edUserName.setStyleName("WorkerGrid.TextField");
			org_edUserName.setDisabledBackground(new Color(235, 235, 228));
			org_edUserName.setEnabled(false);
			add(org_edUserName);
		}

		/**
		 * Reads the user from the configuration file in the working directory; the password
		 * fields are left empty. A missing file leaves emc null and the fields empty.
		 */
		void initModel() {
			emc = null;
			edPassword.setText("");
			edConfirmPassword.setText("");
			// Filled even when the file is missing, since it does not come from the file.
			org_edUserName.setText(EventManager.org_User);
			File f = new File(FILENAME);
			if (!f.exists()) {
				EventLog.Write("The file '" + FILENAME + "' cannot be opened.");
				return;
			}
			// Only the user name is put on the screen; the stored password is not shown.
			emc = ShopOperationsServerConfiguration.read(FILENAME);
			usernameStr = emc.getUsername();
			edUserName.setText(usernameStr);
		}

		/**
		 * @return null when the entries are valid, else the message telling what is wrong: a
		 *         missing user name or password, or a confirmation that differs
		 */
		String loadModelFromUI() {
			String errorString = checkString("ConfigureUserScreen.UserName", edUserName.getText());
			if (errorString != null) {
				return errorString;
			}
			errorString = checkString("ConfigureUserScreen.Password", edPassword.getText());
			if (errorString != null) {
				return errorString;
			}
			// The confirmation must match exactly, case and spaces included.
			if (!edPassword.getText().equals(edConfirmPassword.getText())) {
				return Messages.getString("ConfigureUserScreen.PasswordMismatch");
			}
			// Kept only when every check passes; after an error the earlier values remain.
			usernameStr = edUserName.getText();
			passwordStr = edPassword.getText();
			return null;
		}

		/**
		 * Writes the user accepted by loadModelFromUI, with the password encrypted.
		 *
		 * @return false when there is no configuration file or it cannot be written
		 */
		boolean saveModel() {
			if (emc == null) {
				return false;
			}
			// Must follow a successful loadModelFromUI, which set both values written here.
			emc.setUsername(usernameStr);
			emc.encryptPassword(passwordStr);
			// The write result is the save result; false makes doSubmit show the error dialog.
			return emc.write(FILENAME);
		}
	}
}
