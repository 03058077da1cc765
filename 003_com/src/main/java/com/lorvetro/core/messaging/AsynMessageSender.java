/*
 * Sends a message and waits for its reply by registering a RequestHandler under the message id;
 * BroadcastMessagingService.putReponse later hands the incoming reply to that handler.
 */
package com.lorvetro.core.messaging;

import com.lorvetro.core.eventlog.EventLog;


public class AsynMessageSender {

	int counter = 0;

	AsynMessageSender() {
		counter = 0;
	}

	BroadCastMessage sendTo(BroadCastMessage message, long millisecond, int retryCounter) throws Exception {

		message.setReturnNeeded(true);
		BroadcastMessagingService service = BroadcastMessagingService.getBroadCastMessagingService();

		String id = message.getMessageId();
		BroadCastMessage returnMessage = null; 
		if (id == null) {
			EventLog.writeError("Message id needed for the message:" + message);
			return null;
		}
		if (retryCounter < 0) {
			service.unRegisterReponseHandler(id);
			return null;
		}
		try {
			RequestHandler handler = new RequestHandler(millisecond);
			service.registerReponseHandler(message.getMessageId(), handler);
	
			service.sendTo(message);
			handler.start();
	
			returnMessage = handler.getResult();
	
			if (returnMessage == null) {
				// counter is shared across the recursive calls. With retryCounter 2, empty results
				// raise it to 1, 2 and 3, and the fourth empty result gives up, so there are at
				// most retryCounter + 2 sends.
				if (counter > retryCounter) {
					service.unRegisterReponseHandler(id);
					return null;
				}
				else {
					counter++;
					returnMessage = sendTo(message, millisecond, retryCounter);
				}
			}
			
			service.unRegisterReponseHandler(id);
		}catch (Exception ex) {
			service.unRegisterReponseHandler(id);
			throw ex;
		}

		return returnMessage;
	}

}
