package com.lorvetro.operationalreporting;

import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.manager.ServerImpl;

import it.businesslogic.ireport.util.PageSize;
import it.businesslogic.ireport.util.Unit;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterName;
import javax.swing.filechooser.FileSystemView;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.xml.JRPrintXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/*
 * class to handle the report tool specifics (JasperReports, iReport)
 * behind one interface.
 */
class JasperReportToolManager
{
  protected static final String reportDesignExtension     = System.getProperty("reporting.jasper.designExtension",".jrxml");
  protected static final String reportDesignDescription   = System.getProperty("reporting.jasper.designDescrition","JasperDesigns XML *.jrxml");
  protected static String initialReportDesignImportDirectory  = null;
  protected static String defaultReportDesignExportDirectory  = null;
  protected static final String reportDesignerPath        = System.getProperty("reporting.jasper.designerPath","C:\\Program Files\\JasperSoft\\iReport-1.3.3\\bin\\startup.bat");

  protected IReprintRenderer reprintRenderer;

  private ServerImpl serverImpl = null;
  
  protected static final String CUSTOM_FORMAT = "Custom";
  private static int mediaSizeCounter = 300;

  class CustomMediaSizeName extends MediaSizeName
  {
    private float width;
    private float height;
    
    private CustomMediaSizeName(float width, float height)
    {
      // Every custom media name takes the next value of the shared static counter, so each
      // instance gets a distinct integer value starting at 300.
      super(mediaSizeCounter++);
      this.width  = width;
      this.height = height;
    }
    
    public String toString()
    {
      return "User defined '" + width + "x" + height + "' (Production Centre)";
    }

  }

  protected JasperReportToolManager()
  {
  }

  private ServerImpl getServerImpl()
  {
    return serverImpl;
  }

  protected void setServerImpl(ServerImpl serverImpl)
  {
    this.serverImpl = serverImpl;
  }

  private String getDirectoryFromProperty(String propertyName)
  {
    String tempDir = System.getProperty(propertyName);

    // An unset or empty property falls back to the platform's default user directory.
    if ((null == tempDir) || tempDir.equals(""))
    {
      tempDir = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
    }

    return tempDir;
  }

  public String getDefaultReportDesignExportDirectory()
  {
    // The directory is resolved once and kept in a static field. Changes to the system property
    // after the first call are ignored.
    if (null == defaultReportDesignExportDirectory)
    {
      defaultReportDesignExportDirectory = getDirectoryFromProperty("reporting.jasper.designExportDirectory");
    }

    return defaultReportDesignExportDirectory;
  }

  public String getInitialReportDesignImportDirectory()
  {
    if (null == initialReportDesignImportDirectory)
    {
      initialReportDesignImportDirectory = getDirectoryFromProperty("reporting.jasper.designImportDirectory");
    }

    return initialReportDesignImportDirectory;
  }

  public String getReportDesignDescription()
  {
    return reportDesignDescription;
  }

  public String getReportDesignerPath()
  {
    return reportDesignerPath;
  }

  public String getReportDesignExtension()
  {
    return reportDesignExtension;
  }

  /**
   * calculates the int needed so that we stay below the RESIZE_TRESHOLD
   * @param size - the anticipated size
   * @return the capacity needed
   */
  public static final int calcCapacity(int size)
  {
    // Integer division already truncates. The result is sized so a HashMap with the default 0.75
    // load factor holds `size` entries without resizing: for 6 entries, (6*4+3)/3 = 9, and 9*0.75
    // = 6.75 >= 6.
    return ((size*4+3)/3); // truncate(), no round()
  }

  /**
   * merges two maps into one where entries from the secondary map override the ones from the primary one
   * Note: this is not a general implementation of two map merge, but instead of optimized for the merging
   *       of a set of possibly default parameters with a set of update parameters.
   * @param map1  the map with the default values
   * @param map2  the map with the values to overwrite the default values
   */
  public static HashMap mergeMap(Map map1, Map map2)
  {
    // create the right capacity to remove the need to resize
    HashMap retval = new HashMap(calcCapacity(map1.size()+map2.size()));
    // Order matters: map2 is copied second, so for any key present in both maps its value replaces
    // map1's.
    retval.putAll(map1);
    retval.putAll(map2);
    return retval;
  }

  // ----------------------------------------------------------------------
  // I M P O R T   /   E X P O R T
  // ----------------------------------------------------------------------
  // convert String (XML) to design using JRXmlLoader
  // convert design to String (XML) using JasperCompileManager
  // ----------------------------------------------------------------------

  protected JasperDesign convertStringToDesign(String designString, String designName) throws Exception
  {
    JasperDesign jaspDesign;

    // if design String isn't filled in, then create design, otherwise from String
    if ((null == designString) || (designString.equals("")))
    {
      jaspDesign = emptyJasperDesign(designName);
    }
    else
    {
      // The design text is encoded as UTF-8 before it is parsed. The default design declares UTF-8
      // through its ireport.encoding property.
      byte[] designBytes      = designString.getBytes("UTF-8");
      InputStream jrxmlIS     = new ByteArrayInputStream(designBytes);
      jaspDesign              = JRXmlLoader.load(jrxmlIS);
      // The given name replaces whatever name the XML carried, so the design is always named after
      // the layout description.
      jaspDesign.setName(designName);
    }

    return jaspDesign;
  }

