/*
 * Scans a chosen set of cached forms and script subroutines for features that the compatibility
 * framework does not support, and builds an HTML report of what it finds. The modal dialog gathers
 * the scope (every cached item, or those matching a working set), then starts a CheckThread that
 * walks each item off the event thread. For a form, the thread checks each control's class,
 * selected properties and event scripts against the static tables at the end of the class; for a
 * subroutine, it checks only the script, after stripping comments. The thread posts progress and
 * its completion back to the Swing thread, and checkFinished keeps the finished Html in lastHtml.
 * A caller shows the dialog with show(EditorPanel); because the dialog is modal, that call returns
 * once the dialog hides, and the caller then reads getHtml, which is null after a cancel.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.GroupBox;
import com.lorvetro.compatibility.ui.JMSMessageControl;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.MaskEdit;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.ProgressBar;
import com.lorvetro.compatibility.ui.RoundButton;
import com.lorvetro.compatibility.ui.ScrollPane;
import com.lorvetro.compatibility.ui.SerialPort;
import com.lorvetro.compatibility.ui.SocketControl;
import com.lorvetro.compatibility.ui.SplitPane;
import com.lorvetro.compatibility.ui.Timer;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.ui.WorkScheduleControl;
import com.lorvetro.compatibility.ui.controls.ActivitySetViewer;
import com.lorvetro.compatibility.ui.controls.ConnectableViewer;
import com.lorvetro.compatibility.ui.controls.EditorControl;
import com.lorvetro.compatibility.ui.controls.ReportViewerControl;
import com.lorvetro.compatibility.ui.ganttchart.GanttChart;
import com.lorvetro.compatibility.ui.grid.ColumnDefinition;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.livedata.LiveDataBrowser;
import com.lorvetro.compatibility.ui.livedata.LiveDataControl;
import com.lorvetro.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced;
import com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler;
import com.lorvetro.compatibility.ui.propertypane.PropertyPaneControl;
import com.lorvetro.compatibility.ui.scales.ScalesControl;
import com.lorvetro.compatibility.ui.taskpane.TaskPaneControl;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.util.UIUtilities;
import com.lorvetro.smartedit.SmartEdit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;

import org.apache.ecs.StringElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.H1;
import org.apache.ecs.html.H2;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.HR;
import org.apache.ecs.html.Head;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.OL;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Style;
import org.apache.ecs.html.Title;
import org.apache.ecs.html.UL;

public class BrowserCheck extends JBaseDialog implements ActionListener {

   static final String title = "Browser Check";

   // command strings
   static final String SELECTED_FORM = "form";
   /**
    * Set as action commands on the scope radio buttons and the Choose button; actionPerformed
    * picks its branch by event source, not by these strings.
    */
   static final String WORKING_SET    = "set";
   static final String CACHED_OBJECTS = "cache";
   static final String CHOOSE         = "choose";
   
   private JButton checkButton;
   private JButton cancelButton;
   private JButton chooseButton;

   private JRadioButton cacheBtn;
   private JRadioButton setBtn;
   private JTextField workingSet;
   private ButtonGroup filterButtons;
   
   /**
    * Its range is 0 to the number of items to check; the worker sets it to the index of each item
    * it has just handled.
    */
   private JProgressBar progressBar;
   protected static final String EMPTY_STR = "";

   /**
    * Kinds of entry that createLI builds: a link to a marker, a named marker that links can jump
    * to, or plain text; any other value adds no content.
    */
   protected static final int LI_TYPE_LINK = 1;
   protected static final int LI_TYPE_MARKER = 2;
   protected static final int LI_TYPE_NORMAL = 0;

   // working set selector dialog
   private WorkingSetSelector wsSelector        = null;
   // the working set definition currently in use
   private WorkingSetDefinition currentWSD      = null;
   
   /**
    * Supplies the cached forms and subroutines; it is set only by show(EditorPanel), so
    * setupSearch needs show to have run first.
    */
   private EditorPanel editor;
   /**
    * Non-null only while a check runs; checkFinished reads the result from it and then drops it.
    */
   private CheckThread checkThread = null;
   private Frame parent;
   /**
    * True from the start of a worker until checkFinished runs; while set, Cancel only requests a
    * stop and the window's close box is ignored.
    */
   private boolean checking = false;
   /**
    * Stop request polled by the worker's loops and by findSubstring and searchScript; check clears
    * it before each run, and checkFinished uses it to decide whether to keep the result.
    */
   private boolean cancelCheck = false;
   /**
    * Reused across runs: setupSearch clears and refills it, and the same list is handed to the
    * worker.
    */
   private ArrayList searchItems;
   /**
    * Result of the last completed check; null before any check, after a cancel, or after Cancel
    * closes the dialog.
    */
   private Html lastHtml = null;

   /**
    *  constructor
    */
   public BrowserCheck(Component parent) {
      // Resolves the owning Frame: the component itself if it is one, else its nearest Frame
      // ancestor, which may be null if it has none; the dialog is always modal.
      this((parent instanceof Frame) ? (Frame) parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent),
           true);
   }

   private BrowserCheck(Frame parent, boolean modal) {
      super(parent, "Browser Check", modal);
      this.parent = parent;
      makeDialog();
      // Created after makeDialog so the selector has this dialog as its owner; it is reused for
      // every later Choose click.
      wsSelector = new WorkingSetSelector(this);
   }

   /**
    * Worker that inspects each search item in order and assembles the report. The strip,
    * getNextStrippedChar and problems fields are per-call scratch state, so one instance must be
    * used by one thread and one strip at a time.
    */
   class CheckThread extends Thread {

       private Body body = null;
       private UL formList = null;
       private int forms = 0;
       private Html html = null;
       /**
        * Comment-stripping state: true between an opening and a closing double quote, so that
        * slashes inside string literals are kept.
        */
       private boolean inString = false;     
       /**
        * Index of the next character of stringToStrip to read; strip resets it to 0.
        */
       private int pos = 0;
       /**
        * True when the previous character was an odd backslash, so a following quote does not
        * toggle inString.
        */
       private boolean quoted = false;
       /**
        * Issue count for the form or subroutine now being handled; handleForm and handleSubroutine
        * reset it to 0 and store the final value in formHash or subHash.
        */
       private int problems = 0;
       /**
        * Character read while looking for a second slash or a star that turned out not to start a
        * comment; -1 means none is pending.
        */
       private int readAheadCh = -1;
       private ArrayList searchItems;
       private String stringToStrip = null;
       private UL subroutineList = null;
       private int subroutines = 0;
       /**
        * Maps a form name to its issue count for the summary links; a repeated name keeps only the
        * last count stored.
        */
       private Hashtable formHash = null;
       /**
        * Same as formHash, for subroutine names.
        */
       private Hashtable subHash = null;

       public CheckThread(ArrayList searchItems) {
           this.searchItems = searchItems;
           formHash = new Hashtable();
           subHash = new Hashtable();
       }

       /**
        * Counts calls to listed functions in one script and adds one entry per function found to
        * theList. Only unsupported functions make the return value true; functions needing special
        * handling add entries and raise problems but leave the result false, so callers compare
        * problems before and after the call to notice them. A null or empty script returns false
        * and adds nothing.
        */
       protected boolean checkScript(OL theList, String script) {
           if(script == null || script.length() == 0) {
               return false;
           }
               
           boolean issueFound = false;
           
           // strip out comments -- done on assumption that functions cannot be called within comments
           String strippedScript = strip(script);
           
           // look for unsupported functions
           for(int i = 0; i < notSupportedFunctions.length; ++i) {
               // Searching the stripped text means a call that appears only inside a comment is
               // not counted, while calls inside string literals still are.
               int hits = searchScript(strippedScript, notSupportedFunctions[i]);
               if(hits > 0) {
                   problems += hits;
                   issueFound = true;
                   LI item;
                   // Only the wording differs: one hit gives "name: 1 call", three hits give
                   // "name: 3 calls".
                   if(hits == 1) {
                       item = createLI(EMPTY_STR, notSupportedFunctions[i] + ": 1 call", LI_TYPE_NORMAL);
                       item.setClass("A12N");
                       theList.addElement(item);
                   } else {
                       item = createLI(EMPTY_STR, notSupportedFunctions[i] + ": " + hits + " calls", LI_TYPE_NORMAL);
                       item.setClass("A12N");
                       theList.addElement(item);
                   }
               }
           }
           
           // look for functions requiring special handling
           for(int i = 0; i < functionsRequiringSpecialHandling.length; ++i) {
               int hits = searchScript(strippedScript, functionsRequiringSpecialHandling[i]);
               if(hits > 0) {
                   problems += hits;
                   LI item;
                   if(hits == 1) {
                       item = createLI(EMPTY_STR, functionsRequiringSpecialHandling[i] + ": 1 call to a function that may need attention", LI_TYPE_NORMAL);
                       item.setClass("A12N");
                       theList.addElement(item);
                   } else {
                       item = createLI(EMPTY_STR, functionsRequiringSpecialHandling[i] + ": " + hits + " calls to a function that may need attention", LI_TYPE_NORMAL);
                       item.setClass("A12N");
                       theList.addElement(item);
                   }
               }
           }
           
           // The result says nothing about special-handling hits; see the problems counter for
           // those.
           return issueFound;
       }

       /**
        * With isMarker the element gets name and id set to prefix + value, making it a target;
        * otherwise it links to "#" + prefix + value. Example: prefix "form_" and value "Main" give
        * a target form_Main and a link #form_Main, so each summary link reaches its result
        * section.
        */
       private A createA(String prefix, String value, boolean isMarker) {
           A anchor = new A();
           anchor.setPrettyPrint(true);
           anchor.setNeedClosingTag(true);
           if(isMarker) {
               anchor.setName(prefix + value);
               anchor.setID(prefix + value);
           } else {
               anchor.setHref("#" + prefix + value);
           }
           anchor.addElement(value);
           return anchor;
       }

       /**
        * Defines the style classes set on the report's elements: TR classes use Times New Roman, A
        * classes use Arial, and the number and letter give pixel size and bold (B) or normal (N).
        */
       private Style createCSS()  {
          Style css = new Style("text/css");
          css.setPrettyPrint(true);
          css.setNeedClosingTag(true);
          css.addElement(createStringElement(".TR24B {font-family:Times New Roman,serif;font-size:24px;font-weight:bold;}"));
          css.addElement(createStringElement(".TR18B {font-family:Times New Roman,serif;font-size:18px;font-weight:bold;}"));
          css.addElement(createStringElement(".TR14B {font-family:Times New Roman,serif;font-size:14px;font-weight:bold;}"));
          css.addElement(createStringElement(".TR14N {font-family:Times New Roman,serif;font-size:14px;}"));
          css.addElement(createStringElement(".TR12N {font-family:Times New Roman,serif;font-size:12px;}"));
          css.addElement(createStringElement(".TR10N {font-family:Times New Roman,serif;font-size:10px;}"));
          css.addElement(createStringElement(".A24B {font-family:Arial,san-serif;font-size:24px;font-weight:bold;}"));
          css.addElement(createStringElement(".A18B {font-family:Arial,san-serif;font-size:18px;font-weight:bold;}"));
          css.addElement(createStringElement(".A14B {font-family:Arial,san-serif;font-size:14px;font-weight:bold;}"));
          css.addElement(createStringElement(".A14N {font-family:Arial,san-serif;font-size:14px;}"));
          css.addElement(createStringElement(".A12N {font-family:Arial,san-serif;font-size:12px;}"));
          css.addElement(createStringElement(".A10N {font-family:Arial,san-serif;font-size:10px;}"));
          return css;
       }

       /**
        * Heading builders share the same settings; only the style class differs, from 24px to 14px
        * bold.
        */
       private H1 createH1(String value)  {
          H1 h1 = new H1(value);
          h1.setPrettyPrint(true);
          h1.setNeedClosingTag(true);
          h1.setClass("TR24B");
          return h1;
       }

       private H2 createH2(String value) {
          H2 h2 = new H2(value);
          h2.setPrettyPrint(true);
          h2.setNeedClosingTag(true);
          h2.setClass("TR18B");
          return h2;
       }
       
       private H3 createH3(String value) {
          H3 h3 = new H3(value);
          h3.setPrettyPrint(true);
          h3.setNeedClosingTag(true);
          h3.setClass("TR14B");
          return h3;
       }
       
       private HR createHR() {
          HR hr = new HR();
          hr.setPrettyPrint(true);
          hr.setNeedClosingTag(true);
          return hr;
       }

       /**
        * The prefix matters only for link and marker entries, since it forms the anchor name;
        * plain entries show value as given.
        */
       private LI createLI(String prefix, String value, int type)  {
          LI li = new LI();
          li.setPrettyPrint(true);
          li.setNeedClosingTag(true);
          switch(type) {
              case LI_TYPE_LINK:
                  li.addElement(createA(prefix, value, false));
                  break;
              case LI_TYPE_MARKER:
                  li.addElement(createA(prefix, value, true));
                  break;
              case LI_TYPE_NORMAL:
                  li.addElement(value);
                  break;
          }
          return li;
       }
       
       private OL createOL()  {
          OL ol = new OL();
          ol.setPrettyPrint(true);
          ol.setNeedClosingTag(true);
          return ol;
       }

       private P createP(String value)  {
          P p = new P(value);
          p.setPrettyPrint(true);
          p.setNeedClosingTag(true);
          return p;
       }

       /**
        * Used by createCSS so that each style rule becomes its own text element inside the style
        * block.
        */
       private StringElement createStringElement(String value) {
           StringElement se = new StringElement(value);
           se.setPrettyPrint(true);
           se.setNeedClosingTag(true);
           return se;
       }
       
       private UL createUL()  {
          UL ul = new UL();
          ul.setPrettyPrint(true);
          ul.setNeedClosingTag(true);
          return ul;
       }

       /**
        *  returns position of sub in text; if not found, -1 returned
        *   if wholeWord is true, checks to see that word is bounded by
        *   non-alphanumeric characters; if wholeWord is false, then sub
        *   can match a substring within a word
        *  Case of text and sub is significant
        */
       protected int findSubstring(String text, String sub) {
          // Returns -1 for null text, null sub or an empty sub. The scan is case-sensitive,
          // because regionMatches is called with ignoreCase false, and stops early with -1 if
          // cancelCheck is raised.
          if(text == null || sub == null) {
             return -1;
          }
          // A match counts only when the characters on either side are not Java identifier parts,
          // so searching "exec" does not hit "execute" or "myexec".
          final boolean wholeWord = true; // if true, sub must match a whole word
          int strlen = text.length();
          int sublen = sub.length();
          if(sublen == 0) {
             return -1; // be consistent with String class -- cannot search for empty string
          }

          boolean found = false;
          int pos = 0;
          // Starts true when sub is longer than text, so the loop never runs and -1 comes back.
          boolean itsOver = pos + sublen > strlen? true : false;
          while(!found && !itsOver && !cancelCheck) {
             // Example: text "x.exec(1)" and sub "exec" fail at 0 and 1, then match at 2; '.'
             // before and '(' after are not identifier parts, so 2 is returned.
             found = text.regionMatches(false, pos, sub, 0, sublen);
             if(found && wholeWord) {
                // A colon is not an identifier part, so "File" also matches the start of
                // "File::copy"; such a call is counted under both table entries.
                found = (pos == 0 || !Character.isJavaIdentifierPart(text.charAt(pos - 1)))
                        && (pos + sublen >= strlen || !Character.isJavaIdentifierPart(text.charAt(pos + sublen)));
             }
             if(!found) {
                ++pos;
                itsOver = pos + sublen > strlen? true : false;
             }
          }
          if(found) {
             return pos;
          }
          return -1;
       }
       
       /**
        * Returns null when the form holds no bytes or when they cannot be rebuilt into a Form; a
        * message goes to standard error only in the second case.
        */
       private Form getForm(DeAnzaForm cf) {
           byte[] bytes;
           bytes = cf.getForm();
           Form form = null;
           if(bytes != null) {
               // The cast assumes the stored bytes rebuild a Form; some other CComponent type
               // would fail here with ClassCastException.
               form = (Form)CComponent.fromByteArray(bytes);
               if(form == null) {
                   System.err.println("Could not get form from byte array: "+cf.getName());
               }
           }
           return form;
       }

       /**
        * Null until run has finished building the report, and set back to null when the run was
        * cancelled.
        */
       public Html getHtml() {
          return html;
       }

       // In order to strip comments from script, characters are read one by
       // one. This requires a "read-ahead" to be able to determine position.
       // This method will get the next character. It does not require that
       // the read-ahead character be placed in the queue.
       //
       public int getNextStrippedChar() {
          // Returns the next character of stringToStrip with comments removed, reading from pos
          // and updating inString and quoted. The end of the text is reached when charAt throws
          // StringIndexOutOfBoundsException, which strip catches; pos has already been advanced
          // past the end by then, so strip's loop stops.
          int ch = -1;
          // A character saved by the previous call is handed back first, without reading further
          // or rechecking it.
          if(readAheadCh != -1) {
             ch = readAheadCh;
             readAheadCh = -1;
          } else {
             ch = stringToStrip.charAt(pos++); // get the character
             // A quote that is not escaped by a backslash opens or closes a string literal, and
             // the quote itself is kept.
             if(ch == '\"' && !quoted) { // see if string on
                inString = !inString;
                quoted = false;
             } else if(ch == '\\') { // see if this quotes next character or negates previous backslash
                quoted = !quoted;
             } else { // character is neither opening or closing quote nor continuing backslash
                quoted = false;
                if(!inString) { // not in a string: check for comments
                   // A slash outside a string may start a comment, so one more character is read
                   // to decide.
                   if(ch == '/') {
                      ch = stringToStrip.charAt(pos++);
                      if(ch == '/') { // this is "//" kind of comment
                         // Everything up to the line end is dropped, but the newline or carriage
                         // return that ends it is returned, so the line break stays. Example: a//x
                         // then newline then b strips to a, newline, b.
                         while(ch != '\n' && ch != -1 && ch != (int)'\r') { // read until eol
                            ch = stringToStrip.charAt(pos++);
                         }
                      } else if(ch == '*') { // this is "/* */" kind of comment
                         // gobble up comment
                         while(ch != -1) { // gets all chars to Eof
                            ch = stringToStrip.charAt(pos++); // start of add'l chars
                            // get past '*'s up to next character or Eof
                            if(ch == '*') { // we might be at end of comment
                               ch = stringToStrip.charAt(pos++); // get next char
                               while(ch == '*' && ch != -1) { // see if escaped '*'
                                  ch = stringToStrip.charAt(pos++);
                               }
                               if(ch == '/') { // if end of comment
                                  return stringToStrip.charAt(pos++);
                               }
                            }
                         }
                      } else { // was not a comment beginning: store beyond lookahead -- this may be end of string/backslash
                         // A lone slash is returned now and the character after it is kept for the
                         // next call, so for a/b nothing is lost.
                         readAheadCh = ch; // save the look ahead character
                         ch = '/';
                      }
                   }
                }
             }
          }
          return ch;
       }

       /**
        * Adds one marker entry for the form to formList and stores its issue count in formHash; a
        * form that cannot be loaded is skipped entirely, though run has already counted it and
        * listed its name. For each control, an unsupported class is the only finding reported;
        * otherwise the Timer and DsGrid rules, the property table and the event scripts are all
        * checked. Only controls with at least one finding appear in the report.
        */
       protected void handleForm(DeAnzaForm cf) {
          Form form = getForm(cf);
          if(form == null) {
              return;
          }

          // The count starts at zero per form, so the stored value and the summary's issue count
          // cover this form only.
          problems = 0;
          boolean formIssue = false;
          String formName = form.getName();
          LI formLI = createLI("form_", formName, LI_TYPE_MARKER);
          formLI.setClass("TR18B");
          List controls = form.getAllControls();
          UL componentList = createUL();
          // A cancel stops this form's scan partway; run then drops the whole report.
          for(int i = 0; i < controls.size() && !cancelCheck; ++i) {
              CComponent c = (CComponent)controls.get(i);
              boolean componentIssue = false;
              String title = "Component: " + c.getName() + "  ["+Utility.stripClassName(c.getClass().getName())+"]";
              LI componentLI = createLI(EMPTY_STR, title, LI_TYPE_NORMAL);
              componentLI.setClass("A14N");
              UL componentProblems = createUL();
              componentLI.addElement(componentProblems);
              // An unsupported control gets a single finding; its properties and events are not
              // examined.
              if(isNotSupportedComponent(c)) {
                  componentIssue = true;
                  formIssue = true;
                  LI item = createLI(EMPTY_STR, "Component is not supported.", LI_TYPE_NORMAL);
                  item.setClass("A12N");
                  componentProblems.addElement(item);
                  ++problems;
              } else {
                  // some components require special handling
                  //
                  if(c instanceof Timer) {
                      componentIssue = true;
                      formIssue = true;
                      LI item = createLI(EMPTY_STR, "Timers may require special handling: Form refresh property may be required and timers should not display modal dialogs (e.g. dialogError).", LI_TYPE_NORMAL);
                      item.setClass("A12N");
                      componentProblems.addElement(item);
                      ++problems;
                  } else if(c instanceof DsGrid) {
                      // At most one finding per grid, however many columns use the SmartEdit type,
                      // because of the break below.
                      ColumnDefinition[] columnDefinitions = ((DsGrid)c).getColumnDefinitions();
                      if(columnDefinitions != null) {
                          for(int j = 0; j < columnDefinitions.length; ++j) {
                              if("SmartEdit".equals(columnDefinitions[j].getControlType())) {
                                  componentIssue = true;
                                  formIssue = true;
                                  LI item = createLI(EMPTY_STR, "SmartEdit Type is not supported in DsGrid control.", LI_TYPE_NORMAL);
                                  item.setClass("A12N");
                                  componentProblems.addElement(item);
                                  ++problems;
                                  break;
                              }
                          }
                      }
                  }
                  // looking at components, let's check properties
                  boolean badProperty = false;
                  LI propertyLI = createLI(EMPTY_STR, "Unsupported properties:", LI_TYPE_NORMAL);
                  propertyLI.setClass("A12N");
                  OL propertyList = createOL();
                  propertyLI.addElement(propertyList);
                  // Each table row whose class matches this control and whose checker fails adds
                  // its message; rows for other classes are ignored by propertyHasProblem.
                  for(int k = 0; k < notSupportedProperties.length; ++k) {
                      if(propertyHasProblem(c, notSupportedProperties[k], propertyList)) {
                          // Index 3 of a table row holds the message text; see the row layout in
                          // notSupportedProperties.
                          String msg = (String)notSupportedProperties[k][3];
                          LI item = createLI(EMPTY_STR, msg, LI_TYPE_NORMAL);
                          item.setClass("A12N");
                          propertyList.addElement(item);
                          badProperty = true;
                          ++problems;
                      }
                  }
                  if(badProperty) {
                      componentProblems.addElement(propertyLI);
                      componentIssue = true;
                      formIssue = true;
                  }
                  // Every event name the control reports is checked, whether or not a script is
                  // attached; empty scripts yield no findings.
                  String[] events = c.getEvents();
                  for(int j = 0; j < events.length; ++j) {
                      boolean badEvent = false;
                      LI eventLI = createLI(EMPTY_STR, events[j] + " issues:", LI_TYPE_NORMAL);
                      eventLI.setClass("A12N");
                      OL eventList = createOL();
                      eventLI.addElement(eventList);
                      // An unsupported event counts as one issue only when it has a non-blank
                      // script; its script is then not searched for function calls.
                      if(isNotSupportedEvent(c, events[j])) {
                          badEvent = true;
                          LI item = createLI(EMPTY_STR, "Event is not supported.", LI_TYPE_NORMAL);
                          item.setClass("A12N");
                          eventList.addElement(item);
                          ++problems;
                      } else {
                          int problemsBefore = problems;
                          // The problems comparison catches special-handling calls, which
                          // checkScript does not report in its result.
                          badEvent = checkScript(eventList, c.retrieve(events[j])) || problems > problemsBefore;
                      }
                      if(badEvent) {
                          componentProblems.addElement(eventLI);
                          componentIssue = true;
                          formIssue = true;
                      }
                  }
              }
              // The control's entry, with its nested findings, is attached only when something was
              // found, so clean controls leave no trace.
              if(componentIssue) {
                  componentList.addElement(componentLI);
              }
          }
          // Either the findings for each control with issues or a single "No problems found."
          // entry is placed under the form's marker.
          if(formIssue) {
              formLI.addElement(componentList);
          } else {
              UL ul = createUL();
              LI item = createLI(EMPTY_STR, "No problems found.", LI_TYPE_NORMAL);
              item.setClass("A12N");
              ul.addElement(item);
              formLI.addElement(ul);
          }
          formList.addElement(formLI);
          // Keyed by the Form's own name, which is also the marker name; run looks counts up by
          // the DeAnzaForm's name, so a count shows only when the two names agree.
          formHash.put(formName, new Integer(problems));
      }

      /**
       * Adds a marker entry for the subroutine with its script findings and records the issue
       * count in subHash. The entry is attached before checking, so it appears even when the
       * script is empty.
       */
      protected void handleSubroutine(Subroutine sub) {
           problems = 0;
           String subroutineName = sub.getName();
           String script = sub.getSubroutine();
           LI subLI = createLI("subroutine_", subroutineName, LI_TYPE_MARKER);
           subLI.setClass("TR18B");
           subroutineList.addElement(subLI);
           OL subUL = createOL();
           subLI.addElement(subUL);
           // "No problems found." is written only when there are no unsupported calls and no
           // special-handling calls; an empty or null script also ends here.
           if(!checkScript(subUL, script) && problems == 0) {
               LI item = createLI(EMPTY_STR, "No problems found.", LI_TYPE_NORMAL);
               item.setClass("A12N");
               subUL.addElement(item);
           }
           // A repeated subroutine name overwrites the earlier count.
           subHash.put(subroutineName, new Integer(problems));
       }

       /**
        * Uses isInstance, so a subclass of a listed control class is also reported as unsupported.
        */
       protected boolean isNotSupportedComponent(CComponent c) {
           for(int i = 0; i < notSupportedControls.length; ++i) {
               Class cls = (Class) notSupportedControls[i];
               if(cls.isInstance(c)) {
                   return true;
               }
           }
           return false;
       }

       /**
        * Only the first table row whose class and event both match decides the answer; the row
        * matches subclasses too. Example: a ComboBox whose click script is only spaces is not
        * flagged, but any non-blank click script is.
        */
       protected boolean isNotSupportedEvent(CComponent c, String event) {
           for(int i = 0; i < notSupportedEvents.length; ++i) {
               Object info[] = notSupportedEvents[i];
               Class cls = (Class) info[0];
               String evt = (String) info[1];
               if(cls.isInstance(c) && evt.equals(event)) {
                   String script = c.retrieve(event);
                   if(script != null && script.trim().length() > 0) {
                       return true;
                   } else {
                       return false;
                   }
               }
           }
           return false;
       }

       /**
        * A row applies only when the control is an instance of its class; the row's checker then
        * decides from the named property. The first row element is the class, the second the
        * property name, the third the checker.
        */
       protected boolean propertyHasProblem(CComponent c, Object[] propInfo, OL propertyList) {
           Class cls = (Class) propInfo[0];
           if(cls.isInstance(c)) {
               String property = (String) propInfo[1];
               PropertyChecker propertyChecker = (PropertyChecker) propInfo[2];
               return propertyChecker.failsCheck(c, property);
           }
           return false;
       }

       /**
        * Builds the whole report: head with styles and title, then the body with a heading, the
        * form and subroutine summaries with links, and the detailed results. Items are handled in
        * list order; the summaries are sorted by name afterwards. The finished document, or null
        * after a cancel, is collected through checkFinished, which is queued on the Swing event
        * thread.
        */
       public void run() {
           html = new Html();
           html.setPrettyPrint(true);
           html.setNeedClosingTag(true);

           Head head = new Head();
           head.setPrettyPrint(true);
           head.setNeedClosingTag(true);
           head.addElement(createCSS());
           Title title = new Title("Browser Check Results");
           title.setPrettyPrint(true);
           title.setNeedClosingTag(true);
           head.addElement(title);
           html.addElement(head);

           // The body is attached to the document before it is filled; elements appear in the
           // order they are added to the body, so the summaries precede the results although the
           // results were built first.
           body = new Body();
           body.setPrettyPrint(true);
           body.setNeedClosingTag(true);
           html.addElement(body);

           body.addElement(createH1("Browser Check Results"));
           body.addElement(createHR());

           // handleForm and handleSubroutine fill these two containers during the loop; they are
           // placed in the body only at the end.
           formList = createUL();
           subroutineList = createUL();
           forms = 0;
           subroutines = 0;
           ArrayList formNames = new ArrayList();
           ArrayList subroutineNames = new ArrayList();
           // Items other than DeAnzaForm and Subroutine are skipped but still move the progress
           // bar on.
           for(int i = 0; i < searchItems.size() && !cancelCheck; ++i) {
               final int index = i;
               Object obj = searchItems.get(i);
               if(obj instanceof DeAnzaForm) {
                   ++forms;
                   formNames.add(((DeAnzaForm)obj).getName());
                   handleForm((DeAnzaForm)obj);
               } else if(obj instanceof Subroutine) {
                   ++subroutines;
                   subroutineNames.add(((Subroutine)obj).getName());
                   handleSubroutine((Subroutine)obj);
               }
               // Swing components are updated on the event thread; index is copied into a final
               // local so the Runnable can read it. The bar shows i, so it reads one less than the
               // item count after the last item.
               SwingUtilities.invokeLater(new Runnable() {
                   public void run() {
                       progressBar.setValue(index);
                   }
               });
           }

           // Case-insensitive order, so "beta" sorts before "Gamma" although capital letters sort
           // first in plain string order.
           Collections.sort(formNames, new Comparator() {
               public int compare(Object o1, Object o2) {
                   return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
               }
           });
           Collections.sort(subroutineNames, new Comparator() {
               public int compare(Object o1, Object o2) {
                   return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
               }
           });

           // The count includes forms whose bytes could not be loaded, although those have no
           // result section.
           H2 formH2 = createH2("Forms examined: " + forms);
           body.addElement(formH2);

           // add anchors for forms examined
           if(forms > 0) {
               OL formNameList = createOL();
               formH2.addElement(formNameList);
               for(int i = 0; i < formNames.size(); ++i) {
                   String formName = (String) formNames.get(i);
                   // Each summary entry links to the marker that handleForm made with the same
                   // "form_" prefix and name.
                   LI formItem = createLI("form_", formName, LI_TYPE_LINK);
                   // Forms with no recorded count, or with zero issues, show only their name.
                   Integer probs = (Integer) formHash.get(formName);
                   if(probs != null && probs.intValue() > 0) {
                       formItem.addElement(" [" + probs.intValue() + " issues]");
                   }
                   formItem.setClass("TR14");
                   formNameList.addElement(formItem);
               }
           }
           body.addElement(createHR());

           H2 subroutineH2 = createH2("Subroutines examined: " + subroutines);
           body.addElement(subroutineH2);

           // add anchors for subroutines examined
           if(subroutines > 0) {
               OL subroutineNameList = createOL();
               subroutineH2.addElement(subroutineNameList);
               for(int i = 0; i < subroutineNames.size(); ++i) {
                   String subName = (String) subroutineNames.get(i);
                   LI subItem = createLI("subroutine_", subName, LI_TYPE_LINK);
                   Integer probs = (Integer) subHash.get(subName);
                   if(probs != null && probs.intValue() > 0) {
                       subItem.addElement(" [" + probs.intValue() + " issues]");
                   }
                   subItem.setClass("TR14");
                   subroutineNameList.addElement(subItem);
               }
           }
           
           // The detailed sections are added only when at least one item of that kind was
           // examined.
           if(forms > 0) {
               H2 formResults = createH2("Form results");
               body.addElement(formResults);
               formResults.addElement(formList);
           }

           if(subroutines > 0) {
             H2 subroutineResults = createH2("Subroutine results");
             body.addElement(subroutineResults);
             subroutineResults.addElement(subroutineList);
           }

           // The partly built report is discarded, so a cancelled run never yields partial
           // results.
           if(cancelCheck) {
               html = null;
           }
           
           // Queued rather than called directly because checkFinished changes Swing components and
           // dialog state.
           SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                   checkFinished();
               }
           });
       }

       /**
        * Counts whole-word, case-sensitive occurrences by repeatedly cutting the text just after
        * each hit and searching the rest. Example: "exec(a); exec(b)" for "exec" finds 0, cuts to
        * "(a); exec(b)", finds 5, cuts to "(b)", finds nothing, and returns 2.
        */
       private int searchScript(String script, String searchText) {
           int hits = 0;
           String current = script;
           int offset = 0;
           while(current != null && !cancelCheck) {
               int index = findSubstring(current, searchText);
               if(index >= 0) {
                   ++hits;
                   try {
                       // After the cut, the new text starts right after the match, so the next
                       // search treats its first position as a word start.
                       int delta = index + searchText.length();
                       offset += delta;
                       current = current.substring(delta);
                   } catch(Exception e) {
                       current = null;
                   }
               } else {
                   current = null;
               }
           }
           return hits;
       }
       
       // Algorithms have been developed to strip comments from within the
       // strings of script passed to scripter for execution. This same algorithm
       // will be applied to determine commented out lines.
       //
       protected String strip(String script) {
          // Returns the script with string literals kept and both comment styles removed,
          // resetting the shared scratch fields first. Null or empty input is returned unchanged.
          if(script == null || script.length() == 0) {
             return script;
          }
          
          // The scratch fields are shared with getNextStrippedChar and must be reset here, or
          // state from the previous script would carry over.
          readAheadCh = -1; // init formal class data
          inString = false;
          quoted = false;
          pos = 0;

          StringBuffer sb = new StringBuffer();

          stringToStrip = script;

          // this loop gets text and strips out comments (stored in this.pos)
          while(pos < stringToStrip.length()) {
             try {
                // The exception thrown when a read runs past the end is swallowed, and since pos
                // has already moved past the end, the loop then exits.
                int ch = getNextStrippedChar();
                sb.append((char)ch); // append the character
             } catch(Exception e) { // may have been a set off of substring commands -- continue
             }
          }

          return sb.toString();
       }
   }

    private static Object[][] eventsRequiringSpecialHandling = {
        {Form.class, "background"},
        {Timer.class, "fired"},
    };
    
    /**
     * Calls to these are counted and reported as needing attention, but do not make checkScript
     * return true.
     */
    private static String[] functionsRequiringSpecialHandling = {
        "runFunctionThread",
        "runGuiFunction",
    };
    
    /**
     * Any control that is an instance of one of these classes is reported as unsupported, with no
     * further checks.
     */
    private static Object[] notSupportedControls = {
        ProgressBar.class,
        SerialPort.class,
        SocketControl.class,
        LiveDataBrowser.class,
        LiveDataControl.class,
        PlantScheduler.class,
        ScalesControl.class,
        EditorControl.class,
        ActivitySetViewer.class,
        ConnectableViewer.class,
        ReportViewerControl.class,
        PropertyPaneControl.class,
        TaskPaneControl.class,
        SmartEdit.class,
        JMSMessageControl.class,
        WorkScheduleControl.class,
        SplitPane.class,
        ScrollPane.class,
        GanttChart.class,
        RoundButton.class,
    };

    /**
     * Rows of control class and event name; a match is reported only when that event has a
     * non-blank script.
     */
    private static Object[][] notSupportedEvents = {
        {ComboBox.class, "click"},
        {ComboBox.class, "textChanged"},
        {GroupBox.class, "enter"},
        {GroupBox.class, "leave"},
        {Panel.class, "enter"},
        {Panel.class, "leave"},
        {DsGrid.class, "deletePressed"},
        {DsGrid.class, "rowsSelected"},
    };

    /**
     * Matched case-sensitively as whole words in the comment-stripped script; each occurrence
     * counts as one issue, so a single script can add many.
     */
    private static String[] notSupportedFunctions = {
                "adjustLotDialog",
                "adjustUnitDialog",
                "adjustWorkOrderDialog",
                "beginSignature",
                "copyFile",
                "createLotDialog",
                "CreateObject",
                "createStandAloneLotDialog",
                "createStandAloneUnitDialog",
                "createWorkOrderDialog",
                "dcInstanceDialog",
                "deleteFile",
                "editChecklistDialog",
                "editTextInstanceDialog",
                "exec",
                "getApplicationLoggingFolder",
                "getColumnDefinitionsFromDialog",
                "getDefaultPrinter",
                "getFilesInDirectory",
                "getSerialPort",
                "getSocketControl",
                "openFileDialog",
                "previewChart",
                "previewForm",
                "previewGrid",
                "printChart",
                "printForm",
                "printFormLabel",
                "printGrid",
                "readBytesFromFile",
                "readTextFile",
                "renameFile",
                "saveFileDialog",
                "selectColorDialog",
                "showCarrierDetailsDialog",
                "viewChecklistDialog",
                "viewTestInstanceDialog",
                "writeBytesToFile",
                "writeTextFile",
                "File::copy",
                "File::copyOver",
                "File::createDirectories",
                "File::createDirectory",
                "File::delete",
                "File::exists",
                "File::isDirectory",
                "File::isFile",
                "File::removeDirectory",
                "File::removeDirectoryAndContents",
                "File::rename",
                "base64decode",
                "base64encode",
                "dataInput",
                "dataOutput",
                "getByteArray",
                "getCharArray",
                "gzip",
                "open",
                "openURL",
                "pipe",
                "read",
                "readBoolean",
                "readBytes",
                "readChar",
                "readDouble",
                "readFloat",
                "readInt",
                "readLong",
                "readObject",
                "readShort",
                "readText",
                "readUTF",
                "readUnsignedByte",
                "readUnsignedShort",
                "reader",
                "showAsSignatureDialog",
                "showAsSignatureForm",
                "uudecode",
                "uuencode",
                "writeBoolean",
                "writeBytes",
                "writeChar",
                "writeChars",
                "writeDouble",
                "writeFloat",
                "writeInt",
                "writeLong",
                "writeObject",
                "writer",
                "writeShort",
                "writeText",
                "writeUTF",
                "zcat",
                "File",
                "FileInputStream",
                "FileOutputStream",
                "FilePermission",
                "FileReader",
                "FileWriter",
                "RandomAccessFile",
    };

    // indicates any property that has limitations not supported by the
    // CompatibilityFramework
    //
    private static Object[][] notSupportedProperties = {
        // componentType, propertyName, propertyChecker, errorMessage
        
        // ComboBox
        {ComboBox.class, "style", new IntPropertyChecker(1), "ComboBox does not support DROPDOWN list style"},
        // DateTimePicker
        {DateTimePicker.class, "format", new IntPropertyChecker(3), "DateTimePicker does not support custom formats"},
        
        // TreeView
        {TreeView.class, "labelEdit", new BooleanPropertyChecker(true), "TreeView does not support label editing"}, 
        {TreeView.class, "rowHeight", new IntPropertyChecker(), "TreeView does not support set row height"},
        // ObjectBinderEnhanced
        {ObjectBinderEnhanced.class, "useTextChangeEvent", new BooleanPropertyChecker(true), "ObjectBinderEnhanced does not support the textChangedEvent"},
        {ObjectBinderEnhanced.class, "twoWayBinding", new BooleanPropertyChecker(true), "ObjectBinderEnhanced does not support the twoWayBinding with the whole functionality"},
        {ObjectBinderEnhanced.class, "useDataDictionary", new BooleanPropertyChecker(true), "ObjectBinderEnhanced support the whole DataDictionary Validation functionality"},
        //DsGrid
        {DsGrid.class, "useDataDictionary", new BooleanPropertyChecker(true), "DsGrid does not support the whole DataDictionary Validation functionality"},
        {DsGrid.class, "editingSupport", new BooleanPropertyChecker(true), "DsGrid does not support the whole editing bound object property functionality"},
        {DsGrid.class, "allowRowsSelection", new BooleanPropertyChecker(true), "DsGrid does not support multiple rows selection functionality"},
        
        // ROUND border Style
        {FlatLabel.class, "style", new IntPropertyChecker(3), "FlatLabel does not support ROUND style"},
        {FlatButton.class, "style", new IntPropertyChecker(3), "FlatButton does not support ROUND style"},
        {FlatRadioButton.class, "style", new IntPropertyChecker(3), "FlatRadioButton does not support ROUND style"},
        {FlatCheckBox.class, "style", new IntPropertyChecker(3), "FlatCheckBox does not support ROUND style"},
        {Panel.class, "borderStyle", new IntPropertyChecker(4), "Panel does not support ROUND border style"},
        {Edit.class, "borderStyle", new IntPropertyChecker(4), "Edit does not support ROUND border style"},
        {MaskEdit.class, "borderStyle", new IntPropertyChecker(4), "MaskEdit does not support ROUND border style"},
        {ListBox.class, "borderStyle", new IntPropertyChecker(4), "ListBox does not support ROUND border style"},
        {TreeView.class, "borderStyle", new IntPropertyChecker(4), "TreeView does not support ROUND border style"},
        {PictureBox.class, "borderStyle", new IntPropertyChecker(4), "PictureBox does not support ROUND border style"},
        {DsGrid.class, "borderStyle", new IntPropertyChecker(4), "DsGrid does not support ROUND border style"},
        {GroupBox.class, "borderStyle", new IntPropertyChecker(4), "GroupBox does not support ROUND border style"},
    };

    /**
     * Shows the wait cursor for the duration of the handler; check starts the worker and returns
     * at once, so the cursor comes back while the check is still running.
     */
    public void actionPerformed(ActionEvent evt) {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      Object src = evt.getSource();
      if(src == checkButton) {
          check();
      } else if(src == cancelButton) {
          // While a check runs, Cancel only raises the flag; the worker stops at its next poll and
          // checkFinished then leaves the dialog open.
          if(checking) {
              cancelCheck = true;
          } else {
              // Cancelling while idle clears the previous result, so getHtml returns null once
              // show returns.
              lastHtml = null;
              this.setVisible(false);
          }
      } else if(src == chooseButton) {
         chooseWorkingSet();
      }
      setCursor(Cursor.getDefaultCursor());
   }

   public void changedUpdate(DocumentEvent evt) { }

   /**
    * Builds the item list for the chosen scope and starts a worker on it; when nothing matches,
    * only an information message is shown and no worker starts.
    */
   private void check() {
       cancelCheck = false;
       this.setupSearch();
       // Check stays disabled until checkFinished, so a second worker cannot be started over the
       // same shared list.
       if(searchItems.size() > 0) {
           checking = true;
           checkButton.setEnabled(false);
           progressBar.setMinimum(0);
           progressBar.setMaximum(searchItems.size());
           progressBar.setBorderPainted(true);
           progressBar.setValue(0);
           checkThread = new CheckThread(searchItems);
           // MAX_PRIORITY is 10 in Java, so the worker runs at priority 6, just above normal
           // priority 5.
           checkThread.setPriority(Thread.MAX_PRIORITY - 4);
           checkThread.start();
       } else {
           JOptionPane.showMessageDialog(this,
                    "There is nothing to check in your working set. Make sure forms and subroutines"
                   + " of interest have been loaded into their cache and check your working set"
                   + " constraints.",
                   "Browser Check Information",
                   JOptionPane.PLAIN_MESSAGE);
       }
   }

   /**
    * Runs on the event thread once the worker ends. After a normal finish it keeps the report and
    * hides the dialog, which lets the modal show call return to its caller. After a cancel it
    * clears the result and leaves the dialog open for another try.
    */
   private void checkFinished() {
       checkButton.setEnabled(true);
       progressBar.setMinimum(0);
       progressBar.setBorderPainted(false);
       progressBar.setValue(0);
       // A cancel that arrives after the worker finished but before this runs still discards the
       // result.
       if(cancelCheck) {
           lastHtml = null;
       } else {
           lastHtml = checkThread.getHtml();
       }
       checkThread = null;
       checking = false;
       // Hiding is what ends the modal show call; after a cancel the dialog stays up so the user
       // can check again or close it.
       if(!cancelCheck) {
           this.setVisible(false);
       }
   }

   /**
    *  choose a working set
    */
   private void chooseWorkingSet() {
      // The selection is read once show returns; any choice the selector reports replaces the
      // current working set.
      wsSelector.setLocationRelativeTo(BrowserCheck.this);
      wsSelector.show();

      currentWSD = wsSelector.getSelectedWorkingSetDefinition();

      // A chosen set enables and selects the Working Set option; no choice falls back to the cache
      // scope and disables the option, so setupSearch never uses a null set.
      if(currentWSD != null) {
         workingSet.setText(currentWSD.getName());
         setBtn.setSelected(true);
         setBtn.setEnabled(true);
      } else {
         workingSet.setText("");
         setBtn.setEnabled(false);
         cacheBtn.setSelected(true);
      }
   }

   /**
    * Null unless the last check completed without a cancel and the dialog was not then closed with
    * Cancel.
    */
   public Html getHtml() {
       return lastHtml;
   }

   /**
    * Builds the layout once from the constructor: a titled Scope panel with the two scope options,
    * the working-set name field and the Choose button, and below it the progress bar and the Check
    * and Cancel buttons.
    */
   private void makeDialog() {
      
      // Closing the window while a check runs is ignored, so the worker is never left running
      // behind a hidden dialog.
      this.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
             if(!checking) {
                 BrowserCheck.this.setVisible(false);
             }
         }
      });

      JPanel textPanel = new JPanel();
      textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
      textPanel.setBorder(BorderFactory.createEmptyBorder(6,10,6,10));

      // add a little blank space
      textPanel.add(Box.createHorizontalStrut(6));

      JPanel scopePanel = new JPanel();
      scopePanel.setLayout(new BoxLayout(scopePanel, BoxLayout.Y_AXIS));

      // modify border to include text
      TitledBorder titledBorder = BorderFactory.createTitledBorder
                                     (
                                       BorderFactory.createEtchedBorder(),
					                                "Scope",
					                                TitledBorder.LEFT,
					                                TitledBorder.TOP
                                     );

      Border emptyBorder   = BorderFactory.createEmptyBorder(0,8,4,8);
      Border compoundBorder = BorderFactory.createCompoundBorder(titledBorder, emptyBorder);
      scopePanel.setBorder(compoundBorder);


      // Groups the two scope options so that selecting one clears the other.
      filterButtons = new ButtonGroup();

      Box cacheBox = new Box(BoxLayout.X_AXIS);
      cacheBtn = new JRadioButton("Cached Forms and Subroutines", true);
      cacheBtn.setActionCommand(BrowserCheck.CACHED_OBJECTS);
      filterButtons.add(cacheBtn);
      cacheBox.add(cacheBtn);
      cacheBox.add(Box.createHorizontalGlue());
      scopePanel.add(cacheBox);
      scopePanel.add(Box.createVerticalStrut(6));

      Box setBox = new Box(BoxLayout.X_AXIS);
      setBtn = new JRadioButton("Working Set");
      setBtn.setActionCommand(BrowserCheck.WORKING_SET);
      // Disabled until chooseWorkingSet receives a working set.
      setBtn.setEnabled(false);
      filterButtons.add(setBtn);
      setBox.add(setBtn);
      setBox.add(Box.createHorizontalStrut(6));

      // text showing current name of working set
      workingSet = new JTextField();
      // The field only displays the chosen set's name; it is filled by chooseWorkingSet and not
      // typed into.
      workingSet.setEnabled(false);
      Dimension dsize = new Dimension(150, 25);
      workingSet.setPreferredSize(dsize);

      setBox.add(workingSet);
      setBox.add(Box.createHorizontalStrut(6));
      chooseButton = new JButton("Choose...");
      
      chooseButton.setActionCommand(BrowserCheck.CHOOSE);
      chooseButton.addActionListener(this);
      setBox.add(chooseButton);

      scopePanel.add(setBox);
      textPanel.add(scopePanel);

      this.getContentPane().add(textPanel, BorderLayout.CENTER);

      // add buttons
      JPanel bottomPanel = new JPanel(new BorderLayout());
      progressBar = new JProgressBar();
      progressBar.setValue(0);
      progressBar.setBorderPainted(false);
      progressBar.setBorder(BorderFactory.createLoweredBevelBorder());
      progressBar.setMinimumSize(new Dimension(300,30));
      bottomPanel.add(progressBar, BorderLayout.CENTER);
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      checkButton = new JButton("Check");
      // Stays disabled until show(EditorPanel) enables it, after the editor that supplies the
      // items has been set.
      checkButton.setEnabled(false);
      checkButton.addActionListener(this);
      cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(this);
      buttonPanel.add(checkButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(20, 20)));
      buttonPanel.add(cancelButton);
      bottomPanel.add(buttonPanel, BorderLayout.SOUTH);
      this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);

      // optimize button widths
      UIUtilities.setPreferredWidthToMaximumPreferredWidth
                        (
                           new JComponent[] {
                              chooseButton,
                              checkButton,
                              cancelButton
                           }
                        );

      // Sizes the dialog to its preferred layout once; it is not resized for later content.
      pack();
   }

   // constraint: 0 = none, 1 = equals, 2 = starts with, 3 = contains
   private boolean satisfies(String text, int constraint, String value) {
       // Returns false for any constraint code other than 0 to 3. Matching is case-sensitive.
       // Example: text "Inspection" with constraint 2 and value "Insp" gives true, with constraint
       // 3 and value "spec" gives true, and with constraint 1 and value "inspection" gives false.
       // A null text passes only constraint 0.
       boolean flag = false;
       switch(constraint) {
           // No constraint accepts every item, including those with a null name or category.
           case 0:
               flag = true;
               break;
           case 1:
               // Written as value.equals(text), so a null text gives false instead of throwing.
               flag = value.equals(text);
               break;
           case 2:
               if(text != null) {
                   flag = text.startsWith(value);
               }
               break;
           case 3:
               if(text != null) {
                   flag = text.indexOf(value) != -1;
               }
               break;
       }
       return flag;
   }

   /**
    * Fills searchItems with all forms followed by all subroutines for the cache scope, or with
    * those that pass both the name and the category constraints of the current working set. With
    * neither scope option selected, the list stays empty. It relies on editor having been set by
    * show(EditorPanel).
    */
   private void setupSearch() {
       if(searchItems == null) {
           searchItems = new ArrayList();
       } else {
           searchItems.clear();
       }
      // Cache scope takes every cached form and subroutine in the order the editor returns them.
      if(cacheBtn.isSelected()) {
          // search all cached forms and subroutines
          List forms = editor.getCachedCompatibilityForms();
          for(int i = 0; i < forms.size(); ++i) {
              searchItems.add(forms.get(i));
          }
          List subs = editor.getCachedSubroutines();
          for(int i = 0; i < subs.size(); ++i) {
              searchItems.add(subs.get(i));
          }
      } else if (setBtn.isSelected()) {
          // A working set can leave out forms or subroutines as a whole through its two flags.
          if(currentWSD.forms) {
                List forms = editor.getCachedCompatibilityForms();
              for(int i = 0; i < forms.size(); ++i) {
                  DeAnzaForm cf = (DeAnzaForm)forms.get(i);
                  // Both name and category must pass; one failing constraint excludes the form.
                  if(satisfies(cf.getName(), currentWSD.formNameConstraint, currentWSD.formNameValue)
                          && satisfies(cf.getCategory(), currentWSD.formCategoryConstraint, currentWSD.formCategoryValue)) {
                      searchItems.add(cf);
                  }
              }
          }
          if(currentWSD.subroutines) {
              List subs = editor.getCachedSubroutines();
              for(int i = 0; i < subs.size(); ++i) {
                  Subroutine sub = (Subroutine)subs.get(i);
                  if(satisfies(sub.getName(), currentWSD.subroutineNameConstraint, currentWSD.subroutineNameValue)
                          && satisfies(sub.getCategory(), currentWSD.subroutineCategoryConstraint, currentWSD.subroutineCategoryValue)) {
                      searchItems.add(sub);
                  }
              }
          }
      }
   }

   /**
    * Entry point for callers: it resets the scope to the cache, enables Check, stores the editor
    * and shows the modal dialog. It returns only after the dialog is hidden, so the caller can
    * then read getHtml.
    */
   public void show(EditorPanel ep) {
       getRootPane().setDefaultButton(checkButton);
       cacheBtn.setSelected(true);
       // Check becomes usable only here, after the editor has been stored.
       checkButton.setEnabled(true);
       setLocationRelativeTo(parent);
       editor = ep;
       setVisible(true);
   }

    /**
     * Only hides the dialog; lastHtml is kept, so a result from a completed check stays readable
     * through getHtml.
     */
    protected void closeDialog() { 
        setVisible(false); // close the window
    }
}
