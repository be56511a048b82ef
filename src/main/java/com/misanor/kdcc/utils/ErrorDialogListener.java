/*
 * Receives the tag of an error dialog when it is accepted or cancelled.
 */
package com.misanor.kdcc.utils;

public interface ErrorDialogListener {
    void onErrorDialogAccepted(Constants.ErroDialogTag tag);
    void onErrorDialogCancelled(Constants.ErroDialogTag tag);
}
