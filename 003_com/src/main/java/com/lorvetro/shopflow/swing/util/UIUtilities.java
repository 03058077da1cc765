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

public class UIUtilities
{
    public UIUtilities()
    {
    }
    
    /**<P>This method returns the height of a <code>JInternalFrame</code>'s title bar.</P> */
    public static int getTitleHeight(JInternalFrame target)
    {
        int result = 0;
        // Title height is what remains of the frame's preferred height after the content pane and
        // the top and bottom insets; e.g. 230 - 200 - 4 - 4 = 22.
        result = target.getPreferredSize().height - 
                 target.getContentPane().getPreferredSize().height - 
                 target.getInsets().top - target.getInsets().bottom;
        return result;
    }

    /**<P>This method sets the minimum width of the columns in the specified <code>JTable</code> to fit
     *  the header and all values in the table.</P>
     */
    public static void resizeColumnsToFit(JTable source, int padding)
    {
        FontMetrics ft            = source.getFontMetrics(source.getFont());
        TableColumnModel tcm      = source.getColumnModel();
        int[] widths              = new int[ tcm.getColumnCount()];
        TableModel tm             = source.getModel();
        
        for (int c=0; c<widths.length; c++)
        {
            TableColumn tc = tcm.getColumn(c);
            
            // Columns whose header reads securityMask are skipped and keep their current minimum
            // width.
            if (tc.getHeaderValue() == null || !tc.getHeaderValue().toString().trim().equals("securityMask"))
            {
                //get width of header;
                if (source.getTableHeader() != null && tc.getHeaderValue() != null)
                    widths[c] = SwingUtilities.computeStringWidth(ft, tc.getHeaderValue().toString());
                else
                    widths[c] = 0;

                //get the maximum of the columns width      
                for (int r=0; r<tm.getRowCount(); r++)
                {
                    // Cells are read by model index, so reordered views still measure the right
                    // data.
                    Object o = tm.getValueAt(r, tc.getModelIndex());
                    widths[c] = Math.max(widths[c], (o != null) ?  SwingUtilities.computeStringWidth(ft, o.toString()) : 0);
                }
                
                // Only the minimum width is set, to the widest header or cell text plus padding;
                // e.g. 80 + 6 gives 86.
                tc.setMinWidth(widths[c] + padding);
            }
        }
    }
    
    /**
     * This methods sets the preferred size of the specified targets to their average preferred size.
     */
    public static void setPreferredSizeToAveragePreferredSize(JComponent [] targets)
    {
        // Arrays of fewer than two components are left unchanged, as there is nothing to align.
        if (targets != null && targets.length > 1)
        {
            int w = 0;
            int h = 0;

            for (int i = 0; i < targets.length; i++)
            {
                Dimension d = targets[i].getPreferredSize();

                w += d.width;
                h += d.height;
            }

            // Integer division truncates; e.g. widths 10 and 11 give a width of 10.
            Dimension d = new Dimension(w / targets.length, h / targets.length);

            for (int i = 0; i < targets.length; i++)
                targets[i].setPreferredSize(d);
        }
    }

    /**
     * This methods sets the preferred size of the specified targets to their maximum preferred width.
     */
    public static void setPreferredWidthToMaximumPreferredWidth(JComponent [] targets)
    {
        if (targets != null && targets.length > 1)
        {
            // Starting at MIN_VALUE lets the first preferred width always become the maximum.
            int max = Integer.MIN_VALUE;

            for (int i = 0; i < targets.length; i++)
            {
                int width = targets[i].getPreferredSize().width;

                if (max < width)
                    max = width;
            }

            for (int i = 0; i < targets.length; i++)
                targets[i].setPreferredSize(new Dimension(max, targets[i].getPreferredSize().height));
        }
    }

    /**
     * This methods sets the preferred size of the specified targets to their maximum preferred height.
     */
    public static void setPreferredHeightToMaximumPreferredHeight(JComponent [] targets)
    {
        if (targets != null && targets.length > 1)
        {
            int max = Integer.MIN_VALUE;

            for (int i = 0; i < targets.length; i++)
            {
                int height = targets[i].getPreferredSize().height;

                if (max < height)
                    max = height;
            }

            for (int i = 0; i < targets.length; i++)
                targets[i].setPreferredSize(new Dimension(targets[i].getPreferredSize().width, max));
        }
    }

