package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLongArray;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * <p>
 * Information getter and persister of the ActivitySet Engine.
 * </p>
 */
@Remote
@WebService(name = "ActivitySetHandling", targetNamespace = "activitysethandling.services.common.shopflow.lorvetro.com")
@SuppressWarnings("ucd")
public interface ActivitySetHandling
{
	/**
	 * <p>
	 * Persists a {@link DRuntimeActivitySet}.
	 * </p>
	 * 
	 * @param aRuntimeActivitySet the {@link DRuntimeActivitySet} to persist
	 * @param aTimestamp expected time stamp, null for disabled check
	 * @param aUser the name of the user who triggered this task
	 * @param aTrxInfo transaction info for persistent undo operations or null if not undoable
	 * @return the persisted objects key or NO_KEY
	 * @throws MESServerException the exception
	 */
	@WebMethod
	long saveRuntimeActivitySet(
			DRuntimeActivitySet aRuntimeActivitySet,
			DTimestamp aTimestamp,
			String aUser,
			DTrxInfo aTrxInfo) throws MESServerException;

	/**
	 * <p>
	 * Persists an activitySet with the given {@link DRuntimeActivitySet} as started.
	 * </p>
	 * 
	 * @param aRuntimeActivitySet the {@link DRuntimeActivitySet} to set as started
	 * @param aRuntimeActivitySetStep the {@link DRuntimeActivitySetStep} to set as started
	 * @param aTimestamp expected time stamp of the RuntimeActivitySet, null for disabled check
	 * @param aUser the name of the user who triggered this task
	 * @param aTrxInfo transaction info for persistent undo operations or null if not undoable
	 * @return a {@link DLongArray} with: 0: runtime activity set key. 1: runtime activity set step key. 2: (new) timestamp of the runtime
	 *         activity set
	 * @throws MESServerException the exception
	 */
	@WebMethod
	DLongArray persistRuntimeActivitySetStarted(
			DRuntimeActivitySet aRuntimeActivitySet,
			DRuntimeActivitySetStep aRuntimeActivitySetStep,
			DTimestamp aTimestamp,
			String aUser,
			DTrxInfo aTrxInfo) throws MESServerException;

	/**
	 * <p>
	 * Persists the possible transitions starting from the given {@link DRuntimeActivitySet} and {@link DRuntimeActivitySetStep}.
	 * </p>
	 * 
	 * @param aRuntimeActivitySet the {@link DRuntimeActivitySet} to process
	 * @param aRuntimeActivitySetSteps an array of {@link DRuntimeActivitySetStep}s
	 * @param aTimestamp expected time stamp of the RuntimeActivitySet, null for disabled check
	 * @param aUser the name of the user who triggered this task
	 * @param aTrxInfo transaction info for persistent undo operations or null if not undoable
	 * @return a {@link DKeySet} with keys of {@link IUserTransition}
	 * @throws MESServerException the exception
	 */
	@WebMethod
	DKeySet persistTransitionPrepared(
			DRuntimeActivitySet aRuntimeActivitySet,
			DRuntimeActivitySetStep[] aRuntimeActivitySetSteps,
			DTimestamp aTimestamp,
			String aUser,
			DTrxInfo aTrxInfo) throws MESServerException;

	/**
	 * <p>
	 * Persists the executed transition referenced by {@link DRuntimeActivitySet} specified. The referred transitions are defined by
	 * {@link DRuntimeActivitySetStep}s and contain the executed but unpresented one.
	 * </p>
	 * 
	 * @param aRuntimeActivitySet the {@link DRuntimeActivitySet} to process
	 * @param aExecuted an array of {@link DRuntimeActivitySetStep}s which have been executed
	 * @param aPresented an array of {@link DRuntimeActivitySetStep}s which have been presented as new activated activities
	 * @param aTimestamp expected time stamp of the RuntimeActivitySet, null for disabled check
	 * @param aUser the name of the user who triggered this task
	 * @param aTrxInfo transaction info for persistent undo operations or null if not undoable
	 * @return a {@link DKeySet} with keys of {@link IUserTransition}
	 * @throws MESServerException the exception
	 */
	@WebMethod
	DKeySet persistTransitionExecuted(
			DRuntimeActivitySet aRuntimeActivitySet,
			DRuntimeActivitySetStep[] aExecuted,
			DRuntimeActivitySetStep[] aPresented,
			DTimestamp aTimestamp,
			String aUser,
			DTrxInfo aTrxInfo) throws MESServerException;

