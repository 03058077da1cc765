package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.diff.FormsSelection;
import com.lorvetro.compatibility.dsx.DSXExporter;
import com.lorvetro.compatibility.dsx.ImportTask;
import com.lorvetro.compatibility.pnutsfunctions.gui.DlgESignature;
import com.lorvetro.core.ExceptionEvent;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.IExceptionEventListener;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The builder application. It logs on through ObjectFactory, shows the configuration objects by
 * type in trees on the left and opens their editors (EditFrame, SummaryFrame, CompatibilityEditor
 * ...) as internal frames on the right. A double click in a tree, or an open request from an
 * editor, opens the object's editor; selections in the editors are followed in the tree.
 * <p>
 * Usage: <code>Buildtime iiopURL httpURL user password</code>
 */
public class Buildtime extends JPanel implements IEditEventListener, ISelectEventListener, IExceptionEventListener
{
	/** The types whose create needs a second argument (args[1]), and those DlgShowVersions lists. */
	static final List NAME_AND_REVISION = Arrays.asList(new Class[] { BillOfMaterials.class, LabelDesign.class, Part.class, ProcessBillOfMaterials.class, ReportDataDefinition.class, ReportDesign.class });
	/**
	 * doShowVersions tests the object's exact class against this list, so a subclass of these
	 * types is not matched.
	 */
	static final List VERSIONED = Arrays.asList(new Class[] { DeAnzaForm.class, Subroutine.class, EventSheetHolder.class, AddOn.class, LibraryHolder.class });

	/** The running builder, for the static save of the report designer. */
	private static Buildtime instance = null;

	/**
	 * main logs on with this factory before the builder is built.
	 */
	private final ObjectFactory factory;

	/**
	 * The Active tab's tree, which is also where selections made in editors are shown.
	 */
	ObjectTreeView tView = new ObjectTreeView();
	ObjectTreeView tConfiguration = new ObjectTreeView();
	ObjectTreeView tFSMConfiguration = new ObjectTreeView();
	ObjectTreeView tVersionPlatform = new ObjectTreeView();
	ObjectTreeView tFilter = new ObjectTreeView();
	JTabbedPane leftPane = new JTabbedPane();
	JDesktopPane rightPane = new JDesktopPane();

	/** The node last selected in a tree. */
	private IObjectNode selectedNode = null;
	/** Frames this builder already listens to. */
	private final Set wiredFrames = new HashSet();
	/** Whether an error is being shown (read and written on the event thread only). */
	private boolean showingError = false;

	/**
	 * The factory must be set before initForm, whose refreshViews reads every view from it. The
	 * exception listener is never removed.
	 */
	Buildtime(ObjectFactory factory)
	{
		this.factory = factory;
		instance = this;
		initForm();
		EventLog.addEventListener(this);
	}

	public ObjectFactory getObjectFactory()
	{
		return factory;
	}

	/**
	 * Saves an object through the running builder, asking for the e-signature its update
	 * privilege requires.
	 */
	static void save(Keyed object) throws Exception
	{
		// Fails unless a Buildtime has been constructed in this JVM.
		if (instance == null)
			throw new IllegalStateException("The builder application is not running");
		instance.saveObject(object);
	}

	private void saveObject(Keyed object) throws Exception
	{
		// factory.save gets the same privilege that decided whether the signature dialog was
		// shown.
		AccessPrivilege accessPrivilege = object.getCreateOrUpdatePrivilegeWithCUDSupport();
		inputESignature(accessPrivilege);
		factory.save(object, accessPrivilege);
	}

	/**
	 * Shows the e-signature dialog when the privilege demands a performed-by signature.
	 */
	void inputESignature(AccessPrivilege accessPrivilege)
	{
		// With no privilege, or no performed-by signature, no dialog is shown.
		if (accessPrivilege != null && accessPrivilege.getPerformedBySignature() != null)
		{
			DlgESignature dlgESig = new DlgESignature(this, accessPrivilege, factory, ESignatureDefinition.ESIGDIALOG_CUD);
			try
			{
				dlgESig.showDialog();
			}
			finally
			{
				// Disposed in finally, so the dialog is released even when showDialog throws.
				dlgESig.dispose();
			}
		}
	}

