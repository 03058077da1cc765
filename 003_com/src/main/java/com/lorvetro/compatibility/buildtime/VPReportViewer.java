/*
 * Displays versioning violation details in a read-only six-column table inside an internal frame.
 * Each updateContent call empties the table and then adds one row per ViolationDetail taken from
 * every VersioningViolation in the given vector.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.VersioningViolation;
import com.lorvetro.compatibility.client.ViolationDetail;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * This frame shows the versioning violations and their details in a read-only table.
 * 
 */
public class VPReportViewer extends JInternalFrame
{

   /**
    * Row arrays built in updateContent are sized from this array and filled in the same column
    * order.
    */
   private static final String[] COLUMN_NAMES = new String[] { "Class", "Revision", "Extended Revision", "Error", "Required Value",
         "Current Value" };

   private JTable table;

   /**
    * No arg constructor.
    */
   public VPReportViewer()
   {
      super("Versioning Report", true, true, true, true);
      buildView();
   }

   private void buildView()
   {
      JPanel holder = new JPanel(new BorderLayout());

      table = new JTable(new DefaultTableModel(COLUMN_NAMES, 0))
      {
         // Every cell refuses editing, so the table only displays the report.
         public boolean isCellEditable(int row, int column)
         {
            return false;
         }

      };
      table.createDefaultColumnsFromModel();
      table.getTableHeader().setReorderingAllowed(false);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.setRowSelectionAllowed(true);

      holder.add(new JScrollPane(table), BorderLayout.CENTER);

      setSize(600, 370);
      getContentPane().add(holder);
      addInternalFrameListener(new InternalFrameAdapter()
      {
         public void internalFrameClosed(InternalFrameEvent e)
         {

         }
      });
   }

   public void updateContent(Vector versioningViolationObjects)
   {
      final DefaultTableModel tbModel = (DefaultTableModel) table.getModel();
      for(int rr = 0; rr < tbModel.getRowCount(); rr++)
      {
         tbModel.removeRow(rr);
      }
      // Setting the row count to zero empties the model whatever rows the loop above left, so each
      // call replaces the previous report instead of appending to it.
      tbModel.setRowCount(0);
      tbModel.fireTableChanged(new TableModelEvent(tbModel));
      VersioningViolation versioningViolation;
      Vector violationDetailObjects;
      // Each element is cast to VersioningViolation, so the vector must hold only that type; an
      // empty vector leaves the table empty.
      for(int ii = 0; ii < versioningViolationObjects.size(); ii++)
      {
         versioningViolation = (VersioningViolation) versioningViolationObjects.get(ii);
         violationDetailObjects = versioningViolation.getRelativeErrors();
         // Violations with a null or empty detail list add no rows, so a violation shows up only
         // through its details.
         if(violationDetailObjects != null && violationDetailObjects.size() > 0)
         {
            System.out.println("violationDetailObjects " + violationDetailObjects.size());
            for(int cc = 0; cc < violationDetailObjects.size(); cc++)
            {
               final ViolationDetail violationDetail = (ViolationDetail) violationDetailObjects.get(cc);
               final Object[] rowData = new Object[COLUMN_NAMES.length];
               rowData[0] = violationDetail.getName();
               rowData[1] = violationDetail.getRevision();
               rowData[2] = violationDetail.getExtenedRevision();
               rowData[3] = violationDetail.getViolationError().getErrorMessage();
               rowData[4] = violationDetail.getRequiredDataValue();
               rowData[5] = violationDetail.getPresentValue();
               // For example, two violations with three and zero details give three rows, all from
               // the first violation.
               tbModel.addRow(rowData);
            }
         }
      }
   }

}
