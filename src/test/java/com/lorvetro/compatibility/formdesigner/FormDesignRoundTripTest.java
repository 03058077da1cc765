/*
 * Covers the designer's steps without opening its window. It places a toolbox-made button, moves
 * and resizes it through Handle.resize, sets its text and round-trips the form through its stored
 * bytes. It also checks Handle's minimum size, the inherited properties on FlatButton's property
 * sheet, and that every toolbox button shows a visible icon.
 */
package com.lorvetro.compatibility.formdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.formdesigner.toolbox.Toolbox;
import com.lorvetro.compatibility.formdesigner.toolbox.ToolboxButton;
import com.lorvetro.compatibility.formdesigner.toolbox.ToolboxItem;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.junit.Test;

/**
 * The designer's first job without its window: a control made from a toolbox item is placed on a
 * form, moved and resized as its handles do, given a property value, and the form's stored bytes
 * (what DeAnzaForm saves) bring it back.
 */
public class FormDesignRoundTripTest {

    @Test
    public void aPlacedMovedResizedControlSurvivesTheStoredForm() throws Exception {
        Form form = new Form();
        form.setName("F1");
        FlatButton button = (FlatButton) new ToolboxItem(FlatButton.class).makeNewBean(null);
        button.setName("button1");
        form.add(button);
        // The starting bounds are x 51, y 44, 75 wide and 25 high; the two resize calls below work
        // out the expected values from these.
        button.setBounds(51, 44, 75, 25);

        // Handle 8 moves the whole rectangle: (51 + 60, 44 + 80) = (111, 124), with the size still
        // 75 × 25.
        Rectangle moved = Handle.resize(button.getBounds(), 8, 60, 80);
        // Handle 4 grows the size only: 75 + 40 = 115 by 25 + 20 = 45, with the origin unchanged
        // at (111, 124).
        Rectangle resized = Handle.resize(moved, 4, 40, 20);
        // as Handle.drag does: the size is kept as the preferred size too
        button.setBounds(resized.x, resized.y, resized.width, resized.height);
        // The preferred size is set along with the bounds, as Handle.drag does.
        button.setPreferredSize(new Dimension(resized.width, resized.height));
        button.setText("Press me");

        // Rebuilds the form from the same bytes a saved form holds, so the checks read only what
        // was stored.
        Form reopened = (Form) CComponent.fromByteArray(form.toByteArray());
        FlatButton back = (FlatButton) reopened.findNamedControl("button1");
        assertNotNull(back);
        assertEquals(new Rectangle(111, 124, 115, 45), back.getBounds());
        assertEquals("Press me", back.getText());
    }

    @Test
    public void handlesKeepAControlAtLeastOneHandleBig() {
        Rectangle start = new Rectangle(10, 10, 40, 20);
        // Handle 3 moves the right edge: 40 − 100 would be negative, so the width stops at
        // Handle.SIZE while x stays at 10.
        assertEquals(new Rectangle(10, 10, Handle.SIZE, 20), Handle.resize(start, 3, -100, 0));
        // dragging the top left corner past the opposite side stops one handle short of it
        assertEquals(new Rectangle(44, 24, Handle.SIZE, Handle.SIZE), Handle.resize(start, 0, 100, 100));
    }

    @Test
    public void thePropertySheetOfAControlListsWhatItInherits() {
        Set names = new HashSet();
        // The names come from BeanInfoFactory, the source of the designer's property sheet.
        PropertyDescriptor[] properties = BeanInfoFactory.getBeanInfo(FlatButton.class).getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++)
            names.add(properties[i].getName());
        // FlatButton's own, FlatBase's, CControl's and CComponent's
        assertTrue(names.contains("imageAlign"));
        assertTrue(names.contains("text"));
        assertTrue(names.contains("tabIndex"));
        assertTrue(names.contains("name"));
    }

    @Test
    public void everyToolboxItemShowsAnIconThatCanBeSeen() {
        List blank = new ArrayList();
        // Walks the whole toolbox component tree; a failure lists every item whose icon is missing
        // or fully transparent.
        int items = buttonsWithoutVisibleIcon(new Toolbox(), blank);
        // 52 once logged on; without a server WorkScheduleControl's bean info cannot be made
        assertTrue(items >= 51);
        assertEquals("toolbox items with no visible icon", new ArrayList(), blank);
    }

    /**
     * Counts ToolboxButtons at any depth and adds the item name of each one whose icon shows
     * nothing.
     */
    private static int buttonsWithoutVisibleIcon(Component component, List blank) {
        int items = 0;
        if (component instanceof ToolboxButton) {
            items++;
            Icon icon = ((ToolboxButton) component).getIcon();
            if (icon == null || !hasAnOpaquePixel(icon, component))
                blank.add(((ToolboxButton) component).getToolboxItem().getName());
        }
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                items += buttonsWithoutVisibleIcon(child, blank);
        return items;
    }

    private static boolean hasAnOpaquePixel(Icon icon, Component component) {
        // The new ARGB image starts fully transparent, so only pixels the icon paints can have a
        // nonzero alpha; an icon zero pixels wide or high makes BufferedImage throw instead.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(component, image.getGraphics(), 0, 0);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) >>> 24) != 0)
                    return true;
        return false;
    }
}
