/*
 * Wraps a JScalesControl so it can be used as a CControl inside the scripting UI layer, and turns
 * every event from the attached Scales into a script evaluation. Appearance and state calls from
 * CControl, such as colours, font, visibility, focus and enabling, go straight to the wrapped
 * component. Each bean-style property setter reads the component's old value, writes the new one,
 * usually calls invalidate, and then fires a property change with both values. Script text for
 * each event is stored with put and read with retrieve, keyed by the event-name constants. When a
 * Scales callback arrives, the matching key is passed to fireEvaluateScript together with the
 * event as an argument named "ScalesEvent".
 */
package com.lorvetro.compatibility.ui.scales;

import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.scales.Scales;
import com.lorvetro.scales.ui.JScalesControl;
import com.lorvetro.scales.ui.ScalesEvent;
import com.lorvetro.scales.ui.ScalesListener;

import java.awt.Color;
import java.awt.Font;

/**
 * Acts as the CControl facade and also as the ScalesListener that setScales registers with each
 * non-null Scales it is given.
 */
public class ScalesControl extends CControl implements ScalesListener {

    // ScriptEngine argument names
    private static final String SCALESEVENT = "ScalesEvent";

    // ScalesControl Script Events
    public static final String SCALES_INITIALIZED = "scalesInitialized";
    public static final String SCALES_DEINITIALIZED = "scalesDeinitialized";
    public static final String SCALES_PWT_STARTED = "scalesPermanentWeighingStarted";
    public static final String SCALES_PWT_STOPPED = "scalesPermanentWeighingStopped";
    public static final String SCALES_ZEROED = "scalesZeroed";
    public static final String SCALES_TARED = "scalesTared";
    public static final String SCALES_TOLERANCES_SET = "scalesTolerancesSet";
    public static final String SCALES_WEIGHED = "scalesWeighed";
    public static final String SCALES_ID_READ = "scalesIDRead";
    public static final String SCALES_KEYS_CNTRL = "scalesKeyboadControl";
    public static final String SCALES_ADJUSTED = "scalesAdjusted";
    public static final String SCALES_CALIBRATED = "scalesCalibrated";
    public static final String SCALES_RESET = "scalesReset";
    public static final String SCALES_EXCEPTION = "scalesException";
    /**
     * Event names this control reports through getEvents: the two property-change events followed
     * by all fourteen scales event names, sixteen entries in total.
     */
    private static final String[] EVENTS = {"formPropertyChanged",
        "globalPropertyChanged",
        SCALES_INITIALIZED,
        SCALES_DEINITIALIZED,
        SCALES_PWT_STARTED,
        SCALES_PWT_STOPPED,
        SCALES_ZEROED,
        SCALES_TARED,
        SCALES_TOLERANCES_SET,
        SCALES_WEIGHED,
        SCALES_ID_READ,
        SCALES_KEYS_CNTRL,
        SCALES_ADJUSTED,
        SCALES_CALIBRATED,
        SCALES_RESET,
        SCALES_EXCEPTION};
    /**
     * Holds the requested enabled state on its own, so getEnabled_ can report it even while a
     * disabled parent keeps the component disabled.
     */
    private boolean enabled = true;
    /**
     * Java runs field initialisers after super() returns, so this component is still null while
     * the CControl constructor runs; any overridden method reached from that constructor must not
     * rely on it.
     */
    private JScalesControl m_this = new JScalesControl();

    /**
     * Adds no setup of its own beyond the field initialisers shown above.
     */
    public ScalesControl() throws Exception {
        super();
    }

    /**
     * Hands clean-up to the wrapped component; this class keeps no other resources of its own.
     */
    public void cleanUp() throws Exception {
        m_this.cleanUp();
    }

    /**
     * Returns the wrapped component itself, which is the object the host lays out and shows.
     */
    @Override
    public Object getNativeComponent() {
        return m_this;
    }

    /**
     * Fixed base name this control reports to CControl.
     */
    @Override
    public String getBaseName() {
        return "scalesControl";
    }

    /**
     * The wrapped component holds the Scales reference, so this class keeps no separate copy.
     */
    public Scales getScales() {
        return m_this.getScales();
    }

