/*
 * Wraps JasperReports so that report layouts stored as JRXML strings can be edited, checked
 * against variable descriptions, compiled, filled with data, and turned into printouts that are
 * previewed, printed, exported to PDF, appended or re-rendered. A ReportLayoutInfo carries the
 * design XML and caches its compiled JasperReport, which is rebuilt when missing or flagged as
 * changed. A ReportInfo carries the printout XML and caches its JasperPrint, and updateReportInfo
 * must run before any printout is used so that the cache exists and the XML and page count match
 * it. The ServerImpl given through setServerImpl is passed to every localized message, data reader
 * and default reprint renderer, and the directory fields and media size counter are static, so all
 * instances share them.
 */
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

/**
 * The constructor is protected, so instances come from subclasses or this package; serverImpl
 * stays null until setServerImpl is called, and each later lookup uses whatever it holds at that
 * moment.
 */
class JasperReportToolManager
{
	/**
	 * Read once when the class loads, so changing the system property afterwards has no effect;
	 * the same holds for the other two final properties below.
	 */
	protected static final String reportDesignExtension 	= System.getProperty("reporting.jasper.designExtension",".jrxml");
	protected static final String reportDesignDescription 	= System.getProperty("reporting.jasper.designDescrition","JasperDesigns XML *.jrxml");
	/**
	 * Filled lazily by its getter and static, so the first resolved directory is kept for all
	 * instances and later property changes are ignored.
	 */
	protected static String initialReportDesignImportDirectory 	= null;
	protected static String defaultReportDesignExportDirectory 	= null;
	protected static final String reportDesignerPath 		= System.getProperty("reporting.jasper.designerPath", "C:\\Program Files\\JasperSoft\\iReport-1.3.3\\bin\\startup.bat");

	/**
	 * Created on first use by getReprintRenderer unless setReprintRenderer supplied one.
	 */
	protected IReprintRenderer reprintRenderer;
	private   ServerImpl serverImpl 	= null;
	/**
	 * The PageSize.deductPageFormat result is compared with this value to recognize a page size
	 * that has no named format.
	 */
	protected static final String CUSTOM_FORMAT = "Custom";
	/**
	 * Each CustomMediaSizeName takes the current value as its enumeration value and increments it,
	 * so no two custom sizes built here share one.
	 */
	private static int mediaSizeCounter = 300;
	
	/**
	 * A MediaSizeName for page sizes with no standard name; it keeps width and height in
	 * millimetres so getMediaSizeName can tell whether a matching size is already registered.
	 */
	class CustomMediaSizeName extends MediaSizeName {
		private float width;
		private float height;
				
		private CustomMediaSizeName(float w, float h) {
			super(JasperReportToolManager.mediaSizeCounter++);
			width = w;
			height = h;
		}
		
		public String toString() {
			// For a 210 by 297 mm page this gives "User defined '210.0x297.0' (Production
			// Centre)".
			return new StringBuilder("User defined '").append(width).append("x").append(height).append("' (Production Centre)").toString();
		}
	}

	protected JasperReportToolManager()
	{
	}
	
	private ServerImpl getServerImpl() {
		return this.serverImpl;
	}
	
	protected void setServerImpl(ServerImpl serverImpl) {
		this.serverImpl = serverImpl;
	}

	/**
	 * Falls back to the platform's default directory from FileSystemView when the property is
	 * unset or empty.
	 */
	private String getDirectoryFromProperty(String propertyName)
	{
		String tempDir = System.getProperty(propertyName);
		if (tempDir == null || tempDir.equals("")) {
			tempDir = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
		}
		
		return tempDir;
	}

	/**
	 * The first call resolves and caches the directory; later calls return the cached value even
	 * if the property has changed.
	 */
	public String getDefaultReportDesignExportDirectory()
	{
		if (defaultReportDesignExportDirectory == null)
		{
			defaultReportDesignExportDirectory = getDirectoryFromProperty("reporting.jasper.designExportDirectory");
		}
		
		return defaultReportDesignExportDirectory;
	}
	