  protected String convertDesignToString(JasperDesign jaspDesign) throws JRException
  {
    return JasperCompileManager.writeReportToXml(jaspDesign);
  }

  protected String getPageFormat(int width, int height)
  {
    String pageFormat = PageSize.deductPageFormat(width, height);

    // A custom size is shown with the localised "user defined" label. Any other format name is
    // returned unchanged.
    if (pageFormat == CUSTOM_FORMAT)
    {
      pageFormat = I18NUtility.getUILabel(getServerImpl(), "USER_DEFINED");
    }

    return pageFormat;
  }
  
  protected String getPageFormat(JasperPrint jaspPrint)
  {
    int width  = jaspPrint.getPageWidth();
    int height = jaspPrint.getPageHeight();
    // This returns the raw format from deductPageFormat, not the localised label, so that callers
    // can compare it with CUSTOM_FORMAT.
    return PageSize.deductPageFormat(width,height);
  }

  private float convertPixelsToMillimeters(int  pixelSize)
  {
    float mmSize = new Float(Unit.convertPixelsToMillimeters(pixelSize));
    return mmSize;
  }

  protected MediaSizeName getMediaSizeName(JasperPrint jaspPrint)
  {
    int pixelWidth  = jaspPrint.getPageWidth();
    int pixelHeight = jaspPrint.getPageHeight();

    // set pixels to portrait format
    if (pixelWidth > pixelHeight)
    {
      int tmp     = pixelWidth;
      pixelWidth  = pixelHeight;
      pixelHeight = tmp;
    }

    float mmWidth  = convertPixelsToMillimeters(pixelWidth);
    float mmHeight = convertPixelsToMillimeters(pixelHeight);
    // findMedia returns the closest registered media size in millimetres, which for a custom page
    // can be a standard size that is only near it.
    MediaSizeName mediaSizeName = MediaSize.findMedia(mmWidth,mmHeight,MediaSize.MM);

    String pageFormat = getPageFormat(jaspPrint);

    if (pageFormat == CUSTOM_FORMAT)
    {
      // A custom size of exactly this size registered on an earlier call is already known to
      // findMedia, so it is reused instead of being registered again.
      if (mediaSizeName instanceof CustomMediaSizeName
          && ((CustomMediaSizeName) mediaSizeName).width == mmWidth
          && ((CustomMediaSizeName) mediaSizeName).height == mmHeight)
      {
        boolean custFormatFound = true;
      }
      else
      {
        // registering the media size makes it known to findMedia
        CustomMediaSizeName custMediaName  = new CustomMediaSizeName(mmWidth,mmHeight);
        new MediaSize(mmWidth,mmHeight,MediaSize.MM,custMediaName);
        mediaSizeName = MediaSize.findMedia(mmWidth,mmHeight,MediaSize.MM);
      }
    }
    else
    {
      boolean stdFormatFound = true;
    }

    return mediaSizeName;
  }
  
  protected void hasLayoutChanged(ReportLayoutInfo rptLayoutInfo, JasperDesign jaspDesign)
    throws JRException
  {
    String designXMLBefore = rptLayoutInfo.getReportAsXml();
    String designXMLAfter  = convertDesignToString(jaspDesign);

    // A missing stored design counts as empty, so the first design ever produced is always
    // recorded as a change.
    designXMLBefore = (designXMLBefore == null) ? "" : designXMLBefore;

    // XML that differs only in letter case is a change too.
    boolean changed = (!designXMLAfter.equals(designXMLBefore));
    if (changed)
    {
      // The XML, the page size and the format are updated together, and the changed flag is set,
      // which makes generateReport recompile the design.
      rptLayoutInfo.setReportAsXml(designXMLAfter);
      int width = jaspDesign.getPageWidth();
      int height = jaspDesign.getPageHeight();
      String pageFormat = getPageFormat(width, height);
      rptLayoutInfo.setPageFormat(width, height, pageFormat);
      rptLayoutInfo.setChanged(true);
    }
  }

  // ----------------------------------------------------------------------
  // G E N E R A T E   R E P O R T
  // ----------------------------------------------------------------------
  // convert Printout to String (XML) using JasperExportManager
  // convert String (XML) to PrintOut using JRPrintXmlLoader
  // ----------------------------------------------------------------------

  protected String convertPrintoutToString(JasperPrint jaspPrint)
    throws JRException
  {
    return JasperExportManager.exportReportToXml(jaspPrint);
  }

  protected JasperPrint convertStringToPrintout(String japsPrintXml)
    throws JRException, UnsupportedEncodingException
  {
    byte[] xmlBytes       = japsPrintXml.getBytes("UTF-8");
    InputStream jaspStream = new ByteArrayInputStream(xmlBytes);
    return JRPrintXmlLoader.load(jaspStream);
  }

  // ----------------------------------------------------------------------
  // C R E A T E   E M P T Y   R E P O R T   D E S I G N
  // ----------------------------------------------------------------------
  // built from:
  //      o JasperDesign
  //      o JRDesignBand
  // ----------------------------------------------------------------------