	void setBusy(boolean busy)
	{
		setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Shows an editor frame on the desktop, listening to its edit and select events.
	 */
	void setEditor(Component editor)
	{
		// Editors that are not internal frames, and null, are ignored.
		if (!(editor instanceof JInternalFrame))
			return;
		final JInternalFrame frame = (JInternalFrame) editor;
		// add is false for a frame already wired, so showing an editor again does not register
		// this builder twice and deliver every event twice.
		if (wiredFrames.add(frame))
		{
			if (frame instanceof IEditEvent)
				((IEditEvent) frame).addEventListener((IEditEventListener) this);
			if (frame instanceof ISelectEvent)
				((ISelectEvent) frame).addEventListener((ISelectEventListener) this);
			frame.addInternalFrameListener(new InternalFrameAdapter()
			{
				public void internalFrameClosed(InternalFrameEvent e)
				{
					// Unwiring on close lets the same frame be wired again if it is shown later.
					unwire(frame);
				}
			});
		}
		if (frame.getParent() != rightPane)
			rightPane.add(frame);
		frame.setVisible(true);
		frame.toFront();
		try
		{
			// setIcon(false) restores a minimized frame before it is selected. A vetoed change is
			// only logged, and the frame stays shown.
			frame.setIcon(false);
			frame.setSelected(true);
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "setEditor(" + frame.getTitle() + ")");
		}
	}

	private void unwire(JInternalFrame frame)
	{
		wiredFrames.remove(frame);
		if (frame instanceof IEditEvent)
			((IEditEvent) frame).removeEventListener((IEditEventListener) this);
		if (frame instanceof ISelectEvent)
			((ISelectEvent) frame).removeEventListener((ISelectEventListener) this);
	}

	/**
	 * Open requests show the object's editor, save and restore act on the object, and close
	 * requests close its editor tab.
	 */
	public void onEditEvent(EditEvent e)
	{
		Object target = e.getSource();
		try
		{
			switch (e.getType())
			{
				case EditEvent.OPEN:
					// The source may be a tree node or a data object. An object with no node opens
					// nothing.
					Object node = (target instanceof IObjectNode) ? target : NodeFactory.getObjectNode(target);
					if (node instanceof IObjectNode)
						setEditor(((IObjectNode) node).getEditor());
					break;
				case EditEvent.SAVE:
					if (target instanceof Keyed)
						saveObject((Keyed) target);
					break;
				case EditEvent.RESTORE:
					if (target instanceof Keyed)
						factory.refresh((Keyed) target);
					break;
				case EditEvent.CLOSE:
					// Every EditFrame is asked to close the object; each acts only if it shows it.
					JInternalFrame[] frames = rightPane.getAllFrames();
					for (int i = 0; i < frames.length; i++)
						if (frames[i] instanceof EditFrame && target instanceof Keyed)
							((EditFrame) frames[i]).close((Keyed) target);
					break;
			}
		}
		catch (Exception x)
		{
			// Dispatched rather than only logged, so the user sees it through onExceptionEvent.
			EventLog.dispatchException(x, this, "onEditEvent(" + target + ", " + e.getType() + ")");
		}
	}

	/**
	 * A tree selection is remembered for the menu commands; a selection in an editor is shown in
	 * the object tree.
	 */
	public void onSelectEvent(SelectEvent e)
	{
		Object target = e.getSource();
		if (target instanceof IObjectNode)
		{
			// A node comes from a tree; it is only remembered, for the menu commands.
			selectedNode = (IObjectNode) target;
			return;
		}
		if (target instanceof List)
			target = ((List) target).isEmpty() ? null : ((List) target).get(0);
		if (target != null)
			tView.setSelection(NodeFactory.getObjectNode(target));
	}

