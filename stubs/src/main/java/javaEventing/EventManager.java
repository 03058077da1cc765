/*
 * Stand-in for the EventManager of the javaEventing library, which is not served by Maven
 * Central. Only the members the project calls: an in-process event bus on which listeners
 * register for a kind of event (the class of an example event) and triggered events are handed
 * to every listener of that kind; an extension is told of each registration and trigger (the
 * project's extensions use that to distribute events between processes).
 */
package javaEventing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventManager {

    /**
     * An event, carrying a payload; listeners subscribe to the class of the event. Events are
     * serializable, so that they can be passed between processes.
     */
    public interface Event extends java.io.Serializable {
        Object getPayload();
    }

    /** A condition a subscription can be given. */
    public interface Condition {
    }

    /** A listener for any kind of event. */
    public interface GenericEventListener {
        void eventTriggered(Object sender, Event event);
    }

    /** Told after every registration and every trigger. */
    public interface EventManagerExtension {
        void afterTriggerEvent(Object sender, Event event, Object conditionalExpression);

        void afterRegisterEventListener(GenericEventListener genericEventListener, Event event,
                Condition condition, Map<String, Map<Integer, EventSubscription>> eventSubscriptionLists);
    }

    /** One listener's subscription to a kind of event. */
    public static class EventSubscription {
        private final GenericEventListener listener;
        private final Condition condition;

        EventSubscription(GenericEventListener listener, Condition condition) {
            this.listener = listener;
            this.condition = condition;
        }

        public GenericEventListener getListener() {
            return listener;
        }

        public Condition getCondition() {
            return condition;
        }
    }

    /** The subscriptions by event class name, each list by subscription id. */
    private static final Map<String, Map<Integer, EventSubscription>> subscriptions =
            new HashMap<String, Map<Integer, EventSubscription>>();
    private static int nextId = 1;
    private static EventManagerExtension extension;

    public static synchronized void setEventManagerExtension(EventManagerExtension value) {
        extension = value;
    }

    /**
     * Registers the listener for events of the class of the given event.
     */
    public static void registerEventListener(GenericEventListener listener, Event event) {
        EventManagerExtension ext;
        synchronized (EventManager.class) {
            String type = event.getClass().getName();
            Map<Integer, EventSubscription> list = subscriptions.get(type);
            if (list == null) {
                list = new LinkedHashMap<Integer, EventSubscription>();
                subscriptions.put(type, list);
            }
            list.put(Integer.valueOf(nextId++), new EventSubscription(listener, null));
            ext = extension;
        }
        if (ext != null) {
            ext.afterRegisterEventListener(listener, event, null, subscriptions);
        }
    }

    /**
     * Hands the event to the listeners of its class, then to the extension.
     */
    public static void triggerEvent(Object sender, Event event) {
        Map<Integer, EventSubscription> list;
        EventManagerExtension ext;
        synchronized (EventManager.class) {
            list = subscriptions.get(event.getClass().getName());
            ext = extension;
        }
        notifySubscribers(sender, event, list, null);
        if (ext != null) {
            ext.afterTriggerEvent(sender, event, null);
        }
    }

    /**
     * Hands the event to each listener of the subscription list (null for none).
     */
    public static void notifySubscribers(Object sender, Event event, Map<Integer, EventSubscription> subscriptionList,
            Object conditionalExpression) {
        if (subscriptionList == null) {
            return;
        }
        List<EventSubscription> copy;
        synchronized (EventManager.class) {
            copy = new ArrayList<EventSubscription>(subscriptionList.values());
        }
        for (EventSubscription s : copy) {
            s.getListener().eventTriggered(sender, event);
        }
    }
}
