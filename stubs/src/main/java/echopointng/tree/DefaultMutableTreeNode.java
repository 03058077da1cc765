/*
 * Stand-in for echopointng.tree.DefaultMutableTreeNode of EchoPointNG 2.1, which is not served by
 * Maven Central. Only the members the project calls: a tree node holding a user object and its
 * child nodes; the node behaviour is that of Swing's DefaultMutableTreeNode, which EchoPointNG's
 * node repeats.
 */
package echopointng.tree;

public class DefaultMutableTreeNode extends javax.swing.tree.DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    public DefaultMutableTreeNode() {
        super();
    }

    public DefaultMutableTreeNode(Object userObject) {
        super(userObject);
    }

    public DefaultMutableTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }
}
