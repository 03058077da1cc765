package com.lorvetro.messaging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * The first-in first-out queue shared by the members of a MessageGroup: what one member adds is
 * added at the tail of every member's queue, and what one member removes from the head is removed
 * from every member's queue. Values must be Serializable to reach the other members.
 */
public class Queue {

  /** One value of the queue with the id by which the members remove it. */
  static class Entry implements Serializable {
    private static final long serialVersionUID = 1L;
    final String id;
    final Object value;

    Entry(String id, Object value) {
      this.id = id;
      this.value = value;
    }
  }

  private final MessageGroup group;
  private final LinkedList<Entry> entries = new LinkedList<Entry>();

  Queue(MessageGroup group) {
    this.group = group;
  }

  /**
   * Adds the value at the tail of the queue of every member.
   */
  public void add(Object value) {
    // A random id lets every member remove the same entry, whatever the position of that entry in
    // its copy.
    Entry entry = new Entry(UUID.randomUUID().toString(), value);
    synchronized (this) {
      // Only the local list is locked, so a slow send does not block peek or size.
      entries.addLast(entry);
    }
    group.distribute(MessageGroup.CHANGE_QUEUE_ADD, entry.id, entry.value);
  }

  /**
   * Takes the value at the head of the queue, for every member.
   *
   * @return the value, or null when the queue is empty
   */
  public Object remove() {
    Entry head;
    synchronized (this) {
      if (entries.isEmpty()) {
        return null;
      }
      head = entries.removeFirst();
    }
    // The head is sent by id; other members remove that entry wherever it is in their copy.
    group.distribute(MessageGroup.CHANGE_QUEUE_REMOVE, head.id, null);
    return head.value;
  }

  /**
   * @return the value at the head of the queue without taking it, or null when the queue is empty
   */
  public synchronized Object peek() {
    return entries.isEmpty() ? null : entries.getFirst().value;
  }

  public synchronized int size() {
    return entries.size();
  }

  synchronized void addLocal(String id, Object value) {
    entries.addLast(new Entry(id, value));
  }

  /**
   * When the id is not found, nothing happens.
   */
  synchronized void removeLocal(String id) {
    for (int i = 0; i < entries.size(); i++) {
      if (entries.get(i).id.equals(id)) {
        entries.remove(i);
        return;
      }
    }
  }

  synchronized List<Entry> getEntries() {
    // A copy, so the state sent to a joining member does not change while it is serialized.
    return new ArrayList<Entry>(entries);
  }

  synchronized void setEntries(List<Entry> values) {
    entries.clear();
    // Replaces the local entries rather than merging them.
    entries.addAll(values);
  }
}