  protected JasperDesign emptyJasperDesign(String designName)
  {
    // empty design
    JasperDesign jaspDesign = new JasperDesign();
    jaspDesign.setName(designName);
    jaspDesign.setColumnCount(1);
    jaspDesign.setPrintOrder((byte)1);                       // 1 = vertical
    jaspDesign.setOrientation((byte)1);                      // 1 = portrait
    // These values are in points at 72 per inch, which gives an A4 page of 595 x 842.
    jaspDesign.setPageWidth(595);                            // one inch as decimal is 72
    jaspDesign.setPageHeight(842);                           // one inch as decimal is 72
    // 595 - 30 left - 30 right = 535, the width of the single column.
    jaspDesign.setColumnWidth(535);                          // page width less margins
    jaspDesign.setColumnSpacing(0);
    jaspDesign.setLeftMargin(30);
    jaspDesign.setRightMargin(30);
    jaspDesign.setTopMargin(20);
    jaspDesign.setBottomMargin(20);
    jaspDesign.setWhenNoDataType((byte)1);                   // 1 = no pages
    jaspDesign.setTitleNewPage(false);
    jaspDesign.setSummaryNewPage(false);

    JRDesignBand jrBand;

    jrBand = new JRDesignBand();
    jrBand.setSplitAllowed(true);
    // The background band has height 0, so it takes no space on the page.
    jrBand.setHeight(0);
    jaspDesign.setBackground(jrBand);

    jrBand = new JRDesignBand();
    jrBand.setHeight(50);
    jaspDesign.setTitle(jrBand);

    jrBand = new JRDesignBand();
    jrBand.setHeight(50);
    jaspDesign.setPageHeader(jrBand);

    jrBand = new JRDesignBand();
    jrBand.setHeight(30);
    jaspDesign.setColumnHeader(jrBand);

    jrBand = new JRDesignBand();
    jrBand.setHeight(100);
    jaspDesign.setDetail(jrBand);

    jrBand = new JRDesignBand();
    jrBand.setHeight(30);
    jaspDesign.setColumnFooter(jrBand);

    jrBand = new JRDesignBand();
    jrBand.setHeight(50);
    jaspDesign.setPageFooter(jrBand);

    jrBand = new JRDesignBand();
    jrBand.setHeight(50);
    jaspDesign.setLastPageFooter(jrBand);

    jrBand = new JRDesignBand();
    jrBand.setHeight(50);
    jaspDesign.setSummary(jrBand);

    // default properties
    jaspDesign.setProperty("ireport.scriptlethandling","0");
    jaspDesign.setProperty("ireport.encoding","UTF-8");

    jaspDesign.addImport("java.util.*");
    jaspDesign.addImport("net.sf.jasperreports.engine.*");
    jaspDesign.addImport("net.sf.jasperreports.engine.data.*");

    return jaspDesign;
  }


  /**
   * Fill a variable into the design as a parameter, from the variable desciption. If the variable is already present with the same name, but a different data type
   * or other description, the value will be updated accoridngly.
   */
  protected void fillParameter(JasperDesign jaspDesign, String paramName, ReportVariableDescriptor parDesc)
      throws JRException
  {
    // An existing parameter is updated in place, which keeps its position and any settings not
    // touched here. A new parameter is added only after its values are set.
    Map paramMap           = jaspDesign.getParametersMap();

    boolean exists   = paramMap.containsKey(paramName);
    JRDesignParameter jrParam;

    if (exists)
    {
      jrParam = (JRDesignParameter)paramMap.get(paramName);
    }
    else
    {
      jrParam = new JRDesignParameter();
      jrParam.setName(paramName);
    }

    jrParam.setValueClassName(parDesc.getDataType());
    jrParam.setDescription(parDesc.getDescription());
    // Parameters filled from variable descriptions are never prompted for; their values come from
    // the parameter map passed in when the report is filled.
    jrParam.setForPrompting(false);

    if (!exists)
    {
      jaspDesign.addParameter(jrParam);
    }

    // A name may exist either as a parameter or as a field, not both. Filling it as a parameter
    // removes a field of the same name.
    Map fieldsMap = jaspDesign.getFieldsMap();
    if (fieldsMap.containsKey(paramName))
    {
      // remove the field of the same name
      JRDesignField jrField = (JRDesignField)fieldsMap.get(paramName);
      jaspDesign.removeField(jrField);
    }
  }

  /**
   * Fill in a variable into the design as a field, from the variable desciption. If the variable is already present with the same name, but a different data type
   * or other description, the value will be updated accoridngly.
   */
  protected void fillField(JasperDesign jaspDesign, String fieldName, ReportVariableDescriptor fieldDesc)
      throws JRException
  {
    Map fieldsMap    = jaspDesign.getFieldsMap();
    boolean exists   = fieldsMap.containsKey(fieldName);
    JRDesignField jrField;

    if (exists)
    {
      jrField = (JRDesignField)fieldsMap.get(fieldName);
    }
    else
    {
      jrField = new JRDesignField();
      jrField.setName(fieldName);
    }

    jrField.setValueClassName(fieldDesc.getDataType());
    jrField.setDescription(fieldDesc.getDescription());

    if (!exists)
    {
      jaspDesign.addField(jrField);
    }

    // This mirrors fillParameter: filling a name as a field removes a parameter of the same name.
    Map paramMap = jaspDesign.getParametersMap();
    // remove the parameter of the same name
    if (paramMap.containsKey(fieldName))
    {
      JRDesignParameter jrParam = (JRDesignParameter)paramMap.get(fieldName);
      jaspDesign.removeParameter(jrParam);
    }
  }

