/*
 * Stand-in for echopointng.tree.DefaultTreeCellRenderer of EchoPointNG 2.1, which is not served by
 * Maven Central. Only the members the project calls: it gives an echopointng.Tree what to show for
 * a node, either a component of its own or, when that is null, a label with the node's text.
 */
package echopointng.tree;

import java.io.Serializable;

import echopointng.Tree;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.Label;

public class DefaultTreeCellRenderer implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * @return the component that shows the node, or null to show the text label instead
     */
    public Component getTreeCellRendererComponent(Tree tree, Object value, boolean selected,
            boolean expanded, boolean leaf) {
        return null;
    }

    /**
     * @return a label with the node's text (its toString), or null for a null node
     */
    public Label getTreeCellRendererText(Tree tree, Object value, boolean selected,
            boolean expanded, boolean leaf) {
        if (value == null) {
            return null;
        }
        return new Label(String.valueOf(value));
    }
}
