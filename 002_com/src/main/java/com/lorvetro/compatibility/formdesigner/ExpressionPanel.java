/*
 * Edits one Expression at a time through three tabs: the script text with its enabled and break
 * flags, seven scope name fields, and read-only views of the last value and last error.
 * setExpression stores the target in the shared field ex and then copies its state into every
 * widget. From then on, each edit flows straight back into ex through the listeners attached to
 * that widget. No listener writes anywhere while ex is null, so the panel can be built and cleared
 * with no target.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pnuts.lang.Pnuts;

public class ExpressionPanel extends JPanel implements DocumentListener {
  /**
   * Target of every listener in this panel; null means edits are shown but not stored.
   */
  private Expression ex;

  /**
   * Created in createSettingsPanel, so the constructor must build the tabs before setExpression
   * can be called.
   */
  private ScriptEditor scriptEditor;

  private JTextField tfEventSheetName;
  private JTextField tfContainerName;
  private JTextField tfDefinitionName;
  private JTextField tfFormName;
  private JTextField tfComponentName;
  private JTextField tfEventName;
  private JTextField tfSubroutineName;

  private JCheckBox cbBreakOnTrue;
  private JCheckBox cbEnabled;

  private JTextArea taValue;
  private JTextArea taLastError;

  public ExpressionPanel() {
    setLayout(new BorderLayout());
    // Only a preferred size; the enclosing layout may still stretch or shrink the panel.
    setPreferredSize(new Dimension(601, 307));
    JTabbedPane jtp = new JTabbedPane();
    jtp.addTab("Settings", createSettingsPanel());
    jtp.addTab("Scope", createScopePanel());
    jtp.addTab("Info", createInfoPanel());
    add(jtp, BorderLayout.CENTER);
  }

  // CREATION METHODS

  private JPanel createSettingsPanel() {
    JPanel settings = new JPanel(new BorderLayout());
    // The editor's own toolbar and info area are hidden, so the settings tab shows only the
    // checkbox toolbar and the script text.
    scriptEditor = new ScriptEditor();
    scriptEditor.setToolbarVisible(false);
    scriptEditor.setInfoVisible(false);
    JToolBar tb = new JToolBar();
    tb.setFloatable(false);
    tb.addSeparator(new Dimension(10, 10));
    cbEnabled = new JCheckBox("Enabled");
    // Fires on user clicks only; setSelected in setExpression does not raise an ActionEvent, so
    // loading an expression never writes its flags back through here.
    cbEnabled.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (ex != null) {
          ex.setEnabled(cbEnabled.isSelected());
        }
      }
    });
    tb.add(cbEnabled);
    tb.addSeparator(new Dimension(20, 10));
    cbBreakOnTrue = new JCheckBox("Break on true");
    cbBreakOnTrue.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (ex != null) {
          ex.setDoBreak(cbBreakOnTrue.isSelected());
        }
      }
    });
    tb.add(cbBreakOnTrue);
    settings.add(tb, BorderLayout.NORTH);
    settings.add(scriptEditor, BorderLayout.CENTER);
    return settings;
  }

  // DocumentListener methods
  @Override
  public void changedUpdate(DocumentEvent e) {
    update();
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    update();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    update();
  }

  /**
   * Shared by all three DocumentListener callbacks, so every kind of script change copies the
   * whole script into ex, not just the changed part.
   */
  private void update() {
    if (ex != null) {
      ex.setExpression(scriptEditor.getScript());
    }
  }

  private JPanel createScopePanel() {
    tfEventSheetName = new JTextField();
    // Each scope field gets its own listener that copies the full field text into the matching
    // property of ex on every insert, remove or attribute change. The guard keeps this a no-op
    // when ex is null.
    tfEventSheetName.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        update();
      }

      private void update() {
        if (ex != null) {
          ex.setEventSheetName(tfEventSheetName.getText());
        }
      }
    });
    tfContainerName = new JTextField();
    tfContainerName.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        update();
      }

      private void update() {
        if (ex != null) {
          ex.setContainerName(tfContainerName.getText());
        }
      }
    });
    tfDefinitionName = new JTextField();
    tfDefinitionName.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        update();
      }

      private void update() {
        if (ex != null) {
          ex.setDefinitionName(tfDefinitionName.getText());
        }
      }
    });

    tfFormName = new JTextField();
    tfFormName.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        update();
      }

      private void update() {
        if (ex != null) {
          ex.setFormName(tfFormName.getText());
        }
      }
    });
    tfComponentName = new JTextField();
    tfComponentName.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        update();
      }

      private void update() {
        if (ex != null) {
          ex.setComponentName(tfComponentName.getText());
        }
      }
    });

    tfEventName = new JTextField();
    tfEventName.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        update();
      }

      private void update() {
        if (ex != null) {
          ex.setEventName(tfEventName.getText());
        }
      }
    });
    tfSubroutineName = new JTextField();
    tfSubroutineName.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        update();
      }

      private void update() {
        if (ex != null) {
          ex.setSubroutineName(tfSubroutineName.getText());
        }
      }
    });

    // Builds constraints for a 9-row, 2-column grid, with labels in column 0 and fields in column
    // 1. Rows 3 and 7 hold separators. Equal weighty spreads the rows evenly over the tab's
    // height.
    GridBagConstraints[][] c = new GridBagConstraints[9][2];
    for (int i = 0; i < c.length; i++) {
      for (int j = 0; j < c[i].length; j++) {
        // Separator rows span both columns with gridwidth 2; only the column-0 constraint of these
        // rows is used. For example, c[3][0] places a separator at gridx 0, gridy 3 across the
        // full width.
        if (i == 3 || i == 7) {
          c[i][j] = new GridBagConstraints();
          c[i][j].fill = GridBagConstraints.HORIZONTAL;
          c[i][j].gridx = j;
          c[i][j].gridy = i;
          c[i][j].gridwidth = 2;
          c[i][j].weightx = 100.0;
          c[i][j].weighty = 100.0;
        } else {
          c[i][j] = new GridBagConstraints();
          c[i][j].fill = GridBagConstraints.HORIZONTAL;
          c[i][j].gridx = j;
          c[i][j].gridy = i;
          // Column 1 takes all spare horizontal width. Column 0 keeps its label width plus an
          // 8-pixel right inset as a gap before the field. For example, c[4][1] is gridx 1, gridy
          // 4, weightx 100.
          if (j == 1) {
            c[i][j].weightx = 100.0;
          } else {
            c[i][j].insets = new Insets(0, 0, 0, 8);
          }
          c[i][j].weighty = 100.0;
        }
      }
    }
    // BUILD PANEL
    JPanel scope = new JPanel();
    scope.setLayout(new GridBagLayout());
    scope.add(new JLabel("Event Sheet Name:", SwingConstants.RIGHT), c[0][0]);
    scope.add(tfEventSheetName, c[0][1]);
    scope.add(new JLabel("Container Name:", SwingConstants.RIGHT), c[1][0]);
    scope.add(tfContainerName, c[1][1]);
    scope.add(new JLabel("Definition Name:", SwingConstants.RIGHT), c[2][0]);
    scope.add(tfDefinitionName, c[2][1]);
    // These separators split the names into groups of three, three and one.
    scope.add(new JSeparator(), c[3][0]);
    scope.add(new JLabel("Form Name:", SwingConstants.RIGHT), c[4][0]);
    scope.add(tfFormName, c[4][1]);
    scope.add(new JLabel("Component Name:", SwingConstants.RIGHT), c[5][0]);
    scope.add(tfComponentName, c[5][1]);
    scope.add(new JLabel("Event Name:", SwingConstants.RIGHT), c[6][0]);
    scope.add(tfEventName, c[6][1]);
    scope.add(new JSeparator(), c[7][0]);
    scope.add(new JLabel("Subroutine Name:", SwingConstants.RIGHT), c[8][0]);
    scope.add(tfSubroutineName, c[8][1]);
    scope.setBorder(UIConstants.dialogBorder);
    return scope;
  }

  private JPanel createInfoPanel() {
    // Zero rows with one column stacks the value and error sections so they split the tab's height
    // equally.
    JPanel info = new JPanel(new GridLayout(0, 1));
    JPanel topPanel = new JPanel(new BorderLayout());
    JLabel lbValue = new JLabel("Last Expression value:");
    taValue = new JTextArea();
    // Both info areas are read-only and only refreshed in setExpression; they do not track later
    // changes to the value or error.
    taValue.setEditable(false);
    JScrollPane valueScroller = new JScrollPane(taValue);
    topPanel.add(lbValue, BorderLayout.NORTH);
    topPanel.add(valueScroller, BorderLayout.CENTER);

    JPanel bottomPanel = new JPanel(new BorderLayout());
    JLabel lbError = new JLabel("Last Error");
    taLastError = new JTextArea();
    taLastError.setEditable(false);
    JScrollPane errorScroller = new JScrollPane(taLastError);
    bottomPanel.add(lbError, BorderLayout.NORTH);
    bottomPanel.add(errorScroller, BorderLayout.CENTER);

    info.add(topPanel);
    info.add(bottomPanel);
    return info;
  }

  /**
   * Assigning ex before filling the widgets means each setText fires the field listeners, which
   * write the same text straight back into ex. Because setText replaces text by removing and then
   * inserting, each property briefly receives the empty string before its full value.
   */
  protected void setExpression(Expression ex) {
    this.ex = ex;
    if (this.ex != null) {
      // Passes this panel as the DocumentListener argument; its callbacks copy the editor's script
      // into ex through update().
      scriptEditor.setScript(this.ex.getExpression(), null, this);
      tfEventSheetName.setText(this.ex.getEventSheetName());
      tfContainerName.setText(this.ex.getContainerName());
      tfDefinitionName.setText(this.ex.getDefinitionName());
      tfFormName.setText(this.ex.getFormName());
      tfComponentName.setText(this.ex.getComponentName());
      tfEventName.setText(this.ex.getEventName());
      tfSubroutineName.setText(this.ex.getSubroutineName());
      // The checkboxes are set after the text fields; setSelected fires no action listeners, so
      // these two flags are not written back.
      cbBreakOnTrue.setSelected(this.ex.getDoBreak());
      cbEnabled.setSelected(this.ex.isEnabled());
      // The last value is turned into display text by Pnuts.format rather than toString.
      taValue.setText(Pnuts.format(this.ex.getValue()));
      taLastError.setText(this.ex.getLastError());
    } else {
      // With ex null, every listener guard skips its write, so clearing these widgets changes no
      // expression.
      scriptEditor.setScript("", null, this);
      tfEventSheetName.setText("");
      tfContainerName.setText("");
      tfDefinitionName.setText("");
      tfFormName.setText("");
      tfComponentName.setText("");
      tfEventName.setText("");
      tfSubroutineName.setText("");
      cbBreakOnTrue.setSelected(false);
      cbEnabled.setSelected(false);
      taValue.setText("");
      taLastError.setText("");
    }
  }
}