  /**
   * Fill in all the variables in the report design, from the variable descriptions provided.
   * If a variable from the description is not yet in the design it will be added.
   * If an existing variable is not defined the same in the description it will be updated accordingly.
   */
  protected void fillInJasperVariables(JasperDesign jaspDesign, ReportVariablesDescription rptVarsDesc)
    throws JRException
  {
    // fill the global variables as parameters
    HashMap paramMap       = (HashMap)jaspDesign.getParametersMap();
    // Global variables become parameters first and dynamic variables become fields second. A name
    // found in both sets therefore ends up as a field only.
    Set paramNameSet       = rptVarsDesc.getGlobalVariableNames();
    Iterator paramIter     = paramNameSet.iterator();
    while(paramIter.hasNext())
    {
      String paramName = (String)paramIter.next();
      ReportVariableDescriptor parDesc = rptVarsDesc.getGlobalVariable(paramName);
      fillParameter(jaspDesign, paramName,parDesc);
    }

    // fill the dynamic variables as fields
    HashMap fieldMap   = (HashMap)jaspDesign.getFieldsMap();
    Set fieldNameSet   = rptVarsDesc.getDynamicVariableNames();
    Iterator fieldIter = fieldNameSet.iterator();
    while(fieldIter.hasNext())
    {
      String fieldName                 = (String)fieldIter.next();
      ReportVariableDescriptor fieldDesc = rptVarsDesc.getDynamicVariable(fieldName);
      fillField(jaspDesign, fieldName, fieldDesc);
    }
  }

  /**
   * Finds all variables in the report design that are not currently assigned by the report tool descriptions provided.
   */
  protected void findDanglingJasperVariables(JasperDesign jaspDesign, ReportVariablesDescription rptVarsDesc, ReportLayoutInfo rptLayoutInfo)
  {
    // The dangling list is rebuilt from scratch, so it reflects only the current design.
    rptLayoutInfo.resetDanglingVariables();

    // check the parameters against the global variables
    Object[] paramSet     = jaspDesign.getParametersMap().values().toArray();
    for(int i = 0; i <paramSet.length; i++)
    {
      JRDesignParameter jrParam = (JRDesignParameter)paramSet[i];
      // System-defined parameters, such as REPORT_LOCALE, are built into the engine and are never
      // reported as dangling. Fields have no such exemption.
      if (!jrParam.isSystemDefined())
      {
        ReportVariableDescriptor parDesc = rptVarsDesc.getGlobalVariable(jrParam.getName());
        if (null == parDesc)
        {
          rptLayoutInfo.addDanglingVariable(jrParam.getName(),jrParam.getDescription(),jrParam.getValueClassName());
        }
      }
    }

    // check the fields against the dynamic variables
    Object[] fieldSet     = jaspDesign.getFieldsMap().values().toArray();
    for(int i = 0; i <fieldSet.length; i++)
    {
      JRDesignField jrField = (JRDesignField)fieldSet[i];
      ReportVariableDescriptor fieldDesc = rptVarsDesc.getDynamicVariable(jrField.getName());
      if (null == fieldDesc)
      {
        rptLayoutInfo.addDanglingVariable(jrField.getName(),jrField.getDescription(),jrField.getValueClassName());
      }
    }

  }

  protected void validateJasperVariables(JasperDesign jaspDesign, ReportVariablesDescription rptVarsDesc)
    throws Exception
  {
    // All mismatches are collected first, so one exception reports every problem in the design
    // rather than just the first one.
    String errMessages = "";

    // compare against global variables
    JRParameter[] paramArray = jaspDesign.getParameters();
    for(int i = 0; i< paramArray.length; i++)
    {
      JRParameter jrParam = paramArray[i];
      if(!jrParam.isSystemDefined())
      {
        ReportVariableDescriptor rptGlobVar = rptVarsDesc.getGlobalVariable(jrParam.getName());
        String errCode = null;
        if(null == rptGlobVar)
        {
          // 8101: the parameter has no matching global variable. 8102: the names match but the
          // types differ.
          errCode                                             = "8101";
        }
        else
        {
          // Data types must match the declared value class name exactly, as a string.
          if(!rptGlobVar.getDataType().equals(jrParam.getValueClassName()))
          {
            errCode                                           = "8102";
          }
        }
        if (null != errCode)
        {
          String params[] = {jrParam.getName(), rptVarsDesc.getName()};
          errMessages     = errMessages + "\n" + I18NUtility.getErrMsg(getServerImpl(),errCode,params);
        }
      }
    }

    // compare against dynamic variables
    JRField[] fieldArray = jaspDesign.getFields();
    for(int i = 0; i< fieldArray.length; i++)
    {
      JRField jrField = fieldArray[i];
      ReportVariableDescriptor rptDynVar = rptVarsDesc.getDynamicVariable(jrField.getName());
      String errCode = null;
      if(null == rptDynVar)
      {
        // 8103 and 8104 are the field counterparts of 8101 and 8102, checked against the dynamic
        // variables.
        errCode                                             = "8103";
      }
      else
      {
        if(!rptDynVar.getDataType().equals(jrField.getValueClassName()))
        {
          errCode                                           = "8104";
        }
      }
      if (null != errCode)
      {
        String params[] = {jrField.getName(), rptVarsDesc.getName()};
        errMessages     = errMessages + "\n" + I18NUtility.getErrMsg(getServerImpl(),errCode, params);
      }
    }
    // An empty message string means no mismatch was found. A failure is raised unchecked, not as a
    // JRException.
    if (!errMessages.equals(""))
    {
      throw new RuntimeException(errMessages);
    }
  }

