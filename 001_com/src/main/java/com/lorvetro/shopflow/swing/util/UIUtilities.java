/*
 * Static Swing helpers that size table columns to their content, give groups of components a
 * shared preferred or maximum size, swap tooltips when components are enabled or disabled, and
 * install the Plastic XP look and feel with the application's theme. The tooltip helpers share one
 * static map from each component to its enabled and disabled texts. registerTTTComponent fills
 * that map, enableComponent and disableComponent read it, and unRegisterTTTComponent clears an
 * entry, so a component should be registered before it is toggled.
 */
package com.lorvetro.shopflow.swing.util;

import com.jgoodies.plaf.plastic.PlasticLookAndFeel;
import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;
import com.lorvetro.shopflow.swing.MESPlasticTheme;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class UIUtilities {

	/**
	 * Calculate the height of the title bar based on the current size of the internal frame
	 * @param target JInternalFrame to find the titlebar height of
	 * @return height of the titlebar
	 */
	public static int getTitleHeight( JInternalFrame target ) {
		// Uses preferred sizes, not the current size: a frame preferring 200 px with a content
		// pane preferring 170 px and insets of 4 top and 4 bottom gives 200 - 170 - 4 - 4 = 22.
		int result = target.getPreferredSize().height -
			target.getContentPane().getPreferredSize().height -
			target.getInsets().top -
			target.getInsets().bottom;
		return result;
	}

   // Reset column widths based on values in the table
	public static void resizeColumnsToFit(JTable source, int padding) {
		// Text is measured in the table's own font, so each column's minimum width is the widest
		// of its header and its cell strings, plus padding.
		FontMetrics ft = source.getFontMetrics(source.getFont());
		TableColumnModel tcm = source.getColumnModel();
		int[] widths = new int[tcm.getColumnCount()];
		TableModel tm = source.getModel();

		for (int c = 0; c < widths.length; c++) {
			TableColumn tc = tcm.getColumn(c);

			// A column whose header reads securityMask is left untouched and keeps whatever
			// minimum width it already had.
			if ((tc.getHeaderValue()!=null) && (tc.getHeaderValue().toString().trim().equals("securityMask"))) {
				// do nothing - we are hiding this column
			}
			else {
		        if (source.getTableHeader()!=null){
					widths[c] = SwingUtilities.computeStringWidth(ft,tc.getHeaderValue().toString());
                }
					else{
						widths[c] = 0;
					}

				for (int r = 0; r < tm.getRowCount(); r++) {
					// Cells are read through the column's model index, so the measurement still
					// fits after columns are reordered in the view; a null cell counts as zero
					// width.
					Object o = tm.getValueAt(r,tc.getModelIndex());
					widths[c] = Math.max(widths[c], (o!=null?SwingUtilities.computeStringWidth(ft,o.toString()):0));
				}

				// Only the minimum width is set, so a column can still grow but cannot be shrunk
				// below its content.
				tc.setMinWidth(widths[c] + padding);
			}
		}
	}

	public static void setPreferredSizeToAveragePreferredSize(JComponent[] targets) {
		// With no array or a single component there is nothing to equalize.
		if ((targets==null) || (targets.length<=1)) {
			return;
		}
		int w = 0;
		int h = 0;
		for (int i = 0; i < targets.length; i++) {
			Dimension d = targets[i].getPreferredSize();
			w += d.width;
			h += d.height;
		}
		// Integer division truncates: preferred sizes 100x20 and 51x25 both become 75x22.
		Dimension d = new Dimension(w/targets.length, h/targets.length);
		for (int i = 0; i < targets.length; i++) {
			targets[i].setPreferredSize(d);
		}
	}
	
	public static void setPreferredWidthToMaximumPreferredWidth(JComponent[] targets) {
		if ((targets==null) || (targets.length<=1)) {
			return;
		}
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < targets.length; i++) {
			int width = targets[i].getPreferredSize().width;
			if(max<width) {
				max = width;
			}
		}
		for (int i = 0; i < targets.length; i++) {
			// Each component keeps its own preferred height; only the width is raised to the
			// widest.
			targets[i].setPreferredSize(new Dimension(max,targets[i].getPreferredSize().height));			
		}
	}

	public static void setPreferredHeightToMaximumPreferredHeight(JComponent[] targets) {
		if ((targets==null) || (targets.length<=1)) {
			return;
		}
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < targets.length; i++) {
			int height = targets[i].getPreferredSize().height;
			if(max<height) {
				max = height;
			}
		}
		for (int i = 0; i < targets.length; i++) {
			targets[i].setPreferredSize(new Dimension(targets[i].getPreferredSize().width, max));			
		}
	}

	public static void setMaximumWidthToMaximumPreferredWidth(JComponent[] targets) {
		if ((targets==null) || (targets.length<=1)) {
			return;
		}
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < targets.length; i++) {
			int width = targets[i].getPreferredSize().width;
			if(max<width) {
				max = width;
			}
		}
		for (int i = 0; i < targets.length; i++) {
			targets[i].setMaximumSize(new Dimension(max,targets[i].getMaximumSize().height));			
		}
	}

	public static void setMaximumHeightToMaximumPreferredHeight(JComponent[] targets) {
		if ((targets==null) || (targets.length<=1)) {
			return;
		}
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < targets.length; i++) {
			int height = targets[i].getPreferredSize().height;
			if(max<height) {
				max = height;
			}
		}
		for (int i = 0; i < targets.length; i++) {
			targets[i].setMaximumSize(new Dimension(targets[i].getMaximumSize().width, max));			
		}
	}

	/**
	 * An unregistered component is registered here with its current tooltip as both texts, so
	 * toggling it leaves that tooltip unchanged.
	 */
	public static void disableComponent(JComponent comp) {
		StringPair sp = StringPair.getStringPairForComponent(comp);
		comp.setEnabled(false);
		comp.setToolTipText(sp.disabledString);
	}

	public static void enableComponent(JComponent comp) {
		StringPair sp = StringPair.getStringPairForComponent(comp);
		comp.setEnabled(true);
		comp.setToolTipText(sp.enabledString);
	}

	public static void registerTTTComponent(JComponent c, String textEnabled, String textDisabled) {
		StringPair sp = new StringPair();
		sp.disabledString = textDisabled;
		sp.enabledString = textEnabled;
		StringPair.tttmap.put(c,sp);
	}

	public static void unRegisterTTTComponent(JComponent c){
		StringPair.tttmap.remove(c);
	}

	private static class StringPair {
		/**
		 * Because the map is static, all callers share the pairs, and each registered component
		 * stays referenced until unRegisterTTTComponent removes it.
		 */
		public static Map tttmap = new HashMap();
		public String enabledString;
		public String disabledString;
		public static StringPair getStringPairForComponent(JComponent comp) {
			String ttt = comp.getToolTipText();
			StringPair sp = (StringPair)tttmap.get(comp);
			if (sp == null) {
				sp = new StringPair();
				sp.disabledString = ttt;
				sp.enabledString = ttt;
				tttmap.put(comp,sp);
			}
			return sp;
		}
	}




	/**
	 * Set the MES Look and Feel from setup values in MESPlasticTheme class
	 *
	 */
	public static void setMESPlasticTheme(){
		// The theme is set before the look and feel is installed, so the new look and feel uses
		// it; any exception is only printed with its class name, and the look and feel already in
		// use stays in place.
		try {
			PlasticLookAndFeel.setMyCurrentTheme(new MESPlasticTheme());
			PlasticLookAndFeel.setTabStyle( "metal" );
			UIManager.setLookAndFeel( new PlasticXPLookAndFeel() );
		} catch ( Exception any) {
			System.out.println("+++ UIUtilities setMESPlasticTheme encountered " +
						any.getClass().getName() + " +++");
		}
	}
}