    /**
     * Attaches a Scales to the display and subscribes this control to its events.
     */
    public void setScales(Scales scales) {
        Scales old = m_this.getScales();
        // Compares by reference, so passing the current instance again does nothing: no second
        // listener registration and no property change event.
        if (old != scales) {
            if (scales != null) {
                // A null argument skips registration but is still stored, which detaches the
                // display. For example, moving from Scales A to Scales B registers this control on
                // B, stores B, and fires "scales" with A as old and B as new.
                scales.addScalesEventListener(this);
            }
            m_this.setScales(scales);
            // Fired only after the component already holds the new Scales, so property listeners
            // that read getScales see the new value.
            this.firePropertyChange("scales", old, scales);
        }
    }

    /**
     * @return the labelFont
     */
    public Font getLabelFont() {
        return m_this.getLabelFont();
    }

    /**
     * @param labelFont the labelFont to set
     */
    public void setLabelFont(Font labelFont) {
        // Unlike most setters below, this one does not call invalidate before firing the change.
        Font old = m_this.getLabelFont();
        m_this.setLabelFont(labelFont);
        firePropertyChange("labelFont", old, labelFont);
    }

    /**
     * @param initialText the text of form stated before control startup.
     */
    public void setInitialText(String initialText) {
        // The initial text is passed to the wrapped component; invalidate is called before
        // listeners are told of the change.
        String old = m_this.getInitialText();
        m_this.setInitialText(initialText);
        this.invalidate();
        firePropertyChange("initialText", old, initialText);
    }

    /**
     * @return the text of form stated before control startup.
     */
    public String getInitialText() {
        return m_this.getInitialText();
    }

    @Override
    protected boolean focus_() {
        // Returns whether the component holds focus right after the request is made, not whether
        // the request itself succeeded.
        m_this.requestFocus();
        return m_this.hasFocus();
    }

    @Override
    protected boolean getEnabled_() {
        // Reports the stored flag rather than the component's own state, so it can be true while
        // setEnabled_ or disable has left the component disabled.
        return enabled;
    }

    @Override
    protected String getText_() {
        // The control has no text of its own; setText_ ignores its value and this always returns
        // null.
        return null;
    }

    @Override
    protected boolean getFocused_() {
        return m_this.hasFocus();
    }

    @Override
    protected void repaint_() {
        m_this.repaint();
    }

    @Override
    protected void select_() {
        m_this.requestFocus();
    }

    @Override
    protected void setBackColor_(Color value) {
        m_this.setBackground(value);
    }

    /**
     * Stores the requested state first, then applies it only if the parent is enabled. For
     * example, setEnabled_(true) under a disabled parent stores true but keeps the component
     * disabled.
     */
    @Override
    protected void setEnabled_(boolean value) {
        enabled = value;
        // isParentEnabled is checked on every call, so the result depends on the parent's state at
        // that moment.
        if (isParentEnabled()) {
            m_this.setEnabled(value);
        } else {
            m_this.setEnabled(false);
        }
    }

    /**
     * Changes only the component, not the stored enabled flag, so getEnabled_ is unaffected.
     */
    @Override
    protected void enable() {
        m_this.setEnabled(true);
    }

    /**
     * Changes only the component; the stored flag still records what setEnabled_ last asked for.
     */
    @Override
    protected void disable() {
        m_this.setEnabled(false);
    }

    @Override
    protected void setFont_(Font value) {
        m_this.setFont(value);
    }

    @Override
    protected void setForeColor_(Color value) {
        m_this.setForeground(value);
    }

    /**
     * Left empty on purpose to match getText_, which always returns null.
     */
    @Override
    protected void setText_(String value) {
    }

    @Override
    protected void setVisible_(boolean value) {
        m_this.setVisible(value);
    }

    @Override
    protected void setToolTipText_(String value) {
        m_this.setToolTipText(value);
    }

    /**
     * Returns the shared static array itself.
     */
    @Override
    public String[] getEvents() {
        return EVENTS;
    }

    /**
     * Starting only passes the lean flag to setWeb; the connection to the scales is made through
     * setScales, not here.
     */
    @Override
    protected void start_(boolean lean) {
        setWeb(lean);
    }

    /**
     * Stopping does nothing here; detaching from a Scales happens in deinitialized.
     */
    @Override
    protected void stop_() {
    }

    /**
     * Each get/set pair below reads or stores the script text for one event under its constant
     * name; the handlers look up that same key when the event fires.
     */
    public String getScalesInitializedScript() {
        return retrieve(SCALES_INITIALIZED);
    }

    public void setScalesInitializedScript(String script) {
        put(SCALES_INITIALIZED, script);
    }