  // ----------------------------------------------------------------------
  // R E P O R T   G E N E R A T I O N   -   S U P P O R T   R O U T I N E S
  // ----------------------------------------------------------------------

  protected ReportInfo generateReport(ReportLayoutInfo rptLayoutInfo, HashMap parameterList, JRDataSource dataSource)
      throws Exception
  {
    String designName = rptLayoutInfo.getReportDescription();

    try
    {
      // The compiled report is cached on the layout. It is recompiled only when no cached copy
      // exists or the design has been marked as changed.
      JasperReport jaspReport = (JasperReport)rptLayoutInfo.getInternalRepresentation();

      if (null == jaspReport || rptLayoutInfo.hasChanged())
      {
        JasperDesign jaspDesign = convertStringToDesign(rptLayoutInfo.getReportAsXml(),designName);

        // compile the jasper design
        jaspReport = JasperCompileManager.compileReport(jaspDesign);

        rptLayoutInfo.setInternalRepresentation(jaspReport);
      }
      // The XML form of the filled print is stored alongside the object, so the report can be
      // rebuilt later through updateReportInfo.
      JasperPrint jaspPrint = JasperFillManager.fillReport(jaspReport, parameterList, dataSource);
      String jaspPrintXml   = convertPrintoutToString(jaspPrint);

      ReportInfo printoutInfo = new ReportInfo(designName, jaspPrintXml);
      printoutInfo.setInternalRepresentation(jaspPrint);
      printoutInfo.setNoOfPages(jaspPrint.getPages().size());
      return printoutInfo;
    }
    catch (JRException ex)
    {
      // Engine errors are wrapped in a plain Exception, keeping the JRException as the cause.
      throw new Exception(ex);
    }
  }

  protected void updateReportInfo(ReportInfo printedReport)
    throws Exception
  {
    try
    {
      JasperPrint jaspPrint = (JasperPrint)printedReport.getInternalRepresentation();
      // If only the XML is present, the print object is rebuilt from it and cached.
      if (null == jaspPrint)
      {
        String jaspPrintXml   = printedReport.getReportAsXml();
        jaspPrint             = convertStringToPrintout(jaspPrintXml);
        printedReport.setInternalRepresentation(jaspPrint);
      }
      // The page count and the XML are always regenerated from the print object, so after this
      // call all three agree, even if pages were added to the object in the meantime.
      printedReport.setNoOfPages(jaspPrint.getPages().size());
      printedReport.setReportAsXml(convertPrintoutToString(jaspPrint));
    }
    catch (JRException ex)
    {
      throw new Exception(ex);
    }
  }

  // ----------------------------------------------------------------------
  // R E P O R T   G E N E R A T I O N
  // ----------------------------------------------------------------------

  /**
   * saves the report design to disk
   *
   * @param exportPath the path the report design gets saved to
   * @param rptLayoutInfo the rptLayoutInfo to be saved
   * @param rptVarsDesc    the variable description for the report design
   */
  public void exportReportDesign(String exportPath, ReportLayoutInfo rptLayoutInfo, ReportVariablesDescription rptVarsDesc)
    throws Exception
  {
    String designName       = rptLayoutInfo.getReportDescription();
    String designXMLBefore = rptLayoutInfo.getReportAsXml();

    JasperDesign jaspDesign;

    // If design String isn't filled in, then create design, otherwise from String
    if (null == designXMLBefore || designXMLBefore.equals(""))
    {
      jaspDesign = emptyJasperDesign(designName);
    }
    else
    {
      jaspDesign = convertStringToDesign(designXMLBefore,designName);
    }

    try
    {
      // set up all the variables
      if(null != rptVarsDesc)
      {
        fillInJasperVariables(jaspDesign,rptVarsDesc);
        findDanglingJasperVariables(jaspDesign, rptVarsDesc, rptLayoutInfo);
      }

      // write the design to disk
      JasperCompileManager.writeReportToXmlFile (jaspDesign, exportPath);

      // overwrite the stored design if it has changed
      hasLayoutChanged(rptLayoutInfo, jaspDesign);
    }
    catch (JRException ex)
    {
      throw new Exception(ex);
    }
  }

  public void importReportDesign(String importPath, ReportLayoutInfo rptLayoutInfo, ReportVariablesDescription cmpRptVarsDesc)
    throws Exception
  {
    try
    {
      // A design that fails validation throws before hasLayoutChanged runs, so the stored layout
      // is left unchanged.
      JasperDesign jaspDesign = JRXmlLoader.load(importPath);

      if (null == jaspDesign)
      {
        String params[] = {importPath};
        throw new RuntimeException(I18NUtility.getErrMsg(getServerImpl(),"8105",params));
      }

      // validate the variables, then overwrite the original design if it has changed
      if (null != cmpRptVarsDesc)
      {
        validateJasperVariables(jaspDesign, cmpRptVarsDesc);
      }
      hasLayoutChanged(rptLayoutInfo, jaspDesign);
    }
    catch (JRException ex)
    {
      String params[] = {importPath};
      String errMsg    = I18NUtility.getErrMsg(getServerImpl(),"8105",params);
      // Load errors are reported as the localised 8105 message followed by the engine's message.
      throw new RuntimeException(errMsg +"\n"+ ex.getMessage());
    }
  }

