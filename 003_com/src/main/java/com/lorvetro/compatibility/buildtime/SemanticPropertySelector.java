/*
 * Shows a modal tree of semantic property sets and their properties. When OK is pressed with a
 * selection, the selected tree paths are handed to the component that opened the dialog; the
 * method called depends on that component's type. populateNode builds the tree recursively. It
 * keeps properties whose usage value matches the usedFor field set by the constructor, and when
 * expand is false, sets appear as leaves without their properties. Both OK and Cancel close and
 * dispose the dialog.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
  * Semantic Property selector dialog
  * */
public class SemanticPropertySelector extends JBaseDialog
   implements ActionListener{

   private JButton btnOK;
   private JButton btnCancel;
   private JTree selectorTree;

   /**
    * The opening component. actionPerformed reads it to decide where the selection goes.
    */
   private Object caller; //Semantic Property caller object
   /**
    * Usage filter compared with each property's getUsedFor(). The value 3 accepts every usage.
    */
   private short usedFor;


   SemanticPropertySelector(JComponent caller, Vector values, String title, boolean expand, short usedFor){

      // The owner is the Frame that encloses caller, or null if there is none. The dialog is
      // modal.
      super((Frame)SwingUtilities.getAncestorOfClass(Frame.class, caller),
            title, true);
      this.caller = caller;
      this.usedFor = usedFor;

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

      //create buttons and put it in panel
      btnOK=CommonUI.createButton(UIConstants.okButtonText, this, UIConstants.okButtonMnemonic);
      btnCancel=CommonUI.createButton(UIConstants.cancelButtonText, this, UIConstants.cancelButtonMnemonic);

      JPanel buttonPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPn.add(btnOK);
      buttonPn.add(btnCancel);

      //create semantic property set selectorTree
      selectorTree = new JTree();
      selectorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(FlexibleStateModelEditor_v2.SEMANTIC_PROPERTY_SETS);
      // The model asks each node whether it allows children, so a set node built with expand false
      // is drawn as a leaf.
      selectorTree.setModel(new DefaultTreeModel(rootNode, true));
      populateNode(rootNode, values, expand);

      selectorTree.expandPath(new TreePath(rootNode));

      Container pane = getContentPane();
      pane.add(new JScrollPane(selectorTree), BorderLayout.CENTER);
      pane.add(buttonPn, BorderLayout.SOUTH);


      getRootPane().setDefaultButton(btnOK);
      pack();
      setLocationRelativeTo(CommonUI.getParentFrame(caller));

   }

   /**
    * Always expands sets, applies no usage filter and labels the root "Semantic Property".
    */
   SemanticPropertySelector(JComponent caller, Vector values, String title){

      super((Frame)SwingUtilities.getAncestorOfClass(Frame.class, caller),
      title, true);
      this.caller = caller;
      // 3 = all usages
      this.usedFor = 3;

      //create buttons and put it in panel
      btnOK=CommonUI.createButton(UIConstants.okButtonText, this, UIConstants.okButtonMnemonic);
      btnCancel=CommonUI.createButton(UIConstants.cancelButtonText, this, UIConstants.cancelButtonMnemonic);

      JPanel buttonPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPn.add(btnOK);
      buttonPn.add(btnCancel);

      //create semantic property set selectorTree
      selectorTree = new JTree();
      selectorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Semantic Property");
      selectorTree.setModel(new DefaultTreeModel(rootNode, true));
      populateNode(rootNode, values, true);

      selectorTree.expandPath(new TreePath(rootNode));

      Container pane = getContentPane();
      pane.add(new JScrollPane(selectorTree), BorderLayout.CENTER);
      pane.add(buttonPn, BorderLayout.SOUTH);

      getRootPane().setDefaultButton(btnOK);
      pack();
      setLocationRelativeTo(CommonUI.getParentFrame(caller));

   }


   /**
    * children goes through Utility.sort before the loop. Set entries recurse into their properties
    * only when expand is true. Entries that are neither a set nor a property add no node.
    */
   private void populateNode(DefaultMutableTreeNode parentNode, Vector children, boolean expand){
      //sort children
      Utility.sort(children);

      for(int cc=0; cc < children.size(); cc++){
         Object userObj = children.get(cc);
         DefaultMutableTreeNode childNode = null;
         if (userObj instanceof SemanticPropertySet){
            childNode = new DefaultMutableTreeNode(userObj, expand); //show/hide semantic properties

            if (expand){
               Vector semProperties = ((SemanticPropertySet)userObj).getSemanticProperties();
               populateNode(childNode, semProperties, expand);
            }

         }else if (userObj instanceof SemanticProperty){
            SemanticProperty semProperty = (SemanticProperty)userObj;
            // 3 = all usages
            if ((usedFor == 3) || (usedFor == semProperty.getUsedFor()) || (semProperty.getUsedFor() == 3)){
               childNode = new DefaultMutableTreeNode(userObj, false);
            }

         }

         // insertNodeInto appends at the end and fires model events, so the tree shows the node.
         if (childNode != null)
            ((DefaultTreeModel)selectorTree.getModel()).insertNodeInto(childNode,
                     parentNode, parentNode.getChildCount());
      }



   }

   /**
    * Catch button events of the dialog
    * */
   public void actionPerformed(ActionEvent evt){

      // The selected paths are passed as they are, so they may include the root or set nodes. A
      // caller of any other type receives nothing.
      if (evt.getSource().equals(btnOK)){

         TreePath[] selectedPaths = selectorTree.getSelectionPaths();
         if (selectedPaths != null && selectedPaths.length > 0){

            if (caller instanceof FlexibleStateModelEditor_v2.Cell){
               ((FlexibleStateModelEditor_v2.Cell)caller).addSemanticProperties(selectedPaths);

            }else if (caller instanceof FlexibleStateModelEditor_v2){
               ((FlexibleStateModelEditor_v2)caller).addSemPropSets(selectedPaths);

            }else if (caller instanceof SemanticPropertySetEditor){
               ((SemanticPropertySetEditor)caller).addSemanticProperties(selectedPaths);
            }
         }
      }

      // Runs for Cancel as well as OK, so every button closes the dialog.
      dispose();
   }

   /**
    * Clean up resources
    * */
   protected void closeDialog(){
      dispose();
   }




}
