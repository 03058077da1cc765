package com.lorvetro.scales.ui;

import com.lorvetro.scales.IScalesOperationMode;
import com.lorvetro.scales.Scales;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JScales Component to be used on the GUI
 */
public class JScalesControl extends JPanel implements PropertyChangeListener {
    /**
     * Load Dosebar color will be inverted over the max tolerance
     */
    private final static double  overWeighFactor = 1.1;

    /**
     * Width to be used for the display field width
     */
    private final static int width = 12;

    /**
     * Initial text to be displayed on the screen
     */
    private String initialText = "-";

    /**
     * Background color when not tared
     */
    private Color defaultBgColor = getBackground();

    /**
     * Foreground color when not tared
     * @see Color#black
     */
    private Color defaultFgColor = Color.black;

    /**
     * Background color when tared and in tolerance
     * @see Color#black
     */
    private Color tareInToleranceBgColor = Color.black;
    
    /**
     * Background color when tared and not in tolerance
     * @see Color#blue
     */
    private Color tareNotInToleranceBgColor = Color.blue;

    /**
     * Foreground color when weighing from zero
     * @see Color#yellow
     */
    private Color weighFromZeroFgColor = Color.yellow;

    /**
     * Foreground Color while weighing to zero
     * @see Color#white
     */
    private Color weighToZeroFgColor = Color.white;

    /**
     * Foreground Color when an error occurs
     * @see Color#red
     */
    private Color weighErrorFgColor = Color.red;

    /**
     * Label where the values are displayed
     */
    private JLabel label = null;

    /**
     * Panel displaying the Weighing Info
     */
    private LabelPanel panel = null;

    // Die Dosierbalken-Komponente, die unterhalb des Labels steht
    // Instance of DosageBAr: Diplays the weighed value
    private DosageBar dosageBar = null;

    // Die Wagen, zu der diese Komponente gebunden ist
    private Scales scales;

    // Toleranz - array mit [0] Minus-Toleranz, [1] Nennwert, [2] Plus-Toleranz
    private double[] tolerances;

    // Konstante für die Indizierung von tolerances
    private final static int MinusIdx = 0;
    private final static int NominalIdx = 1;
    private final static int PlusIdx = 2;

    /**
     * JScales Constructor
     */
    public JScalesControl() {
        super();
        // The label's preferred and minimum size come from the width of the digit '8', so it must
        // be sized before the label is added to the panel. Twelve characters of the default bold
        // 110 font set the display width.
        setWidth(width);
        BorderLayout layout = new BorderLayout();
        layout.setVgap(1);
        setLayout(layout);
        add(getPanel(), "Center");
        add(getDosageBar(), "South");
    }


