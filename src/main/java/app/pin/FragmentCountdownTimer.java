/*
 * Counts down two minutes on the fragment's countdown view, updating it once per second. At the
 * end it swaps that view for the timer-end view.
 */
package app.pin;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class FragmentCountdownTimer extends CountDownTimer
{
  public final FixedDepositFragment fragment;

  public FragmentCountdownTimer(FixedDepositFragment fragment)
  {
    super(120000L, 1000L);
    this.fragment = fragment;
  }

  public final void onFinish()
  {
    this.fragment.timerEndView.setVisibility(View.VISIBLE);
    this.fragment.countdownView.setVisibility(View.GONE);
  }

  public final void onTick(long millisUntilFinished)
  {
    Locale locale = Locale.ENGLISH;
    // With 61000 ms left, minutes are 61000/60000 = 1, giving "01", and seconds are 61 % 60 = 1,
    // giving "01", so the view shows "01 : 01".
    String minutes = String.format(locale, "%02d", new Object[] { (millisUntilFinished / 60000L) % 60L });
    String seconds = String.format(locale, "%02d", new Object[] { (millisUntilFinished / 1000L) % 60L });
    this.fragment.countdownView.setText(String.format("%s : %s", new Object[] { minutes, seconds }));
    this.fragment.countdownView.setVisibility(View.VISIBLE);
    // Each tick keeps the countdown visible and the end view hidden.
    this.fragment.timerEndView.setVisibility(View.GONE);
  }
}