  /**
   * creates an empty design
   */
  public void resetReportDesign(ReportLayoutInfo rptLayoutInfo, ReportVariablesDescription rptVarsDesc)
    throws Exception
  {
    try
    {
      String designName       = rptLayoutInfo.getReportDescription();
      JasperDesign jaspDesign = emptyJasperDesign(designName);

      // Resetting replaces the stored design with the default one, filled with the described
      // variables when a description is given.
      if(null != rptVarsDesc)
      {
        fillInJasperVariables(jaspDesign,rptVarsDesc);
        findDanglingJasperVariables(jaspDesign, rptVarsDesc, rptLayoutInfo);
      }
      hasLayoutChanged(rptLayoutInfo, jaspDesign);
    }
    catch (JRException ex)
    {
      throw new Exception(ex);
    }
  }

  public ReportInfo generateReport(ReportLayoutInfo rptLayoutInfo, ReportDataSet rptDataSet, ReportVariablesDescription rptVarsDesc,Locale curLocale)
    throws Exception
  {
    HashMap parameterList        = new HashMap();
    JRDataSource dataSource;

    // When there is neither a description nor a data set, the report is filled from an empty data
    // source that yields a single record with no fields.
    if((null == rptVarsDesc) && (null == rptDataSet))
    {
      dataSource = new JREmptyDataSource();
    }
    else
    {
      // handle report design and passed in data
      if (null != rptVarsDesc)
      {
        HashMap defaultValues = rptVarsDesc.getGlobalVariableList();
        // Default values are merged first and the passed values second, so values passed in the
        // data set override the defaults.
        parameterList         = mergeMap(parameterList, defaultValues);
        parameterList.put("REPORT_RESOURCE_BUNDLE",rptVarsDesc.getResourceBundle());
      }
      if (null != rptDataSet)
      {
        HashMap passedValues  = rptDataSet.getGlobalVariableValues();
        parameterList         = mergeMap(parameterList, passedValues);
      }

      dataSource = new JasperReportDataReader(rptDataSet, rptVarsDesc, getServerImpl());
    }
    // The locale is put in last, so it overrides any REPORT_LOCALE value coming from the
    // variables.
    if (null != curLocale)
    {
      parameterList.put("REPORT_LOCALE",curLocale);
    }

    return generateReport(rptLayoutInfo,parameterList,dataSource);
  }

 
  // ----------------------------------------------------------------------
  // A P P E N D    U P D A T E S   R E P O R T
  // ----------------------------------------------------------------------
  public void appendReport(ReportInfo reportInfo, ReportInfo reportInfoAppend)
    throws Exception
  {
    // Both reports are brought to a state where the print object exists before any pages are
    // moved.
    updateReportInfo(reportInfo);
    updateReportInfo(reportInfoAppend);

    JasperPrint jaspPrint       = (JasperPrint)reportInfo.getInternalRepresentation();
    JasperPrint jaspPrintAppend = (JasperPrint)reportInfoAppend.getInternalRepresentation();

    List pagesToAppend = jaspPrintAppend.getPages();
    for (int page = 0; page < pagesToAppend.size(); page++)
    {
      // Pages are appended in order after the existing pages of the first report. The second
      // report is not changed.
      jaspPrint.addPage((JRPrintPage)pagesToAppend.get(page));
    }

    reportInfo.setInternalRepresentation(jaspPrint);
    // This regenerates the XML and the page count of the first report, so they include the
    // appended pages.
    updateReportInfo(reportInfo);

  }

  // ----------------------------------------------------------------------
  // P R E V I E W   R E P O R T
  // ----------------------------------------------------------------------
  public void previewReport(ReportInfo rptPrintoutInfo, Window parent)
    throws Exception
  {
    // make sure the internal representation is built from the XML if missing
    updateReportInfo(rptPrintoutInfo);

    JasperPrint jaspPrint  = (JasperPrint)rptPrintoutInfo.getInternalRepresentation();
    ReportToolViewer.viewReport(getServerImpl(), parent, jaspPrint, false, null);
  }

