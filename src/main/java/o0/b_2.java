/*
 * Declares b_2 as a final subclass of a_2 with no members of its own.
 */
package o0;

public final class b_2 extends a_2 {
}