	/**
	 * Errors dispatched through the event log (which has logged them) are shown to the user; while
	 * one is shown, further ones are not, so an error repeated on every repaint cannot flood the
	 * screen.
	 */
	public void onExceptionEvent(final ExceptionEvent e)
	{
		// Events may arrive on any thread; the flag and the dialog are used on the event thread
		// only.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// The modal dialog keeps running queued events, so errors arriving while one is
				// open are dropped, not shown later.
				if (showingError)
					return;
				String message = messageOf(e.getException());
				// Reset in finally, so a dialog that throws does not silence later errors.
				showingError = true;
				try
				{
					JOptionPane.showMessageDialog(Buildtime.this, message, "Error", JOptionPane.ERROR_MESSAGE);
				}
				finally
				{
					showingError = false;
				}
			}
		});
	}

	/**
	 * The text of an error: for a server or validation error (MESException) its errors' texts
	 * from the message packs, or their message ids where a pack holds no text.
	 */
	static String messageOf(Throwable x)
	{
		if (x instanceof MESException)
		{
			StringBuilder text = new StringBuilder();
			// A null or empty error array leaves the text empty and falls back to the exception's
			// message.
			Error[] errors = ((MESException) x).getResponse().getErrors();
			for (int i = 0; errors != null && i < errors.length; i++)
			{
				String m = errors[i].getErrorMessage();
				// Two errors, one with text "A" and one without a text and with id 42, give
				// "A\nError 42".
				text.append(i > 0 ? "\n" : "").append(m != null ? m : "Error " + errors[i].getMessageId());
			}
			if (text.length() > 0)
				return text.toString();
		}
		// A null throwable gives "null", and one without a message gives its toString.
		return (x != null && x.getMessage() != null) ? x.getMessage() : String.valueOf(x);
	}

	/** The object being edited in the selected frame, else the object of the selected node. */
	private Object getCurrentObject()
	{
		JInternalFrame frame = rightPane.getSelectedFrame();
		// The selected editor frame wins; the tree selection counts only when it is an object
		// node, not a collection.
		Object result = (frame instanceof IEditor) ? ((IEditor) frame).getObject() : null;
		if (result == null && selectedNode instanceof AbstractObject)
			result = selectedNode.getObject();
		return result;
	}

	private void doSave()
	{
		Object object = getCurrentObject();
		if (!(object instanceof Keyed))
			return;
		try
		{
			saveObject((Keyed) object);
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "save(" + object + ")");
		}
	}

	/**
	 * Edits the filter of the selected collection and reloads its objects. On a type of the Filter
	 * tab a new filter is made and, once accepted, added under the type. A type of the Active tab
	 * lists the loaded objects through its view filter, so it has none to edit here.
	 */
	private void doFilter()
	{
		FilteredCollection collection;
		if (selectedNode instanceof ObjectCollection)
		{
			JOptionPane.showMessageDialog(this, "The Active tab lists every loaded object: use Tools > View Filter there, or a filter of the Filter tab.");
			return;
		}
		else if (selectedNode instanceof FilterCollection)
			collection = ((FilterCollection) selectedNode).create();
		else if (selectedNode instanceof FilteredCollection)
			collection = (FilteredCollection) selectedNode;
		else
		{
			JOptionPane.showMessageDialog(this, "Select an object type or a filter in the tree first.");
			return;
		}
		DlgFilterEditor dlg = new DlgFilterEditor(this, collection.getFilter());
		if (!dlg.showDialog())
			return;
		// Added only after the dialog is accepted, so a cancel leaves no new filter under the
		// type.
		if (selectedNode instanceof FilterCollection)
			((FilterCollection) selectedNode).addObject(collection);
		// Reloads with the edited filter, whether the collection is new or existing.
		collection.refresh();
	}

	private void doShowVersions()
	{
		Object object = getCurrentObject();
		if (object != null && VERSIONED.contains(object.getClass()))
			new DlgShowVersions(this, (Keyed) object).showDialog();
		else
			JOptionPane.showMessageDialog(this, "Select a form, subroutine, event sheet, add-on or library holder first.");
	}

	/** File > New: an object of the selected node's type, named by the user, opened in its editor. */
	private void doNew()
	{
		// A collection node gives its type, an object node its object's class, and no selection
		// gives null.
		Class type = (selectedNode instanceof AbstractCollection) ? ((AbstractCollection) selectedNode).getType()
			: (selectedNode != null && selectedNode.getObject() != null) ? selectedNode.getObject().getClass() : null;
		if (type == null)
		{
			JOptionPane.showMessageDialog(this, "Select an object type in the tree first.");
			return;
		}
		String name = JOptionPane.showInputDialog(this, "Name:", "New " + ClassUtility.getDisplayName(type), JOptionPane.QUESTION_MESSAGE);
		// A revision is asked for only for these types and only after a name; cancelling either
		// dialog creates nothing. Other types get {name, null}.
		String revision = (name == null || !NAME_AND_REVISION.contains(type)) ? null
			: JOptionPane.showInputDialog(this, "Revision:", "New " + ClassUtility.getDisplayName(type), JOptionPane.QUESTION_MESSAGE);
		if (name == null || (revision == null && NAME_AND_REVISION.contains(type)))
			return;
		try
		{
			// Sent through the OPEN path, which finds the new object's node and editor.
			onEditEvent(new EditEvent(factory.create(type, new String[] { name, revision }), EditEvent.OPEN));
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "create(" + type.getName() + ", " + name + ")");
		}
	}

	/** File > Save As: a copy of the current object under the name (and revision) asked for, saved and opened. */
	private void doSaveAs()
	{
		Object object = getCurrentObject();
		if (!(object instanceof Keyed))
			return;
		DlgSaveAs dlg = new DlgSaveAs(this, (Keyed) object);
		if (!dlg.showDialog())
			return;
		try
		{
			// The copy is saved before it is opened; if the save throws, the copy is not opened.
			Keyed copy = factory.dup((Keyed) object, dlg.getResult());
			saveObject(copy);
			onEditEvent(new EditEvent(copy, EditEvent.OPEN));
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "saveAs(" + object + ")");
		}
	}

	/**
	 * Asks which of the new or changed objects to save before the builder closes; false when the
	 * user cancels.
	 */
	boolean saveModifiedObjects()
	{
		List modified = new ArrayList();
		for (int i = 0; i < ObjectFactory.ACTIVE_VIEW_CLASSES.length; i++)
			modified.addAll(factory.getModifiedObjects(ObjectFactory.ACTIVE_VIEW_CLASSES[i]));
		if (modified.isEmpty())
			return true;
		DlgSaveObjects dlg = new DlgSaveObjects(this, modified);
		int rc = dlg.showDialog();
		// Only YES saves the chosen objects. The first failed save returns false, so the builder
		// stays open.
		for (int i = 0; rc == JOptionPane.YES_OPTION && i < dlg.getResult().size(); i++)
			try
			{
				saveObject((Keyed) dlg.getResult().get(i));
			}
			catch (Exception x)
			{
				EventLog.dispatchException(x, this, "save(" + dlg.getResult().get(i) + ")");
				return false;
			}
		// NO closes without saving, and CANCEL keeps the builder open.
		return rc != JOptionPane.CANCEL_OPTION;
	}

	private void doClearCache()
	{
		DlgClearCache dlg = new DlgClearCache(this);
		if (!dlg.showDialog())
			return;
		factory.clearCache(dlg.getResult());
		// The trees are reloaded so they match the cleared cache.
		refreshViews();
	}

	/** Tools > View Filter: the view that narrows an Active-tab type's list. */
	private void doViewFilter()
	{
		if (!(selectedNode instanceof ObjectCollection))
		{
			JOptionPane.showMessageDialog(this, "Select an object type of the Active tab first.");
			return;
		}
		ObjectCollection collection = (ObjectCollection) selectedNode;
		// A copy is edited, so a cancelled dialog leaves the current view unchanged. With no view
		// yet, a new one is made for the type's collection.
		ViewFilter view = (collection.m_view != null) ? collection.m_view.dup() : new ViewFilter(ClassUtility.getCollectionString(collection.getType()));
		if (new DlgViewEditor(this, view, null).showDialog())
			collection.setView(view);
	}

	/** Tools > Cross References: what the object's manager answers to xref. */
	private void doXRef()
	{
		Object object = getCurrentObject();
		if (!(object instanceof Keyed))
			return;
		try
		{
			Object manager = factory.getObjectManager(object.getClass());
			// The manager is searched for an xref method with exactly a Keyed parameter; a manager
			// without one gets the message below.
			XRefResults results = (XRefResults) manager.getClass().getMethod("xref", Keyed.class).invoke(manager, object);
			JInternalFrame frame = new JInternalFrame("Cross References - " + object, true, true, true, true);
			frame.getContentPane().add(new XRefView(results));
			frame.setSize(480, 360);
			setEditor(frame);
		}
		catch (NoSuchMethodException x)
		{
			JOptionPane.showMessageDialog(this, ClassUtility.getDisplayName(object.getClass()) + " has no cross references.");
		}
		catch (Exception x)
		{
			// An InvocationTargetException is unwrapped so the error shown is the one xref threw.
			EventLog.dispatchException(x instanceof java.lang.reflect.InvocationTargetException ? x.getCause() : x, this, "xref(" + object + ")");
		}
	}

	/** Tools > Access Privileges: the update and delete privileges of the current object; File > Save keeps them. */
	private void doAccessPrivilege()
	{
		Object object = getCurrentObject();
		if (object instanceof IUpdateDeleteAccessControlled)
			new DlgAccessPrivilege((Frame) SwingUtilities.getAncestorOfClass(Frame.class, this), true, factory, object.getClass(), (Keyed) object).showDialog();
		else
			JOptionPane.showMessageDialog(this, "Select an object that has access privileges first.");
	}

	private void doExport()
	{
		DlgExport dlg = new DlgExport(this, factory, factory.getExportCollections());
		if (!dlg.showDialog())
			return;
		// result holds the target ([0], named in the message), a second string for the exporter
		// ([1]) and the objects ([2]).
		Object[] result = dlg.getResult();
		setBusy(true);
		try
		{
			DSXExporter.exportObjects((List) result[2], (String) result[0], (String) result[1]);
			JOptionPane.showMessageDialog(this, ((List) result[2]).size() + " objects and their references exported to " + result[0]);
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "export(" + result[0] + ")");
		}
		finally
		{
			setBusy(false);
		}
	}

	private void doImport()
	{
		DlgImport dlg = new DlgImport(this);
		if (!dlg.showDialog())
			return;
		Object[] result = dlg.getResult();
		// result[1] holds the chosen objects; with none chosen, no task starts. The other entries
		// go to ImportTask as they are.
		DKeyed[] selected = (DKeyed[]) result[1];
		if (selected.length == 0)
			return;
		ImportTask task = new ImportTask(this, factory, (DKeyed[]) result[0], selected, (String) result[2], ((Boolean) result[3]).booleanValue());
		task.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// The trees are reloaded once the task reports "done".
				if ("done".equals(evt.getPropertyName()))
					refreshViews();
			}
		});
		task.execute();
	}

	/** Reloads the object trees and recounts their objects, e.g. after an import. */
	void refreshViews()
	{
		// Cached views and counts are cleared first, so the new tree models are built from fresh
		// data.
		factory.clearViews();
		factory.clearCount();
		tView.setModel(factory.getActiveView().createTreeModel());
		tConfiguration.setModel(factory.getConfigurationView().createTreeModel());
		tFSMConfiguration.setModel(factory.getFSMView().createTreeModel());
		tVersionPlatform.setModel(factory.getVPVersionConfigurationView().createTreeModel());
		tFilter.setModel(factory.getFilterView().createTreeModel());
		// The old node belongs to none of the new models.
		selectedNode = null;
	}

	private void initForm()
	{
		// Every tree is configured and listened to before refreshViews gives it a model.
		ObjectTreeView[] trees = { tView, tConfiguration, tFSMConfiguration, tVersionPlatform, tFilter };
		for (int i = 0; i < trees.length; i++)
		{
			trees[i].setRootVisible(false);
			trees[i].setShowsRootHandles(true);
			trees[i].addEventListener((IEditEventListener) this);
			trees[i].addEventListener((ISelectEventListener) this);
		}
		refreshViews();
		leftPane.addTab("Active", new JScrollPane(tView));
		leftPane.addTab("Configuration", new JScrollPane(tConfiguration));
		leftPane.addTab("FSM Configuration", new JScrollPane(tFSMConfiguration));
		leftPane.addTab("Versioning Platform", new VersioningPlatformTab(this, tVersionPlatform));
		leftPane.addTab("Filter", new JScrollPane(tFilter));
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, rightPane);
		split.setDividerLocation(280);
		split.setOneTouchExpandable(true);
		setLayout(new BorderLayout());
		add(split, BorderLayout.CENTER);
	}

	private JMenuItem item(JMenu menu, String text, ActionListener action)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	JMenuBar createMenuBar(final JFrame frame)
	{
		JMenu file = new JMenu("File");
		item(file, "New...", new ActionListener() { public void actionPerformed(ActionEvent e) { doNew(); } });
		item(file, "Save", new ActionListener() { public void actionPerformed(ActionEvent e) { doSave(); } });
		item(file, "Save As...", new ActionListener() { public void actionPerformed(ActionEvent e) { doSaveAs(); } });
		file.addSeparator();
		item(file, "Export...", new ActionListener() { public void actionPerformed(ActionEvent e) { doExport(); } });
		item(file, "Import...", new ActionListener() { public void actionPerformed(ActionEvent e) { doImport(); } });
		file.addSeparator();
		// Exit goes through WINDOW_CLOSING so it gets the same save prompt as the window's close
		// box.
		item(file, "Exit", new ActionListener() { public void actionPerformed(ActionEvent e) { frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); } });
		JMenu tools = new JMenu("Tools");
		item(tools, "Filter...", new ActionListener() { public void actionPerformed(ActionEvent e) { doFilter(); } });
		item(tools, "View Filter...", new ActionListener() { public void actionPerformed(ActionEvent e) { doViewFilter(); } });
		item(tools, "Show Versions...", new ActionListener() { public void actionPerformed(ActionEvent e) { doShowVersions(); } });
		item(tools, "Cross References", new ActionListener() { public void actionPerformed(ActionEvent e) { doXRef(); } });
		item(tools, "Access Privileges...", new ActionListener() { public void actionPerformed(ActionEvent e) { doAccessPrivilege(); } });
		item(tools, "Clear Cache...", new ActionListener() { public void actionPerformed(ActionEvent e) { doClearCache(); } });
		item(tools, "Compare Forms...", new ActionListener() { public void actionPerformed(ActionEvent e) { FormsSelection.showFormSelectionDialog(Buildtime.this); } });
		item(tools, "Refresh", new ActionListener() { public void actionPerformed(ActionEvent e) { refreshViews(); } });
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(tools);
		return bar;
	}

	/**
	 * Logs on with iiopURL httpURL user password and opens the builder window.
	 */
	public static void main(String[] args) throws Exception
	{
		// Exits with 2 on fewer than four arguments and with 1 on a failed log on.
		if (args.length < 4)
		{
			System.err.println("usage: Buildtime <iiopURL> <httpURL> <user> <password>");
			System.exit(2);
		}
		final ObjectFactory factory = new ObjectFactory(new ServerInfo(args[0], args[1]));
		try
		{
			factory.login(args[2], args[3]);
		}
		catch (MESException x)
		{
			// Only MESException is caught here; any other log-on error leaves main.
			JOptionPane.showMessageDialog(null, messageOf(x), "Log on", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		// The window is built on the event thread, after the log on.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				final JFrame frame = new JFrame("Builder - " + args[2]);
				final Buildtime buildtime = new Buildtime(factory);
				frame.getContentPane().add(buildtime, BorderLayout.CENTER);
				frame.setJMenuBar(buildtime.createMenuBar(frame));
				// windowClosing decides; returning from it leaves the window open.
				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				frame.addWindowListener(new WindowAdapter()
				{
					public void windowClosing(WindowEvent e)
					{
						if (!buildtime.saveModifiedObjects())
							return;
						// Filters are saved after the objects and before logout. A failed logout
						// is only logged, so the exit still happens.
						factory.saveFilters();
						try
						{
							factory.logout();
						}
						catch (Exception x)
						{
							EventLog.logException(x, Buildtime.class, "logout()");
						}
						frame.dispose();
						System.exit(0);
					}
				});
				frame.setSize(1200, 800);
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}
}
