/*
 * Applies stylesheet property changes to the controls of a Swing-based UI framework and tells the
 * style manager how to walk their tree. onPropertyChanged reads a property's name, value and
 * source, then runs one generic else-if chain keyed on the name for any CControl. It then runs
 * type-specific blocks keyed on the control's class, and finally refreshes the control unless it
 * is a container, combo box or flat button. isContainer, isComponent, listComponentsOfContainer
 * and getComponentID let the base engine descend through forms, embedded forms and activity
 * controls and name each node. specifyCustomProperties registers with the static Validator a value
 * pattern for each property name, and the words the handler maps to codes are mostly the ones
 * those patterns admit.
 */
package com.lorvetro.stylesheet.productioncentresupport;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.Cursor;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.FlatBase;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.GroupBox;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.MaskEdit;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.ProgressBar;
import com.lorvetro.compatibility.ui.SplitPane;
import com.lorvetro.compatibility.ui.TabControl;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.ui.Wafermap;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.controls.ConnectableViewer;
import com.lorvetro.compatibility.ui.controls.ReportViewerControl;
import com.lorvetro.compatibility.ui.ganttchart.GanttChart;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.livedata.LiveDataBrowser;
import com.lorvetro.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced;
import com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler;
import com.lorvetro.compatibility.ui.propertypane.PropertyPaneControl;
import com.lorvetro.compatibility.ui.scales.ScalesControl;
import com.lorvetro.compatibility.ui.taskpane.TaskPaneControl;
import com.lorvetro.shopflow.swing.ImageHolder;
import com.lorvetro.smartedit.SmartEdit;
import com.lorvetro.stylesheet.elements.ColorValue;
import com.lorvetro.stylesheet.elements.StyleValue;
import com.lorvetro.stylesheet.elements.StyleValueList;
import com.lorvetro.stylesheet.elements.Value;
import com.lorvetro.stylesheet.event.PropertyEvent;
import com.lorvetro.stylesheet.manager.AbstractEngine;
import com.lorvetro.stylesheet.manager.GStyleConstants;
import com.lorvetro.stylesheet.manager.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Extends AbstractEngine and holds no fields, so the only shared state touched is the static
 * Validator registry and, briefly, a UIManager default. The font helpers deriveFontFromValue and
 * deriveFontFromFontFamily used throughout are inherited, not defined here.
 */
public class ProductionCentreUIStyleEngine extends AbstractEngine {

	/**
	 * Nothing is initialised; the accepted property values are registered separately in
	 * specifyCustomProperties.
	 */
	public ProductionCentreUIStyleEngine() {
	}

