/*
 * Swing panel with a bold "Notes:" label above a scrollable monospaced text area that edits a
 * Subroutine's notes. setObject loads the notes into the area, and every insert, remove or change
 * event in the document writes the whole text back through setNotes. The loading flag keeps the
 * text set by setObject from being written straight back. Any object that is not a Subroutine
 * clears and disables the area.
 */
package com.lorvetro.compatibility.client;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class NotesControl extends JPanel implements DocumentListener {
   Object object = null;

   public NotesControl() {
      initForm();
   }
   
   public void setObject(Object object) {
      this.object = object;
      // Set before setText so that the document events it raises are ignored by doUpdate; it is
      // cleared once loading ends.
      loading = true;
      if (this.object instanceof Subroutine) {
         jta.setText(((Subroutine)this.object).getNotes());
         jta.setEnabled(true);
      } else {
         jta.setText("");
         jta.setEnabled(false);
      }
      loading = false;
   }//setObject()
   
   public void changedUpdate(DocumentEvent e) { doUpdate(); }
   public void insertUpdate(DocumentEvent e) { doUpdate(); }
   public void removeUpdate(DocumentEvent e) { doUpdate(); }
   
   private void doUpdate() {
      if (!loading && object instanceof Subroutine) {
         ((Subroutine)object).setNotes(jta.getText());
      }
   }//doUpdate()
   
   boolean loading = false;
   
   /**
    * Field initializers run before the constructor body, so jta already exists when the
    * constructor calls initForm.
    */
   JTextArea jta = new JTextArea();
   private void initForm() {
      jta.setFont(new Font("Courier", Font.PLAIN, 12));
      jta.getDocument().addDocumentListener(this);
      jta.setTabSize(4);
      JScrollPane scroll = new JScrollPane(jta);
      scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      JLabel top = new JLabel();
      top.setFont(new Font("Dialog", Font.BOLD, 14));
      top.setHorizontalTextPosition(SwingConstants.LEFT);
      top.setVerticalTextPosition(SwingConstants.CENTER);
      top.setText("Notes:");
      setLayout(new BorderLayout());
      add(scroll, BorderLayout.CENTER);
      add(top, BorderLayout.NORTH);
   }//initForm()
}//class NotesControl
