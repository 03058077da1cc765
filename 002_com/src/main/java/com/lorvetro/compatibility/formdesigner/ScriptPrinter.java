package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.shopflow.print.AbstractPrinter;
import com.lorvetro.shopflow.print.InchUnit;
import com.lorvetro.shopflow.print.PrintParagraph;
import com.lorvetro.shopflow.print.PrintPoint;
import com.lorvetro.shopflow.print.PrintUnit;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a class that prints the scripts of a Subroutine, a Form or an event sheet.
 */
public class ScriptPrinter extends AbstractPrinter
{
  // Width of the blank space defined for a margin to the left of the script text.
  private static double lineNoMar = .3d;
  /**
   * Holds enough spaces for one expanded tab; expandTab never needs more than tabSize of them.
   */
  private static final String spaces = 
    "                                        "; //40 spaces
  private static final int tabSize = 4;
  private DeAnzaForm compatibilityForm = null;
  private Form form = null;
  /**
   * The paragraph most recently placed across all sections; each new header or line is positioned
   * below it, and null means the next paragraph goes at the top margin.
   */
  private PrintParagraph lastLine = null;
  private PrintUnit lineNoSpace = new InchUnit(lineNoMar);
  public Font lineNumberFont = new Font ("Monospaced", Font.PLAIN, 9);
  public Font printFont = new Font ("Monospaced", Font.PLAIN, 10);
  private Font sectionFont = new Font ("SansSerif", Font.BOLD, 12);
  private Font smallTitleFont = new Font ("SansSerif", Font.BOLD, 10);
  private Subroutine subroutine = null;
  private PrintUnit zeroSpace = new InchUnit(0.0d);
  private boolean useDefaultPrinter = false;
  private EventSheetHolder eventSheetHolder = null;
  private EventSheet eventSheet = null;

  /**
   * Construct the ScriptPrinter with a form.
   */
  public ScriptPrinter (DeAnzaForm cf)
  {
    this(cf, null);
  }

  /**
   * Construct the ScriptPrinter with a form and a default PageFormat.
   */
  public ScriptPrinter (DeAnzaForm cf, PageFormat pf)
  {
    super(pf);
    compatibilityForm = cf;
    // De-serialize the form.
    if (cf != null)
    {
      form = (Form)CComponent.fromByteArray(cf.getForm());
    }
  }
  /**
   * Construct the ScriptPrinter with a Subroutine.
   */
  public ScriptPrinter (Subroutine sub)
  {
    this(sub, null);
  }

  /**
   * Construct the ScriptPrinter with a Subroutine and a default PageFormat.
   */
  public ScriptPrinter (Subroutine sub, PageFormat pf)
  {
    super(pf);
    subroutine = sub;
  }


  /**
   * Construct the ScriptPrinter with a event sheet.
   */
  public ScriptPrinter (EventSheetHolder esh)
  {
    this(esh, null);
  }

  /**
   * Construct the ScriptPrinter with a event sheet and a default PageFormat.
   */
  public ScriptPrinter (EventSheetHolder esh, PageFormat pf)
  {
    super(pf);
    eventSheetHolder = esh; 
    if (esh != null)
    {
      eventSheet = EventSheet.fromByteArray(esh.getEventSheet());
    }
  }

  /** 
   * this method is used to replace the tab characters in a line with spaces, using
   * tab stops every tabSize columns.
   * @param line String, a line of text that may have 0 or more tabs
   * @return String, a line of text with tabs replaced by spaces
   */
  private String convertTabsToSpaces (String line) 
  {
    // Each expansion shifts the rest of the line, so the search restarts from the front after
    // every replacement instead of reusing earlier indexes.
    int tabIndex = line.indexOf('\t');
    while (tabIndex != -1)
    {
      line = expandTab(line, tabIndex);
      tabIndex = line.indexOf('\t');
    }
    return line;
  }

  /**
   * this method is used to replace a tab character in a line with spaces up to the
   * next tab stop.
   * @param s String, a line of text with a tab character at idx
   * @param idx int, the location of the tab in the string
   * @return String, a line of text with a tab replace by spaces
   */
  private String expandTab (String s, int idx) 
  {
    // Pads to the next multiple of tabSize columns, so a tab always yields 1 to 4 spaces: a tab at
    // index 5 becomes 4 - (5 % 4) = 3 spaces and the next character lands at column 8.
    int numSpaces = tabSize - (idx % tabSize);
    return s.substring(0, idx) + 
           spaces.substring(0, numSpaces) + 
           s.substring(idx+1);
  } 

  /**
   * Split a script into individual lines.
   * @return ArrayList, the lines in an ArrayList
   */
  private ArrayList getLines (String script)
  {
    ArrayList lines = new ArrayList();
    try
    {
      BufferedReader br = new BufferedReader(new StringReader(script));
      // Any failure while reading ends the split quietly and the lines gathered so far are still
      // printed; a null from readLine also ends the loop.
      while (br.ready())
      {
        String line = br.readLine();
        if (line == null)
        {
          break;
        }
        lines.add(convertTabsToSpaces(line));
      }
    }
    catch (Exception e)
    {}
    return lines;
  }