    /**
     * Entfernung aller Referenzen, sonst muß man sich damit
     * beim Schließen der Applikat zu beschäftigen
     */
    public void finalize() throws Throwable {
        try {
            cleanUp();
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Entfernung aller Referenzen, sonst muß man sich damit
     * beim Schließen der Applikat zu beschäftigen
     */
    public final void cleanUp() throws java.lang.Exception {
        setScales(null);
    }
    
   
    /**
     * In tolerance means the bar reports blue full and red empty. That is the band from minus
     * tolerance up to plus tolerance set by updateDosageBar, so this reads the bar's state rather
     * than recomputing it.
     */
    private boolean isInTolerance() {
	if(dosageBar.getBlue() == 100 && dosageBar.getRed() == 0) {
		return true;
	}
	
	return false;
    }

    /**
     * Get the Background Color used for the current state
     * @param scales - Instance of <code>Scales</code>to be used
     * @return the colour to be used for the background
     * @see Scales
     */
    private Color calcBgColor(Scales scales) {
        if (scales == null)
            return defaultBgColor;
        else {
            // A tare type of 0 keeps the default background. Only a tared scale switches between
            // the in-tolerance and out-of-tolerance backgrounds.
            if (scales.getTareType() == Scales.TaraNo)
                return defaultBgColor;
            else {
                if (isInTolerance())
                    return tareInToleranceBgColor;
                else {
                    return tareNotInToleranceBgColor;
                }
            }
        }
    }

    /**
     * Get the Foreground Color to be used for the current state
     * @param scales - Instance of <code>Scales</code>to be used
     * @return the Color to be used for the foreground
     * @see Scales
     */
    private Color calcFgColor(Scales scales) {
        if (scales == null)
            return defaultFgColor;
        else {
            // abhängig vom Wagenzustand
            switch (scales.getScalesCurrentWeighingMode()) {
                case 0 :
                    return weighFromZeroFgColor;
                case 1 :
                    if (scales.getTareType() == Scales.TaraNo)
                        return weighFromZeroFgColor;
                    else
                        return weighToZeroFgColor;
                case 2 :
                    return weighErrorFgColor;
                default :
                    return defaultFgColor;
            }
        }
    }

    /**
     * Set the Width of the Display Field
     * @param numberOfChars - the number of chars (8,8,8,8,8,8,...) to be used as width of the Display Field
     */
    private void setWidth(int numberOfChars) {
        // set the width of the inner label
        JLabel label = getLabel();
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        // The digit '8' is used as the reference width, so a field of numberOfChars digits fits.
        // For example, a 60 px '8' with 12 chars gives a preferred width of 720 px.
        int charWidth = metrics.charWidth('8');
        int charHeight = metrics.getHeight();
        Dimension d = new Dimension(charWidth * numberOfChars, charHeight);
        label.setPreferredSize(d);
        label.setMinimumSize(d);
    }

    /**
     * Update the Fore- and Background Colors inside the Display Field
     */
    private void updateLabelColors() {
        // update colors of inner label if necessary
        JLabel label = getLabel();
        Color tmp = null;
        tmp = calcBgColor(scales);
        // Colors are compared by reference, so an equal but distinct Color instance still triggers
        // setBackground.
        if (calcBgColor(scales) != label.getBackground())
            label.setBackground(tmp);
        tmp = calcFgColor(scales);
        if (tmp != label.getForeground())
            label.setForeground(tmp);
    }

    /**
     * Layout Diplayed Scales Values
     * @param displayString - String displayed on the Display Field
     */
    private void setScalesDisplay(String displayString) {
        // The order matters. The colors read the bar state through isInTolerance, so the bar must
        // be updated before updateLabelColors runs.
        updateValueDisplay(displayString);
        updateDosageBar(displayString);
        updateLabelColors();
    }

    /**
     * Update the label to show the weighed value
     * @param displayString weighed MeasuredValue to display
     */
    private void updateValueDisplay(String displayString) {
        IMeasuredValue measuredValue = null;

        if (scales instanceof Scales) {
            measuredValue = scales.parse(displayString);
        }
        // The net "to zero" value replaces the raw string only in weighing mode 1 with a tare and
        // a nominal value. Every other case shows the raw display string unchanged.
        if (measuredValue != null
            && scales.getScalesWeighingMode() == 1
            && scales.getTareType() != Scales.TaraNo
            && scales.getNominalValue() != null) {
            try {
                // unter Berücksichtigung von Operation-Mode und Auswahl von Tare

                IMeasuredValue toZero = null;
                // With operation mode 0 the nominal value is subtracted, and with any other mode
                // it is added. For example, 480 read against a nominal of 500 shows -20 in mode 0.
                if (scales.getOperationMode() == IScalesOperationMode.NORMAL) {
                    toZero = measuredValue.subtract(scales.getNominalValue());
                } else {
                    toZero = measuredValue.add(scales.getNominalValue());
                }
                getLabel().setText(scales.format(toZero));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else { // von ZeroToFull oder freiwählbar, oder ohne Nennwert
            getLabel().setText(displayString);
        }
    }

    /**
     * <code>
     * a divided by b if b == 0 return resultIfBisNull
     * and use ceil or floow
     * @param a - nominator
     * @param b - denominator
     */
    private final static int divide(double a, double b, int resultIfBisNull) {
        // A nonzero fallback also selects rounding up, and a zero fallback selects rounding down.
        // For example, divide(50, 0, 100) returns 100, divide(150, 100, 100) returns 2, and
        // divide(150, 100, 0) returns 1.
        int result = 0;
        if (b == 0) {
            result = resultIfBisNull;
        } else {
            if (resultIfBisNull != 0) {
                result = (int) Math.ceil(a / b);
            } else {
                result = (int) Math.floor(a / b);
            }
        }
        return result;
    }

    /**
     * update the DosageBar to show the current position of the weighed value
     * @param displayString weighed MeasuredValue to display
     */
    private void updateDosageBar(String displayString) {
        // Each bar value is a percentage from 0 to 100. With no parsable value or no tolerances,
        // all three stay 0 and the bar is emptied.
        int blue = 0;
        int green = 0;
        int red = 0;

        IMeasuredValue measuredValue = null;

        if (scales instanceof Scales) {
            measuredValue = scales.parse(displayString);
        }
        if (measuredValue != null && getTolerances() != null) {
            double minusToleranceValue = getTolerances()[MinusIdx];
            double nominalValue = getTolerances()[NominalIdx];
            double plusToleranceValue = getTolerances()[PlusIdx];
            // unter Berücksichtigung von Operation-Mode
            // im Sub-Mode muß das Ergebnis negativ werden
            double value = measuredValue.getValue().doubleValue();
            // In operation mode 1 the reading is negated, so a subtracting scale still climbs
            // toward the tolerances.
            if (scales.getOperationMode() == IScalesOperationMode.REMOVAL) {
                value = -value;
            }

            // Above 110% of plus tolerance all three bars are full. For example, with plus
            // tolerance 100, a reading of 111 fills everything.
            if (value > plusToleranceValue * overWeighFactor) {
                red = 100;
                green = 100;
                blue = 100;
            }
            else if (value > plusToleranceValue) {
                green = 100;
                blue = 100;
                // Red fills proportionally across the overweigh band. With plus tolerance 100, a
                // reading of 105 gives red = ceil(500/10) = 50.
                red = divide(100 * (value - plusToleranceValue), plusToleranceValue * overWeighFactor - plusToleranceValue, 100);
            }
            else if (value >= minusToleranceValue) {
                blue = 100;
                red = 0;
                // Green fills across the tolerance band. With a band from 90 to 110, a reading of
                // 100 gives green = floor(1000/20) = 50.
                green = divide(100 * (value - minusToleranceValue), plusToleranceValue - minusToleranceValue, 0);
            }
            else if (value < 0) {
                red = 0;
                green = 0;
                blue = 0;
            }
            else // < MinusTolerance
                {
                red = 0;
                green = 0;
                // Blue shows progress toward minus tolerance. With minus tolerance 90, a reading
                // of 45 gives blue = 50.
                blue = divide(100 * value, minusToleranceValue, 0);
            }
        }
        getDosageBar().setBarValues(blue, green, red);
    }

    /**
     * Sets the scales for the scales control visualization
     */
    public final void setScales(Scales scales) {
        // Setting the same scales again is a no-op, so listeners and permanent weighing are not
        // registered twice.
        if (this.scales != scales) {
            if (this.scales != null) {
                // 1. Listener Entfernen
                this.scales.stopPermanentWeighing();
                this.scales.removePropertyChangeListener(this);
            }

            this.scales = scales;

            // Reset Values
            setTolerances(null);
            setScalesDisplay(getInitialText());

            if (this.scales != null) {
                this.scales.addPropertyChangeListener(this);
                this.scales.startPermanentWeighing();
            }
        }
    }

    /**
     * Get the doseBar label component
     * @return JLabel label component
     */
    public JLabel getLabel() {
        if (label == null) {
            label = new JLabel();
            label.setText(getInitialText());
            // This fixed large font is also the basis for the width computed in setWidth, which
            // the constructor runs.
            label.setFont(new Font("Default", Font.BOLD, 110));
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setOpaque(true);
        }
        return label;
    }

    /**
     * Get the doseBar Bar component
     * @return DosateBar
     */
    public DosageBar getDosageBar() {
        if (dosageBar == null) {
            dosageBar = new DosageBar();
        }
        return dosageBar;
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public final void propertyChange(PropertyChangeEvent evt) {
        final String propertyName = evt.getPropertyName();
        // Property names are compared by reference, so this only matches interned names such as
        // string literals.
        if (propertyName == "displayString") {
            setScalesDisplay((String) evt.getNewValue());
        }
        else if (propertyName == "currentScalesWeighingMode"
            || propertyName == "tareType") {
            updateLabelColors();
        }
        else if (propertyName == "tolerances") {
            // This expects an array of at least three non-null values in minus, nominal, plus
            // order, otherwise it throws.
            IMeasuredValue[] tolerances = (IMeasuredValue[]) evt.getNewValue();
            double[] tolerancesAsDouble = { tolerances[MinusIdx].getValue().doubleValue(), tolerances[NominalIdx].getValue().doubleValue(), tolerances[PlusIdx].getValue()
                .doubleValue()};
            setTolerances(tolerancesAsDouble);
        }

        else if (propertyName == "operationMode"
            || propertyName == "scalesWeighingMode") {
            // one reason to update the display is a change of the
            // operation mode, which toggles between the representation
            // of the net and gross weight.

            // an other reason to update the display is if the scales weigh
            // mode changes. In this case the display will only change
            // if the tare type changes automatically from exact to
            // free.
            setScalesDisplay(scales.getDisplayString());
        }
    }

    /**
     * Get the scales
     * @return - <code>Scales</code>instance to be used
     */
    public final Scales getScales() {
        return scales;
    }

    /**
     * Set the Tolerances for the Dosage Bar
     * @param tolerances [0] - Minus Tolerance Value, [1] - Middle Value and [2] Plus Tolerance Value
     */
    private final void setTolerances(double[] tolerances) {
        int markerPos = 0;
        this.tolerances = tolerances;
        // The marker is positioned only for ordered tolerances with a nonzero span, which also
        // guards the division. For example, 90, 100, 110 gives a marker at 50. Any other case
        // places the marker at 0.
        if (tolerances != null
            && tolerances[MinusIdx] <= tolerances[NominalIdx]
            && tolerances[NominalIdx] <= tolerances[PlusIdx]
            && tolerances[MinusIdx] != tolerances[PlusIdx]) {

            markerPos = (int) (100.0
                * (tolerances[NominalIdx] - tolerances[MinusIdx])
                / (tolerances[PlusIdx] - tolerances[MinusIdx]));

            // Position innerhalb der Bars muß in Prozent berechnet werden 
            updateDosageBar(getLabel().getText());
        }
        // This uses the dosageBar field directly and relies on the constructor having created it
        // through getDosageBar.
        dosageBar.setNominalMarkerPos(markerPos);
        updateDosageBar(getLabel().getText());
        repaint();
    }

    /**
     * Get the Tolerance values
     * @return [0] - Minus Tolerance Value, [1] - Middle Value and [2] Plus Tolerance Value
     */
    private final double[] getTolerances() {
        return tolerances;
    }

    /**
     * Sets the font for the currently used label or text field.
     */
    public final void setLabelFont(Font labelFont) {
        getLabel().setFont(labelFont);
    }

    /**
     * Gets the font for the currently used label or text field.
     */
    public final Font getLabelFont() {
        return getLabel().getFont();
    }

    /**
     * Sets the initial text to be diplayed by the scales control on the display field before weighing values
     * @param initialText value to be displayed
     */
    public final void setInitialText(String initialText) {
        // A null or empty initial text becomes a single space, which keeps the label's height.
        if (initialText == null || initialText.length() <= 0) {
            initialText = " ";
        }
        this.initialText = initialText;
        // While a scales is attached, its readings own the label, so only the stored text changes
        // here.
        if (getScales() == null) {
            getLabel().setText(initialText);
        }
    }

    /**
     * Get the default initial text displayed on the Display field
     * @return String to be displayed
     */
    public final String getInitialText() {
        if (initialText == null || initialText.length() <= 0) {
            return " ";
        } else {
            return initialText;
        }
    }

    /**
     * Get the default Background Color to be used in the Display field
     * @return Color used for the Background of the Display Field
     */
    public final Color getDefaultBgColor() {
        return defaultBgColor;
    }

    /**
     * Set the default Background Color to be used in the Display field
     * @param defaultBgColor Color used for the Background of the Display Field
     */
    public final void setDefaultBgColor(Color defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
        updateLabelColors();
    }

    /**
     * Get the default Foreground Color to be used in the Display field
     * @return Color used for the Foreground of the Display Field
     */
    public final Color getDefaultFgColor() {
        return defaultFgColor;
    }

    /**
     * Set the default Foreground Color to be used in the Display field
     * @param defaultFgColor Color used for the Foreground of the Display Field
     */
    public final void setDefaultFgColor(Color defaultFgColor) {
        this.defaultFgColor = defaultFgColor;
        updateLabelColors();
    }

    /**
     * Get the Background Color of the Display Field when tared and in tolerance
     * @return Color used when tared and in tolerance
     */
    public final Color getTareInToleranceBgColor() {
        return tareInToleranceBgColor;
    }

    /**
     * Set the Background Color of the Display Field when tared and in tolerance
     * @param tareInToleranceBgColor Color used when tared and in tolerance
     */
    public final void setTareInToleranceBgColor(Color tareInToleranceBgColor) {
        this.tareInToleranceBgColor = tareInToleranceBgColor;
        updateLabelColors();
    }

    /**
     * Get the Background Color of the Display Field when tared and not in tolerance
     * @return Color used when tared and not in tolerance
     */
    public final Color getTareNotInToleranceBgColor() {
        return tareNotInToleranceBgColor;
    }

    /**
     * Set the Background Color of the Display Field when tared and not in tolerance
     * @param tareNotInToleranceBgColor Color used when tared and not in tolerance
     */
    public final void setTareNotInToleranceBgColor(Color tareNotInToleranceBgColor) {
        this.tareNotInToleranceBgColor = tareNotInToleranceBgColor;
        updateLabelColors();
    }
    
    /**
     * Get the Foreground Color of the Display Field when a weighing error occurs
     * @return Color used when a weighing error occurs
     */
    public final Color getWeighErrorFgColor() {
        return weighErrorFgColor;
    }

    /**
     * Set the Foreground Color of the Display Field when a weighing error occurs
     * @param weighErrorFgColor Color used when a weighing error occurs
     */
    public final void setWeighErrorFgColor(Color weighErrorFgColor) {
        this.weighErrorFgColor = weighErrorFgColor;
        updateLabelColors();
    }
    
    /**
     * Get the Foreground Color of the Display Field when weighing from zero
     * @return Color used when weighing from zero
     */
    public final Color getWeighFromZeroFgColor() {
        return weighFromZeroFgColor;
    }

    /**
     * Set the Foreground Color of the Display Field when weighing from zero
     * @param weighFromZeroFgColor Color used when weighing from zero
     */
    public final void setWeighFromZeroFgColor(Color weighFromZeroFgColor) {
        this.weighFromZeroFgColor = weighFromZeroFgColor;
        updateLabelColors();
    }
    
    /**
     * Get the Foreground Color of the Display Field when weighing to zero
     * @return Color used when weighing to zero
     */
    public final Color getWeighToZeroFgColor() {
        return weighToZeroFgColor;
    }
    
    /**
     * Set the Foreground Color of the Display Field when weighing to zero
     * @param weighToZeroFgColor Color used when weighing to zero
     */
    public final void setWeighToZeroFgColor(Color weighToZeroFgColor) {
        this.weighToZeroFgColor = weighToZeroFgColor;
        updateLabelColors();
    }

    /**
     * Get the Background Colour of the DoseBar
     * @return Colour of DoseBar Background
     */
    public final Color getDosageBarBgColor() {
        return getDosageBar().getDosageBarBgColor();
    }

    /**
     * Set the Background Colour of the DoseBar
     * @param dosageBarBgColor Colour of DoseBar Background
     */
    public final void setDosageBarBgColor(Color dosageBarBgColor) {
        getDosageBar().setDosageBarBgColor(dosageBarBgColor);
    }

    /**
     * Get the Foreground Colour of the DoseBar
     * @return Colour of DoseBar Foreground
     */
    public final Color getDosageBarFgColor() {
        return getDosageBar().getDosageBarFgColor();
    }

    /**
     * Set the Foreground Colour of the DoseBar
     * @param dosageBarFgColor Colour of DoseBar Foreground
     */
    public final void setDosageBarFgColor(Color dosageBarFgColor) {
        getDosageBar().setDosageBarFgColor(dosageBarFgColor);
    }

    /**
     * Get the Colour of the DoseBar when below the tolerance range
     * @return Colour of DoseBar when below the tolerance range
     */
    public final Color getBelowToleranceColor() {
        return getDosageBar().getBelowToleranceColor();
    }

    /**
     * Set the Colour of the DoseBar when below the tolerance range
     * @param belowToleranceColor Colour of DoseBar when below the tolerance range
     */
    public final void setBelowToleranceColor(Color belowToleranceColor) {
        getDosageBar().setBelowToleranceColor(belowToleranceColor);
    }

    /**
     * Get the Colour of the DoseBar when in the tolerance range
     * @return Colour of DoseBar when in the tolerance range
     */
    public final Color getInToleranceColor() {
        return getDosageBar().getInToleranceColor();
    }

    /**
     * Set the Colour of the DoseBar when in the tolerance range
     * @param inToleranceColor Colour of DoseBar when in the tolerance range
     */
    public final void setInToleranceColor(Color inToleranceColor) {
        getDosageBar().setInToleranceColor(inToleranceColor);
    }

    /**
     * Get the Colour of the DoseBar when above the tolerance range
     * @return Colour of DoseBar when above the tolerance range
     */
    public final Color getAboveToleranceColor() {
        return getDosageBar().getAboveToleranceColor();
    }

    /**
     * Set the Colour of the DoseBar when above the tolerance range
     * @param aboveToleranceColor Colour of DoseBar when above the tolerance range
     */
    public final void setAboveToleranceColor(Color aboveToleranceColor) {
        getDosageBar().setAboveToleranceColor(aboveToleranceColor);
    }

    /**
     * Set the Colour of the Nominal Marker between the min and max tolerance
     * @param nominalMarkerColor Colour of the Nominal Marker between the min and max tolerance
     */
    public final void setNominalMarkerColor(Color nominalMarkerColor) {
        getDosageBar().setNominalMarkerColor(nominalMarkerColor);
    }

    /**
     * Get the Colour of the Nominal Marker between the min and max tolerance
     * @return Colour of the Nominal Marker between the min and max tolerance
     */
    public final Color getNominalMarkerColor() {
        return getDosageBar().getNominalMarkerColor();
    }

    /**
     * Get the LabelPanel
     */
    private LabelPanel getPanel() {
        if (panel == null) {
            panel = new LabelPanel();
            panel.add(getLabel(), java.awt.BorderLayout.SOUTH);
        }
        return panel;
    }

    /**
     * Get the visability of the LabelPanel component
     * @return visability of the LabelPanel component
     */
    public boolean isLabelVisible() {
        return getPanel().isVisible();
    }

    /**
     * Set the visability of the LabelPanel component
     * @param visible value to toggle visibality
     */
    public void setLabelVisible(boolean visible) {
        // The label is shown only if this control itself is visible, so a hidden control never
        // makes its parts visible.
        visible = super.isVisible() && visible;
        JPanel panel = getPanel();
        getLabel().setVisible(visible);
        panel.setVisible(visible);
        panel.repaint();
        revalidate();
        repaint();
    }

    /**
     * Get the visability of the DoseBar component
     * @return visability of the DoseBar component
     */
    public boolean isDosageBarVisible() {
        return getDosageBar().isVisible();
    }

    /**
     * Set the visability of the DoseBar component
     * @param visible value to toggle visibality
     */
    public void setDosageBarVisible(boolean visible) {
        // The bar is shown only if this control itself is visible as well.
        getDosageBar().setVisible(super.isVisible() && visible);
        revalidate();
        repaint();
    }
}
