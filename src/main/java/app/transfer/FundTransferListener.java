package app.transfer;

/**
 * Marks the activity that hosts a fund transfer; the application keeps it while it lives.
 */
public interface FundTransferListener {
}
