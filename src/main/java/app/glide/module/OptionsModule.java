package app.glide.module;

import android.content.Context;

import u0.d_2;

@Deprecated
public interface OptionsModule {
  /**
   * Called with the builder before it is used, so options set here apply to it.
   */
  void applyOptions(Context context, d_2 builder);
}