    public String getScalesDeinitializedScript() {
        return retrieve(SCALES_DEINITIALIZED);
    }

    public void setScalesDeinitializedScript(String script) {
        put(SCALES_DEINITIALIZED, script);
    }

    public String getScalesPWTStartedScript() {
        return retrieve(SCALES_PWT_STARTED);
    }

    public void setScalesPWTStartedScript(String script) {
        put(SCALES_PWT_STARTED, script);
    }

    public String getScalesPWTStoppedScript() {
        return retrieve(SCALES_PWT_STOPPED);
    }

    public void setScalesPWTStoppedScript(String script) {
        put(SCALES_PWT_STOPPED, script);
    }

    public String getScalesZeroedScript() {
        return retrieve(SCALES_ZEROED);
    }

    public void setScalesZeroedScript(String script) {
        put(SCALES_ZEROED, script);
    }

    public String getScalesTaredScript() {
        return retrieve(SCALES_TARED);
    }

    public void setScalesTaredScript(String script) {
        put(SCALES_TARED, script);
    }

    public String getScalesTolerancesSetScript() {
        return retrieve(SCALES_TOLERANCES_SET);
    }

    public void setScalesTolerancesSetScript(String script) {
        put(SCALES_TOLERANCES_SET, script);
    }

    public String getScalesWeighedScript() {
        return retrieve(SCALES_WEIGHED);
    }

    public void setScalesWeighedScript(String script) {
        put(SCALES_WEIGHED, script);
    }

    public String getScalesIDReadScript() {
        return retrieve(SCALES_ID_READ);
    }

    public void setScalesIDReadScript(String script) {
        put(SCALES_ID_READ, script);
    }

    public String getScalesAdjustedScript() {
        return retrieve(SCALES_ADJUSTED);
    }

    public void setScalesAdjustedScript(String script) {
        put(SCALES_ADJUSTED, script);
    }

    public String getScalesCalibratedScript() {
        return retrieve(SCALES_CALIBRATED);
    }

    public void setScalesCalibratedScript(String script) {
        put(SCALES_CALIBRATED, script);
    }

    public String getScalesExceptionScript() {
        return retrieve(SCALES_EXCEPTION);
    }

    public void setScalesExceptionScript(String script) {
        put(SCALES_EXCEPTION, script);
    }

    /**
     * Packs the scales event into a single ScriptArgument named by SCALESEVENT, so every scales
     * script sees the event under the same name.
     */
    private void fireEvaluateScript_(String event, ScalesEvent scalesEvent) {
        fireEvaluateScript(event, new ScriptArgument[]{new ScriptArgument(SCALESEVENT, scalesEvent)});
    }