  /**
   * Print the scripts of a component of a form.
   */
  private void printComponent(CComponent c)
  {
    String[] events = c.getEvents();
    for (int i=0; i<events.length; i++)
    {
      String script = c.retrieve(events[i]);
      // Events with blank scripts get no header, so empty events don't show in the printout.
      if (script != null && script.trim().length() > 0)
      {
        printSectionHeader(c.getName(), events[i]);
        printScript(script, true);
      }
    }
  } 


  /**
   * Goes down nested containers recursively; each script's header names only the container holding
   * it directly, not the full path.
   */
  private void printEventContainer(EventContainer ec)
  {
    EventComponent[] eventContainerChildren =ec.getChildren();
    for (int i=0; i<eventContainerChildren.length; i++)
    {
      if (eventContainerChildren[i] instanceof EventContainer)
      {
        printEventContainer((EventContainer)(eventContainerChildren[i]));           
      }
      else if (eventContainerChildren[i] instanceof EventDefinition)
      {
        String containerName = ec.getName();
        String definitionName = eventContainerChildren[i].getName();
        String script = ((EventDefinition)(eventContainerChildren[i])).getScript();

        if (script != null && script.trim().length() > 0)
        {
          printSectionHeader(containerName, definitionName);
          printScript(script, true);  
        }  
      }
    }    
  }

  private void printEventSheet()
  {
    // Only containers at the top level are printed; other kinds of children there are skipped.
    EventComponent[] eventSheetChildren =eventSheet.getChildren();
    for (int i=0; i<eventSheetChildren.length; i++)
    {
      if (eventSheetChildren[i] instanceof EventContainer)
      {
        printEventContainer((EventContainer)(eventSheetChildren[i]));           
      }
    }
  }

  

  /**
   * Print the scripts of the controls on the form and the form's notes.
   */
  private void printForm()
  {
    // Get all the controls on the form.
    List controls = form.getAllControls();
    for (int i=0; i<controls.size(); i++)
    {
      printComponent((CComponent)controls.get(i));
    }
    // And now the form's notes.
    printNotes (form.getName(), form.getNotes());
  } 

  /**
   * Print a header and the notes for the named object.
   * @param compName String, the name of the object
   * @param notes String, the information from the Notes tab for the object
   */
  private void printNotes(String compName, String notes)
  {
    if (notes != null && notes.trim().length() > 0)
    {
      printSectionHeader(compName, "Notes");
      printScript(notes, false);
    }
  }   

  /**
   * Print a script one line at a time.
   * @param script String, A String of one or more lines of script
   * @param showLineNumber boolean, A flag to indicate whether the line number should be 
   *                                printed for each line of text.
   */
  private void printScript(String script, boolean showLineNumber)
  {
    // Get the script split into it's constituent lines.
    ArrayList lines = getLines(script);
    PrintParagraph thisLine = null;
    PrintParagraph lineNo = null;
    // Print each line in sequence.
    for (int i=0; i<lines.size(); i++)
    {
      String line = (String)lines.get(i);
      thisLine = new PrintParagraph();
      // Add this line to a page but don't specify a position yet.
      getPage().add(thisLine);
      // The first paragraph of the whole print job starts at the top margin; later ones follow
      // lastLine, even when it belongs to an earlier section.
      if (lastLine == null)
      {
        // Place the line at the top of the page.
        thisLine.setPosition(new PrintPoint(lineNoSpace, getMarginSpace()));
      }
      else
      {
        // Place the line after the last line.
        PrintUnit nextY = lastLine.getNextParagraphPosition().getY();
        thisLine.setPosition(new PrintPoint(lineNoSpace, nextY));
      }
      // Set the font.
      thisLine.setFont (printFont);
      // Put the text into the line.
      thisLine.setText (line);
      // Left-align the text.
      thisLine.setHorizontalAlignment(PrintParagraph.LEFT);
      // For less than a full page, shrink height aof the paragraph to fit 
      // the height oof the text in the line.
      thisLine.setAutoAdjustHeight(true);
      // Set the width to the full width of the page minus the width of the blank
      // space defined for a margin.
      thisLine.setWidth(getPage().getPrintableAreaSize().getWidth().subtract(lineNoSpace));
      // If this isn't the first line on the page see if the line will fit in the printable
      // area.
      if (lastLine != null)
      {
        PrintUnit lineHeight = thisLine.getTextHeight();
        PrintUnit nextY = lastLine.getNextParagraphPosition().getY();
        // Compares in points so the two PrintUnits agree; if the line's bottom would pass the
        // printable height, the line moves to the top of a fresh page.
        if (getPage().getPrintableAreaSize().getHeight().getPoints() < 
            lineHeight.add(nextY).getPoints())
        {
          // The line was not going to fit on this page so flush the page 
          // and start a new page.
          getPage().remove(thisLine);
          getNewPrintPage();
          thisLine.setPosition(new PrintPoint(lineNoSpace, getMarginSpace()));
          getPage().add(thisLine);
        }
      }
      if (showLineNumber)
      {
        // Print the line number in a blank space defined to the left of the line.
        lineNo = new PrintParagraph();
        lineNo.setFont (lineNumberFont);
        // Numbering starts at 1 and restarts for each script.
        lineNo.setText(String.valueOf(i + 1));
        // Set the left justification.
        lineNo.setHorizontalAlignment(PrintParagraph.LEFT);
        // Shrink the height of the line to the height neeed to fit the text.
        lineNo.setAutoAdjustHeight(true);
        lineNo.setWidth(lineNoSpace);
        // Place the line number at the start of the script line.
        PrintPoint pos = thisLine.getPosition();
        // The line starts lineNoSpace from the left, so this puts the number in the left margin at
        // the same height.
        lineNo.setPosition(new PrintPoint(pos.getX().subtract(lineNoSpace), pos.getY()));
        getPage().add(lineNo);
      }
      // Remember the last line printed so the next line can be positioned after 
      // this one.
      lastLine = thisLine;
    }
  }  


