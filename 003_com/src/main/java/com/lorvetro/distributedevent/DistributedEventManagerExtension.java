/*
 * Bridges EventManager and the cross-process topic. After a local trigger, the event and its
 * condition are published. After the first listener registration for a DistributedEvent, a topic
 * subscriber is installed that hands remote events to the local subscription lists. The static id
 * map lets that subscriber drop messages this process published itself, because the messaging
 * layer can echo them back.
 */
package com.lorvetro.distributedevent;

import com.lorvetro.distributedevent.jgroupsinvoker.JGroupsInvoker;
import com.lorvetro.distributedevent.jgroupsinvoker.JGroupsTopicSubscriber;

import java.util.HashMap;
import java.util.Map;

import javaEventing.EventManager;

public class DistributedEventManagerExtension implements EventManager.EventManagerExtension{

	//JGroups topic for distributed events
	public static final String distributedEventTopic = "javaEventingDistributedEvent";
	/**
	 * Set once the topic subscriber is installed, so later registrations don't subscribe again.
	 */
	private static boolean isListeningForDistributedEvents;
	/**
	 * Holds the ids of pairs published from here. Only the keys matter, since every value stored
	 * is null. An entry is removed when its own echo arrives.
	 */
	private static Map<Integer, Object> locallyOriginatedDistributedEvents = new HashMap<Integer, Object>();
	
	//This is called after triggerEvent is invoked in EventManager.
	public void afterTriggerEvent(Object sender, EventManager.Event event, Object conditionalExpression) {
		try {
			// An event that isn't a DistributedEvent makes this cast throw ClassCastException,
			// which the catch prints instead of propagating.
			distributeEvent((DistributedEvent)event, conditionalExpression);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//Called by afterTriggerEvent
	private static void distributeEvent(DistributedEvent distributedEvent, Object condition) throws Exception{
		JGroupsInvoker invoker = new JGroupsInvoker(); 
		// When not connected nothing is published or recorded, so no id is left waiting in the
		// map.
		if(JGroupsInvoker.isConnected()){ 
			DistributedEventAndConditionPair distributedEventAndConditionPair = new DistributedEventAndConditionPair();
			distributedEventAndConditionPair.distributedEvent = distributedEvent;
			distributedEventAndConditionPair.condition = condition;
			// Recorded before publishing so the id is already present if the echo comes back
			// quickly.
			locallyOriginatedDistributedEvents.put(distributedEventAndConditionPair.id, null); // Mark locally originated.
			invoker.publish(distributedEventTopic, distributedEventAndConditionPair);
		}
	}
	
	//This is called after registerEventListener is invoked in EventManager.
	public void afterRegisterEventListener(EventManager.GenericEventListener genericEventListener, EventManager.Event event, EventManager.Condition condition, Map<String, Map<Integer, EventManager.EventSubscription>> eventSubscriptionLists) {
		// Only the first DistributedEvent registration starts listening. If starting throws, the
		// flag stays false and the next registration tries again.
		if(event instanceof DistributedEvent && isListeningForDistributedEvents == false){
			try{
				startListeningForDistributedEvents(eventSubscriptionLists);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	//Called by afterRegisterEventListener
	private static void startListeningForDistributedEvents(final Map<String, Map<Integer, EventManager.EventSubscription>> eventSubscriptionLists) throws Exception {
		JGroupsInvoker invoker = new JGroupsInvoker();
		invoker.subscribe(new JGroupsTopicSubscriber() {
			@Override
			public void deliverMessage(String topic, Object payload) {
				DistributedEventAndConditionPair distributedEventAndConditionPair = (DistributedEventAndConditionPair)payload;
				DistributedEvent distributedEvent = distributedEventAndConditionPair.distributedEvent;
				// A known id means this process published the pair. Removing it keeps the map from
				// growing with every event sent.
				if(locallyOriginatedDistributedEvents.containsKey(distributedEventAndConditionPair.id)){
					//This event and condition is originated locally,
					//so the notification step is skipped here.
					locallyOriginatedDistributedEvents.remove(distributedEventAndConditionPair.id);
					return;
				}
				// Subscriptions are looked up by the event's concrete class name. The list goes to
				// notifySubscribers with a null sender and the condition that travelled with the
				// event.
				Map<Integer, EventManager.EventSubscription> subscriptionList = eventSubscriptionLists.get(distributedEvent.getClass().getName());
				EventManager.notifySubscribers(null, distributedEvent, subscriptionList, distributedEventAndConditionPair.condition);
			}
		}, distributedEventTopic);
		// Set only after subscribe returned without throwing.
		isListeningForDistributedEvents = true;
	}
}
