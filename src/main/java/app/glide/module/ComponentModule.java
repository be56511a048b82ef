/*
 * Declares a callback that receives a context, a Glide instance and a Registry for registering
 * components.
 */
package app.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface ComponentModule {
  void registerComponents(Context context, Glide registry,
      Registry legacyRegistry);
}
