package com.lorvetro.core.messaging;

import com.lorvetro.core.eventlog.EventLog;

public class AsynMessageSender {

	/**
	 * The counter lives on the instance and is shared by every recursive resend, so each send
	 * needs a fresh sender, as sendAndWait does.
	 */
	int counter = 0;
	
	AsynMessageSender(){
		counter = 0;
	}
	
	
	/**
	 * Sends the message and waits for its response, resending it while no
	 * response arrives in time and the retry count is not exceeded.
	 * 
	 * @param message the message to send; it needs a message id
	 * @param millisecond the time to wait for a response
	 * @param retryCounter the number of resends
	 * @return the response message or null if none came back
	 * @throws Exception
	 */
	
	BroadCastMessage sendTo(BroadCastMessage message, long millisecond, int retryCounter) throws Exception{
		message.setReturnNeeded(true);
		BroadcastMessagingService service = BroadcastMessagingService.getBroadCastMessagingService();
		
		String id = message.getMessageId();
		if ( id == null ) {
			EventLog.writeError("Message id needed for the message:" + message);
			return null;
		}
			
		
		
		// A negative retry count sends nothing.
		if ( retryCounter < 0 ) {
			service.unRegisterReponseHandler(id);
			return null;
		}
		
		
		try {
			RequestHandler handler = new RequestHandler(millisecond);
			service.registerReponseHandler(message.getMessageId(), handler);
			service.sendTo(message);
			
			handler.start();
			
			BroadCastMessage returnMessage = handler.getResult();
			if ( returnMessage == null ) {
				// With retryCounter 2, the message goes out at most 4 times: the first send plus
				// resends while the counter is 0, 1 and 2.
				if ( counter > retryCounter ) {
					service.unRegisterReponseHandler(id);
					return null;
				}
				counter++;
				// The recursive call registers the same id again while the earlier registration is
				// still present.
				returnMessage = sendTo(message, millisecond, retryCounter);
			}
			// Removed again here after the recursive call has already removed it; removing a
			// missing key is harmless.
			service.unRegisterReponseHandler(id);
			return returnMessage;

		}catch(Exception ex) {
			service.unRegisterReponseHandler(id);
			throw ex;
		}
	}
}