  // ----------------------------------------------------------------------
  // P R I N T   R E P O R T
  // ----------------------------------------------------------------------
  public void printReport(ReportInfo rptPrintoutInfo, String printer, boolean withPrintDialog, int nrCopies, boolean useJasperPrintManager)
    throws
      Exception
  {
    try
    {
      // make sure the internal representation is built from the XML if missing
      updateReportInfo(rptPrintoutInfo);

      JasperPrint jaspPrint  = (JasperPrint)rptPrintoutInfo.getInternalRepresentation();

      if(useJasperPrintManager)
      {
        // This path uses only the dialog flag. The printer name and the number of copies are
        // ignored.
        JasperPrintManager.printReport(jaspPrint, withPrintDialog);
      }
      else
      {
        PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
        printRequestAttributeSet.add(getMediaSizeName(jaspPrint));
        printRequestAttributeSet.add(new Copies(nrCopies));

        PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
        printServiceAttributeSet.add(new PrinterName(printer, null));

        // The printer is looked up by exact name. If no service matches, the localised 8106 error
        // is thrown.
        PrintService[] prservices = PrintServiceLookup.lookupPrintServices(null,printServiceAttributeSet);
        if (prservices.length == 0)
        {
          String[] params = {printer};
          throw new RuntimeException(I18NUtility.getErrMsg(getServerImpl(),"8106",params));
        }

        JRPrintServiceExporter exporter = new JRPrintServiceExporter();

        exporter.setParameter(JRExporterParameter.JASPER_PRINT,jaspPrint);
        exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, printRequestAttributeSet);
        exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printServiceAttributeSet);
        // The page setup dialog is never shown. The print dialog is shown only on request.
        exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
        exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, new Boolean(withPrintDialog));

        exporter.exportReport();
      }
    }
    catch (JRException ex)
    {
      throw new Exception(ex);
    }
  }

  // ----------------------------------------------------------------------
  // E X P O R T   R E P O R T   T O   P D F
  // ----------------------------------------------------------------------
  public void exportReportToPDF(ReportInfo rptPrintoutInfo,OutputStream exportResult, boolean isencrypted, boolean is128bit,
    String userpassword, String ownerpassword, int permissions) throws Exception
  {
    try
    {
      // make sure the internal representation is built from the XML if missing
      updateReportInfo(rptPrintoutInfo);

      JasperPrint jaspPrint = (JasperPrint)rptPrintoutInfo.getInternalRepresentation();
      JRPdfExporter pdfexporter = new JRPdfExporter();
      pdfexporter.setParameter(JRExporterParameter.JASPER_PRINT, jaspPrint);
      pdfexporter.setParameter(JRExporterParameter.OUTPUT_STREAM, exportResult);

      // Encryption settings are applied only when both passwords are non-null. Otherwise
      // isencrypted, is128bit and permissions have no effect.
      if((userpassword != null) && (ownerpassword != null))
      {
        pdfexporter.setParameter(JRPdfExporterParameter.IS_ENCRYPTED, new Boolean(isencrypted));
        pdfexporter.setParameter(JRPdfExporterParameter.IS_128_BIT_KEY, new Boolean(is128bit));
        pdfexporter.setParameter(JRPdfExporterParameter.USER_PASSWORD, userpassword);
        pdfexporter.setParameter(JRPdfExporterParameter.OWNER_PASSWORD, ownerpassword);
        pdfexporter.setParameter(JRPdfExporterParameter.PERMISSIONS, new Integer(permissions));
      }

      pdfexporter.exportReport();
    }
    catch (JRException ex)
    {
      throw new Exception(ex);
    }
  }


