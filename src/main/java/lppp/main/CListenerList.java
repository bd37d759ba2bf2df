package lppp.main;

import java.util.ArrayList;

/**
 * The listeners of one event source. Listeners may remove themselves while being called, so
 * fireEvent walks a copy.
 */
public class CListenerList {

   private ArrayList listenerList = new ArrayList();

   public synchronized void add(IListener listener) {
      listenerList.add(listener);
   }

   public synchronized void remove(IListener listener) {
      listenerList.remove(listener);
   }

   public void fireEvent(EEvent eEvent) {
      Object[] listeners;
      synchronized (this) {
         listeners = listenerList.toArray();
      }
      for (int i = 0; i < listeners.length; i++) {
         ((IListener) listeners[i]).eventOccurred(eEvent);
      }
   }
}
