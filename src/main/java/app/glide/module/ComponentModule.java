package app.glide.module;

import android.content.Context;

import com.bumptech.glide.Registry;

import u0.c_2;

@Deprecated
public interface ComponentModule {
  /**
   * Receives both registries, so components can go to either one.
   */
  void registerComponents(Context context, c_2 registry,
      Registry legacyRegistry);
}
