/*
 * When run, this makes the FeedbackFragment's host activity handle a back press; requireNonNull
 * throws if the fragment has no activity.
 */
package com.misanor.kdcc.nli.fragment;

import java.util.Objects;

public final class BackPressRunnable implements Runnable {
  public final FeedbackFragment fragment;

  public BackPressRunnable(FeedbackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    Objects.requireNonNull(fragment.getActivity()).onBackPressed();
  }
}
