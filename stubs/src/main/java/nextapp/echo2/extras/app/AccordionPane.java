/*
 * Stand-in for nextapp.echo2.extras.app.AccordionPane of Echo2 Extras 2.1, which is not served by
 * Maven Central. Only the members the project calls, built on Echo2's own Column and Button: every
 * child added is shown below a title button carrying the title of its AccordionPaneLayoutData;
 * one child (tab) is open at a time, the first one until another title is pressed. The title
 * buttons are children of the pane too, placed before the tab they open.
 */
package nextapp.echo2.extras.app;

import nextapp.echo2.app.Border;
import nextapp.echo2.app.Button;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Insets;
import nextapp.echo2.app.LayoutData;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.extras.app.layout.AccordionPaneLayoutData;

public class AccordionPane extends Column {

    private static final long serialVersionUID = 1L;

    private static final Color TITLE_BACKGROUND = new Color(0xcfdfff);
    private static final Border TITLE_BORDER = new Border(new Extent(1), new Color(0x7f7f7f), Border.STYLE_OUTSET);

    /** The open tab, or null before the first tab is added. */
    private Component activeTab;

    /** The title button that opens a tab. */
    class TabTitle extends Button {
        private static final long serialVersionUID = 1L;

        final Component tab;

        TabTitle(Component tab) {
            this.tab = tab;
            LayoutData layoutData = tab.getLayoutData();
            if (layoutData instanceof AccordionPaneLayoutData) {
                setText(((AccordionPaneLayoutData) layoutData).getTitle());
            }
            setBackground(TITLE_BACKGROUND);
            setBorder(TITLE_BORDER);
            setInsets(new Insets(new Extent(3), new Extent(2)));
            setWidth(new Extent(100, Extent.PERCENT));
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setActiveTab(TabTitle.this.tab);
                }
            });
        }
    }

    public AccordionPane() {
        super();
    }

    /**
     * Adds a tab, with its title button before it. Title buttons themselves are added as they are.
     */
    public void add(Component c, int n) {
        if (c instanceof TabTitle) {
            super.add(c, n);
            return;
        }
        TabTitle title = new TabTitle(c);
        super.add(title, n);
        super.add(c, n < 0 ? -1 : n + 1);
        if (activeTab == null) {
            activeTab = c;
        } else {
            c.setVisible(false);
        }
    }

    /**
     * Opens the given tab and closes the others.
     */
    public void setActiveTab(Component tab) {
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++) {
            if (!(children[i] instanceof TabTitle)) {
                children[i].setVisible(children[i] == tab);
            }
        }
        activeTab = tab;
    }

    public Component getActiveTab() {
        return activeTab;
    }
}
