/*
 * Describes ReportDesign to JavaBeans tools. The bean descriptor names ReportDesignCustomizer as
 * the customizer and marks the bean preferred and not a container. The property descriptors list
 * fourteen properties in a fixed order. The text constants come in pairs, a _DESC string used as a
 * property's shortDescription and a _LABEL string used as its displayName. The name property is
 * listed only so that it can be hidden.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ReportDesignBeanInfo extends CategoricalBeanInfo {

    /**
     * Used only as the bean descriptor's shortDescription, not for any property.
     */
    private static final String REPORT_DESIGN_SHORT_DESC = "ReportDesign.";
    /**
     * The 64-character limits appear only as help text; nothing in this class checks lengths.
     */
    private static final String REPORT_DESIGN_NAME_DESC = "Name of the report design. Maximum 64 characters.";
    private static final String REPORT_DESIGN_REVISION_DESC = "Revision of the report design. Maximum 64 characters.";
    private static final String REPORT_DESIGN_LOCALE_DESC = "Locale of the report design";
    private static final String REPORT_DESIGN_SHOW_PREVIEW_DESC = "Show report preview?";
    /**
     * The three log descriptions belong to logPreview, logPrintout and logExport respectively,
     * each of which is its own property.
     */
    private static final String REPORT_DESIGN_LOG_PREVIEW_DESC = "Log preview to report repository?";
    private static final String REPORT_DESIGN_LOG_PRINTOUT_DESC = "Log printout to report repository?";
    private static final String REPORT_DESIGN_LOG_EXPORT_DESC = "Log export of report to report repository?";
    /**
     * Used for reprintPossible, together with the label constant REPORT_DESIGN_REPRINTALBLE_LABEL.
     */
    private static final String REPORT_DESIGN_REPRINT_DESC = "Capture report for reprint support?";
    /**
     * Paired with markAsReprint, which is declared next to reprintPossible.
     */
    private static final String REPORT_DESIGN_MARK_REPRINT_DESC = "Add a marker to report reprints?";
    /**
     * The four page descriptions belong to the properties that carry the isFalse tag for
     * isEditable.
     */
    private static final String REPORT_DESIGN_PAGE_WIDTH_DESC = "Page width";
    private static final String REPORT_DESIGN_PAGE_HEIGHT_DESC = "Page height";
    private static final String REPORT_DESIGN_PAGE_FORMAT_DESC = "Page format";
    private static final String REPORT_DESIGN_PAGE_ORIENTATION_DESC = "Page orientation";
    /**
     * The name and revision labels apply to reportDesignName and reportDesignRevision, not to the
     * hidden name property.
     */
    private static final String REPORT_DESIGN_NAME_LABEL = "name";
    private static final String REPORT_DESIGN_REVISION_LABEL = "revision";
    private static final String REPORT_DESIGN_LOCALE_LABEL = "locale";
    private static final String REPORT_DESIGN_SHOW_PREVIEW_LABEL = "show preview";
    private static final String REPORT_DESIGN_LOG_PREVIEW_LABEL = "log preview";
    private static final String REPORT_DESIGN_LOG_PRINTOUT_LABEL = "log printout";
    private static final String REPORT_DESIGN_LOG_EXPORT_LABEL = "log export";
    /**
     * Labels are lower-case display names and need not match their property names; this one labels
     * reprintPossible as capture report.
     */
    private static final String REPORT_DESIGN_REPRINTALBLE_LABEL = "capture report";
    private static final String REPORT_DESIGN_MARK_REPRINT_LABEL = "add reprint marker";
    private static final String REPORT_DESIGN_PAGE_WIDTH_LABEL = "page width";
    private static final String REPORT_DESIGN_PAGE_HEIGHT_LABEL = "page height";
    private static final String REPORT_DESIGN_PAGE_FORMAT_LABEL = "page format";
    /**
     * Used as the displayName of pageOrientation.
     */
    private static final String REPORT_DESIGN_PAGE_RIENTATION_LABEL = "page orientation";

    /**
     * Both getBeanDescriptor and the property descriptors are built against the class returned
     * here.
     */
    protected Class getType() {
        return ReportDesign.class;
    }

    /**
     * The customizer class and flags are passed as alternating key and value entries in one Object
     * array, the same form the property descriptors use.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),
                new Object[] {
                        "customizerClass", ReportDesignCustomizer.class,
                        "shortDescription", REPORT_DESIGN_SHORT_DESC,
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE
                }
        );
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // The descriptors are returned in this order. Every entry except name gets both a help
        // text and a label. The isEditable entries pass string tags rather than Boolean values:
        // insertMode for the design name and revision, and isFalse for the four page fields.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("name",
                        new Object[] {
                                "hidden", Boolean.TRUE
                        }
                ),
                createPropertyDescriptor("reportDesignName",
                        new Object[] {
                                "shortDescription", REPORT_DESIGN_NAME_DESC,
								"displayName", REPORT_DESIGN_NAME_LABEL,
								"isEditable", "insertMode"
                        }
                ),
				createPropertyDescriptor("reportDesignRevision",
						new Object[] {
								"shortDescription", REPORT_DESIGN_REVISION_DESC,
								"displayName", REPORT_DESIGN_REVISION_LABEL,
								"isEditable", "insertMode"
						}
				),
                createPropertyDescriptor("locale",
                        new Object[] {
                                "shortDescription", REPORT_DESIGN_LOCALE_DESC,
                                "displayName", REPORT_DESIGN_LOCALE_LABEL
                        }
                ),
                createPropertyDescriptor("showPreview",
                        new Object[] {
                                "shortDescription", REPORT_DESIGN_SHOW_PREVIEW_DESC,
                                "displayName", REPORT_DESIGN_SHOW_PREVIEW_LABEL
                        }
                ),
                createPropertyDescriptor("logPreview",
                        new Object[] {
                                "shortDescription", REPORT_DESIGN_LOG_PREVIEW_DESC,
                                "displayName", REPORT_DESIGN_LOG_PREVIEW_LABEL
                        }
                ),
                createPropertyDescriptor("logPrintout",
                        new Object[] {
                                "shortDescription", REPORT_DESIGN_LOG_PRINTOUT_DESC,
                                "displayName", REPORT_DESIGN_LOG_PRINTOUT_LABEL
                        }
                ),
                createPropertyDescriptor("logExport",
                        new Object[] {
                                "shortDescription", REPORT_DESIGN_LOG_EXPORT_DESC,
                                "displayName", REPORT_DESIGN_LOG_EXPORT_LABEL
                        }
                ),
                createPropertyDescriptor("reprintPossible",
                        new Object[] {
                                "shortDescription", REPORT_DESIGN_REPRINT_DESC,
                                "displayName", REPORT_DESIGN_REPRINTALBLE_LABEL
                        }
                ),
                createPropertyDescriptor("markAsReprint",
                        new Object[] {
                                "shortDescription", REPORT_DESIGN_MARK_REPRINT_DESC,
                                "displayName", REPORT_DESIGN_MARK_REPRINT_LABEL
                        }
                ),
                createPropertyDescriptor("pageWidth",
		                new Object[] {
				                "shortDescription", REPORT_DESIGN_PAGE_WIDTH_DESC,
				                "displayName", REPORT_DESIGN_PAGE_WIDTH_LABEL,
				                "isEditable", "isFalse"
		                }
                ),
                createPropertyDescriptor("pageHeight",
		                new Object[] {
				                "shortDescription", REPORT_DESIGN_PAGE_HEIGHT_DESC,
				                "displayName", REPORT_DESIGN_PAGE_HEIGHT_LABEL,
				                "isEditable", "isFalse"
		                }
                ),
                createPropertyDescriptor("pageFormat",
		                new Object[] {
				                "shortDescription", REPORT_DESIGN_PAGE_FORMAT_DESC,
				                "displayName", REPORT_DESIGN_PAGE_FORMAT_LABEL,
				                "isEditable", "isFalse"
		                }
                ),
                createPropertyDescriptor("pageOrientation",
		                new Object[] {
				                "shortDescription", REPORT_DESIGN_PAGE_ORIENTATION_DESC,
				                "displayName", REPORT_DESIGN_PAGE_RIENTATION_LABEL,
				                "isEditable", "isFalse"
		                }
                ),
        };
    }

}
