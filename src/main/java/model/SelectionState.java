/*
 * A mutable holder whose index is 0, the first item, until it is set.
 */
package model;

/**
 * Remembers the chosen position of a spinner so a reloaded list can restore it.
 */
public class SelectionState {
    public int selectedIndex;
}
