/*
 * A Callback that also declares a nested, empty Observer interface.
 */
package app.obdeno;

public interface ExtendedCallback extends Callback {
   interface Observer {
   }
}
