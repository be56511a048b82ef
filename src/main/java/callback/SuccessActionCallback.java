/*
 * Declares one callback: the tag tells the host which action was chosen, and the string carries
 * its data.
 */
package callback;

import com.misanor.kdcc.utils.Constants;

/**
 * Implemented by every activity that hosts SuccessFragment: receives the button the user pressed
 * and the data that goes with it ("" when there is none).
 */
public interface SuccessActionCallback {
    void onSuccessAction(Constants.SuccessActionTag actionTag, String data);
}
