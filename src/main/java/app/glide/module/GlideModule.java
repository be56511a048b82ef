/*
 * Combines component registration and option setup into one module type.
 */
package app.glide.module;

@Deprecated
public interface GlideModule extends ComponentModule, OptionsModule {}
