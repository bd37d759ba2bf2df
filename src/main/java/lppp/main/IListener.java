package lppp.main;

/**
 * Receives the events that the module, the layout and the displays send one another.
 */
public interface IListener {

   public void eventOccurred(EEvent e);
}