/**
 * Renders the reprint information onto every page of the current report.
 * @param reportInfo information about the report being printed.
 * @param reprintParameters map with all the parameters for controlling the
 *                          behavior of the reprint renderer.
 * @throws Exception thrown if the report information cannot be updated.
 */
  public void generateReprint(ReportInfo reportInfo, HashMap reprintParameters)
    throws Exception
  {
    IReprintRenderer reprRenderer = getReprintRenderer();

    reprRenderer.setParameters(reprintParameters);
    // As in the other entry points, updateReportInfo loads the print object from the XML if it
    // is not set on reportInfo yet.
    updateReportInfo(reportInfo);
    JasperPrint jaspPrint = (JasperPrint)reportInfo.getInternalRepresentation();

    List pages = jaspPrint.getPages();

    // Iterate through the pages and render them.
    Iterator iter = pages.iterator();
    while (iter.hasNext())
    {
      JRPrintPage printPage = (JRPrintPage) iter.next();
      // The renderer changes each page of the print object in place.
      reprRenderer.render(jaspPrint, printPage);
    }
    
    reportInfo.setInternalRepresentation(jaspPrint);
    // The XML is regenerated so it includes the rendered reprint information.
    updateReportInfo(reportInfo);
  }

  public IReprintRenderer getReprintRenderer()
  {
    // A default renderer is created on first use, unless one was set through setReprintRenderer.
    if (reprintRenderer == null)
    {
      reprintRenderer = new ReprintDefaultRenderer(getServerImpl());
    }
      
    return reprintRenderer;
  }

  public void setReprintRenderer(IReprintRenderer reprintRenderer)
  {
    this.reprintRenderer = reprintRenderer;
  }

  // generate report with subreports
  public ReportInfo fillSubReport(Report mainReport, ReportLayoutInfo reportLayoutInfo, ReportVariablesDescription rptVarsDesc,
          String[] subReportNames, Report[] subReports, ReportLayoutInfo[] subReportLayouts,
          ReportVariablesDescription[] subRptVarsDescs, String[] subDataSetNames
          ) throws Exception
  {
    // Without a main report or a layout there is nothing to fill, and null is returned.
    if (reportLayoutInfo == null || mainReport == null)
    {
      return null;
    }
    String designName = reportLayoutInfo.getReportDescription();
    JasperReport jaspReport = (JasperReport) reportLayoutInfo.getInternalRepresentation();
    if (null == jaspReport || reportLayoutInfo.hasChanged())
    {
      JasperDesign jaspDesign = convertStringToDesign(reportLayoutInfo.getReportAsXml(), designName);

      // compile the jasper design
      jaspReport = JasperCompileManager.compileReport(jaspDesign);

      reportLayoutInfo.setInternalRepresentation(jaspReport);
    }

    Map parameters = new HashMap();
    String subDesignName = null;
    JRDataSource dataSource = null;
    JRDataSource subDataSource = null;
    ReportDataSet rptDataSet = mainReport.getReportDataSet();
    Report subReport = null;
    ReportVariablesDescription subRptVarsDesc = null;

    if (subReports != null && subReports.length > 0)
    {
      // The subreport arrays are indexed in parallel with subReports, so subRptVarsDescs,
      // subDataSetNames and subReportLayouts must be at least as long.
      for (int i = 0; i < subReports.length; i++)
      {
        subReport = subReports[i];
        subRptVarsDesc = subRptVarsDescs[i];
        ReportDataSet subRptDataSet = subReport.getReportDataSet();
        // Parameters accumulate across subreports through mergeMap, so when names clash a later
        // subreport's values win.
        parameters = getParametersByReport(subReport, subRptDataSet, subRptVarsDesc, parameters);
        //create subDataSources with data fields
        subDataSource = createJRDataSource(subRptDataSet, subRptVarsDesc);
        // A subreport data source is registered under the data set name both as a global
        // variable and, a separate one for each, in every row of the main data set, so the main
        // design can reach it as a parameter or as a field.
        subRptVarsDesc.setGlobalVariable(subDataSetNames[i], subDataSource);

        List rptDSList = rptDataSet.getRowList();
        Map rptDSMap = null;
        for (int l = 0; l < rptDSList.size(); l++)
        {
          rptDSMap = (Map) rptDSList.get(l);
          rptDSMap.put(subDataSetNames[i], createJRDataSource(subRptDataSet, subRptVarsDesc));
        }
      }//outer for
    }
    // The main report's parameters are merged after all subreport parameters, so they override
    // them when names clash.
    parameters = getParametersByReport(mainReport, rptDataSet, rptVarsDesc, parameters);

    //create data source
    dataSource = createJRDataSource(rptDataSet, rptVarsDesc);

    //add subReport parameters
    if (subReports != null && subReports.length > 0 && subReportNames != null && subReportNames.length > 0)
    {
      for (int i = 0; i < subReports.length; i++)
      {
        // Subreport designs are compiled on every call and are not cached on their layouts.
        subDesignName = subReportLayouts[i].getReportDescription();
        JasperDesign jaspDesign = convertStringToDesign(subReportLayouts[i].getReportAsXml(), subDesignName);

        // compile the jasper design
        JasperReport jReport = JasperCompileManager.compileReport(jaspDesign);
        // Each compiled subreport is passed to the main report as a parameter named by
        // subReportNames[i].
        parameters.put(subReportNames[i], jReport);
      }
    }

    JasperPrint jaspPrint = JasperFillManager.fillReport(jaspReport, parameters, dataSource);
    String jaspPrintXml = convertPrintoutToString(jaspPrint);

    ReportInfo printoutInfo = new ReportInfo(designName, jaspPrintXml);
    printoutInfo.setInternalRepresentation(jaspPrint);
    printoutInfo.setNoOfPages(jaspPrint.getPages().size());
    if (parameters != null)
    {
      // The parameter map is cleared after the fill, so the references it held to compiled
      // subreports and data sources are dropped.
      parameters.clear();
      parameters = null;
    }
    return printoutInfo;
  }

  public JRDataSource createJRDataSource(ReportDataSet rptDataSet, ReportVariablesDescription rptVarsDesc)
  {
    JRDataSource dataSource = null;

    if (null != rptDataSet && (rptDataSet.dynamicVariableValues != null) && (rptDataSet.dynamicVariableValues == null || rptDataSet.dynamicVariableValues.size() >= 1))
    {
      // A data reader is used only when the data set carries dynamic variable values. Otherwise
      // the empty data source provides a single empty record.
      dataSource = new JasperReportDataReader(rptDataSet, rptVarsDesc, getServerImpl());
    }
    else
    {
      dataSource = new JREmptyDataSource();
    }

    return dataSource;
  }

  public Map getParametersByReport(Report report, ReportDataSet rptDataSet, ReportVariablesDescription rptVarsDesc, Map parameters) throws Exception
  {
    // A null map starts a new map. The result of mergeMap is always a new map, so the map passed
    // in is not modified by the merges.
    if (parameters == null)
    {
      parameters = new HashMap();
    }
    // handle report design and passed in data
    if (null != rptVarsDesc)
    {
      HashMap defaultValues = rptVarsDesc.getGlobalVariableList();
      parameters = mergeMap(parameters, defaultValues);
      parameters.put("REPORT_RESOURCE_BUNDLE", rptVarsDesc.getResourceBundle());
    }
    if (null != rptDataSet)
    {
      HashMap passedValues = rptDataSet.getGlobalVariableValues();
      parameters = mergeMap(parameters, passedValues);
    }

    // A locale set on the report overrides any REPORT_LOCALE value coming from the variables.
    if (null != report.getLocale())
    {
      parameters.put("REPORT_LOCALE", report.getLocale());
    }
    return parameters;
  }
}