  /**
   * Print a section header, i.e. formName.controlName.eventName or 
   * sheetname.eventName
   */
  private void printSectionHeader(String componentName, String event)
  {
    String baseString = componentName + "."  + event;
    
    PrintParagraph hp = null;
    // Add a header.  Print the header text.
    hp = new PrintParagraph();
    getPage().add(hp);
    // Position the header after the last line.
    if (lastLine == null)
    {
      // Headers start at the left edge, not indented by lineNoSpace like script lines.
      hp.setPosition(new PrintPoint(zeroSpace, getMarginSpace()));
    }
    else
    {
      PrintUnit nextY = lastLine.getNextParagraphPosition().getY();
      hp.setPosition(new PrintPoint(zeroSpace, nextY));
    }
    hp.setFont (sectionFont);
    hp.setText (baseString);
    hp.setHorizontalAlignment(PrintParagraph.LEFT);
    hp.setAutoAdjustHeight(true);
    hp.setWidth(getPage().getPrintableAreaSize().getWidth());
    // If this line doesn't fit on the page, start a new page to print the line.
    if (lastLine != null)
    {
      PrintUnit lineHeight = hp.getTextHeight();
      PrintUnit nextY = lastLine.getNextParagraphPosition().getY();
      if (getPage().getPrintableAreaSize().getHeight().getPoints() < 
          lineHeight.add(nextY).getPoints())
      {
        // The line was not going to fit so flush the page and start a new one.
        getPage().remove(hp);
        getNewPrintPage();
        hp.setPosition(new PrintPoint(zeroSpace, getMarginSpace()));
        getPage().add(hp);
      }
    }
    // The header becomes lastLine so the script beneath it goes right under it and page breaks
    // take the header into account.
    lastLine = hp;
  }  

  /**
   * Print a Subroutine and any associated notes.
   */
  private void printSubroutine()
  {
    // Print the subroutine's script.
    printSectionHeader(subroutine.getName(), "Script");
    printScript(subroutine.getSubroutine(), true);
    printNotes (subroutine.getName(), subroutine.getNotes());
  }


  /**
   * Get whether to print the header.
   */
  @Override
  protected boolean isPrintHeader()
  {
    return true;
  }

  /**
   * Get whether to print the footer.
   */
  @Override
  protected boolean isPrintFooter()
  {
    return true;
  }

  /**
   * Get a flag that indicates whether the default printer should be autoselected.
   */
  @Override
  protected boolean isUseDefaultPrinter()
  {
    return useDefaultPrinter;
  }

  /**
   * Get the title of the print job.
   */
  @Override
  protected String getTitle()
  {
    // Return the best title.
    if (form != null)
    {
      return form.getName();
    }
    if (subroutine != null)
    {
      return subroutine.getName();
    }
    if (eventSheet != null)
    {
      return eventSheet.getName();
    }       
    else
    {
      return null;
    }  
  }

  /**
   * Get the title for printing this particular subroutine or form.
   */
  @Override
  protected String getPageTitle()
  {
    // Return the Name of the Compatibility form or Subroutine.
    if (form != null)
    {
      return form.getName();
    }
    if (subroutine != null)
    {
      return subroutine.getName();
    }
    // Return the Name of the event sheet.
    if (eventSheet != null)
    {
      return eventSheet.getName();
    }
    return null;
  }  

  /**
   * Add one or more lines of text to the PrintPage.
   */
  @Override
  protected void addPrintPages()
  {
    // Reset at the start of every print run so output from an earlier run does not push the first
    // paragraph down.
    lastLine = null;
    // See which object has a data structure.
    if (form != null)
    {
      // The form was supplied.
      printForm();
    }
    else if (subroutine != null)
    {
      // The Subroutine was supplied.  Its notes are appended after its code.
      printSubroutine();
    }
    else if (eventSheet != null)
    {
      printEventSheet();
    }
  }  


}
