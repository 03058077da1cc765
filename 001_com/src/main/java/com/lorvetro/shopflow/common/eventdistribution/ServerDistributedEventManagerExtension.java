package com.lorvetro.shopflow.common.eventdistribution;

import com.lorvetro.shopflow.eventdistribution.jms.JMSInvoker;
import com.lorvetro.shopflow.eventdistribution.jms.JMSTopicSubscriber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javaEventing.EventManager;

import javax.jms.Connection;

/**
 * ServerDistributedEventManagerExtension is the event manager extension allowing
 * server-level event distribution through a JMS topic carrying the event payloads.
 *
 */
public class ServerDistributedEventManagerExtension implements EventManager.EventManagerExtension {
	/** flag tells us to just do this once */
	private static boolean isListeningForDistributedEvents = false;
	
	/** local lookup used to filter events we distribute but are received by us as well */
	private static Map<Integer, Object> locallyOriginatedDistributedEvents = Collections.synchronizedMap(new HashMap<Integer, Object>());
	
	/** JMS invoker, created on first use */
	private JMSInvoker invoker;
	
	private Connection connection = null;

	/**
	 * Creates an event manager extension for external and remote event distribution.
	 */
	public ServerDistributedEventManagerExtension(Connection jmsConnection) {
		this.connection = jmsConnection;
	}
	
	/** 
	 * Distributes the triggered event together with its condition
	 */
	public void afterTriggerEvent(Object sender, EventManager.Event event, Object conditionalExpression){
		// Every event passed here must be a ServerDistributedEvent, or the cast throws.
		this.distributeEvent((ServerDistributedEvent)event, conditionalExpression);
	}
	
	/**
	 * Distributes the event and the condition which will be handled by the listener filter when the distributed event arrives
	 */
	private void distributeEvent(ServerDistributedEvent distributedEvent, Object condition) {
		// Publishing and subscribing share one invoker, created by whichever of them runs first.
		if (this.invoker == null) {
			this.invoker = new JMSInvoker(this.connection);
			
		}
		// When the invoker is not connected, the event is dropped without distribution and no id
		// is recorded.
		if (this.invoker.isConnected()) {
			// Wrapping event and condition into a ServerDistributedEventAndConditionPair
			ServerDistributedEventAndConditionPair distributedEventAndConditionPair = new ServerDistributedEventAndConditionPair();
			distributedEventAndConditionPair.distributedEvent = distributedEvent;
			// The condition travels with the event so that receivers can filter on it. The id is
			// recorded before publishing, so the echo is recognised even if it arrives at once.
			distributedEventAndConditionPair.condition = condition;
			
			// Saves the id locally so this event won't get redundant processing
			ServerDistributedEventManagerExtension.locallyOriginatedDistributedEvents.put(distributedEventAndConditionPair.id, null);
			// The serializable pair is published to the topic.
			
			this.invoker.publish(IServerDistributedEventConstants.distributedEventTopic, distributedEventAndConditionPair);
		}
	}
	
	/**
	 * Start listening for distributed events if it hasn't already been done.
	 */
	public void afterRegisterEventListener(EventManager.GenericEventListener genericEventListener, EventManager.Event event, EventManager.Condition condition, final Map<String, Map<Integer, EventManager.EventSubscription>> eventSubscriptionLists) {
		if (event instanceof ServerDistributedEvent) {
			// The flag is static, so only the first extension in the JVM subscribes, using its own
			// subscription map.
			if (!isListeningForDistributedEvents) {
				startListeningForDistributedEvents(eventSubscriptionLists);
			}
		}
	}

	/**
	 * Subscribes to the distribution topic to receive the distributed event and its condition when a distributed message arrives. 
	 * 
	 * @param eventSubscriptionLists - <code>Map</code> The event subscription lists.
	 */
	private void startListeningForDistributedEvents(final Map<String, Map<Integer, EventManager.EventSubscription>> eventSubscriptionLists) {
		if (this.invoker == null) {
			this.invoker = new JMSInvoker(this.connection);
		}
		this.invoker.subscribe(new JMSTopicSubscriber() {
			public void deliverMessage(String topic, Object message) {
				// Every message on the topic must be a ServerDistributedEventAndConditionPair, or
				// the cast throws.
				ServerDistributedEventAndConditionPair distributedEventAndConditionPair = (ServerDistributedEventAndConditionPair)message;
				ServerDistributedEvent distributedEvent = distributedEventAndConditionPair.distributedEvent;
				
				// Filter out processing the events we've distributed.
				if (ServerDistributedEventManagerExtension.locallyOriginatedDistributedEvents.containsKey(distributedEventAndConditionPair.id)) {
					// Each locally recorded id is consumed by its echo. Ids whose messages never
					// come back stay in the map.
					ServerDistributedEventManagerExtension.locallyOriginatedDistributedEvents.remove(distributedEventAndConditionPair.id);
				} else {
					// Only the subscription list registered for the event's class is notified.
					Map<Integer, EventManager.EventSubscription> subscriptionList = eventSubscriptionLists.get(distributedEvent.getClass().getName());
					// Calls the Java Eventing api's notify subscribers method (static method!) in order to 
					// bubble the event up to the api's listeners. 
					EventManager.notifySubscribers(null, distributedEvent, subscriptionList,distributedEventAndConditionPair.condition);
				}
				
			}
		}, IServerDistributedEventConstants.distributedEventTopic);
		
		// Set only after subscribe returns. If subscribe throws, a later registration tries again.
		isListeningForDistributedEvents = true;
	}

}
