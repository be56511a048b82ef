/*
 * Declares the two calls the fragments make on their host, to change its toolbar title and its
 * logo.
 */
package com.misanor.kdcc.bbps;

/**
 * What the bill-pay fragments ask of the activity that hosts them: OmniBBPSActivity, or
 * DeltaBBPSActivity when a Delta category tile opens the same fragments.
 */
public interface BbpsHost {
    void setToolbarTitle(String title);

    void setLogoVisibility(String visibilityStatus);
}
