/*
 * Edits a table cell holding a Keyed object through a panel that shows the object's text in a
 * label, with a "..." button beside it. Pressing the button opens a DlgKeyedSelector built from
 * the editor's type and current object. A confirmed choice replaces the object and ends editing,
 * and the table then reads the object back through getCellEditorValue.
 */
package com.lorvetro.compatibility.buildtime.tablehelper;

import com.lorvetro.compatibility.client.DlgKeyedSelector;
import com.lorvetro.compatibility.client.Keyed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class KeyedCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
   Keyed object          = null;
   
   /* form controls */

   private JPanel  panel;
   private JLabel  label;
   private JButton button;
   
   Class type = null;
   public KeyedCellEditor(Class type)
   {
      super();
      setType(type);
      initForm();
   }
   private void setType( Class type )
   {
      this.type = type;
   }
   private void setObject(Keyed object)
   {
      this.object = object;
      
      // A null object shows as empty text rather than "null".
      label.setText(((object != null) ? object.toString() : ""));
   }
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
   {
      // Any value that is not Keyed, null included, starts the edit with no object.
      setObject(value instanceof Keyed ? (Keyed)value : null);

      return panel;
   }

   public Object getCellEditorValue()
   {
      return object;
   }

   public void actionPerformed(ActionEvent evt)
   {
      Object obj = evt.getSource();
      
      if(obj instanceof JButton)
      {
         DlgKeyedSelector dlg = new DlgKeyedSelector((JButton)obj, type, object);

         if(dlg.showDialog())
         {
            setObject(dlg.getResult());

            // Stopping here commits the chosen object to the table without a further click; a
            // cancelled dialog keeps the old object and leaves editing open.
            stopCellEditing();
         }
         
         dlg.dispose();
      }
   }

   private void initForm()
   {
      label = new JLabel();

      button = new JButton("...");
      button.setMargin(new Insets(0, 0, 0, 0));
      button.addActionListener(this);

      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
   }
}
