/*
 * Builds the reprint marker that is added to each page passed to render. The marker is a text
 * element holding a localized label filled with the user name, the formatted timestamp, the
 * station name (or a fallback label) and a GUID, all taken from the parameter map. It is drawn as
 * a narrow strip as tall as the page. setParameters must be called before render, because render
 * reads parameterMap without a null check. Style, colour and position values set through the
 * setters apply to every later render call.
 */
package com.lorvetro.operationalreporting;

import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintText;
import net.sf.jasperreports.engine.util.JRStyledTextParser;

/**
 * The default renderer to generate a reprint marker on every print page.
 */
public class ReprintDefaultRenderer implements IReprintRenderer {
  private String reprintMarkerText = "REPRINTED_BY"; 
  private String fontName          = "Arial";
  private String pdfFontName       = "Helvetica";
  private int	 fontSize		   = 8;
  /**
   * Evaluated once, when the object is built: with fontSize 8 it is 16, and render uses it as both
   * the element width and the text height. setReprintBandWidth replaces it without changing the
   * font size.
   */
  private int	 reprintBandWidth  = fontSize * 2;
  private boolean styleBold        = true;
  private boolean styleItalic      = false;

  /**
   * render turns this into rotation byte 1 when true and 0 when false.
   */
  private boolean rotated = true;
  private int xPos = 5;
  private int yPos = 1;
  
  private Color foreGroundColor = Color.WHITE;
  private Color backGroundColor = Color.BLACK;  
  
  private JRStyledTextParser styledTextParser = new JRStyledTextParser();
  private ServerImpl serverImpl = null;
  
  /**
   * Constructor for the reprint default renderer.
   * @param serverImpl the server implementation
   */
  public ReprintDefaultRenderer(ServerImpl serverImpl) {
	  this.serverImpl = serverImpl;
  }
  
  /**
   * The parameters for this renderer
   */
  protected HashMap parameterMap = null;
  
  /**
   * Get the parameters for this renderer.
   * @see com.lorvetro.operationalreporting.IReprintRenderer#getParameters()
   */
  public HashMap getParameters() {
    return parameterMap;
  }
  
  /**
   * Sets the parameters for this renderer
   * @see com.lorvetro.operationalreporting.IReprintRenderer#setParameters(java.util.HashMap)
   */
  public void setParameters(HashMap parameters) {
    this.parameterMap = parameters;
  }

  /**
   * This method is called for every page which is printed and is used to render an label on that page.
   * 
   * @see com.lorvetro.operationalreporting.IReprintRenderer#render(net.sf.jasperreports.engine.JasperPrint, net.sf.jasperreports.engine.JRPrintPage)
   */
  public void render(JasperPrint jaspPrint, JRPrintPage page) {
    JRBasePrintText pt = new JRBasePrintText(jaspPrint.getDefaultStyleProvider());
    
    Locale currentLocale;
    
    // label arguments: user, timestamp, station, guid
    String parameters[] = new String[4];

    //the current user
    User currentUser = (User)parameterMap.get("CURRENTUSER");      
    // The user entry is required: if "CURRENTUSER" is absent, the cast yields null and getName
    // throws a NullPointerException.
    parameters[0] = currentUser.getName();

    //get the current locale for the date formatting
    if(parameterMap.get("CURRENTLOCALE")!=null){
      // A missing locale falls back to the JVM default, so the timestamp text can differ between
      // machines.
      currentLocale = (Locale)parameterMap.get("CURRENTLOCALE");
    }else{
      currentLocale = Locale.getDefault();
    }
    Date timestamp = (Date)parameterMap.get("TIMESTAMP");            
    // Uses the long style for both date and time, formatted in the chosen locale.
    parameters[1] =  DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG,currentLocale).format(timestamp);
    
    // The key is spelled "CURRENSTATION", and callers must store the station under exactly that
    // key. Without it, the localized "NO_STATION" label fills the third argument.
    if(parameterMap.get("CURRENSTATION")!= null)
    	parameters[2] = ((Station) parameterMap.get("CURRENSTATION")).getName();
    else
    	parameters[2] = I18NUtility.getUILabel(serverImpl, "NO_STATION");
    
    parameters[3] = (String) parameterMap.get("GUID");
    
    // reprintMarkerText holds a label key, not display text. The label is resolved with the four
    // arguments in the order user, timestamp, station, guid.
    pt.setText(I18NUtility.getUILabel(serverImpl,reprintMarkerText, parameters));
    pt.setFontName(        this.fontName);
    pt.setPdfFontName(     this.pdfFontName);
    // Asks the PDF exporter to embed pdfFontName, so the marker keeps its font in PDF output.
    pt.setPdfEmbedded(     true);
    pt.setFontSize(        this.fontSize);
    pt.setBold(            this.styleBold);
    pt.setItalic(          this.styleItalic);
    // centered horizontally and vertically
    pt.setHorizontalAlignment((byte) 2);
    pt.setVerticalAlignment((byte) 2);
    // opaque mode
    pt.setMode((byte) 1);
    // Together with the height below, this makes a vertical strip 16 units wide by default and as
    // tall as the page. It is placed at (xPos, yPos), which default to (5, 1).
    pt.setWidth(reprintBandWidth);
    pt.setTextHeight(reprintBandWidth);
    pt.setHeight(jaspPrint.getPageHeight());
    
    pt.setX(xPos); 
    pt.setY(yPos);
    // 1 = rotated left, 0 = no rotation
    pt.setRotation(rotated ? (byte) 1 : (byte) 0);
    
    pt.setForecolor(this.foreGroundColor);
    pt.setBackcolor(this.backGroundColor);      
    // The zero byte is passed to setLineSpacing, and a factor of 1.5 is set as well.
    pt.setLineSpacing((byte) 0);
    pt.setLineSpacingFactor(1.5f);
    
    //add everything to the page
    page.addElement(pt);
  }
  
  public boolean isRotated() {
	  return rotated;
  }
  
  public void setRotated(boolean rotated) {
	  this.rotated = rotated;
  }

  public boolean isStyleBold() {
    return styleBold;
  }

  public void setStyleBold(boolean styleBold) {
    this.styleBold = styleBold;
  }

  public boolean isStyleItalic() {
    return styleItalic;
  }

  public void setStyleItalic(boolean styleItalic) {
    this.styleItalic = styleItalic;
  }
    
  public int getXPos() {
	  return xPos;
  }
  
  public void setXPos(int pos) {
	  this.xPos = pos;
  }
  
  public int getYPos() {
	  return yPos;
  }
  
  public void setYPos(int pos) {
	  this.yPos = pos;
  }
  
  public String getPdfFontName() {
    return pdfFontName;
  }

  public void setPdfFontName(String pdfFontName) {
    this.pdfFontName = pdfFontName;
  }

  public Color getBackGroundColor() {
    return backGroundColor;
  }

  public void setBackGroundColor(Color backGroundColor) {
    this.backGroundColor = backGroundColor;
  }
  
  public Color getForeGroundColor() {
	  return foreGroundColor;
  }
  
  public void setForeGroundColor(Color foreGroundColor) {
	  this.foreGroundColor = foreGroundColor;
  }

  public int getReprintBandWidth() {
    return reprintBandWidth;
  }

  public void setReprintBandWidth(int reprintBandWidth) {
    this.reprintBandWidth = reprintBandWidth;
  }
}
