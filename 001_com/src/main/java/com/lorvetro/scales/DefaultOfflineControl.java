/*
 * Asks an operator to type a weight by hand when scales are offline, with one dialog title for
 * each request kind. The constructor replaces the built-in English titles with localized texts
 * when the descriptor yields a message set. Each request method then passes its title to input,
 * which shows a ScalesOfflineDialog on the Swing event thread and returns the dialog's result.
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
	private String enter_tare_value="Enter tare value";
	private String enter_weighed_value="Enter weighed value";
	private String enter_calibrate_value="Enter calibrate value";
	private String enter_adjust_value="Enter adjust value";
	private final Form activeForm;
	private final AbstractScalesDescriptor descriptor;
	
	public DefaultOfflineControl(Form owner,AbstractScalesDescriptor descriptor){
		activeForm = owner;
		this.descriptor = descriptor;
		// If the descriptor is null or supplies no messages, the English defaults above stay in
		// force.
		DsMessages co = null;
		if(descriptor!=null) co = descriptor.getDsMessages();
		if(co!=null){
			enter_tare_value 		= co.getValue("SCALE_OFFLINE_DLG_TARE_TITLE");
			enter_weighed_value 	= co.getValue("SCALE_OFFLINE_DLG_WEIGH_TITLE");
			enter_calibrate_value 	= co.getValue("SCALE_OFFLINE_DLG_CALIBRATE_TITLE");
			enter_adjust_value	 	= co.getValue("SCALE_OFFLINE_DLG_ADJUST_TITLE");
		}
	} 

	public IMeasuredValue requestWeigh(){
		return input(enter_weighed_value);
	}
	public IMeasuredValue requestTareWeigh(){
		return input(enter_tare_value);
	}
	@Override
	public IMeasuredValue requestcalibrateWeigh() {
		return input(enter_calibrate_value);
	}
	
	@Override
	public IMeasuredValue requestadjustWeigh() {
		return input(enter_adjust_value);
	}
	
	
	
	/**
	 * Written on the event thread and read by the caller after invokeAndWait returns; it is set to
	 * null if the dialog throws.
	 */
	IMeasuredValue inputResult;
	/**
	 * Runs the dialog directly when already on the event thread, because invokeAndWait throws an
	 * Error when called from that thread; otherwise it blocks the caller until the event thread
	 * has run it. The unit symbol comes from the first range, so the descriptor must supply at
	 * least one range. Returns null when building or showing the dialog throws.
	 */
	public IMeasuredValue input(final String title){
		Runnable run = new Runnable(){
			public void run(){
				Range[] ranges = descriptor.getRanges();
				try{
					Object nativeComponent = activeForm.getNativeComponent();
					java.awt.Component comp = null;
					if(nativeComponent instanceof java.awt.Component){
						comp =  (java.awt.Component)nativeComponent;
					}
					ScalesOfflineDialog dialog = new ScalesOfflineDialog(comp,title,
																		 ranges,ranges[0].getSymbol(),
																		 descriptor.getMvFormatter());
					inputResult = dialog.getResult();
				} catch(Exception x){
					inputResult = null;
					x.printStackTrace();
				}
			}
		};
		if(SwingUtilities.isEventDispatchThread()){
			run.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(run);
			} catch (InterruptedException e1) {
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
		}
		
		return inputResult;
	}
}