    /**
     * Each handler below maps one ScalesListener callback to its event-name constant and runs the
     * script stored under that name.
     */
    @Override
    public void initialized(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_INITIALIZED, evt);
    }

    /**
     * Unregisters from the Scales that sent the event before its script runs, so that Scales sends
     * no further events to this control.
     */
    @Override
    public void deinitialized(ScalesEvent evt) {
        ((Scales)evt.getSource()).removeScalesEventListener(this);
        fireEvaluateScript_(SCALES_DEINITIALIZED, evt);
    }

    @Override
    public void pwtStarted(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_PWT_STARTED, evt);
    }

    @Override
    public void pwtStopped(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_PWT_STOPPED, evt);
    }

    @Override
    public void zeroed(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_ZEROED, evt);
    }

    @Override
    public void tared(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_TARED, evt);
    }

    @Override
    public void tolerancesSet(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_TOLERANCES_SET, evt);
    }

    @Override
    public void weighed(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_WEIGHED, evt);
    }

    /**
     * The serial-number callback uses the ID-read event name, so its script is stored and
     * retrieved under "scalesIDRead".
     */
    @Override
    public void serialNumberRead(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_ID_READ, evt);
    }

    /**
     * The keys-blocked callback uses the keyboard-control event name.
     */
    @Override
    public void keysBlocked(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_KEYS_CNTRL, evt);
    }

    @Override
    public void adjusted(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_ADJUSTED, evt);
    }

    @Override
    public void calibrated(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_CALIBRATED, evt);
    }

    /**
     * Uses SCALES_RESET, which is also listed in EVENTS.
     */
    @Override
    public void reset(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_RESET, evt);
    }

    @Override
    public void exceptionOccured(ScalesEvent evt) {
        fireEvaluateScript_(SCALES_EXCEPTION, evt);
    }


    /*-------------------------------------------------Dependency Properties------------------------------------------------*/
    /**
     * @return the defaultBgColor
     */
    public final Color getDefaultBgColor() {
        return m_this.getDefaultBgColor();
    }

    /**
     * @param defaultBgColor the defaultBgColor to set
     */
    public final void setDefaultBgColor(Color defaultBgColor) {
        // Each colour setter below follows one order: read the old value, set it on the component,
        // call invalidate, then fire the change, so listeners see the new value already applied.
        Color old = m_this.getDefaultBgColor();
        m_this.setDefaultBgColor(defaultBgColor);
        this.invalidate();
        firePropertyChange("defaultBgColor", old, defaultBgColor);
    }

    /**
     * @return the defaultFgColor
     */
    public final Color getDefaultFgColor() {
        return m_this.getDefaultFgColor();
    }

    /**
     * @param defaultFgColor the defaultFgColor to set
     */
    public final void setDefaultFgColor(Color defaultFgColor) {
        Color old = m_this.getDefaultFgColor();
        m_this.setDefaultFgColor(defaultFgColor);
        this.invalidate();
        firePropertyChange("defaultFgColor", old, defaultFgColor);
    }

    /**
     * @return the tareInToleranceBgColor
     */
    public final Color getTareInToleranceBgColor() {
        return m_this.getTareInToleranceBgColor();
    }

    /**
     * @param tareInToleranceBgColor the tareInToleranceBgColor to set
     */
    public final void setTareInToleranceBgColor(Color tareInToleranceBgColor) {
        Color old = m_this.getTareInToleranceBgColor();
        m_this.setTareInToleranceBgColor(tareInToleranceBgColor);
        this.invalidate();
        firePropertyChange("tareInToleranceBgColor", old, tareInToleranceBgColor);
    }

    /**
     * @return the tareNotInToleranceBgColor
     */
    public final Color getTareNotInToleranceBgColor() {
        return m_this.getTareNotInToleranceBgColor();
    }

    /**
     * @param tareNotInToleranceBgColor the tareNotInToleranceBgColor to set
     */
    public final void setTareNotInToleranceBgColor(Color tareNotInToleranceBgColor) {
        Color old = m_this.getTareNotInToleranceBgColor();
        m_this.setTareNotInToleranceBgColor(tareNotInToleranceBgColor);
        this.invalidate();
        firePropertyChange("tareNotInToleranceBgColor", old, tareNotInToleranceBgColor);
    }

    /**
     * @return the weighFromZeroFgColor
     */
    public final Color getWeighFromZeroFgColor() {
        return m_this.getWeighFromZeroFgColor();
    }

    /**
     * @param weighFromZeroFgColor the weighFromZeroFgColor to set
     */
    public final void setWeighFromZeroFgColor(Color weighFromZeroFgColor) {
        Color old = m_this.getWeighFromZeroFgColor();
        m_this.setWeighFromZeroFgColor(weighFromZeroFgColor);
        this.invalidate();
        firePropertyChange("weighFromZeroFgColor", old, weighFromZeroFgColor);
    }

    /**
     * @return the weighToZeroFgColor
     */
    public final Color getWeighToZeroFgColor() {
        return m_this.getWeighToZeroFgColor();
    }

    /**
     * @param weighToZeroFgColor the weighToZeroFgColor to set
     */
    public final void setWeighToZeroFgColor(Color weighToZeroFgColor) {
        Color old = m_this.getWeighToZeroFgColor();
        m_this.setWeighToZeroFgColor(weighToZeroFgColor);
        this.invalidate();
        firePropertyChange("weighToZeroFgColor", old, weighToZeroFgColor);
    }

    /**
     * @return the weighErrorFgColor
     */
    public final Color getWeighErrorFgColor() {
        return m_this.getWeighErrorFgColor();
    }

    /**
     * @param weighErrorFgColor the weighErrorFgColor to set
     */
    public final void setWeighErrorFgColor(Color weighErrorFgColor) {
        Color old = m_this.getWeighErrorFgColor();
        m_this.setWeighErrorFgColor(weighErrorFgColor);
        this.invalidate();
        firePropertyChange("weighErrorFgColor", old, weighErrorFgColor);
    }

    /**
     * @return the background color
     */
    public final Color getDosageBarBgColor() {
        return m_this.getDosageBarBgColor();
    }

    /**
     * @param dosageBarBgColor the background color to set
     */
    public final void setDosageBarBgColor(Color dosageBarBgColor) {
        Color old = m_this.getDosageBarBgColor();
        m_this.setDosageBarBgColor(dosageBarBgColor);
        this.invalidate();
        firePropertyChange("dosageBarBgColor", old, dosageBarBgColor);
    }

    /**
     * @return the foreground color
     */
    public final Color getDosageBarFgColor() {
        return m_this.getDosageBarFgColor();
    }

    /**
     * @param dosageBarFgColor the foreground color to set
     */
    public final void setDosageBarFgColor(Color dosageBarFgColor) {
        Color old = m_this.getDosageBarFgColor();
        m_this.setDosageBarFgColor(dosageBarFgColor);
        this.invalidate();
        firePropertyChange("dosageBarFgColor", old, dosageBarFgColor);
    }

    /**
     * @return the belowToleranceColor
     */
    public final Color getBelowToleranceColor() {
        return m_this.getBelowToleranceColor();
    }

    /**
     * @param belowToleranceColor the belowToleranceColor to set
     */
    public final void setBelowToleranceColor(Color belowToleranceColor) {
        Color old = m_this.getBelowToleranceColor();
        m_this.setBelowToleranceColor(belowToleranceColor);
        this.invalidate();
        firePropertyChange("belowToleranceColor", old, belowToleranceColor);
    }

    /**
     * @return the inToleranceColor
     */
    public final Color getInToleranceColor() {
        return m_this.getInToleranceColor();
    }

    /**
     * @param inToleranceColor the inToleranceColor to set
     */
    public final void setInToleranceColor(Color inToleranceColor) {
        Color old = m_this.getInToleranceColor();
        m_this.setInToleranceColor(inToleranceColor);
        this.invalidate();
        firePropertyChange("inToleranceColor", old, inToleranceColor);
    }

    /**
     * @return the aboveToleranceColor
     */
    public final Color getAboveToleranceColor() {
        return m_this.getAboveToleranceColor();
    }

    /**
     * @param aboveToleranceColor the aboveToleranceColor to set
     */
    public final void setAboveToleranceColor(Color aboveToleranceColor) {
        Color old = m_this.getAboveToleranceColor();
        m_this.setAboveToleranceColor(aboveToleranceColor);
        this.invalidate();
        firePropertyChange("aboveToleranceColor", old, aboveToleranceColor);
    }

    /**
     * @return the nominalMarkerColor
     */
    public final Color getNominalMarkerColor() {
        return m_this.getNominalMarkerColor();
    }

    /**
     * @param nominalMarkerColor the nominalMarkerColor to set
     */
    public final void setNominalMarkerColor(Color nominalMarkerColor) {
        Color old = m_this.getNominalMarkerColor();
        m_this.setNominalMarkerColor(nominalMarkerColor);
        this.invalidate();
        firePropertyChange("nominalMarkerColor", old, nominalMarkerColor);
    }

    public boolean isLabelVisible() {
        return m_this.isLabelVisible();
    }

    /**
     * Same order as the colour setters, applied to whether the label is shown.
     */
    public void setLabelVisible(boolean visible) {
        boolean old = m_this.isLabelVisible();
        m_this.setLabelVisible(visible);
        this.invalidate();
        firePropertyChange("labelVisible", old, visible);
    }

    public boolean isDosageBarVisible() {
        return m_this.isDosageBarVisible();
    }

    /**
     * Same order, applied to whether the dosage bar is shown.
     */
    public void setDosageBarVisible(boolean visible) {
        boolean old = m_this.isDosageBarVisible();
        m_this.setDosageBarVisible(visible);
        this.invalidate();
        firePropertyChange("dosageBarVisible", old, visible);
    }

    /**
     * Reads through the component's dosage bar rather than from the component itself, so it relies
     * on getDosageBar returning a bar.
     */
    public final boolean isNominalMarker() {
        return m_this.getDosageBar().isNominalMarker();
    }

    /**
     * Gets the old value through isNominalMarker, so both old and new values come from the same
     * dosage bar object.
     */
    public final void setNominalMarker(boolean nominalMarker) {
        boolean old = isNominalMarker();
        m_this.getDosageBar().setNominalMarker(nominalMarker);
        this.invalidate();
        firePropertyChange("nominalMarker", old, nominalMarker);
    }
}