	/**
	 * <p>
	 * Retrieves the {@link DRuntimeActivitySet} specified by the given key.
	 * </p>
	 * 
	 * @param aKey the keys of the {@link DRuntimeActivitySet}
	 * @param aTimestamp expected time stamp of the RuntimeActivitySet, null for disabled check
	 * @param aUser the name of the user who triggered this task
	 * @param aTrxInfo transaction info for persistent undo operations or null if not undoable
	 * 
	 * @return the {@link DRuntimeActivitySet}
	 * @throws MESServerException the exception
	 */
	@WebMethod
	DRuntimeActivitySet getRuntimeActivitySet(
			long aKey,
			DTimestamp aTimestamp,
			String aUser,
			DTrxInfo aTrxInfo) throws MESServerException;

	/**
	 * <p>
	 * Retrieves the {@link DRuntimeActivitySetStep} specified by the given key.
	 * </p>
	 * 
	 * @param aKey the keys of the {@link DRuntimeActivitySetStep}
	 * @param aTimestamp expected time stamp of the RuntimeActivitySet, null for disabled check
	 * @param aUser the name of the user who triggered this task
	 * @param aTrxInfo transaction info for persistent undo operations or null if not undoable
	 * 
	 * @return the {@link DRuntimeActivitySetStep}
	 * @throws MESServerException the exception
	 */
	@WebMethod
	DRuntimeActivitySetStep getRuntimeActivitySetStep(
			long aKey,
			DTimestamp aTimestamp,
			String aUser,
			DTrxInfo aTrxInfo) throws MESServerException;

	/**
	 * <p>
	 * Retrieves a {@link DKeySet} of all activated {@link DRuntimeActivitySetStep} keys calculated from the {@link DRuntimeActivitySet}
	 * referenced or null if not present.
	 * </p>
	 * 
	 * @param aKey the key of the referenced {@link DRuntimeActivitySet}
	 * @param aTimestamp expected time stamp of the RuntimeActivitySet, null for disabled check
	 * @param aUser the name of the user who triggered this task
	 * @param aTrxInfo transaction info for persistent undo operations or null if not undoable
	 * 
	 * @return the {@link DKeySet} of the activated {@link DRuntimeActivitySetStep}s or null
	 * @throws MESServerException the exception
	 */
	@WebMethod
	DKeySet getActivatedStepKeysByRuntimeActivitySetKey(
			long aKey,
			DTimestamp aTimestamp,
			String aUser,
			DTrxInfo aTrxInfo) throws MESServerException;

	/**
	 * <p>
	 * Retrieves a {@link DKeySet} of all deactivated {@link DRuntimeActivitySetStep} keys calculated from the {@link DRuntimeActivitySet}
	 * references.
	 * </p>
	 * 
	 * @param aKey the key of the referenced {@link DRuntimeActivitySet}
	 * @param aTimestamp expected time stamp of the RuntimeActivitySet, null for disabled check
	 * @param aUser the name of the user who triggered this task
	 * @param aTrxInfo transaction info for persistent undo operations or null if not undoable
	 * 
	 * @return the {@link DKeySet} of the deactivated {@link DRuntimeActivitySetStep}s
	 * @throws MESServerException the exception
	 */
	@WebMethod
	DKeySet getDeactivatedStepKeysByRuntimeActivitySetKey(
			long aKey,
			DTimestamp aTimestamp,
			String aUser,
			DTrxInfo aTrxInfo) throws MESServerException;

	/**
	 * <p>
	 * Updates the {@link DRuntimeActivitySetStep}s with the given information.
	 * </p>
	 * 
	 * @param aRuntimeActivitySetStep the {@link DRuntimeActivitySetStep}s to update
	 * @param aTimestamp expected time stamp of the RuntimeActivitySet, null for disabled check
	 * @param aUser the name of the user who triggered this task
	 * @param aTrxInfo transaction info for persistent undo operations or null if not undoable
	 * 
	 * @return the updated DRuntimeActivitySetStep's key
	 * @throws MESServerException the exception
	 */
	@WebMethod
	long saveRuntimeActivitySetStep(
			DRuntimeActivitySetStep aRuntimeActivitySetStep,
			DTimestamp aTimestamp,
			String aUser,
			DTrxInfo aTrxInfo) throws MESServerException;

}