    /**
     * This methods sets the maximum size of the specified targets to their maximum preferred width.
     */
    public static void setMaximumWidthToMaximumPreferredWidth(JComponent [] targets)
    {
        if (targets != null && targets.length > 1)
        {
            int max = Integer.MIN_VALUE;

            for (int i = 0; i < targets.length; i++)
            {
                int width = targets[i].getPreferredSize().width;

                if (max < width)
                    max = width;
            }

            // The current maximum height is kept; only the maximum width changes.
            for (int i = 0; i < targets.length; i++)
                targets[i].setMaximumSize(new Dimension(max, targets[i].getMaximumSize().height));
        }
    }

    /**
     * This methods sets the maximum size of the specified targets to their maximum preferred height.
     */
    public static void setMaximumHeightToMaximumPreferredHeight(JComponent [] targets)
    {
        if (targets != null && targets.length > 1)
        {
            int max = Integer.MIN_VALUE;

            for (int i = 0; i < targets.length; i++)
            {
                int height = targets[i].getPreferredSize().height;

                if (max < height)
                    max = height;
            }

            // The current maximum width is kept; only the maximum height changes.
            for (int i = 0; i < targets.length; i++)
                targets[i].setMaximumSize(new Dimension(targets[i].getMaximumSize().width, max));
        }
    }

    /**
     *  This method disables the specified component
     */
    public static void disableComponent(JComponent comp)
    {
        // An unregistered component gets its current tooltip stored for both states, so toggling
        // leaves its tooltip unchanged.
        StringPair sp = StringPair.getStringPairForComponent(comp);

        comp.setEnabled(false);
        comp.setToolTipText(sp.disabledString);
    }

    /**
     *  This method enables the specified component.
     */
    public static void enableComponent(JComponent comp)
    {
        StringPair sp = StringPair.getStringPairForComponent(comp);

        comp.setEnabled(true);
        comp.setToolTipText(sp.enabledString);
    }

    /**
     * <p> Caches the tooltip text to show for the indicated JComponent when it is
     * enabled and when it is disabled, so that enableComponent/disableComponent
     * can switch between them.
     */
    public static void registerTTTComponent( JComponent c,
                                             String textEnabled,
                                             String textDisabled)
    {
        StringPair sp = new StringPair();
        sp.disabledString = textDisabled;
        sp.enabledString = textEnabled;
        // Registering the same component again replaces its previous pair.
        StringPair.tttmap.put(c, sp);

    }

    public static void unRegisterTTTComponent(JComponent c)
    {
        // Entries stay in the map until unregistered, which keeps the component reachable.
        StringPair.tttmap.remove(c);
    }

    private static class StringPair
    {
        /**
         * Keyed by component identity; the map is static and not synchronized, so it is shared by
         * all callers and meant for the event thread.
         */
        public static Map tttmap = new HashMap();

        public String enabledString;
        public String disabledString;

        public static StringPair getStringPairForComponent(JComponent comp)
        {
            String ttt = comp.getToolTipText();
            StringPair sp = (StringPair) tttmap.get(comp);

            if (sp == null)
            {
                sp = new StringPair();
                sp.disabledString = ttt;
                sp.enabledString = ttt;

                tttmap.put(comp, sp);
            }

            return sp;
        }
    }
        
    /**
     * The theme and tab style must be set before the look and feel is installed so the new look
     * and feel picks them up.
     */
    public static void setMESPlasticTheme()
    {
        try
        {
            PlasticLookAndFeel.setMyCurrentTheme(new MESPlasticTheme());
            PlasticLookAndFeel.setTabStyle( "metal");
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
        }
        catch ( Exception any )
        {
            // Any failure only prints the exception class, leaving the previous look and feel in
            // place.
            System.out.println ( "+++ UIUtilities setMESPlasticTheme encountered " + any.getClass().getName() + " +++" );
        }
    }

}