	/**
	 * @see com.lorvetro.stylesheet.manager.Engine#onPropertyChanged(PropertyEvent)
	 */
	@Override
	public void onPropertyChanged(final PropertyEvent e) {
		// Each branch below casts this value to the type its property carries: ColorValue for
		// colours, StyleValue for single words, numbers and booleans, and StyleValueList for
		// bounds, location and size. A value of another type ends the call with a
		// ClassCastException.
		final Value propValue = e.getProperty().getValue();
		// String.matches tests the whole name against a regular expression. Every name used below
		// is made of letters and hyphens, which match themselves, so each test amounts to an
		// exact, case-sensitive comparison. For example 'taskPanegroup-bordercolor' must arrive
		// with that capital P.
		final String propName = e.getProperty().getName();
		final Object component = e.getSource();

		// ObjectBinderEnhanced is not a CControl, so its properties are handled here
		if (component instanceof ObjectBinderEnhanced){
			// Only the two validation colours apply to this source. The return right after means
			// no other property reaches it, and the generic chain, the type blocks and the final
			// updateUI are all skipped.
			final ObjectBinderEnhanced obe = (ObjectBinderEnhanced) component;
			if( propName.matches("back-color-error") ) {
				obe.setBackColorError( ((ColorValue)propValue).getColor() );
			}else if( propName.matches("back-color-warning") ) {
				obe.setBackColorWarning( ((ColorValue)propValue).getColor() );
			}
			return;
		}

		if (!(component instanceof CControl)) {
			return; // This is not a control, we're not interested on these
					// events
		}

		// Not final because the EmbeddedForm case reassigns it to the inner form. After that, the
		// TabControl and SplitPane checks, the type blocks and the final updateUI all act on that
		// inner form rather than on the embedding control.
		CControl control = (CControl) e.getSource();
		if (propName.matches("background-color")) {
			// Disabled controls keep the colour set by disabled-color, so background-color skips
			// them. Check boxes and radio buttons are the exception both ways: they take
			// background-color even when disabled, and the disabled-color branch ignores them.
			// This return also skips the final updateUI.
			if ((!control.getJComponent().isEnabled()) && 
					!(control instanceof FlatCheckBox) && !(control instanceof FlatRadioButton)) {
				return;
			}
			
			ColorValue vv = (ColorValue) propValue;
			// The colour goes to the control first; the cases below add it to parts the control
			// exposes separately.
			control.setBackColor(vv.getColor());
			
			if (control instanceof ComboBox) {
				ComboBox comboBox = (ComboBox) control;
				// Style 1 is what 'style: dropdown' sets further down. In that style the editor's
				// own component is coloured as well, with each link from native component to
				// editor component checked for null first.
				if(comboBox.getStyle() == 1){
					if(comboBox.getNativeComponent() != null){
						JComboBox jcombobox = (JComboBox) comboBox.getNativeComponent();
						if(jcombobox.getEditor() != null && jcombobox.getEditor().getEditorComponent() != null){
							jcombobox.getEditor().getEditorComponent().setBackground(vv.getColor());
						}
					}
				}
			}
			
			if (control instanceof ScalesControl) {
				ScalesControl scales = (ScalesControl) control;
				// The scales control also keeps a default background colour, updated here
				// alongside its current one.
				scales.setDefaultBgColor(vv.getColor());
			}

			if (control instanceof EmbeddedForm) {
				// When the embedded form has an inner form, that form is recoloured and becomes
				// the control for the rest of the call. With no inner form, only the embedding
				// control receives the colour.
				if (((EmbeddedForm) control).getDsForm() != null) {
					control = ((EmbeddedForm) control).getDsForm();
					control.setBackColor(vv.getColor());
				}
			}
			
			if (control instanceof TabControl) {
				final TabControl tc = (TabControl) control;
				// The tab strip gets a darker shade than the style colour: Color.darker scales
				// each channel by 0.7, so 200,200,200 becomes 140,140,140. The selected tab keeps
				// the exact style colour through the steps below.
				tc.setBackColor(vv.getColor().darker());

				// The selected-tab colour comes from a global UIManager default. So it is saved,
				// replaced, used to rebuild the form's component tree, then put back, and tab
				// controls rebuilt later still see the earlier default.
				Object previousSelectedTabColor = UIManager
						.get("TabbedPane.selected");
				UIManager.put("TabbedPane.selected", vv.getColor());
				// updateComponentTreeUI must run on the event dispatch thread. From another
				// thread, invokeAndWait blocks until the rebuild finishes, so the restore below
				// never runs before the rebuild has read the temporary colour.
				if (SwingUtilities.isEventDispatchThread()) {
					if (tc.getForm() != null) {
						SwingUtilities.updateComponentTreeUI(tc.getForm()
								.getJComponent());
					}
				} else {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								if (tc.getForm() != null) {
									SwingUtilities.updateComponentTreeUI(tc
											.getForm().getJComponent());
								}
							}

						});
					} catch (final InterruptedException e1) {
						// An interruption or a failure inside the rebuild is printed, and the code
						// still goes on to restore the saved default.
						e1.printStackTrace();
					} catch (final InvocationTargetException e1) {
						e1.printStackTrace();
					}
				}
				// Puts back whatever was there before. If there was no entry the saved value is
				// null, and UIDefaults removes a key when given a null value.
				UIManager.put("TabbedPane.selected",
						(Color) previousSelectedTabColor);
			}
			
			if (control instanceof SplitPane) {
				// The divider belongs to the split pane's UI delegate. This cast assumes the
				// installed delegate extends BasicSplitPaneUI; any other delegate ends the call
				// with a ClassCastException.
				JSplitPane jsp = (JSplitPane) control.getNativeComponent();
				((BasicSplitPaneUI)jsp.getUI()).getDivider().setBackground(
						vv.getColor());
			}
		} else if (propName.matches("foreground-color")) {
			// The foreground follows the same pattern as the background: first the control, then
			// the scales default and the split-pane divider.
			control.setForeColor(((ColorValue) propValue).getColor());

			if (control instanceof ScalesControl) {
				ScalesControl scales = (ScalesControl) control;
				scales.setDefaultFgColor(((ColorValue) propValue).getColor());
			}
			
			if (control instanceof SplitPane) {
				JSplitPane jsp = (JSplitPane) control.getNativeComponent();
				((BasicSplitPaneUI)jsp.getUI()).getDivider().setForeground(((ColorValue) propValue).getColor());
			}
			
			if (control instanceof PropertyPaneControl) {
				PropertyPaneControl propertyPaneControl = (PropertyPaneControl) control;
				propertyPaneControl.setForeColor(((ColorValue) propValue).getColor());
			}
		} else if (propName.matches("disabled-color")) {
			// The colour is applied only if the native component is disabled when this property
			// arrives. Disabling the control later through the 'enabled' property does not revisit
			// it within this method.
			if (!((JComponent) control.getNativeComponent()).isEnabled()) {
				if (control instanceof FlatRadioButton
						|| control instanceof FlatCheckBox) {
					// Check boxes and radio buttons keep their background when disabled. This
					// return, like the one at the top of the background branch, skips the final
					// updateUI.
					return;
				}

				control.setBackColor(((ColorValue) propValue).getColor());
			}
		} else if (propName.matches("border-color")) {
			ColorValue value = (ColorValue) propValue;

			// How the colour is applied depends on the border already installed. A compound border
			// with a line outside is replaced whole by a single line border, which drops its inner
			// part. A line border, an empty border or no border gets a line border, except on
			// Edit, which takes the colour through its own setter. Any other border, such as a
			// bevel or titled one, is left as it is.
			Border b = ((JComponent) control.getNativeComponent()).getBorder();
			if (b instanceof CompoundBorder) {
				CompoundBorder compoundBorder = (CompoundBorder) b;
				if ((compoundBorder.getOutsideBorder() instanceof LineBorder)) {
					control.getJComponent().setBorder(
							BorderFactory.createLineBorder(value.getColor()));
				}
			} else if ((b instanceof LineBorder) || (b instanceof EmptyBorder)
					|| b == null) {
				if (control instanceof Edit) {
					((Edit) control).setBorderColor(value.getColor());
				} else {
					control.getJComponent().setBorder(
							BorderFactory.createLineBorder(value.getColor()));
				}
			}
		} else if (propName.matches("taskpanegroup-backcolor")) {
			if (control instanceof TaskPaneControl) {
				// These task-pane colour names are matched again by the TaskPaneControl block
				// further down, which calls the same setters after this chain has run.
				TaskPaneControl tpc = (TaskPaneControl) control;
				tpc.setTaskPaneGroupBackColor((((ColorValue) propValue)
						.getColor()));
			}
		} else if (propName.matches("taskpanegrouptitle-backcolor")) {
			if (control instanceof TaskPaneControl) {
				TaskPaneControl tpc = (TaskPaneControl) control;
				tpc.setTaskPaneGroupTitleBackColor((((ColorValue) propValue)
						.getColor()));
			}
		} else if (propName.matches("taskpanegrouptitle-forecolor")) {
			if (control instanceof TaskPaneControl) {
				TaskPaneControl tpc = (TaskPaneControl) control;
				tpc.setTaskPaneGroupTitleForeColor((((ColorValue) propValue)
						.getColor()));
			}
		} else if (propName.matches("taskpanegroupitem-forecolor")) {
			if (control instanceof TaskPaneControl) {
				TaskPaneControl tpc = (TaskPaneControl) control;
				tpc.setTaskPaneGroupItemForeColor((((ColorValue) propValue)
						.getColor()));
			}
		} else if (propName.matches("taskpanegrouptitle-rollovercolor")) {
			if (control instanceof TaskPaneControl) {
				TaskPaneControl tpc = (TaskPaneControl) control;
				tpc.setTaskPaneGroupTitleRolloverColor((((ColorValue) propValue)
						.getColor()));
			}
		} else if (propName.matches("taskPanegroup-bordercolor")) {
			if (control instanceof TaskPaneControl) {
				TaskPaneControl tpc = (TaskPaneControl) control;
				tpc.setTaskPaneGroupBorderColor((((ColorValue) propValue)
						.getColor()));
			}
		} else if( propName.matches("back-color-error") ) {
			if (control instanceof PropertyPaneControl) {
				// Error and warning backgrounds for a PropertyPaneControl. The same names on an
				// ObjectBinderEnhanced were handled before the CControl check.
				final PropertyPaneControl ppc = (PropertyPaneControl) control;
				ppc.setBackColorError( ((ColorValue)propValue).getColor() );
			}
		} else if( propName.matches("back-color-warning") ) {
			if (control instanceof PropertyPaneControl) {
				final PropertyPaneControl ppc = (PropertyPaneControl) control;
				ppc.setBackColorWarning( ((ColorValue)propValue).getColor() );
			}
		} else if( propName.matches("rollover-color") ) {
			if(control instanceof FlatButton){
				// Only FlatButton has a rollover colour. Other controls ignore the property, and
				// those not excluded still get the final refresh.
				FlatButton fb = (FlatButton) control;
				fb.setRolloverColor(((ColorValue) propValue).getColor());
			}
		} else if (propName.matches("label-back-color")) {
			if (control instanceof SmartEdit) {
				// Label colours apply only to SmartEdit; other controls ignore these names.
				final Color settedValue = ((ColorValue) propValue).getColor();
				final SmartEdit seControl = (SmartEdit) control;
				seControl.setLabelBackColor(settedValue);
			}
		} else if (propName.matches("label-font-family")) {
			if (control instanceof SmartEdit) {
				final SmartEdit seControl = (SmartEdit) control;
				// The family is applied to the control's main font, not its current label font,
				// whereas the size and style branch below starts from getLabelFont. The derived
				// font then replaces the label font.
				Font currentFont = seControl.getFont();
				seControl
						.setLabelFont(deriveFontFromFontFamily(currentFont,
								propValue));
			}
		} else if (propName.matches("label-font-size") || propName.matches("label-font-style")) {
			if (control instanceof SmartEdit) {
				final SmartEdit seControl = (SmartEdit) control;
				// Size and style share one call. deriveFontFromValue receives only the value, not
				// the property name, and builds the new label font from the current one.
				Font currentFont = seControl.getLabelFont();
				seControl.setLabelFont(deriveFontFromValue(currentFont, propValue));
			}
		} else if (propName.matches("label-fore-color")) {
			if (control instanceof SmartEdit) {
				final Color settedValue = ((ColorValue) propValue).getColor();
				final SmartEdit seControl = (SmartEdit) control;
				seControl.setLabelForeColor(settedValue);
			}
		} else  if (propName.matches("label-fore-color")) {
			if (control instanceof SmartEdit) {
				final Color settedValue = ((ColorValue) propValue).getColor();
				final SmartEdit seControl = (SmartEdit) control;
				seControl.setLabelForeColor(settedValue);
			}
		} else  if (propName.matches("editor-border-style")) {
			if (control instanceof SmartEdit) {
				final String value = ((StyleValue) propValue).getStringValue();
				// Each if is tested on its own and 0 is the starting value, so 'none' and any
				// unmatched string give 0. That includes 'etched', which the registered pattern
				// also accepts. For example 'raised-3d' passes only the third test and yields 3.
				int borderStyle = 0;
				if (value.equalsIgnoreCase("fixed-single"))
					borderStyle = 1;
				if (value.equalsIgnoreCase("fixed-3d"))
					borderStyle = 2;
				if (value.equalsIgnoreCase("raised-3d"))
					borderStyle = 3;
				if (value.equalsIgnoreCase("none"))
					borderStyle = 0;
				if (value.equalsIgnoreCase("round"))
					borderStyle = 4;
				SmartEdit seControl = (SmartEdit) control;
				seControl.setEditorBorderStyle(borderStyle);
			}
		} else  if (propName.matches("editor-text-align")) {
			if (control instanceof SmartEdit) {
				final String value = ((StyleValue) propValue).getStringValue();
				final SmartEdit se = (SmartEdit) control;
				// Starts at 2, the same code as 'center', so an unrecognised string behaves as
				// centred; 'left' gives 0 and 'right' gives 1.
				int align = 2;
		
				if( value.equalsIgnoreCase("left") ) {
					align = 0;
				} else if( value.equalsIgnoreCase("right") ) {
					align = 1;
				} else if( value.equalsIgnoreCase("center") ) {
					align = 2;
				}
		
				se.setEditorTextAlign(align);
			}
		} else  if (propName.matches("label-style")) {
			if (control instanceof SmartEdit) {
				final String value = ((StyleValue) propValue).getStringValue();
				// Starts at 0, the code 'flat' also produces, so an unrecognised string behaves as
				// flat; 'standard' gives 1, 'superflat' 2 and 'round' 3.
				int flatStyle = 0;
				final SmartEdit se = (SmartEdit) control;
		
				if( value.equalsIgnoreCase("standard") ) {
					flatStyle = 1;
				} else if( value.equalsIgnoreCase("superflat") ) {
					flatStyle = 2;
				} else if( value.equalsIgnoreCase("flat") ) {
					flatStyle = 0;
				} else if( value.equalsIgnoreCase("round") ) {
					flatStyle = 3;
				}
		
				se.setLabelStyle(flatStyle);
			}
		} else  if (propName.matches("label-text-align")) {
			if (control instanceof SmartEdit) {
				final String value = ((StyleValue) propValue).getStringValue();
				final SmartEdit se = (SmartEdit) control;
				// Starts at 0, a code none of the nine names produces, so an unrecognised string
				// passes 0. The names map as in the text-align branch below, for example
				// 'middleleft' to 17 and 'bottomright' to 68.
				int align = 0;
		
				if( value.equalsIgnoreCase("topcenter") ) {
					align = 34;
				}
		
				if( value.equalsIgnoreCase("topleft") ) {
					align = 33;
				}
		
				if( value.equalsIgnoreCase("topright") ) {
					align = 36;
				}
		
				if( value.equalsIgnoreCase("middlecenter") ) {
					align = 18;
				}
		
				if( value.equalsIgnoreCase("middleleft") ) {
					align = 17;
				}
		
				if( value.equalsIgnoreCase("middleright") ) {
					align = 20;
				}
		
				if( value.equalsIgnoreCase("bottomcenter") ) {
					align = 66;
				}
		
				if( value.equalsIgnoreCase("bottomleft") ) {
					align = 65;
				}
		
				if( value.equalsIgnoreCase("bottomright") ) {
					align = 68;
				}
		
				se.setLabelTextAlign(align);
			}
		} else  if (propName.matches("height")) {
			
			// The preferred size keeps the current width and takes the new height, then the
			// control's own height is set, so both the layout hint and the actual size change. For
			// example, height 30 on a control 120 wide sets a preferred size of 120 by 30.
			control.setPreferredSize(new Dimension(control.getWidth(), ((StyleValue) propValue).getIntegerValue()));
			control.setHeight(((StyleValue) propValue).getIntegerValue());
			
		} else  if (propName.matches("width")) {
			
			// Mirror of the height branch: preferred width from the value, preferred height from
			// the current height, then the actual width.
			control.setPreferredSize(new Dimension(((StyleValue) propValue).getIntegerValue(), control.getHeight()));
			control.setWidth(((StyleValue) propValue).getIntegerValue());
			
		} else  if (propName.matches("font-size")) {
			// Size and style go through the same derivation; the value alone tells
			// deriveFontFromValue what to change.
			Font currentFont = control.getFont();
			control.setFont(deriveFontFromValue(currentFont, propValue));
			
		} else  if (propName.matches("font-style")) {
		    Font currentFont = control.getFont();
			control.setFont(deriveFontFromValue(currentFont, propValue));
			
		} else  if (propName.matches("size")) {
			StyleValueList valueList = (StyleValueList) propValue;
			// The list is consumed in order by getNext. Dimension's constructor takes width first,
			// so the first entry becomes the preferred width and the second the preferred height.
			// Only the preferred size changes, not the actual width or height.
			StyleValue height = (StyleValue) valueList.getNext();
			StyleValue width  = (StyleValue) valueList.getNext();
			control.setPreferredSize(new Dimension(height.getIntegerValue(), width.getIntegerValue()));
		} else  if (propName.matches("font-family")) {
		    // deriveFontFromFontFamily builds the replacement font from the current control font
		    // and the family value.
		    Font currentFont = control.getFont();
			control.setFont(deriveFontFromFontFamily(currentFont, propValue));
			
		} else if (propName.matches("bgimage")) {
			// Background images are supported only on FlatBase and DsGrid; on other controls the
			// value is ignored.
			if (control instanceof FlatBase || control instanceof DsGrid){
				ImageIcon image = null;
				String imagepath = ((StyleValue) propValue).getStringValue();
				Form form = control.getForm();
	
				// The scheme is everything up to and including the first colon, so 'db:logo' gives
				// 'db:' and the key 'logo'. A value with no colon gives indexOf -1, so the
				// substring is empty and the value is treated as a file path unless it is 'none'.
				String imageproto = imagepath.substring(0, imagepath.indexOf(':') + 1);
				if (imageproto.matches("db:")) { // databank image
					try {
						int l = imagepath.indexOf(':') + 1;
						// Database images are fetched through the form's server image manager by
						// the key after the colon. If the lookup throws MESException, the image
						// stays null and the control's image is cleared below.
						DsImage dsImage = (DsImage) form.getServer().getImageManager().getObject(imagepath.substring(l, imagepath.length()));
						image = dsImage.getImage();
					} catch (MESException mesException) {
					}
				} else if (!imagepath.matches("none")) {
					// new ImageIcon does not fail on a missing file; it returns an icon whose load
					// failed, so the image is still set rather than cleared.
					image = new ImageIcon(imagepath);
		       } 
	
				// A null image, from 'none' or from a failed database lookup, clears any image
				// already on the control.
				if (image != null) {
					if(control instanceof DsGrid) {
						ImageHolder imgHolder = new ImageHolder();
						((DsGrid)control).setBackgroundImage(image);
					} else {
						FlatBase fb  = (FlatBase) control;
						fb.setImage(image);
					}
				} else{
					if(control instanceof DsGrid) {
						((DsGrid)control).setBackgroundImage(null);
					} else {
					((FlatBase) control).setImage(null);
					}
				}						
			}

		} else if (propName.matches("focused")) {
			final StyleValue value = (StyleValue) propValue;
			// Only true acts, by requesting focus for the control. false does nothing, so this
			// property never moves focus away.
			if (value.getBooleanValue() == true)
				control.focus();
		} else if (propName.matches("visible")) {
			StyleValue value = (StyleValue) propValue;
			// Visibility and enabled state go straight to the control. Enabling or disabling does
			// not reapply background-color or disabled-color here.
			control.setVisible(value.getBooleanValue());
		} else if (propName.matches("enabled")) {
			StyleValue value = (StyleValue) propValue;
			control.setEnabled(value.getBooleanValue());
		} else if (propName.matches("border-style")) {
			final String value = ((StyleValue) propValue).getStringValue();
			// Starts at 0 and each name is tested on its own, so 'none', 'etched' and any
			// unmatched string give 0; 'fixed-3d', for example, gives 2.
			int borderStyle = 0;
			if (value.equalsIgnoreCase("fixed-single"))
				borderStyle = 1;
			if (value.equalsIgnoreCase("fixed-3d"))
				borderStyle = 2;
			if (value.equalsIgnoreCase("raised-3d"))
				borderStyle = 3;
			if (value.equalsIgnoreCase("round"))
				borderStyle = 4;
			if (value.equalsIgnoreCase("none"))
				borderStyle = 0;
			try {
				// setBorderStyle(int) is looked up by reflection on the runtime class because it
				// is not part of CControl. getMethod finds only public methods, and a control
				// without one is left unchanged with nothing reported.
				Class<?>[] parameterTypes = { Integer.TYPE };
				Method funcSetBorderStyle;
				funcSetBorderStyle = control.getClass().getMethod(
						"setBorderStyle", parameterTypes);
				Object[] params = { new Integer(borderStyle) };
				funcSetBorderStyle.invoke(control, params);
				// For 'etched', the etched border is installed after setBorderStyle(0) has run, so
				// it replaces whatever border style 0 produced. If the method is missing or
				// throws, the etched border is not installed either.
				if (value.equalsIgnoreCase("etched")) {
					control.getJComponent().setBorder(
							BorderFactory.createEtchedBorder());
				}
			} catch (NoSuchMethodException e1) {
			} catch (IllegalAccessException e1) {
			} catch (InvocationTargetException e1) {
			}
		} else if (propName.matches("dock")) {
			final StyleValue value = (StyleValue) propValue;
			// Each name is tested on its own with no default, so an unrecognised value leaves the
			// dock unchanged; for example 'fill' sets 5 and 'none' sets 0.
			if (value.getStringValue().equalsIgnoreCase("top"))
				control.setDock(1);
			if (value.getStringValue().equalsIgnoreCase("bottom"))
				control.setDock(2);
			if (value.getStringValue().equalsIgnoreCase("fill"))
				control.setDock(5);
			if (value.getStringValue().equalsIgnoreCase("left"))
				control.setDock(3);
			if (value.getStringValue().equalsIgnoreCase("right"))
				control.setDock(4);
			if (value.getStringValue().equalsIgnoreCase("none"))
				control.setDock(0);
		} else if (propName.matches("flow-alignment")) {
			// Only panels and forms have flow alignment. For other controls this return also skips
			// the type blocks and the final updateUI.
			if (!(control instanceof Panel) && !(control instanceof Form))
				return;
			final String value = ((StyleValue) propValue).getStringValue();

			// Starts at 0, which 'left' and any unrecognised string produce; 'center' gives 1,
			// 'right' 2, 'top' 32, 'bottom' 8 and 'center-vertical' 16.
			int flowAlingment = 0;

			if (value.equalsIgnoreCase("center")) {
				flowAlingment = 1;
			}
			if (value.equalsIgnoreCase("right")) {
				flowAlingment = 2;
			}
			if (value.equalsIgnoreCase("top")) {
				flowAlingment = 32;
			}
			if (value.equalsIgnoreCase("bottom")) {
				flowAlingment = 8;
			}
			if (value.equalsIgnoreCase("center-vertical")) {
				flowAlingment = 16;
			}

			if (control instanceof Panel)
				((Panel) control).setFlowAlignment(flowAlingment);
			else if (control instanceof Form)
				((Form) control).setFlowAlignment(flowAlingment);
		} else if (propName.matches("layout-style")) {
			// Same guard as flow-alignment: controls that are neither panels nor forms return
			// here, before the final refresh.
			if (!(control instanceof Panel) && !(control instanceof Form))
				return;
			final String value = ((StyleValue) propValue).getStringValue();

			// Starts at 0, so 'dock-and-anchor' (which the registered pattern accepts) and any
			// unrecognised string give 0. 'flow' gives 3, 'grid' 1 and 'grid2' 2.
			int layoutStyle = 0;
			if (value.equalsIgnoreCase("flow")) {
				layoutStyle = 3;
			}
			if (value.equalsIgnoreCase("grid")) {
				layoutStyle = 1;
			}
			if (value.equalsIgnoreCase("grid2")) {
				layoutStyle = 2;
			}

			if (control instanceof Panel)
				((Panel) control).setLayoutStyle(layoutStyle);
			else
				((Form) control).setLayoutStyle(layoutStyle);
		} else  if (propName.matches("text-align")) {
			// Position names apply only to FlatBase; the MaskEdit block below handles text-align
			// with left, right and center instead. There is no default here, so an unrecognised
			// name leaves the alignment unchanged. For example 'middlecenter' passes only the
			// fourth test and sets 18.
			if (control instanceof FlatBase) {
				final String value = ((StyleValue) propValue).getStringValue();
				final FlatBase flatBase = (FlatBase) control;

				if (value.equalsIgnoreCase("topcenter"))
					flatBase.setTextAlign(34);

				if (value.equalsIgnoreCase("topleft"))
					flatBase.setTextAlign(33);

				if (value.equalsIgnoreCase("topright"))
					flatBase.setTextAlign(36);

				if (value.equalsIgnoreCase("middlecenter"))
					flatBase.setTextAlign(18);

				if (value.equalsIgnoreCase("middleleft"))
					flatBase.setTextAlign(17);

				if (value.equalsIgnoreCase("middleright"))
					flatBase.setTextAlign(20);

				if (value.equalsIgnoreCase("bottomcenter"))
					flatBase.setTextAlign(66);

				if (value.equalsIgnoreCase("bottomleft"))
					flatBase.setTextAlign(65);

				if (value.equalsIgnoreCase("bottomright"))
					flatBase.setTextAlign(68);
			}
		} else  if (propName.matches("bgimage-align")) {
			// Uses the same nine names and codes as text-align, passed to setImageAlign instead;
			// unrecognised names leave the image alignment unchanged.
			if (control instanceof FlatBase) {
				final String value = ((StyleValue) propValue).getStringValue();
				final FlatBase flatBase = (FlatBase) control;

				if (value.equalsIgnoreCase("topcenter"))
					flatBase.setImageAlign(34);

				if (value.equalsIgnoreCase("topleft"))
					flatBase.setImageAlign(33);

				if (value.equalsIgnoreCase("topright"))
					flatBase.setImageAlign(36);

				if (value.equalsIgnoreCase("middlecenter"))
					flatBase.setImageAlign(18);

				if (value.equalsIgnoreCase("middleleft"))
					flatBase.setImageAlign(17);

				if (value.equalsIgnoreCase("middleright"))
					flatBase.setImageAlign(20);

				if (value.equalsIgnoreCase("bottomcenter"))
					flatBase.setImageAlign(66);

				if (value.equalsIgnoreCase("bottomleft"))
					flatBase.setImageAlign(65);

				if (value.equalsIgnoreCase("bottomright"))
					flatBase.setImageAlign(68);
			}
		} else if (propName.matches("style")) {
			// The word means different things by control type. For ComboBox, 'simple', 'dropdown'
			// and 'dropdownlist' give 0, 1 and 2, and anything else leaves the style unchanged.
			// For FlatBase, anything but 'standard', 'superflat' or 'round' gives 0.
			final String value = ((StyleValue) propValue).getStringValue();

			if (control instanceof ComboBox) {
				final ComboBox comboBox = (ComboBox) control;

				if (value.equalsIgnoreCase("simple"))
					comboBox.setStyle(0);
				if (value.equalsIgnoreCase("dropdown"))
					comboBox.setStyle(1);
				if (value.equalsIgnoreCase("dropdownlist"))
					comboBox.setStyle(2);
			} else if (control instanceof FlatBase) {
				final FlatBase flatBase = (FlatBase) control;
				int flatStyle = 0;

				if (value.equalsIgnoreCase("standard"))
					flatStyle = 1;
				if (value.equalsIgnoreCase("superflat"))
					flatStyle = 2;
				if (value.equalsIgnoreCase("round"))
					flatStyle = 3;

				// setStyle is called only when the computed style differs from the current one.
				if (flatStyle != flatBase.getStyle())
					flatBase.setStyle(flatStyle);

				// FlatButton is excluded from the final updateUI, so its UI is refreshed here
				// instead, whether or not the style changed.
				if (flatBase instanceof FlatButton)
					((FlatButton) flatBase).updateUI();
			}
		} else if (propName.matches("bounds")) {
			final StyleValueList values = (StyleValueList) propValue;
			// Four entries are read in order as x, y, width and height, matching the four numbers
			// the bounds pattern requires.
			int x = ((StyleValue) values.getNext()).getIntegerValue();
			int y = ((StyleValue) values.getNext()).getIntegerValue();
			int width = ((StyleValue) values.getNext()).getIntegerValue();
			int height = ((StyleValue) values.getNext()).getIntegerValue();

			control.setBounds(x, y, width, height);
		} else if (propName.matches("z-order")) {
			final StyleValue value = (StyleValue) propValue;
			// 'front' and 'back' are the only values acted on; any other string leaves the
			// stacking order unchanged.
			if (value.getStringValue().equalsIgnoreCase("front"))
				control.bringToFront();
			if (value.getStringValue().equalsIgnoreCase("back"))
				control.sendToBack();
		} else  if (propName.matches("location")) {
			final StyleValueList values = (StyleValueList) propValue;
			// Two entries are read from the list in order, x then y.
			int x = ((StyleValue) values.getNext()).getIntegerValue();
			int y = ((StyleValue) values.getNext()).getIntegerValue();

			control.setLocation(x, y);
		} else if (propName.matches("cursor")) {
			final String value = ((StyleValue) propValue).getStringValue();

			// Each name is tested on its own, and an unrecognised name leaves the cursor
			// unchanged. The hand cursor comes from java.awt.Cursor directly; the others come from
			// the framework's Cursor class.
			if (value.equalsIgnoreCase("wait"))
				control.getJComponent().setCursor(Cursor.WAIT);
			if (value.equalsIgnoreCase("default"))
				control.getJComponent().setCursor(Cursor.DEFAULT);
			if (value.equalsIgnoreCase("hsplit"))
				control.getJComponent().setCursor(Cursor.HSPLIT);
			if (value.equalsIgnoreCase("vsplit"))
				control.getJComponent().setCursor(Cursor.VSPLIT);
			if (value.equalsIgnoreCase("hand"))
				control
						.getJComponent()
						.setCursor(
								java.awt.Cursor
										.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		} else  if (propName.matches("round-border-color")) {
			final ColorValue value = (ColorValue) propValue;

			// Each check is a separate if, not an else-if, so a control that is an instance of
			// more than one listed type gets the setter once for each matching type. Controls of
			// unlisted types ignore the property.
			if (control instanceof FlatLabel)
				((FlatLabel) control).setRoundBorderColor(value.getColor());
			if (control instanceof FlatButton)
				((FlatButton) control).setRoundBorderColor(value.getColor());
			if (control instanceof FlatRadioButton)
				((FlatRadioButton) control).setRoundBorderColor(value
						.getColor());
			if (control instanceof FlatCheckBox)
				((FlatCheckBox) control).setRoundBorderColor(value.getColor());
			if (control instanceof Panel)
				((Panel) control).setRoundBorderColor(value.getColor());
			if (control instanceof MaskEdit)
				((MaskEdit) control).setRoundBorderColor(value.getColor());
			if (control instanceof Edit)
				((Edit) control).setRoundBorderColor(value.getColor());
			if (control instanceof PictureBox)
				((PictureBox) control).setRoundBorderColor(value.getColor());
			if (control instanceof ListBox)
				((ListBox) control).setRoundBorderColor(value.getColor());
			if (control instanceof TreeView)
				((TreeView) control).setRoundBorderColor(value.getColor());
			if (control instanceof DsGrid)
				((DsGrid) control).setRoundBorderColor(value.getColor());
			if (control instanceof SmartEdit)
				((SmartEdit) control).setRoundBorderColor(value.getColor());
			if (control instanceof GroupBox)
				((GroupBox) control).setRoundBorderColor(value.getColor());
		} else  if (propName.matches("round-border-size")) {
			// Same separate checks as round-border-color, passing the integer size instead.
			final int value = ((StyleValue) propValue).getIntegerValue();

			if (control instanceof FlatLabel)
				((FlatLabel) control).setRoundBorderSize(value);
			if (control instanceof FlatButton)
				((FlatButton) control).setRoundBorderSize(value);
			if (control instanceof FlatRadioButton)
				((FlatRadioButton) control).setRoundBorderSize(value);
			if (control instanceof FlatCheckBox)
				((FlatCheckBox) control).setRoundBorderSize(value);
			if (control instanceof Panel)
				((Panel) control).setRoundBorderSize(value);
			if (control instanceof MaskEdit)
				((MaskEdit) control).setRoundBorderSize(value);
			if (control instanceof Edit)
				((Edit) control).setRoundBorderSize(value);
			if (control instanceof PictureBox)
				((PictureBox) control).setRoundBorderSize(value);
			if (control instanceof ListBox)
				((ListBox) control).setRoundBorderSize(value);
			if (control instanceof TreeView)
				((TreeView) control).setRoundBorderSize(value);
			if (control instanceof DsGrid)
				((DsGrid) control).setRoundBorderSize(value);
			if (control instanceof SmartEdit)
				((SmartEdit) control).setRoundBorderSize(value);
			if (control instanceof GroupBox)
				((GroupBox) control).setRoundBorderSize(value);
		} else  if (propName.matches("anchor")) {
			final String value = ((StyleValue) propValue).getStringValue();

			// An else-if chain with no final else, so an unrecognised name leaves the anchor
			// unchanged. For example 'topleft' sets 5 and 'all' sets 15.
			if (value.equalsIgnoreCase("all"))
				control.setAnchor(15);
			else if (value.equalsIgnoreCase("bottomleft"))
				control.setAnchor(6);
			else if (value.equalsIgnoreCase("bottomleftright"))
				control.setAnchor(14);
			else if (value.equalsIgnoreCase("bottomright"))
				control.setAnchor(10);
			else if (value.equalsIgnoreCase("leftright"))
				control.setAnchor(12);
			else if (value.equalsIgnoreCase("none"))
				control.setAnchor(0);
			else if (value.equalsIgnoreCase("topbottom"))
				control.setAnchor(3);
			else if (value.equalsIgnoreCase("topbottomleft"))
				control.setAnchor(7);
			else if (value.equalsIgnoreCase("topbottomright"))
				control.setAnchor(11);
			else if (value.equalsIgnoreCase("topleft"))
				control.setAnchor(5);
			else if (value.equalsIgnoreCase("topleftright"))
				control.setAnchor(13);
			else if (value.equalsIgnoreCase("topright"))
				control.setAnchor(9);
		}
		
		//gantt properties
		if (control instanceof GanttChart) {
			
			// This and the next three type blocks are separate ifs that run after the generic
			// chain. Names such as 'row-height', 'gridline-color' and 'alt-rowcolor' are shared
			// with the DsGrid block, and each type's block gives them its own setter.
			GanttChart ganttChart = (GanttChart) control;
			
			if (propName.matches("header-backgroundcolor")) {
				ganttChart.setHeaderBackColor((((ColorValue) propValue)
						.getColor()));
			} else if (propName.matches("selected-task-color")) {
				ganttChart.setSelectedTaskColor((((ColorValue) propValue)
						.getColor()));
			} else if (propName.matches("row-selection-background")) {
				ganttChart.setSelectionBackColor((((ColorValue) propValue)
						.getColor()));
			} else if (propName.matches("alt-rowcolor")) {
				ganttChart.setAlternateRowColor((((ColorValue) propValue)
						.getColor()));
			} else if (propName.matches("row-selection-foreground")) {
				ganttChart.setSelectionForeColor((((ColorValue) propValue)
						.getColor()));
			} else if (propName.matches("task-color")) {
				ganttChart.setTaskColor((((ColorValue) propValue).getColor()));
			} else if (propName.matches("header-fontfamily")) {
				// Header family, size and style use the same derivations as the control font,
				// starting from the current header font.
				ganttChart.setHeaderFont(deriveFontFromFontFamily( ganttChart.getHeaderFont(), propValue ));
			} else if (propName.matches("header-fontsize") || propName.matches("header-fontstyle")) {
				ganttChart.setHeaderFont(deriveFontFromValue( ganttChart.getHeaderFont(), propValue ));
			} else if (propName.matches("header-height")) {
				ganttChart.setHeaderHeight(((StyleValue) propValue)
						.getIntegerValue());
			} else if (propName.matches("row-height")) {
				ganttChart.setRowHeight(((StyleValue) propValue)
						.getIntegerValue());
			} else if (propName.matches("gridline-color")) {
				ganttChart.setLineColor((((ColorValue) propValue).getColor()));
			} else if (propName.matches("header-fore-color")) {
				ganttChart
						.setHeaderForeColor((((ColorValue) propValue).getColor()));
			}

		}
		
		//DsChart Properties
		if ( control instanceof DsChart ) {

			// Legend, tick and label fonts each start from their own current font.
			// 'label-fontfamily' here differs from SmartEdit's 'label-font-family' by one hyphen,
			// so the two never collide.
			DsChart dsChart = (DsChart) control; 
			
			if ( propName.matches( "legend-color" ) ) {
				dsChart.setLegendColor( (((ColorValue) propValue).getColor()) );
			} else if ( propName.matches( "legend-fontfamily" ) ){
				dsChart.setLegendFont( deriveFontFromFontFamily( dsChart.getLegendFont(), propValue ) );
			} else if ( propName.matches( "legend-fontsize" ) || propName.matches("legend-fontstyle") ) {
				dsChart.setLegendFont( deriveFontFromValue( dsChart.getLegendFont(), propValue ) );
			} else if ( propName.matches( "tick-color" ) ) {
				dsChart.setTickColor( (((ColorValue) propValue).getColor()) );
			} else if ( propName.matches( "tick-fontfamily" ) ) {
				dsChart.setTickFont( deriveFontFromFontFamily( dsChart.getTickFont(), propValue ) );
			} else if ( propName.matches( "tick-fontsize" ) || propName.matches("tick-fontstyle") ) {
				dsChart.setTickFont( deriveFontFromValue( dsChart.getTickFont(), propValue ) );
			} else if ( propName.matches( "label-fontfamily" ) ) {
				dsChart.setLabelFont( deriveFontFromFontFamily( dsChart.getLabelFont(), propValue ) );
			} else if ( propName.matches( "label-fontsize" ) || propName.matches( "label-fontstyle" ) ) {
				dsChart.setLabelFont( deriveFontFromValue( dsChart.getLabelFont(), propValue ) );
			} else if ( propName.matches( "label-color" ) ) {
				dsChart.setLabelColor( (((ColorValue) propValue).getColor()) );
			} else if ( propName.matches( "chart-style" ) ) {
				final String value = ((StyleValue) propValue)
						.getStringValue();
				// The literal is the receiver, so a null string value simply matches nothing.
				// 'line' through 'box-and-whiskers' give 1 to 5 in order, and unrecognised names
				// leave the chart style unchanged.
				if ("line".equalsIgnoreCase(value)) {
					dsChart.setChartStyle( 1 );
				} else if ("bar".equalsIgnoreCase(value)) {
					dsChart.setChartStyle( 2 );
				} else if ("stacked".equalsIgnoreCase(value)) {
					dsChart.setChartStyle( 3 );
				} else if ("pie".equalsIgnoreCase(value)) {
					dsChart.setChartStyle( 4 );
				} else if ("box-and-whiskers".equalsIgnoreCase(value)) {
					dsChart.setChartStyle( 5 );
				}
			}


		}
		
		//TreeView Properties
		if( control instanceof TreeView ) { 

			// Boolean tree options. 'sorted' is also read by the PropertyPaneControl block, and
			// 'opaque' by the task-pane, mask-edit and progress-bar blocks, each for its own type.
			TreeView treeView = (TreeView) control;
			
			if( propName.matches( "checkboxes" )){
				boolean value = ((StyleValue) propValue).getBooleanValue();
				treeView.setCheckBoxes(value);
			} else if( propName.matches("labeledit") ) {
				boolean value = ((StyleValue) propValue).getBooleanValue();
				treeView.setLabelEdit(value);
			} else if( propName.matches("showlines") ) {
				boolean value = ((StyleValue) propValue).getBooleanValue();
				treeView.setShowLines(value);
			} else if( propName.matches("showrootlines") ) {
				boolean value = ((StyleValue) propValue).getBooleanValue();
				treeView.setShowRootLines(value);
			} else if( propName.matches("sorted") ) {
				boolean value = ((StyleValue) propValue).getBooleanValue();
				treeView.setSorted(value);
			} else if (propName.matches("opaque")){
				boolean value = ((StyleValue) propValue).getBooleanValue();
				treeView.setOpaque(value);
			}
		}
		
		//TaskPaneControl Properties
		if( control instanceof TaskPaneControl ) { 

			// These colour names repeat the generic branches above, so for a task pane the same
			// setter runs twice with the same colour. Thumbnail sizes and opacity are handled only
			// here.
			TaskPaneControl taskPane = (TaskPaneControl) control;
			
			if( propName.matches("taskPanegroup-bordercolor") ) {
				Color value = ((ColorValue) propValue).getColor();
				taskPane.setTaskPaneGroupBorderColor(value);
			} else if( propName.matches("taskpanegroupitem-forecolor") ) {
				Color value = ((ColorValue) propValue).getColor();
				taskPane.setTaskPaneGroupItemForeColor(value);
			} else if( propName.matches("taskpanegrouptitle-backcolor") ) {
				Color value = ((ColorValue) propValue).getColor();
				taskPane.setTaskPaneGroupTitleBackColor(value);
			} else if( propName.matches("taskpanegrouptitle-forecolor") ) {
				Color value = ((ColorValue) propValue).getColor();
				taskPane.setTaskPaneGroupTitleForeColor(value);
			} else if( propName.matches("taskpanegrouptitle-rollovercolor") ) {
				Color value = ((ColorValue) propValue).getColor();
				taskPane.setTaskPaneGroupTitleRolloverColor(value);
			} else if( propName.matches("thumbnail-height") ) {
				taskPane.setThumbnailHeight(((StyleValue) propValue).getIntegerValue());
			} else if( propName.matches("thumbnail-width") ) {
				taskPane.setThumbnailWidth(((StyleValue) propValue).getIntegerValue());
			} else if( propName.matches("taskpanegroup-backcolor") ) {
				Color value = ((ColorValue) propValue).getColor();
				taskPane.setTaskPaneGroupBackColor(value);
			}else if( propName.matches("opaque") ){
				boolean value = ((StyleValue) propValue).getBooleanValue();
				taskPane.setOpaque(value);
			}
		}
			
		//Dsgrid Properties
		if(control instanceof DsGrid ) { 

			// DsGrid starts an else-if chain over control types, unlike the separate ifs above. A
			// control is handled by only the first of DsGrid, ScalesControl, ReportViewerControl,
			// PropertyPaneControl, Wafermap, MaskEdit, ProgressBar, PlantScheduler,
			// ConnectableViewer and LiveDataBrowser it is an instance of.
			DsGrid dsGrid = (DsGrid) control; 
			
			if ( propName.matches("alt-rowcolor") ) {
				dsGrid.setAlternateColor( (((ColorValue) propValue).getColor()) );
			} else if( propName.matches("alternate-rowcolors") ) {
				dsGrid.setAlternateRowColors( ((StyleValue)propValue).getBooleanValue() );
			} else if( propName.matches("cell-selection") ) {
				 dsGrid.setAllowCellSelection( ((StyleValue)propValue).getBooleanValue() );
			} else if( propName.matches("row-selection") ) {
				 dsGrid.setAllowRowSelection( ((StyleValue)propValue).getBooleanValue() );
			} else if( propName.matches("column-resizing") ) {
				 dsGrid.setAllowColumnSizing( ((StyleValue)propValue).getBooleanValue() );
			} else if( propName.matches("cell-backcolor-error") ) {
				dsGrid.setCellBackColorError( (((ColorValue) propValue).getColor()) );
			} else if( propName.matches("cell-backcolor-warning") ) {
				dsGrid.setCellBackColorWarning( (((ColorValue) propValue).getColor()) );
			} else if ( propName.matches("cell-selection-background") ) {
				dsGrid.setCellSelectionBackground( (((ColorValue) propValue).getColor()) );
			} else if ( propName.matches("cell-selection-foreground") ) {
				dsGrid.setCellSelectionForeground( (((ColorValue) propValue).getColor()) );
			} else if ( propName.matches("cell-selection-bordercolor") ) {
				dsGrid.setCellSelectionBorder( (((ColorValue) propValue).getColor()) );
			} else if ( propName.matches("row-selection-background") ) {
				dsGrid.setRowSelectBackgroundColor( (((ColorValue) propValue).getColor()) );
			} else if( propName.matches("row-selection-foreground") ) { 
				// 'row-selection-foreground' and 'row-select-color' both call setRowSelectColor,
				// so whichever event arrives last decides the colour.
				dsGrid.setRowSelectColor( (((ColorValue) propValue).getColor()) );
			} else if ( propName.matches("row-selection-bordercolor") ) {
				dsGrid.setRowSelectBorderColor( (((ColorValue) propValue).getColor()) );
			} else if( propName.matches("row-selection-border") ) {
				 dsGrid.setRowSelectBorder( ((StyleValue)propValue).getBooleanValue() );
			} else if ( propName.matches("gridline-color") ) {
				dsGrid.setLineColor( ((ColorValue) propValue).getColor() );
			} else if( propName.matches("show-hlines") ) {
				 dsGrid.setShowHorizontalLines( ((StyleValue)propValue).getBooleanValue() );
			} else if( propName.matches("show-vlines") ) {
				 dsGrid.setVerticalLines( ((StyleValue)propValue).getBooleanValue() );
			} else if( propName.matches("header-backgroundcolor") ) {
				dsGrid.setColumnHeaderBackground( (((ColorValue) propValue).getColor()) );
			} else if( propName.matches("grid-textcolor") ) {
				dsGrid.setGridTextColor( (((ColorValue) propValue).getColor()) );
			} else if( propName.matches("row-select-color") ) {
				dsGrid.setRowSelectColor( (((ColorValue) propValue).getColor()) );
			} else if( propName.matches("header-borderstyle") ) {
				// Each name is tested on its own with no default: 'none' gives -1, 'raised' 0,
				// 'normal' 1 and 'inset' 2. Other strings leave the effect unchanged.
				final String value = ((StyleValue) propValue).getStringValue();
				if( value.equalsIgnoreCase("none") )
					dsGrid.setColumnHeaderBorderEffect(-1);
				if( value.equalsIgnoreCase("inset") )
					dsGrid.setColumnHeaderBorderEffect(2);
				if( value.equalsIgnoreCase("normal") )
					dsGrid.setColumnHeaderBorderEffect(1);
				if( value.equalsIgnoreCase("raised") )
					dsGrid.setColumnHeaderBorderEffect(0);
			} else if ( propName.matches("header-fontfamily") ) {
				dsGrid.setHeaderFont(deriveFontFromFontFamily( dsGrid.getHeaderFont(), propValue ));
			} else if ( propName.matches("header-fontsize") || propName.matches("header-fontstyle") ) {
				dsGrid.setHeaderFont( deriveFontFromValue( dsGrid.getHeaderFont(), propValue ));
			} else if( propName.matches("header-vertical-alignment") ) {
				final String value = ((StyleValue) propValue).getStringValue();
				// 'top', 'center' and 'bottom' give 0, 1 and 2; anything else leaves the alignment
				// unchanged.
				if (value.equalsIgnoreCase("top")) {
					dsGrid.setHeaderVerticalAlignment(0);
				}
				if (value.equalsIgnoreCase("center")) {
					dsGrid.setHeaderVerticalAlignment(1);
				}
				if (value.equalsIgnoreCase("bottom")) {
					dsGrid.setHeaderVerticalAlignment(2);
				}
			} else if ( propName.matches("grid-fontfamily") ) {
				dsGrid.setGridTextFont(deriveFontFromFontFamily( dsGrid.getGridTextFont(), propValue ));
			} else if (propName.matches("grid-fontsize") || propName.matches("grid-fontstyle")) {
				dsGrid.setGridTextFont( deriveFontFromValue( dsGrid.getGridTextFont(), propValue ));
			} else if (propName.matches("row-select-fontfamily")) {
			    dsGrid.setRowSelectFont( deriveFontFromFontFamily( dsGrid.getRowSelectFont(), propValue ));
			} else if (propName.matches("row-select-fontsize") || propName.matches("row-select-fontstyle")){
				dsGrid.setRowSelectFont( deriveFontFromValue( dsGrid.getRowSelectFont(), propValue ));
			} else if( propName.matches("row-height") ) {
				dsGrid.setRowHeight( ((StyleValue)propValue).getIntegerValue() );
			} else if( propName.matches("column-witdh") ) {
				dsGrid.setColumnWidth( ((StyleValue)propValue).getIntegerValue() );
			} else if( propName.matches("min-column-width") ) {
				dsGrid.setMinColumnWidth( ((StyleValue)propValue).getIntegerValue() );
			} 
		} else if ( control instanceof ScalesControl ) {
			// Scales properties. The background and foreground defaults were already set in the
			// generic colour branches.
			ScalesControl scales = (ScalesControl) control;

			if ( propName.matches("label-font") ) {
				// The label font is derived from the control's main font with the new family, not
				// from a separate label font.
				scales.setLabelFont( deriveFontFromFontFamily( scales.getFont(), propValue ) );
			} else if (propName.matches( "above-tolerance-color" ) ) {
				scales.setAboveToleranceColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches( "below-tolerance-color" ) ) {
				scales.setBelowToleranceColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches( "in-tolerance-color" ) ) {
				scales.setInToleranceColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches( "nominal-marker-color" ) ) {
				scales.setNominalMarkerColor( ((ColorValue)propValue).getColor() );
			} else if (propName.matches( "dosagebar-bgcolor" ) ) {
				scales.setDosageBarBgColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches("dosagebar-fgcolor" )) {
				scales.setDosageBarFgColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches("tare-In-tolerance-bgcolor") ) {
				scales.setTareInToleranceBgColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches("tare-not-in-tolerance-bgcolor") ) {
				scales.setTareNotInToleranceBgColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches("weigh-error-fgcolor") ) {
				scales.setWeighErrorFgColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches("weigh-from-zero-fgcolor") ) {
				scales.setWeighFromZeroFgColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches("weight-to-zero-fgcolor") ) {
				scales.setWeighToZeroFgColor( ((ColorValue)propValue).getColor() );
			} else if ( propName.matches("dosagebar-visible") ) {
				scales.setDosageBarVisible( ((StyleValue)propValue).getBooleanValue() );
			} else  if( propName.matches("label-visible") ) {
				scales.setLabelVisible( ((StyleValue)propValue).getBooleanValue() );
			} else if( propName.matches("nominal-marker") ) {
				scales.setNominalMarker( ((StyleValue)propValue).getBooleanValue() );
			}


		} else if( control instanceof ReportViewerControl ){
			// Two independent ifs; each button flag comes straight from the boolean value.
			ReportViewerControl rvControl = (ReportViewerControl) control;

			// print button enabled
			if ( propName.matches("printbutton-enabled") ) {
				StyleValue value = (StyleValue) propValue;
				rvControl.setPrintButtonEnabled( value.getBooleanValue() );
			}

			//save button enabled  
			if ( propName.matches("savebutton-enabled") ) {
				StyleValue value = (StyleValue) propValue;
				rvControl.setSaveButtonEnabled( value.getBooleanValue() );
			}
			
		} else if ( control instanceof PropertyPaneControl ) {
			// Boolean display options. The foreground, error and warning colours for this control
			// were handled in the generic chain.
			PropertyPaneControl paneControl = (PropertyPaneControl) control;
			
			// read only
			if ( propName.matches("read-only") ) {
				StyleValue value = (StyleValue) propValue;
				paneControl.setReadOnly( value.getBooleanValue() );
			// categories
			} else if ( propName.matches("show-categories") ) {
				StyleValue value = (StyleValue) propValue;
				paneControl.setShowCategories( value.getBooleanValue() );
			// show hint 
			} else if ( propName.matches("show-hint") ) {
				StyleValue value = (StyleValue) propValue;
				paneControl.setShowHint( value.getBooleanValue() );
			// show read only
			} else if ( propName.matches("show-read-only") ) {
				StyleValue value = (StyleValue) propValue;
				paneControl.setShowReadOnly( value.getBooleanValue() );
			// sorted
			} else if ( propName.matches("sorted") ) {
				StyleValue value = (StyleValue) propValue;
				paneControl.setSorted( value.getBooleanValue() );
			}
		} else if ( control instanceof Wafermap ) {
			Wafermap wafermap = (Wafermap) control;

			if (propName.matches("draw-border")){
				boolean value = ((StyleValue) propValue).getBooleanValue();
				wafermap.setDrawBorder(value);
			} else if (propName.matches("draw-die")){
				boolean value = ((StyleValue) propValue).getBooleanValue();
				wafermap.setDrawDie(value);
			} else if (propName.matches("draw-grid")){
				boolean value = ((StyleValue) propValue).getBooleanValue();
				wafermap.setDrawGrid(value);
			} else if (propName.matches("draw-text")) {
				boolean value = ((StyleValue) propValue).getBooleanValue();
				wafermap.setDrawText(value);
			} else if (propName.matches("feature-location")) {                  
				String value =  ((StyleValue)propValue).getStringValue();         
				// 'top', 'left', 'right' and 'bottom' give 1 to 4; unrecognised names leave the
				// location unchanged.
				if (value.equalsIgnoreCase("top")) {                              
					wafermap.setFeatureLocation(1);  
				} else if (value.equalsIgnoreCase("left")) {                      
					wafermap.setFeatureLocation(2); 
				} else if (value.equalsIgnoreCase("right")) {                     
					wafermap.setFeatureLocation(3);
				} else if (value.equalsIgnoreCase("bottom")) {                    
					wafermap.setFeatureLocation(4);
				}
			} else if (propName.matches("feature-type")){
				String value =  ((StyleValue)propValue).getStringValue();
				// Compared ignoring case, so the lowercase 'flat' and 'notch' the pattern accepts
				// match 'Flat' and 'Notch'.
				if(value.equalsIgnoreCase("Flat")){
					wafermap.setFeatureType(1);
				}else if(value.equalsIgnoreCase("Notch")){
					wafermap.setFeatureType(2);
				}
			} else if (propName.matches("grid-color")){
				wafermap.setGridColor(((ColorValue) propValue).getColor());
			} else if (propName.matches("grid-offsetx")){
				// A non-negative float reading is passed as is. A negative one makes the code read
				// the same value as an integer and pass that instead. The same fallback is used
				// for the y offset and for edge-exclusion.
				double value =  ((StyleValue)propValue).getFloatValue();
				if(value >= 0.0)
					wafermap.setGridOffsetX(value);
				else{
					wafermap.setGridOffsetX( ((StyleValue) propValue).getIntegerValue());
				}
			} else if (propName.matches("grid-offsety")){
				double value =  ((StyleValue)propValue).getFloatValue();
				if(value >= 0.0)
					wafermap.setGridOffsetY(value);
				else{
					wafermap.setGridOffsetY( ((StyleValue) propValue).getIntegerValue());
				}
			} else if (propName.matches("left-column-index")){
				wafermap.setLeftColumnIndex(((StyleValue) propValue).getIntegerValue());
			} else if (propName.matches("name-color")){
				wafermap.setNameColor(((ColorValue) propValue).getColor());
			} else if (propName.matches("right-column-index")){
				wafermap.setRightColumnIndex(((StyleValue) propValue).getIntegerValue());
			} else if (propName.matches("show-die-on-border")){
				boolean value = ((StyleValue) propValue).getBooleanValue();
				wafermap.setShowDieOnBorder(value);
			} else if (propName.matches("top-row-index")){
				wafermap.setTopRowIndex(((StyleValue) propValue).getIntegerValue());
			} else if (propName.matches("bottom-row-index")){
				wafermap.setBottomRowIndex(((StyleValue) propValue).getIntegerValue());
			} else if (propName.matches("wafer-size")){
				String value =  ((StyleValue)propValue).getStringValue();
				// 'Size50mm' to 'Size200mm' give codes 1 to 6 in ascending size order. Case is
				// ignored, so the lowercase registered names match, and other strings leave the
				// size unchanged.
				if(value.equalsIgnoreCase("Size50mm")){
					wafermap.setWaferSize(1);
				}else if(value.equalsIgnoreCase("Size80mm")){
					wafermap.setWaferSize(2);
				}else if(value.equalsIgnoreCase("Size100mm")){
					wafermap.setWaferSize(3);
				}else if(value.equalsIgnoreCase("Size125mm")){
					wafermap.setWaferSize(4);
				}else if(value.equalsIgnoreCase("Size150mm")){
					wafermap.setWaferSize(5);
				}else if(value.equalsIgnoreCase("Size200mm")){
					wafermap.setWaferSize(6);
				}
			} else if (propName.matches("edge-exclusion")){
				double value =  ((StyleValue)propValue).getFloatValue();
				if(value >= 0.0)
					wafermap.setEdgeExclusion(value);
				else{
					wafermap.setEdgeExclusion( ((StyleValue) propValue).getIntegerValue());
				}
			}
		} else if ( control instanceof MaskEdit ) {

			// A MaskEdit takes 'opaque' and 'text-align' here. Its text-align uses left, right and
			// center, unlike the FlatBase position names.
			MaskEdit maskEdit = (MaskEdit)control;
			//Method setOpaque(boolean)
			if( propName.matches("opaque") ){
				Boolean value = ((StyleValue) propValue).getBooleanValue();

				if( value ) {
					maskEdit.setOpaque(true);
				} else {
					maskEdit.setOpaque(false);
				}
				//Method setTextAlign( int ) 
			} else if( propName.matches("text-align") ) {

				final String value = ((StyleValue) propValue).getStringValue();
				// Starts at 2, the same code as 'center', so unrecognised strings centre the text;
				// 'left' gives 0 and 'right' gives 1.
				int align = 2;

				if( value.equalsIgnoreCase("left") ) {
					align = 0;
				} else if( value.equalsIgnoreCase("right") ) {
					align = 1;
				} else if( value.equalsIgnoreCase("center") ) {
					align = 2;
				}

				maskEdit.setTextAlign(align);
			}
			
		} else if ( control instanceof ProgressBar ) {
			
			// Each boolean option is passed through as the same truth value. Orientation uses the
			// JProgressBar constants, and any word other than 'horizontal' or 'vertical' leaves it
			// unchanged.
			ProgressBar progressBar = (ProgressBar) control;
			
			if( propName.matches( "border-painted" ) ) {
				Boolean value = ((StyleValue) propValue).getBooleanValue();
				
				if( value ) {
					progressBar.setBorderPainted( true );
				} else {
					progressBar.setBorderPainted( false );
				}
				//Method setIndeterminate( boolean ) 
			} else if ( propName.matches( "indeterminate" ) ) {
				Boolean value = ((StyleValue) propValue).getBooleanValue();

				if( value ) {
					progressBar.setIndeterminate( true );
				} else {
					progressBar.setIndeterminate( false );
				}
				//Method setOpaque( boolean )
			} else if( propName.matches("opaque") ){
				Boolean value = ((StyleValue) propValue).getBooleanValue();

				if( value ) {
					progressBar.setOpaque( true );
				} else {
					progressBar.setOpaque(false);
				}
				//Method setOrientation( int )
			} else if( propName.matches("orientation") ) {
				final String value = ((StyleValue) propValue).getStringValue();
				
				if( value.equalsIgnoreCase("horizontal") ) {
					progressBar.setOrientation( JProgressBar.HORIZONTAL );
				}
				if( value.equalsIgnoreCase("vertical") ) {
					progressBar.setOrientation( JProgressBar.VERTICAL );
				}
				//Method setStringPainted( boolean )
			} else if( propName.matches("string-painted") ) {
				Boolean value = ((StyleValue) propValue).getBooleanValue();
				
				if( value ) {
					progressBar.setStringPainted( true );
				} else {
					progressBar.setStringPainted( false );
				}
			}

		} else if ( control instanceof PlantScheduler ) {
			
			PlantScheduler plantScheduler = (PlantScheduler) control;
			
			// Separate ifs, one per colour name; since the names all differ, at most one matches
			// per event.
			if( propName.matches("actual-finished-color") ) {
				plantScheduler.setActualFinishedColor( ((ColorValue) propValue).getColor() );
			}
			if( propName.matches("actual-in-progress-color") ) {
				plantScheduler.setActualInProgressColor( ((ColorValue) propValue).getColor() );
			}
			if( propName.matches("late-color") ) {
				plantScheduler.setLateColor( ((ColorValue) propValue).getColor() );
			}
			if( propName.matches("normal-color") ) {
				plantScheduler.setNormalColor( ((ColorValue) propValue).getColor() );
			}
			if( propName.matches("overload-color") ) {
				plantScheduler.setOverloadColor( ((ColorValue) propValue).getColor() );
			}
			if( propName.matches("resource-normal-color") ) {
				plantScheduler.setResourceNormalColor( ((ColorValue) propValue).getColor() );
			}
			if( propName.matches("resource-overload-color") ) {
				plantScheduler.setResourceOverloadColor( ((ColorValue) propValue).getColor() );
			}
			
		} else if ( control instanceof ConnectableViewer ) {
			
			ConnectableViewer connectableViewer = (ConnectableViewer) control;
			
			if( propName.matches("show-grid") ) {
				StyleValue value = (StyleValue) propValue;
				connectableViewer.setShowGrid( value.getBooleanValue() );
			}
			
		} else if ( control instanceof LiveDataBrowser ) {

			LiveDataBrowser liveDataBrowser = (LiveDataBrowser) control;
			
			// Button and cell-selection background colours, each from its own property name; both
			// ifs are tested independently.
			if( propName.matches("button-backcolor") ) {
				liveDataBrowser.setBtnBackColor( ((ColorValue) propValue).getColor() );
			}
				
			if( propName.matches("cell-selection-backcolor") ) {
				liveDataBrowser.setCellSelectionBackColor( ((ColorValue) propValue).getColor() );
			}
		}

		// Containers, combo boxes and buttons are not refreshed here to avoid
		// repainting them on every property change
		if (!((control instanceof CContainer) || (control instanceof ComboBox) || (control instanceof FlatButton))) {
			// updateUI reinstalls the look-and-feel delegate for the component. Early returns
			// above, for disabled or unsupported controls, reach neither this nor the type blocks.
			control.getJComponent().updateUI();
		}

	}

	/**
	 * @see com.lorvetro.stylesheet.manager.AbstractEngine#isContainer(java.lang.Object)
	 */
	@Override
	public boolean isContainer(Object o) {
		// EmbeddedForm counts as a container alongside CContainer, so the base engine can descend
		// into it; listComponentsOfContainer unwraps it to its inner form.
		if (!((o instanceof CContainer) || (o instanceof EmbeddedForm))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @see com.lorvetro.stylesheet.manager.AbstractEngine#isComponent(java.lang.Object)
	 */
	@Override
	public boolean isComponent(Object o) {
		// An EmbeddedForm is checked first and reported as not a component, so it is treated only
		// as a container. Any other CControl counts as a component; everything else does not.
		if (o instanceof EmbeddedForm) {
			return false;
		} else {
			return (o instanceof CControl);
		}
	}

	/**
	 * @see com.lorvetro.stylesheet.manager.AbstractEngine#listComponentsOfContainer(java.lang.Object)
	 */
	@Override
	public Object[] listComponentsOfContainer(Object o) {
		// Precondition: the object is an EmbeddedForm or a CContainer, as isContainer accepts;
		// anything else ends the call with a ClassCastException.
		CContainer container = null;
		if (o instanceof EmbeddedForm) {
			container = ((EmbeddedForm) o).getDsForm();
		} else {
			container = ((CContainer) o);
		}

		// An embedded form without an inner form, or a container with no control array, yields an
		// empty array rather than null.
		if (container == null || container.getControls() == null) {
			return new Object[0];
		}

		// Activity controls can hold Swing children with no wrapping control, so their list is
		// built by getControlsOfActivityControl.
		if (container instanceof ActivityControl) {
			return getControlsOfActivityControl((ActivityControl) container);
		}

		return container.getControls();
	}

	/**
	 * @see com.lorvetro.stylesheet.manager.AbstractEngine#getComponentID(java.lang.Object)
	 */
	@Override
	public String getComponentID(Object component) {
		// Framework components are checked before plain Swing ones, and in either case a missing
		// name becomes the empty string. Only objects of neither kind give null. The raw Swing
		// children returned for activity controls fall into the second case.
		if (component instanceof CComponent) {
			CComponent control = (CComponent) component;
			return ((control.getName() != null) ? control.getName() : "");
		} else if (component instanceof JComponent) {
			JComponent control = (JComponent) component;
			return ((control.getName() != null) ? control.getName() : "");
		}

		return null;
	}

	@Override
	public void specifyCustomProperties() {
		// Registers colour names and, for each property name, the pattern its value must match.
		// Most colour properties use the same-package constants' pattern; 'label-back-color' and
		// 'label-fore-color' use the GStyleConstants one. Several names, such as 'text-align' and
		// the task-pane colours, are registered twice, and which registration applies is up to
		// Validator.
		Validator.setColorNames( ProductionCentreConstants.COLOR_NAMES);
		Validator.addPropertyValuePair( "background-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair( "border-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair( "taskpanegroup-backcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair( "taskpanegrouptitle-backcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair( "taskpanegrouptitle-forecolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair( "taskpanegrouptitle-rollovercolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair( "taskPanegroup-bordercolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("rollover-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		// Includes 'etched', which onPropertyChanged handles by installing an etched border after
		// setBorderStyle(0).
		Validator.addPropertyValuePair("border-style","(none|fixed-single|fixed-3d|raised-3d|round|etched)");
		Validator.addPropertyValuePair("disabled-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		// Four comma-separated integers, which the bounds branch reads as x, y, width and height.
		Validator.addPropertyValuePair("bounds", "[0-9]+$*,$*[0-9]+,$*[0-9]+,$*[0-9]+" );
		Validator.addPropertyValuePair("dock", "(bottom|fill|left|none|right|top)" );
		Validator.addPropertyValuePair("enabled", "(true|false)" );
		Validator.addPropertyValuePair("flow-alignment","(left|center|right|top|bottom|center-vertical)" );
		Validator.addPropertyValuePair("focused","(true|false)" );
		// Accepts 'dock-and-anchor', which the layout-style branch maps to 0 like any unmatched
		// word.
		Validator.addPropertyValuePair("layout-style","(flow|grid|grid2|dock-and-anchor)" );
		// Position names for FlatBase text alignment. A second 'text-align' registration near the
		// end of this method accepts left, center and right for MaskEdit.
		Validator.addPropertyValuePair("text-align", "(topleft|topcenter|topright|middleleft|middlecenter|middleleft|bottomleft|bottomcenter|bottomright)" );
		Validator.addPropertyValuePair("bgimage-align", "(topleft|topcenter|topright|middleleft|middlecenter|middleleft|bottomleft|bottomcenter|bottomright)" );
		Validator.addPropertyValuePair("z-order","(front|back)" );
		// Three forms are accepted. The first is url(db:key), with letters, digits, spaces,
		// underscores and hyphens in the key. The second is the word none. The third is url(...)
		// around a drive-letter path whose folders are separated by backslashes (written \x5c),
		// each folder 1 to 31 characters, ending in a gif, jpg, png, jpeg or bmp file name.
		Validator.addPropertyValuePair("bgimage", "((url\\(db:[a-zA-Z\\d\\s_-]+\\))|(none)|(url\\(([a-zA-Z]:\\x5c([a-zA-Z\\d_-]{1,31}(\\x5c))*)*([a-zA-Z\\d\\s_-]+)\\.(gif|jpg|png|jpeg|bmp)\\)))" );
		Validator.addPropertyValuePair("location", "$*[0-9]+$*,$*[0-9]+$*" );
		Validator.addPropertyValuePair("cursor", "(default|wait|vsplit|hsplit|hand)" );
		Validator.addPropertyValuePair("round-border-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("round-border-size", "[0-9]+$*" );
		Validator.addPropertyValuePair("alt-rowcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("cell-selection-background", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("cell-selection-foreground", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("cell-selection-bordercolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("alternate-rowcolors", "(true|false)"  );
		Validator.addPropertyValuePair("column-resizing", "(true|false)"  );
		Validator.addPropertyValuePair("row-selection", "(true|false)"  );
		Validator.addPropertyValuePair("cell-selection", "(true|false)" );
		Validator.addPropertyValuePair("row-selection-background", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("row-selection-foreground", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("row-selection-bordercolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("row-selection-border", "(true|false)" );
		Validator.addPropertyValuePair("header-backgroundcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("gridline-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("header-borderstyle", "(none|raised|normal|inset)"  );
		// A comma-separated list of font family names, each either double-quoted with letters,
		// hyphens and spaces, or bare letters and hyphens; the same pattern is reused for every
		// font-family property below.
		Validator.addPropertyValuePair("header-fontfamily",  "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)" );
		// Sizes in points or as a percentage; the same pattern is reused for every font-size
		// property below.
		Validator.addPropertyValuePair("header-fontsize", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))" );
		// The trailing empty alternative lets an empty style value pass, along with plain, italic,
		// bold and bold-italic.
		Validator.addPropertyValuePair("header-fontstyle", "(plain|italic|bold|bold-italic|)" );
		Validator.addPropertyValuePair("header-vertical-alignment", "(top|center|bottom)" );
		Validator.addPropertyValuePair("row-select-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("row-select-fontfamily", "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)" );
		Validator.addPropertyValuePair("row-select-fontsize", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))" );
		Validator.addPropertyValuePair("row-select-fontstyle", "(plain|italic|bold|bold-italic|)" );
		Validator.addPropertyValuePair("grid-textcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN  );
		Validator.addPropertyValuePair("grid-fontfamily", "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)" );
		Validator.addPropertyValuePair("grid-fontsize", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))" );
		Validator.addPropertyValuePair("grid-fontstyle", "(plain|italic|bold|bold-italic|)" );
		Validator.addPropertyValuePair("row-height", "[0-9]+$*" );
		Validator.addPropertyValuePair("column-witdh", "[0-9]+$*,$*[0-9]+" );
		Validator.addPropertyValuePair("show-hlines", "(true|false)" );
		Validator.addPropertyValuePair("show-vlines", "(true|false)" );
		Validator.addPropertyValuePair("label-font", "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)" );
		Validator.addPropertyValuePair("above-tolerance-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("below-tolerance-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("in-tolerance-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("nominal-marker-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("dosagebar-bgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("dosagebar-fgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("tare-In-tolerance-bgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("tare-not-in-tolerance-bgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("weigh-error-fgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("weigh-from-zero-fgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("weight-to-zero-fgcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("dosagebar-visible", "(true|false)" );
		Validator.addPropertyValuePair("label-visible", "(true|false)" );
		Validator.addPropertyValuePair("nominal-marker", "(true|false)" );
		Validator.addPropertyValuePair("label-back-color", GStyleConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("label-font-family", "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)"  );
		Validator.addPropertyValuePair("label-font-size",  "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))" );
		Validator.addPropertyValuePair("label-font-style",  "(plain|italic|bold|bold-italic|)" );
		Validator.addPropertyValuePair("label-fore-color", GStyleConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("editor-border-style", "(none|fixed-single|fixed-3d|raised-3d|round|etched)" );
		Validator.addPropertyValuePair("label-text-align", "(topleft|topcenter|topright|middleleft|middlecenter|middleleft|bottomleft|bottomcenter|bottomright)" );
		Validator.addPropertyValuePair("editor-text-align", "(left|center|right)" );
		Validator.addPropertyValuePair("printbutton-enabled", "(true|false)" );
		Validator.addPropertyValuePair("savebutton-enabled", "(true|false)" );
		Validator.addPropertyValuePair("draw-border","(true|false)");
		Validator.addPropertyValuePair("draw-die",  "(true|false)");
		Validator.addPropertyValuePair("draw-grid","(true|false)");
		Validator.addPropertyValuePair("draw-text","(true|false)");
		Validator.addPropertyValuePair("feature-location","(top|left|right|bottom)");
		Validator.addPropertyValuePair("feature-type","(flat|notch)");
		Validator.addPropertyValuePair("grid-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		// Either a decimal with digits on both sides of the point or a whole number, so only
		// non-negative offsets pass.
		Validator.addPropertyValuePair("grid-offsetx","([0-9]+[.][0-9]+$*)|([0-9]+$*)");
		Validator.addPropertyValuePair("grid-offsety","([0-9]+[.][0-9]+$*)|([0-9]+$*)");
		Validator.addPropertyValuePair("left-column-index","[0-9]+$*");
		Validator.addPropertyValuePair("name-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("right-column-index","[0-9]+$*");
		Validator.addPropertyValuePair("show-die-on-border","(true|false)");
		Validator.addPropertyValuePair("top-row-index","[0-9]+$*");
		Validator.addPropertyValuePair("bottom-row-index","[0-9]+$*");
		// Lowercase sizes; the handler compares them ignoring case against 'Size50mm' and the
		// rest.
		Validator.addPropertyValuePair("wafer-size", "(size50mm|size80mm|size100mm|size125mm|size150mm|size200mm)");
		Validator.addPropertyValuePair("edge-exclusion","([0-9]+[.][0-9]+$*)|([0-9]+$*)");

		// Generic names shared by several control types; onPropertyChanged routes each one by the
		// control's class.
		Validator.addPropertyValuePair( "opaque", "(true|false)"  );
		Validator.addPropertyValuePair( "text-align", "(left|center|right)"  );
		Validator.addPropertyValuePair( "show-grid", "(true|false)" );
		Validator.addPropertyValuePair( "border-painted", "(true|false)" );
		Validator.addPropertyValuePair( "indeterminate", "(true|false)" );
		Validator.addPropertyValuePair( "orientation", "(horizontal|vertical)" );
		Validator.addPropertyValuePair( "string-painted", "(true|false)" );
		// PlantScheduler properties
		Validator.addPropertyValuePair("actual-finished-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("actual-in-progress-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("late-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("normal-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("overload-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("resource-normal-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("resource-overload-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
				
		// The same twelve anchor names that the anchor branch maps to codes.
		Validator
				.addPropertyValuePair(
						"anchor",
						"(all|bottomleft|bottomleftright|bottomright|leftright|none|topbottom|topbottomleft|topbottomright|topleft|topleftright|topright)");
		Validator.addPropertyValuePair("selected-task-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("task-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("header-fore-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN);
		Validator.addPropertyValuePair("header-height", "[0-9]+$*");
		
		//DsChart properties
		Validator.addPropertyValuePair("legend-color",ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("legend-fontfamily",  "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)" );
		Validator.addPropertyValuePair("legend-fontsize", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))" );
		Validator.addPropertyValuePair("legend-fontstyle", "(plain|italic|bold|bold-italic|)" );
		Validator.addPropertyValuePair("tick-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair("tick-fontfamily",  "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)" );
		Validator.addPropertyValuePair("tick-fontsize", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))" );
		Validator.addPropertyValuePair("tick-fontstyle", "(plain|italic|bold|bold-italic|)" );
		Validator.addPropertyValuePair("chart-style", "(line|bar|stacked|pie|box-and-whiskers)");
		Validator.addPropertyValuePair("label-fontfamily",  "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)" );
		Validator.addPropertyValuePair("label-fontsize", "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))");
		Validator.addPropertyValuePair("label-fontstyle", "(plain|italic|bold|bold-italic|)" );
		Validator.addPropertyValuePair("label-color", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		//end DsChart properties
		
		//TreeView properties
		Validator.addPropertyValuePair( "checkboxes", "(true|false)" );
		Validator.addPropertyValuePair( "labeledit", "(true|false)" );
		Validator.addPropertyValuePair( "showlines", "(true|false)" );
		Validator.addPropertyValuePair( "showrootlines", "(true|false)" );
		Validator.addPropertyValuePair( "sorted", "(true|false)" );
		
		// The task-pane colour names registered near the top of this method appear again here,
		// together with thumbnail sizes and the LiveDataBrowser colours.
		Validator.addPropertyValuePair( "taskpanegroup-backcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair( "taskPanegroup-bordercolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair( "taskpanegroupitem-forecolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair( "taskpanegrouptitle-backcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair( "taskpanegrouptitle-forecolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair( "taskpanegrouptitle-rollovercolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair( "thumbnail-height", "[0-9]+$*" );
		Validator.addPropertyValuePair( "thumbnail-width", "[0-9]+$*" );
		Validator.addPropertyValuePair( "button-backcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );
		Validator.addPropertyValuePair( "cell-selection-backcolor", ProductionCentreConstants.COLORNAME_VALUE_PATTERN );

	}

	/**
	 * Returns the activity control's framework controls plus any Swing child that none of them
	 * wraps, so styling can reach components added directly to the Swing container. Raw Swing
	 * entries are not CControls: isComponent rejects them and onPropertyChanged returns early for
	 * them, while getComponentID still reads their Swing name.
	 */
	private Object[] getControlsOfActivityControl(ActivityControl container) {
		ArrayList controls = new ArrayList();
		CComponent[] ccontrols = container.getControls();
		// The Swing children of the control's own component, compared below with each wrapper's
		// component.
		Component[] jcontrols = container.getJComponent().getComponents();
		for (int i = 0; i < ccontrols.length; i++) {
			controls.add(ccontrols[i]);
		}

		// Equal counts are taken to mean every Swing child is wrapped, so the wrapper array is
		// returned as is, without the identity check below.
		if (ccontrols.length == jcontrols.length)
			return (Object[]) ccontrols;

		for (int i = 0; i < jcontrols.length; i++) {
			// Every child is cast to JComponent, so a plain AWT child would end the call with a
			// ClassCastException. For example, with 3 wrappers and 5 Swing children of which 3
			// belong to the wrappers, the 2 unmatched children are appended and 5 entries are
			// returned.
			JComponent comp = (JComponent) jcontrols[i];

			boolean found = false;
			for (int j = 0; j < ccontrols.length; j++) {
				CComponent ccomp = ccontrols[j];
				// Matching is by identity, not equals, and the nested scan costs one comparison
				// per wrapper for each child.
				if (ccomp.getJComponent() == comp) {
					found = true;
					break;
				}
			}

			if (!found) {
				controls.add(comp);
			}
		}
		// Wrappers come first in their own order, followed by unmatched Swing children in
		// container order.
		return controls.toArray();
	}

}
