/*
 * Lets an operator type in weigh values by hand when the scales is offline. Each of the four
 * request methods calls input with its own title. The titles start as English text and are
 * replaced with localized texts when the descriptor supplies UI messages. input builds a
 * ScalesOfflineDialog on the Swing event thread, waiting for it when called from another thread,
 * and passes the dialog's result back through the inputResult field.
 */
package com.lorvetro.scales;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.scales.ui.ScalesOfflineDialog;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class DefaultOfflineControl implements IOfflineScalesControl {
	private String enter_tare_value = "Enter tare value"; //$NON-NLS-1$
	private String enter_weighed_value = "Enter weighed value"; //$NON-NLS-1$
	private String enter_calibrate_value = "Enter calibrate value"; //$NON-NLS-1$
	private String enter_adjust_value = "Enter adjust value"; //$NON-NLS-1$
	
	private final Form activeForm;
	private final AbstractScalesDescriptor descriptor ;

	/**
	 * When descriptor is null, or yields no messages, the English default titles stay in place.
	 */
	public DefaultOfflineControl(Form owner, AbstractScalesDescriptor descriptor) {
		this.activeForm = owner;
		this.descriptor = descriptor;
		
		DsMessages co = null;
		if (descriptor != null) {
			co = descriptor.getDsMessages();
		}

		if (co != null) {
			enter_tare_value = co.getValue("SCALE_OFFLINE_DLG_TARE_TITLE"); //$NON-NLS-1$
			enter_weighed_value = co
					.getValue("SCALE_OFFLINE_DLG_WEIGH_TITLE"); //$NON-NLS-1$
			enter_calibrate_value = co
					.getValue("SCALE_OFFLINE_DLG_CALIBRATE_TITLE"); //$NON-NLS-1$
			enter_adjust_value = co
					.getValue("SCALE_OFFLINE_DLG_ADJUST_TITLE"); //$NON-NLS-1$

		}
	}

	public IMeasuredValue requestWeigh() {
		return input(enter_weighed_value);
	}

	public IMeasuredValue requestTareWeigh() {

		return input(enter_tare_value);
	}

	public IMeasuredValue requestcalibrateWeigh() {
		return input(enter_calibrate_value);
	}

	public IMeasuredValue requestadjustWeigh() {
		return input(enter_adjust_value);
	}

	/**
	 * Shared result field written on the event thread and read after invokeAndWait returns; it is
	 * set to null if the dialog throws.
	 */
	IMeasuredValue inputResult;

	public IMeasuredValue input(final String title) {
		Runnable run = new Runnable() {
			public void run() {
				// This runs before the try block, so an exception thrown here is not turned into a
				// null result.
				Range[] ranges = descriptor.getRanges();
				try {
					Object nativeComponent = activeForm.getNativeComponent();
					Component comp = null;
					// The form's native component becomes the dialog's parent only when it is an
					// AWT Component; otherwise the dialog gets a null parent.
					if (nativeComponent instanceof Component) {
						comp = (Component) nativeComponent;
					}
					ScalesOfflineDialog dialog = new ScalesOfflineDialog(
							comp, title, ranges, ranges[0].getSymbol(), 
							descriptor.getMvFormatter());
					inputResult = dialog.getResult();
				} catch (Exception e) {
					// Any failure while building the dialog or reading its result gives a null
					// value and prints the stack trace.
					inputResult = null;
					e.printStackTrace();
				}

			}
		};

		// invokeAndWait throws an Error when called from the event dispatch thread, so the work
		// runs directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(run);
			} catch (InterruptedException ignore) {
				
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		// If the wait is interrupted, this returns whatever inputResult last held.
		return inputResult;
		
	}
}
