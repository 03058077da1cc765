/*
 * Chooses and builds the web-side handler for a UI component. getComponentHandler tests the
 * component against a fixed chain of instanceof checks and creates a new handler for the first
 * type that matches. When a parent handler is given, it hands the new handler the parent's session
 * environment, selected id, tab list, body and form, so a child control is rendered within the
 * same page context as its parent. Several non-visual component types share one handler class, and
 * only grids use the browser flag.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Card;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Deck;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.FileBrowser;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.GroupBox;
import com.lorvetro.compatibility.ui.HTMLControl;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.MaskEdit;
import com.lorvetro.compatibility.ui.ObjectBinder;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.ProgressBar;
import com.lorvetro.compatibility.ui.SerialPort;
import com.lorvetro.compatibility.ui.SocketControl;
import com.lorvetro.compatibility.ui.TabControl;
import com.lorvetro.compatibility.ui.TabPage;
import com.lorvetro.compatibility.ui.Timer;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.ui.Wafermap;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.controls.ReportViewerControl;
import com.lorvetro.compatibility.ui.controls.ResourceRouteEditor;
import com.lorvetro.compatibility.ui.controls.RouteEditor;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler;
import com.lorvetro.compatibility.ui.scales.ScalesControl;
import com.lorvetro.compatibility.ui.taskpane.TaskPaneControl;
import com.lorvetro.ui.web.ScalesControlHandler;
import com.lorvetro.ui.web.TaskPaneControlHandler;

/**
 * Holds only a static factory method and keeps no state, so each call builds a new handler
 * instance.
 */
public class HandlerManager {

	/**
	 * Returns null when c is null or matches none of the listed types, since instanceof is false
	 * in both cases, and the parent information is then not copied. Because the first matching
	 * test wins, a component that is an instance of more than one listed type gets the handler of
	 * the earliest branch, so moving or inserting a branch can change which handler a subtype
	 * receives.
	 */
	public static ComponentHandler getComponentHandler(CComponent c, boolean forIE, ComponentHandler parentHandler) {
		ComponentHandler handler = null;
		if (c instanceof Card) {
			handler = new CardHandler();
		} else if (c instanceof ComboBox) {
			handler = new ComboBoxHandler();
		} else if (c instanceof DateTimePicker) {
			handler = new DateTimePickerHandler();
		} else if (c instanceof Deck) {
			handler = new DeckHandler();
		} else if (c instanceof DsChart) {
			handler = new ChartHandler();
		} else if (c instanceof DsGrid) {
			// The grid is the only component whose handler depends on the browser: true selects
			// IE_GridHandler and false selects NS_GridHandler, while every other type ignores
			// forIE.
			if (forIE) {
				handler = new IE_GridHandler();
			} else {
				handler = new NS_GridHandler();
			}
		} else if (c instanceof Edit) {
			handler = new EditHandler();
		} else if (c instanceof EmbeddedForm) {
			handler = new EmbeddedFormHandler();
		} else if (c instanceof FileBrowser) {
			handler = new FileBrowserHandler();
		} else if (c instanceof FlatButton) {
			handler = new ButtonHandler();
		} else if (c instanceof FlatCheckBox) {
			handler = new CheckboxHandler();
		} else if (c instanceof FlatLabel) {
			handler = new LabelHandler();
		} else if (c instanceof FlatRadioButton) {
			handler = new RadioButtonHandler();
		} else if (c instanceof Form) {
			handler = new FormHandler();
		} else if (c instanceof GroupBox) {
			handler = new GroupBoxHandler();
		} else if (c instanceof HTMLControl) {
			handler = new HtmlControlHandler();
		} else if (c instanceof ListBox) {
			handler = new ListBoxHandler();
		} else if (c instanceof MaskEdit) {
			handler = new MaskEditHandler();
		} else if (c instanceof ObjectBinder) {
			// ObjectBinder, SerialPort, SocketControl and Timer all map to NonVisualHandler.
			handler = new NonVisualHandler();
		} else if (c instanceof PictureBox) {
			handler = new PictureBoxHandler();
		} else if (c instanceof ProgressBar) {
			handler = new ProgressBarHandler();
		} else if (c instanceof ReportViewerControl) {
			handler = new ReportViewerControlHandler();
		} else if (c instanceof TaskPaneControl) {
			handler = new TaskPaneControlHandler();
		} else if (c instanceof ResourceRouteEditor) {
			handler = new ResourceRouteEditorHandler();
		} else if (c instanceof RouteEditor) {
			handler = new RouteEditorHandler();
		} else if (c instanceof ScalesControl) {
			handler = new ScalesControlHandler();
		} else if (c instanceof SerialPort) {
			handler = new NonVisualHandler();
		} else if (c instanceof SocketControl) {
			handler = new NonVisualHandler();
		} else if (c instanceof TabControl) {
			handler = new TabControlHandler();
		} else if (c instanceof TabPage) {
			handler = new TabPageHandler();
		} else if (c instanceof Timer) {
			handler = new NonVisualHandler();
		} else if (c instanceof TreeView) {
			handler = new TreeViewHandler();
		} else if (c instanceof Wafermap) {
			handler = new WafermapHandler();
		} else if (c instanceof Panel) {
			handler = new PanelHandler();
		} else if (c instanceof PlantScheduler) {
			handler = new PlantSchedulerHandler();
		}
		// Parent data is applied only when a handler was actually created and a parent was
		// supplied; a top-level call with a null parent gets a handler on which this method sets
		// none of these values.
		if (handler != null && parentHandler != null) {
			// copy parent information
			handler.setSessionEnvironment(parentHandler.getSessionEnvironment());
			handler.setSelectedId(parentHandler.getSelectedId());
			handler.setTabList(parentHandler.getTabList());
			handler.setBody(parentHandler.getBody());
			handler.setForm(parentHandler.getForm());
		}
		return handler;
	}
	
}
