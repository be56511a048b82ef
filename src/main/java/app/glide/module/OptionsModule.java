/*
 * Declares a callback that adjusts a GlideBuilder's settings, given a context.
 */
package app.glide.module;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

@Deprecated
public interface OptionsModule {
  void applyOptions(Context context, GlideBuilder builder);
}