	public String getInitialReportDesignImportDirectory()
	{
		if (initialReportDesignImportDirectory == null)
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
	 * Calculate the initial capacity of a map based on how many entries it will
	 * contain and its load factor. These two parameters, along with the
	 * capacity of the new hash map, determine the rebuild threshold for the new
	 * hash map. Once the number of entries in the hash map exceeds the product
	 * of the load factor and its current capacity, the capacity is doubled with
	 * an associated way to increase its memory requirements.
	 */
	public static final int calcCapacity(int numberOfEntries)
	{
		final float DEFAULT_MAX_LOAD_FACTOR = 0.75f;
		final float THRESHOLD_ROUNDING_UP_FACTOR = 1.0f;
		// Dividing by the load factor gives the capacity at which the entries just fit, and adding
		// one makes up for the cast truncating; for 4 entries, 4 / 0.75 = 5.33, plus 1 is 6.33, so
		// 6 is returned, and 0 entries give 1.
		return (int) ((numberOfEntries / (double) DEFAULT_MAX_LOAD_FACTOR) + THRESHOLD_ROUNDING_UP_FACTOR);
	}

	/**
	 * Returns a new map and leaves both inputs untouched; for a key present in both maps, the
	 * value from map2 wins because it is put second.
	 */
	public static HashMap mergeMap(Map map1, Map map2)
	{
		// The capacity is sized for the sum of both sizes, which is more than needed when keys
		// overlap.
		HashMap retval = new HashMap(calcCapacity(map1.size() + map2.size()));
		retval.putAll(map1);
		retval.putAll(map2);
		return retval;
	}

	/**
	 * A null or empty string yields the blank layout from emptyJasperDesign; in both branches the
	 * design's name is set to designName, replacing any name stored in the XML.
	 */
	protected JasperDesign convertStringToDesign(String designString, String designName) throws Exception
	{
		JasperDesign jaspDesign;
		if (designString == null || designString.equals(""))
		{
			jaspDesign = emptyJasperDesign(designName);
		}
		else
		{
			// JRXmlLoader reads a stream, so the string is first encoded to UTF-8 bytes.
			byte[] designBytes = designString.getBytes("UTF-8");
			InputStream jrxmlIS = new ByteArrayInputStream(designBytes);
			jaspDesign = JRXmlLoader.load(jrxmlIS);
			jaspDesign.setName(designName);
		}
		
		return jaspDesign;
	}
	
	protected String convertDesignToString(JasperDesign jaspDesign) throws JRException
	{
		// Serializes the design back to JRXML; hasLayoutChanged compares this string with the
		// stored one, so any difference in the output counts as a layout change.
		return JasperCompileManager.writeReportToXml(jaspDesign);
	}
	
	/**
	 * Maps a page size to a format name for display, replacing the custom-format name with the
	 * localized "USER_DEFINED" label.
	 */
	protected String getPageFormat(int width, int height) {
		String pageFormat = PageSize.deductPageFormat(width, height);
		if (pageFormat == CUSTOM_FORMAT) {
			pageFormat=I18NUtility.getUILabel(this.getServerImpl(),"USER_DEFINED");
		}
		return pageFormat;
	}
	
	/**
	 * Unlike the overload above, the raw name is returned without localizing, so getMediaSizeName
	 * can compare it with CUSTOM_FORMAT.
	 */
	protected String getPageFormat(JasperPrint jaspPrint) {
		int width = jaspPrint.getPageWidth();
		int height = jaspPrint.getPageHeight();
		return PageSize.deductPageFormat(width, height);
	}
	
	private float convertPixelsToMillimeters(int pixelSize) {
		float mmSize = new Float(Unit.convertPixelsToMillimeters(pixelSize));
		return mmSize;
	}
	
	/**
	 * Finds the print media for the printout's page size, registering a new custom size when the
	 * size has no named format and none of exactly this size was registered before.
	 */
	protected MediaSizeName getMediaSizeName(JasperPrint jaspPrint) {
		int pixelWidth=jaspPrint.getPageWidth();
		int pixelHeight=jaspPrint.getPageHeight();
		// MediaSize rejects a width larger than its height, so a landscape page such as 842 by 595
		// is looked up as 595 by 842.
		if (pixelWidth>pixelHeight) {
			int tmp=pixelWidth;
			pixelWidth=pixelHeight;
			pixelHeight=tmp;
		}
		float mmWidth=convertPixelsToMillimeters(pixelWidth);
		float mmHeight=convertPixelsToMillimeters(pixelHeight);
		// For pages with a named format this closest match is returned as is.
		MediaSizeName mediaSizeName=MediaSize.findMedia(mmWidth,mmHeight,MediaSize.MM);
		String pageFormat=getPageFormat(jaspPrint);
		if (pageFormat==CUSTOM_FORMAT) {
			// findMedia returns the closest registered size. If that is a CustomMediaSizeName of
			// exactly this size, no new size is registered, so repeated prints do not register a
			// new size each time.
			if (mediaSizeName instanceof CustomMediaSizeName
					&& ((CustomMediaSizeName) mediaSizeName).width == mmWidth
					&& ((CustomMediaSizeName) mediaSizeName).height == mmHeight) {
				// custom size already registered
			} else {
				CustomMediaSizeName custMediaName = new CustomMediaSizeName(mmWidth,mmHeight);
				// constructing the MediaSize registers it, so findMedia can return it
				new MediaSize(mmWidth,mmHeight,MediaSize.MM, custMediaName);
				mediaSizeName=MediaSize.findMedia(mmWidth,mmHeight,MediaSize.MM);
			}
		} 
		return mediaSizeName;
	}
	
	/**
	 * Despite the name, this returns nothing. When the design's XML differs from the stored XML,
	 * it stores the new XML and page format and marks the layout as changed. A null
	 * stored XML counts as empty, so any design counts as a change.
	 */
	protected void hasLayoutChanged(ReportLayoutInfo rptLayoutInfo, JasperDesign jaspDesign) throws JRException
	{
		String designXMLBefore = rptLayoutInfo.getReportAsXml();
		String designXMLAfter = convertDesignToString(jaspDesign);
		designXMLBefore = designXMLBefore == null ? "" : designXMLBefore;
		boolean changed = !(designXMLAfter.equals(designXMLBefore));
		if (changed)
		{
			rptLayoutInfo.setReportAsXml(designXMLAfter);
			int width=jaspDesign.getPageWidth();
			int height=jaspDesign.getPageHeight();
			// The page format stored in the layout info is the localized form, so a custom size is
			// saved under the user-defined label.
			String pageFormat=getPageFormat(width,height);
			rptLayoutInfo.setPageFormat(width,height,pageFormat);
			// The changed flag makes generateReport and fillSubReport recompile the design instead
			// of reusing the cached JasperReport.
			rptLayoutInfo.setChanged(true);
		}
	}

	protected String convertPrintoutToString(JasperPrint jaspPrint) throws JRException
	{
		// The printout is kept in ReportInfo as XML, and convertStringToPrintout turns that XML
		// back into a JasperPrint.
		String jaspPrintXml = JasperExportManager.exportReportToXml(jaspPrint);
		return jaspPrintXml;
	}

	protected JasperPrint convertStringToPrintout(String japsPrintXml) throws JRException, UnsupportedEncodingException
	{
		// Encoded as UTF-8 bytes to feed JRPrintXmlLoader, mirroring convertStringToDesign.
		byte[] xmlBytes = japsPrintXml.getBytes("UTF-8");
		InputStream jaspStream = new ByteArrayInputStream(xmlBytes);
		JasperPrint jaspPrint = JRPrintXmlLoader.load(jaspStream);
		return jaspPrint;
	}

	/**
	 * Creates an empty Jasper Design (designs hierarchy of highest level)
	 * 
	 * @param designName
	 */
	protected JasperDesign emptyJasperDesign(String designName)
	{
		// Builds a blank single-column layout of 595 by 842, the A4 portrait size in JasperReports
		// page units, with one empty band of each kind.
		JasperDesign jaspDesign = new JasperDesign();
		jaspDesign.setName(designName);
		jaspDesign.setColumnCount(1);
		jaspDesign.setPrintOrder((byte) 1); // 1 is Vertical
		jaspDesign.setOrientation((byte) 1); // 1 is portrait
		jaspDesign.setPageWidth(595);
		jaspDesign.setPageHeight(842);
		// The column fills the printable width: 595 minus the left and right margins of 30 each
		// gives 535.
		jaspDesign.setColumnWidth(535);
		jaspDesign.setColumnSpacing(0);
		jaspDesign.setLeftMargin(30);
		jaspDesign.setRightMargin(30);
		jaspDesign.setTopMargin(20);
		jaspDesign.setBottomMargin(20);
		jaspDesign.setWhenNoDataType((byte) 1); // 1 is No Pages
		jaspDesign.setTitleNewPage(false);
		jaspDesign.setSummaryNewPage(false);

		JRDesignBand jrBand = new JRDesignBand();
		jrBand.setSplitAllowed(true);
		// The background band has zero height, so it takes no space on the page.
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

		jaspDesign.setProperty("ireport.scriptlethandling", "0"); // no special handling of scriptlets
		jaspDesign.setProperty("ireport.encoding", "UTF-8"); // UTF-8 encoding

		// These imports let expressions written in the designer use classes from these packages
		// without qualified names.
		jaspDesign.addImport("java.util.*");
		jaspDesign.addImport("net.sf.jasperreports.engine.*");
		jaspDesign.addImport("net.sf.jasperreports.engine.data.*");
		
		return jaspDesign;
	}

	/**
	 * Turns a global variable into a non-prompting parameter with the descriptor's type and
	 * description, updating a parameter of that name or adding a new one; a field of the same name
	 * is removed so the name is declared only as a parameter.
	 */
	protected void fillParameter(JasperDesign jaspDesign, String paramName, ReportVariableDescriptor parDesc) throws JRException
	{
		Map paramMap = jaspDesign.getParametersMap();
		boolean exists = paramMap.containsKey(paramName);
		JRDesignParameter jrParam;
		if (exists)
		{
			jrParam = (JRDesignParameter) paramMap.get(paramName);
		}
		else
		{
			jrParam = new JRDesignParameter();
			jrParam.setName(paramName);
		}
		jrParam.setValueClassName(parDesc.getDataType());
		jrParam.setDescription(parDesc.getDescription());
		jrParam.setForPrompting(false);
		// Only a new parameter is added, since an existing one is already in the design and adding
		// a second one of the same name makes JasperDesign throw a JRException.
		if (!exists)
			jaspDesign.addParameter(jrParam);

		Map fieldsMap = jaspDesign.getFieldsMap();
		if (fieldsMap.containsKey(paramName))
		{
			JRDesignField jrField = (JRDesignField) fieldsMap.get(paramName);
			jaspDesign.removeField(jrField);
		}
	}

	/**
	 * The field counterpart of fillParameter: it creates or updates the field and removes any
	 * parameter of the same name.
	 */
	protected void fillField(JasperDesign jaspDesign, String fieldName, ReportVariableDescriptor fieldDesc) throws JRException
	{
		Map fieldsMap = jaspDesign.getFieldsMap();
		boolean exists = fieldsMap.containsKey(fieldName);
		JRDesignField jrField;
		if (exists)
		{
			jrField = (JRDesignField) fieldsMap.get(fieldName);
		}
		else
		{
			jrField = new JRDesignField();
			jrField.setName(fieldName);
		}
		jrField.setValueClassName(fieldDesc.getDataType());
		jrField.setDescription(fieldDesc.getDescription());
		if (!exists)
			jaspDesign.addField(jrField);

		Map paramMap = jaspDesign.getParametersMap();
		if (paramMap.containsKey(fieldName))
		{
			JRDesignParameter jrParam = (JRDesignParameter) paramMap.get(fieldName);
			jaspDesign.removeParameter(jrParam);
		}
	}

	/**
	 * Parameters are filled first and fields after, so a name that is both a global and a dynamic
	 * variable ends up as a field, because fillField removes the parameter fillParameter just
	 * made.
	 */
	protected void fillInJasperVariables(JasperDesign jaspDesign, ReportVariablesDescription rptVarsDesc) throws JRException
	{
		HashMap paramMap = (HashMap) jaspDesign.getParametersMap();
		Set paramNameSet = rptVarsDesc.getGlobalVariableNames();
		Iterator paramIter = paramNameSet.iterator();
		while (paramIter.hasNext())
		{
			String paramName = (String) paramIter.next();
			ReportVariableDescriptor parDesc = rptVarsDesc.getGlobalVariable(paramName);
			fillParameter(jaspDesign, paramName, parDesc);
		}

		HashMap fieldMap = (HashMap) jaspDesign.getFieldsMap();
		Set fieldNameSet = rptVarsDesc.getDynamicVariableNames();
		Iterator fieldIter = fieldNameSet.iterator();
		while (fieldIter.hasNext())
		{
			String fieldName = (String) fieldIter.next();
			ReportVariableDescriptor fieldDesc = rptVarsDesc.getDynamicVariable(fieldName);
			fillField(jaspDesign, fieldName, fieldDesc);
		}
	}

	/**
	 * Rebuilds the layout info's list of parameters and fields that no variable in the description
	 * matches; system-defined parameters are skipped, fields are all checked. Run after
	 * fillInJasperVariables, so only variables the design declares on its own are reported.
	 */
	protected void findDanglingJasperVariables(JasperDesign jaspDesign, ReportVariablesDescription rptVarsDesc, ReportLayoutInfo rptLayoutInfo)
	{
		rptLayoutInfo.resetDanglingVariables();

		Object[] paramSet = jaspDesign.getParametersMap().values().toArray();
		for (int i = 0; i < paramSet.length; i++)
		{
			JRDesignParameter jrParam = (JRDesignParameter) paramSet[i];
			if (!jrParam.isSystemDefined())
			{
				ReportVariableDescriptor parDesc = rptVarsDesc.getGlobalVariable(jrParam.getName());
				if (parDesc == null)
				{
					rptLayoutInfo.addDanglingVariable(jrParam.getName(), jrParam.getDescription(), jrParam.getValueClassName());
				}
			}
		}

		Object[] fieldSet = jaspDesign.getFieldsMap().values().toArray();
		for (int i = 0; i < fieldSet.length; i++)
		{
			JRDesignField jrField = (JRDesignField) fieldSet[i];
			ReportVariableDescriptor fieldDesc = rptVarsDesc.getDynamicVariable(jrField.getName());
			if (fieldDesc == null)
			{
				rptLayoutInfo.addDanglingVariable(jrField.getName(), jrField.getDescription(), jrField.getValueClassName());
			}
		}
	}

	/**
	 * Collects every mismatch before failing, so a single RuntimeException lists one line per
	 * problem; parameters and fields each use one error code when no descriptor exists and another
	 * when the data types differ.
	 */
	protected void validateJasperVariables(JasperDesign jaspDesign, ReportVariablesDescription rptVarsDesc) throws Exception
	{
		String errMessages = "";
		JRParameter[] paramArray = jaspDesign.getParameters();
		for (int i = 0; i < paramArray.length; i++)
		{
			JRParameter jrParam = paramArray[i];
			if (!jrParam.isSystemDefined())
			{
				ReportVariableDescriptor rptGlobVar = rptVarsDesc.getGlobalVariable(jrParam.getName());
				String[] params;
				String errCode = null;
				if (rptGlobVar == null)
				{
					errCode = "8101";
				}
				else if (!rptGlobVar.getDataType().equals(jrParam.getValueClassName()))
				{
					errCode = "8102";
				}

				if (errCode != null)
				{
					params = new String[]
					{ jrParam.getName(), rptVarsDesc.getName() };
					errMessages += "\n" + I18NUtility.getErrMsg(this.getServerImpl(), errCode, params);
				}
			}
		}
		
		JRField[] fieldArray = jaspDesign.getFields();
		for (int i = 0; i < fieldArray.length; i++)
		{
			JRField jrField = (JRField) fieldArray[i];
			ReportVariableDescriptor rptDynVar = rptVarsDesc.getDynamicVariable(jrField.getName());
			String[] params;
			String errCode = null;
			if (rptDynVar == null)
			{
				errCode = "8103";
			}
			else if (!rptDynVar.getDataType().equals(jrField.getValueClassName()))
			{
				errCode = "8104";
			}

			if (errCode != null)
			{
				params = new String[]
				{ jrField.getName(), rptVarsDesc.getName() };
				
				errMessages += "\n" + I18NUtility.getErrMsg(this.getServerImpl(), errCode, params);
			}
		}
		
		if (!errMessages.equals(""))
		{
			throw new RuntimeException(errMessages);
		}
	}

	/**
	 * Compiles the layout when needed, fills it with the given parameters and data, and returns a
	 * ReportInfo holding the printout XML, the JasperPrint and its page count.
	 */
	protected ReportInfo generateReport(ReportLayoutInfo rptLayoutInfo, HashMap parameterList, JRDataSource dataSource) throws Exception
	{
		JasperReport jaspReport;
		JasperPrint jaspPrint;
		String designName = rptLayoutInfo.getReportDescription();
		try
		{
			jaspReport = (JasperReport) rptLayoutInfo.getInternalRepresentation();
			// The compiled report is cached on the layout info and rebuilt only when it is missing
			// or hasLayoutChanged has marked the layout as changed.
			if (jaspReport == null || rptLayoutInfo.hasChanged())
			{
				JasperDesign jaspDesign = convertStringToDesign(rptLayoutInfo.getReportAsXml(), designName);
				jaspReport = JasperCompileManager.compileReport(jaspDesign);
				rptLayoutInfo.setInternalRepresentation(jaspReport);
			}
			jaspPrint = JasperFillManager.fillReport(jaspReport, parameterList, dataSource);
			
			String jaspPrintXml = convertPrintoutToString(jaspPrint);
			ReportInfo printoutInfo = new ReportInfo(designName, jaspPrintXml);
			printoutInfo.setInternalRepresentation(jaspPrint);
			printoutInfo.setNoOfPages(jaspPrint.getPages().size());
			
			return printoutInfo;
		}
		catch (JRException ex)
		{
			// Only JRException is wrapped in a plain Exception here; other exceptions pass through
			// unchanged.
			throw new Exception(ex);
		}
	}
	
	/**
	 * When no JasperPrint is cached, as for a ReportInfo built from stored XML, it is parsed from
	 * the XML; the page count and XML are then rebuilt from the JasperPrint, so pages added in
	 * memory by appendReport or generateReprint are stored.
	 */
	protected void updateReportInfo(ReportInfo printedReport) throws Exception
	{
		try
		{
			JasperPrint jaspPrint = (JasperPrint) printedReport.getInternalRepresentation();
			if (jaspPrint == null)
			{
				String jaspPrintXml = printedReport.getReportAsXml();
				jaspPrint = convertStringToPrintout(jaspPrintXml);
				printedReport.setInternalRepresentation(jaspPrint);
			}
			printedReport.setNoOfPages(jaspPrint.getPages().size());
			printedReport.setReportAsXml(convertPrintoutToString(jaspPrint));
		}
		catch (JRException ex)
		{
			throw new Exception(ex);
		}
	}

	/*
	 * ****************************************************************************
	 * 
	 * PUBLIC INTERFACE
	 * 
	 * ****************************************************************************
	 */
	
	public void exportReportDesign(String exportPath, ReportLayoutInfo rptLayoutInfo, ReportVariablesDescription rptVarsDesc) throws Exception
	{
		// Writes the layout, with the description's variables filled in, to exportPath, and then
		// stores that same design in the layout info if it differs, so the stored layout matches
		// the exported file.
		String designName = rptLayoutInfo.getReportDescription();
		String designXMLBefore = rptLayoutInfo.getReportAsXml();
		JasperDesign jaspDesign;
		// A null layout XML is treated as empty, as in convertStringToDesign.
		if (designXMLBefore == null || designXMLBefore.equals(""))
		{
			jaspDesign = emptyJasperDesign(designName);
		}
		else
		{
			jaspDesign = convertStringToDesign(designXMLBefore, designName);
		}
		
		try
		{
			// With no description the design is exported as stored and the dangling-variable list
			// is left as it was.
			if (rptVarsDesc != null)
			{
				fillInJasperVariables(jaspDesign, rptVarsDesc);
				findDanglingJasperVariables(jaspDesign, rptVarsDesc, rptLayoutInfo);
			}
			JasperCompileManager.writeReportToXmlFile(jaspDesign, exportPath);
			hasLayoutChanged(rptLayoutInfo, jaspDesign);
		}
		catch (JRException ex)
		{
			throw new Exception(ex);
		}
	}
	
	/**
	 * Import a report design from a file into the given report layout
	 * @param importPath is the path of the design file to import
	 * @param rptLayoutInfo is the report layout that receives the imported design
	 * @param cmpRptVarsDesc is the variables description the design is validated against, if not null
	 */
	public void importReportDesign(String importPath, ReportLayoutInfo rptLayoutInfo, ReportVariablesDescription cmpRptVarsDesc) throws Exception
	{
		try
		{
			// Validation errors throw before hasLayoutChanged runs, so a design that fails the
			// check leaves the layout info unchanged.
			JasperDesign jaspDesign = JRXmlLoader.load(importPath);
			if (jaspDesign == null)
			{
				String[] params = { importPath };
				throw new RuntimeException(I18NUtility.getErrMsg(this.getServerImpl(), "8105", params));
			}
			if (cmpRptVarsDesc != null)
				validateJasperVariables(jaspDesign, cmpRptVarsDesc);
			
			hasLayoutChanged(rptLayoutInfo, jaspDesign);
		}
		catch (JRException ex)
		{
			// A load failure gives the localized message for the path followed by the loader's own
			// message.
			String[] params = { importPath };
			String errMsg = I18NUtility.getErrMsg(this.getServerImpl(), "8105", params);
			throw new RuntimeException(errMsg + "\n" + ex.getMessage());
		}
	}
	
	/**
	 * Replaces the layout with a blank design holding only the description's variables;
	 * hasLayoutChanged stores it unless the stored XML is already identical.
	 */
	public void resetReportDesign(ReportLayoutInfo rptLayoutInfo, ReportVariablesDescription rptVarsDesc) throws Exception
	{
		try
		{
			String designName = rptLayoutInfo.getReportDescription();
			JasperDesign jaspDesign = emptyJasperDesign(designName);
			if (rptVarsDesc != null)
			{
				fillInJasperVariables(jaspDesign, rptVarsDesc);
				findDanglingJasperVariables(jaspDesign, rptVarsDesc, rptLayoutInfo);
			}
			hasLayoutChanged(rptLayoutInfo, jaspDesign);
		}
		catch (JRException ex)
		{
			throw new Exception(ex);
		}
	}

	/**
	 * Parameter values are merged in order: descriptor defaults first, then the data set's values,
	 * which override defaults with the same key, and the locale last.
	 */
	public ReportInfo generateReport(ReportLayoutInfo rptLayoutInfo, ReportDataSet rptDataSet, ReportVariablesDescription rptVarsDesc, Locale curLocale) throws Exception
	{
		HashMap parameterList = new HashMap();
		JRDataSource dataSource;
		if (rptVarsDesc == null && rptDataSet == null)
		{
			// With neither a description nor a data set the report is filled from
			// JREmptyDataSource, which supplies a single record with no field values.
			dataSource = new JREmptyDataSource();
		}
		else
		{
			if (rptVarsDesc != null)
			{
				HashMap defaultValues = rptVarsDesc.getGlobalVariableList();
				
				parameterList = mergeMap(parameterList, defaultValues);
				// Under this key the report's resource expressions are resolved from the
				// description's bundle.
				parameterList.put(JRParameter.REPORT_RESOURCE_BUNDLE, rptVarsDesc.getResourceBundle());
			}
			if (rptDataSet != null)
			{
				HashMap passedValues = rptDataSet.getGlobalVariableValues();
				parameterList = mergeMap(parameterList, passedValues);
			}
			// The reader is built whenever either input is present, so it can receive a null data
			// set or a null description.
			dataSource = new JasperReportDataReader(rptDataSet, rptVarsDesc, this.getServerImpl());
		}
		if (curLocale != null)
		{
			parameterList.put(JRParameter.REPORT_LOCALE, curLocale);
		}
	
		return generateReport(rptLayoutInfo, parameterList, dataSource);
	}
	
	/**
	 * Both printouts are synced first so each has a JasperPrint; the second one's pages are added
	 * to the end of the first, and the first is synced again so its XML and page count include
	 * them. The second ReportInfo is only synced.
	 */
	public void appendReport(ReportInfo reportInfo, ReportInfo reportInfoAppend) throws Exception
	{
		this.updateReportInfo(reportInfo);
		this.updateReportInfo(reportInfoAppend);
		
		JasperPrint jaspPrint = (JasperPrint) reportInfo.getInternalRepresentation();
		JasperPrint jaspPrintAppend = (JasperPrint) reportInfoAppend.getInternalRepresentation();
		List pagesToAppend = jaspPrintAppend.getPages();
		for (int page = 0; page < pagesToAppend.size(); page++)
		{
			jaspPrint.addPage((JRPrintPage) pagesToAppend.get(page));
		}
		reportInfo.setInternalRepresentation(jaspPrint);
		this.updateReportInfo(reportInfo);
	}
	
	/**
	 * The printout is synced before viewing, so one held only as XML is parsed first.
	 */
	public void previewReport(ReportInfo rptPrintoutInfo, Window parent) throws Exception
	{
		updateReportInfo(rptPrintoutInfo);
		JasperPrint jaspPrint = (JasperPrint) rptPrintoutInfo.getInternalRepresentation();
		
		ReportToolViewer.viewReport(this.getServerImpl(), parent, jaspPrint, false, null);
	}

	/**
	 * With useJasperPrintManager the printer name and nrCopies are not used; otherwise the media
	 * size and copies go in the request attributes and the printer is chosen by name.
	 */
	public void printReport(ReportInfo rptPrintoutInfo, String printer, boolean withPrintDialog, int nrCopies, boolean useJasperPrintManager) throws Exception
	{
		try
		{
			updateReportInfo(rptPrintoutInfo);
			JasperPrint jaspPrint = (JasperPrint) rptPrintoutInfo.getInternalRepresentation();
			if (useJasperPrintManager)
			{
				JasperPrintManager.printReport(jaspPrint, withPrintDialog);
			}
			else
			{
				// print attribute set
				PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
				printRequestAttributeSet.add(getMediaSizeName(jaspPrint));
				printRequestAttributeSet.add(new Copies(nrCopies));
				PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
				printServiceAttributeSet.add(new PrinterName(printer, null));
				// printer service
				PrintService[] prservices = PrintServiceLookup.lookupPrintServices(null, printServiceAttributeSet);
				// No matching print service gives a localized RuntimeException naming the printer
				// before any export starts.
				if (prservices.length == 0)
				{
					String[] params = { printer };
					throw new RuntimeException(I18NUtility.getErrMsg(this.getServerImpl(), "8106", params));
				}
				// report exporter
				JRPrintServiceExporter exporter = new JRPrintServiceExporter();
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, jaspPrint);
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, printRequestAttributeSet);
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printServiceAttributeSet);
				// The page setup dialog is never shown, while the print dialog follows
				// withPrintDialog.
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

	/**
	 * The encryption, key length and permission settings take effect only when both passwords are
	 * non-null; otherwise the PDF is written without them.
	 */
	public void exportReportToPDF(ReportInfo rptPrintoutInfo, OutputStream exportResult, boolean isencrypted, boolean is128bit, String userpassword, String ownerpassword, int permissions) throws Exception
	{
		try
		{
			updateReportInfo(rptPrintoutInfo);
			JasperPrint jaspPrint = (JasperPrint) rptPrintoutInfo.getInternalRepresentation();
			JRPdfExporter pdfexporter = new JRPdfExporter();
			pdfexporter.setParameter(JRExporterParameter.JASPER_PRINT, jaspPrint);
			pdfexporter.setParameter(JRExporterParameter.OUTPUT_STREAM, exportResult);
			if (userpassword != null && ownerpassword != null){
				pdfexporter.setParameter(JRPdfExporterParameter.IS_ENCRYPTED, new Boolean(isencrypted));
				pdfexporter.setParameter(JRPdfExporterParameter.IS_128_BIT_KEY, new Boolean(is128bit));
				pdfexporter.setParameter(JRPdfExporterParameter.USER_PASSWORD, userpassword);
				pdfexporter.setParameter(JRPdfExporterParameter.OWNER_PASSWORD, ownerpassword);
				pdfexporter.setParameter(JRPdfExporterParameter.PERMISSIONS,new Integer(permissions));
			}
			pdfexporter.exportReport();
		}
		catch (JRException ex)
		{
			throw new Exception(ex);
		}
	}

	/**
	 * The renderer gets the parameters, each page of the printout is rendered in place, and the
	 * printout is synced again so the XML holds the rendered pages. The renderer is the shared
	 * instance, so its parameters persist to later calls.
	 */
	public void generateReprint(ReportInfo reportInfo, HashMap reprintParameters) throws Exception
	{
		IReprintRenderer reprRenderer = getReprintRenderer();
		reprRenderer.setParameters(reprintParameters);
		this.updateReportInfo(reportInfo);
		JasperPrint jaspPrint = (JasperPrint) reportInfo.getInternalRepresentation();
		List pages = jaspPrint.getPages();
		Iterator iter = pages.iterator();
		while (iter.hasNext())
		{
			JRPrintPage pp = (JRPrintPage) iter.next();
			reprRenderer.render(jaspPrint, pp);
		}
		reportInfo.setInternalRepresentation(jaspPrint);
		this.updateReportInfo(reportInfo);
	}

	/**
	 * A renderer given to setReprintRenderer takes precedence; setting null makes the next call
	 * create a default one with the current serverImpl.
	 */
	public IReprintRenderer getReprintRenderer()
	{
		if (reprintRenderer == null)
		{
			reprintRenderer = new ReprintDefaultRenderer(this.getServerImpl());
		}
		return reprintRenderer;
	}

	public void setReprintRenderer(IReprintRenderer reprintRenderer)
	{
		this.reprintRenderer = reprintRenderer;
	}

	/**
	 * Returns null when the main report or its layout is missing. A data source for each subreport
	 * is put into its variables description, and a separate one into every row of the main data
	 * set, under the matching name in subDataSetNames. The compiled subreports are passed as parameters under
	 * subReportNames. The arrays are read by the same index, so they must be aligned and at least
	 * as long as subReports.
	 */
	public ReportInfo fillSubReport(Report mainReport, ReportLayoutInfo reportLayoutInfo, ReportVariablesDescription rptVarsDesc, String[] subReportNames, Report[] subReports, ReportLayoutInfo[] subReportLayouts, ReportVariablesDescription[] subRptVarsDescs, String[] subDataSetNames) throws Exception {
	
		if (reportLayoutInfo == null || mainReport == null) {
			return null;
		}
		
		//inizializza i parametri riferiti al report principale
		JasperReport		jaspReport;
		JRDataSource		dataSource;
		JasperPrint			jaspPrint;
		Map 				parameters;
		String 				jaspPrintXml;
		ReportInfo 			printoutInfo;
		String 				designName;
		
		designName = reportLayoutInfo.getReportDescription();
		jaspReport = (JasperReport) reportLayoutInfo.getInternalRepresentation();
		// Same caching rule as generateReport: the main layout is compiled only when no compiled
		// form is cached or the layout is marked as changed.
		if (jaspReport == null || reportLayoutInfo.hasChanged()) {
			JasperDesign jaspDesign = this.convertStringToDesign(reportLayoutInfo.getReportAsXml(), designName);
			jaspReport = JasperCompileManager.compileReport(jaspDesign);
			reportLayoutInfo.setInternalRepresentation(jaspReport);
		}
		
		parameters = new HashMap();
		
		String			subDesignName = null;
		dataSource = null;
		JRDataSource	subDataSource = null;
		ReportDataSet	rptDataSet = mainReport.getReportDataSet();
		Report			subReport = null;
		ReportVariablesDescription		subRptVarsDesc = null;
		
		// Se il report ha sottoreport
		// Per ogni sottoreport
		if (subReports != null && subReports.length > 0) {
			// The parameter map accumulates across iterations, so for a key shared by two
			// subreports the later subreport's value wins.
			for (int i=0; i < subReports.length; i++) {
				// Inizializza il sottoreport corrente
				subReport = subReports[i];
				// Inizializza la descrizione di variabili
				subRptVarsDesc = subRptVarsDescs[i];
				// Ricupera il dataset relativo al sottoreport
				ReportDataSet	subRptDataSet = subReport.getReportDataSet();
				// Recupera i parametri del sotto report corrente
				parameters = getParametersByReport(subReport, subRptDataSet, subRptVarsDesc, parameters);
				// Recupera il datasource
				subDataSource = createJRDataSource(subRptDataSet, subRptVarsDesc);
				
				// Carica il datasource nella lista dei parametri della descrizione delle variabili del sottoreport
				// con il corretto attributo name
				subRptVarsDesc.setGlobalVariable(subDataSetNames[i], subDataSource);
				// Inserisce il riferimento al datasource in ogni riga del dataset del report principale
				List rptDSList = rptDataSet.getRowList();
				Map rptDSMap = null;
				for (int l=0;l< rptDSList.size(); l++) {
					rptDSMap = (Map)rptDSList.get(l);
					// Each row gets a new data source rather than sharing subDataSource, since a
					// data source is consumed as its records are read and each row's subreport
					// must start at the first record.
					rptDSMap.put(subDataSetNames[i], createJRDataSource(subRptDataSet, subRptVarsDesc));
				}
			}
		}
		
		// Recupera i parametri del report principale
		parameters = getParametersByReport(mainReport, rptDataSet, rptVarsDesc, parameters);
		
		// The main report's values are merged after all subreport values, so they override those
		// on shared keys, and its data source is built after the rows received their subreport
		// data sources.
		dataSource = createJRDataSource(rptDataSet, rptVarsDesc);
		
		// Determina se il report ha sotto report e compila ciascun sottoreport
		if (subReports != null && subReports.length > 0) {
			// Subreport layouts are compiled on every call, with no caching as for the main
			// report, and are put in only when subReportNames is non-empty.
			if (subReportNames != null && subReportNames.length > 0) {
				for (int i=0; i<subReports.length; i++) {
					subDesignName = subReportLayouts[i].getReportDescription();
					JasperDesign jaspDesign = this.convertStringToDesign(subReportLayouts[i].getReportAsXml(), subDesignName);
					JasperReport jReport = JasperCompileManager.compileReport(jaspDesign);
					parameters.put(subReportNames[i], jReport);
				}
			}
		}
		jaspPrint = JasperFillManager.fillReport(jaspReport, parameters, dataSource);

		jaspPrintXml = convertPrintoutToString(jaspPrint);
		printoutInfo = new ReportInfo(designName, jaspPrintXml);
		printoutInfo.setInternalRepresentation(jaspPrint);
		printoutInfo.setNoOfPages(jaspPrint.getPages().size());
		
		// The map is cleared once the fill is done, since the printout no longer needs it.
		if (parameters != null) {
			parameters.clear();
			parameters = null;
		}
		
		return printoutInfo;
	}
	
	/**
	 * Returns a reader over the data set only when it has dynamic values with at least one entry;
	 * a null data set or zero rows gives JREmptyDataSource.
	 */
	public JRDataSource createJRDataSource(ReportDataSet rptDataSet, ReportVariablesDescription rptVarsDesc){
		JRDataSource dataSource = null;
		
		// se è valorizzato il dataset del report corrente
		if (rptDataSet != null && rptDataSet.dynamicVariableValues != null && (rptDataSet.dynamicVariableValues == null || rptDataSet.dynamicVariableValues.size() >= 1)) {
			dataSource = new JasperReportDataReader(rptDataSet, rptVarsDesc, this.getServerImpl());

		} else {
			dataSource = new JREmptyDataSource();
		}

		return dataSource;
		
	}
	
	/**
	 * A null map is replaced with a new one; when a description or data set is given, the result
	 * is a new merged map, otherwise the same map comes back with only the locale possibly added.
	 * Defaults go in first and data-set values override them, as in generateReport.
	 */
	public Map getParametersByReport(Report report, ReportDataSet rptDataSet, ReportVariablesDescription rptVarsDesc, Map parameters) throws Exception{
		
    	if (parameters == null){
    		parameters = new HashMap();
    	}
		
	    if (rptVarsDesc != null){
	    	HashMap defaultValues = rptVarsDesc.getGlobalVariableList();
	    	parameters = mergeMap(parameters, defaultValues);
	    	parameters.put(JRParameter.REPORT_RESOURCE_BUNDLE, rptVarsDesc.getResourceBundle());
	    }
	    
	    if (rptDataSet != null){
	    	HashMap passedValues = rptDataSet.getGlobalVariableValues();
	    	parameters = mergeMap(parameters, passedValues);
	    }
		
	    if (report.getLocale() != null){
	    	parameters.put(JRParameter.REPORT_LOCALE, report.getLocale());	    	
	    }
	    
		return parameters;
	}
}
