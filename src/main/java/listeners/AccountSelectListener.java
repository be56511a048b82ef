package listeners;

/**
 * Marks the fragment that hosts the account and payee pickers.
 */
public interface AccountSelectListener {
}
