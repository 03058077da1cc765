package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.utility.MeasuredValueUtility;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * <p>This class provides formatting methods to convert a MeasuredValue into its Display format and
 * Parsing methods to convert the display values into their internal representations.</p>
 *
 */
public class MeasuredValueFormat {
    //~ Instance fields ----------------------------------------------------------------------------

    private ServerImpl server;

    /**
     * NumberFormat is not thread-safe, and format() changes its fraction digits, so an instance
     * should not be shared across threads.
     */
    private NumberFormat numberFormat = null;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates an unitformat.
     *
     * @param serv The Server to be used for communication with the persistent data
     */
    public MeasuredValueFormat(Server serv) {
        // The server is assigned before the null check, but the throw still stops construction.
        server = (ServerImpl) serv;
        numberFormat = NumberFormat.getNumberInstance();

        if (serv == null) {
            throw new IllegalArgumentException("Null Server is not allowed");
        }
    }

    /**
     * Creates an unitformat using Locale.
     *
     * @param inLocale A Locale
     * @param serv     The Server to be used for communication with the persistent data
     */
    public MeasuredValueFormat(java.util.Locale inLocale, Server serv) {
        server = (ServerImpl) serv;
        numberFormat = NumberFormat.getNumberInstance(inLocale);

        if (serv == null) {
            throw new IllegalArgumentException("Null Server is not allowed");
        }
    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * This format is appropriate to display to the user.
     *
     * @param val A MeasuredValue
     *
     * @return String with the measured value and its unit of measure
     */
    public String format(IMeasuredValue val) {
        StringBuffer sb = new StringBuffer();
        // Min and max fraction digits both equal the BigDecimal scale, so trailing zeros are kept:
        // 1.50 with scale 2 prints "1.50", not "1.5".
        numberFormat.setMaximumFractionDigits(val.getValue().scale());
        numberFormat.setMinimumFractionDigits(val.getValue().scale());
        sb.append(numberFormat.format(val.getValue()));

        if (val.getUnitOfMeasure() != null) {
            sb.append(" ").append(val.getUnitOfMeasure().getSymbol());
        }

        return sb.toString();
    }

    /**
     * This format is appropriate to parse user input.
     *
     * @param source Input String with both number and unit of measure
     */
    public IMeasuredValue parse(String source) throws Exception {
        if (source == null) {
            throw new IllegalArgumentException("Null source is not allowed");
        }

        String numberPart = "";
        String unitPart = null;
        int index = source.indexOf(' ');

        // Splits at the first space only; an index of 0 (leading space) treats the whole string as
        // the number, which then fails the full-consumption check.
        if (index > 0) {
            unitPart = source.substring(index, source.length());
            unitPart = unitPart.trim();

            if (unitPart.length() <= 0) {
                unitPart = null;
            }

            numberPart = source.substring(0, index);
            numberPart = numberPart.trim();
        } else {
            numberPart = source;
        }

        return parse(numberPart, unitPart);
    }

    /**
     * This format is appropriate to parse user input.
     *
     * @param numberPart Input for number
     * @param unitPart   Input for unit
     */
    public IMeasuredValue parse(String numberPart, String unitPart)
        throws Exception {
        if (numberPart == null) {
            throw new IllegalArgumentException("Null numberPart is not allowed");
        }

        numberPart = numberPart.trim();

        if (unitPart != null) {
            unitPart = unitPart.trim();

            if (unitPart.length() <= 0) {
                unitPart = null;
            }
        }

        ParsePosition position = new ParsePosition(0);
        Number number = null;
        number = numberFormat.parse(numberPart, position);

        // The whole trimmed string must be consumed; "12abc" stops at index 2 and throws, and an
        // empty string also throws because no number is parsed.
        if (number == null || position.getIndex() != numberPart.length()) {
            throw new ParseException(
                "The value '" + numberPart + "' is not a valid number.", position.getIndex());
        }

        // Goes through Number.toString, so a Double result carries its binary-to-decimal form into
        // the BigDecimal before rescaling.
        BigDecimal numberValue = new BigDecimal(number.toString());

        int scale = MeasuredValueUtility.determineScale((DecimalFormat) numberFormat, numberPart);

        // Scale above 9 is rejected; a negative scale from determineScale skips rescaling and
        // keeps the parsed value's scale.
        if (scale > 9) {
            throw new IllegalArgumentException(
                "Maximum scale allowed is 9");
        }

        if (scale >= 0) {
            // Example: "2.345" with scale 2 becomes 2.35 under HALF_UP.
            numberValue = numberValue.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }

        return new MeasuredValue(numberValue, unitPart, numberValue.scale(), server);
    }

    /**
     * This call returns the handle to the server.
     *
     * @return returns the server
     */
    public com.lorvetro.compatibility.manager.ServerImpl getServer() {
        return server;
    }

    /**
     * This call sets the handle to the server.
     *
     * @param inServer The Server to be used for communication with the persistent data
     */
    public void setServer(com.lorvetro.compatibility.manager.ServerImpl inServer) {
        this.server = inServer;
    }

    public boolean isGroupingUsed() {
        return numberFormat.isGroupingUsed();
    }

    public void setGroupingUsed(boolean value) {
        numberFormat.setGroupingUsed(value);
    }

    /**
     * Splits the input at the first space into a plain decimal number and a unit symbol.
     */
    public IMeasuredValue formatMeasuredValue(String measuredValue) throws Exception {
        if (measuredValue == null)
            throw new IllegalArgumentException("Null source is not allowed");

        String number = "";
        String unit = null;
        int index = measuredValue.indexOf(' ');
        if (index > 0) {
            unit = measuredValue.substring(index, measuredValue.length());
            unit = unit.trim();
            if (unit.length() <= 0)
                unit = null;
            number = measuredValue.substring(0, index);
            number = number.trim();
        } else {
            number = measuredValue;
        }

        // Unlike parse(), this ignores locale and grouping: "1,5" throws NumberFormatException,
        // while "1.50 kg" gives 1.50 with scale 2.
        BigDecimal bd = new BigDecimal(number);

        return new MeasuredValue(bd, unit, bd.scale(), server);
    }
}
