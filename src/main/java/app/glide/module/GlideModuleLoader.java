/*
 * Creates a GlideModule from a class name through reflection, using its no-argument constructor,
 * and turns every failure into an unchecked exception.
 */
package app.glide.module;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {

  public static GlideModule instantiate(String className) {
    Class<?> generatedAppGlideModuleClass = null;
    try {
      generatedAppGlideModuleClass = Class.forName(className);
      Constructor<?> constructor = generatedAppGlideModuleClass.getDeclaredConstructor();
      Object result = constructor.newInstance();
      if (!(result instanceof GlideModule)) {
        throw new RuntimeException("Expected instanceof GlideModule, but found: " + result);
      }
      return (GlideModule) result;
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
    } catch (InstantiationException e) {
      failInstantiation(generatedAppGlideModuleClass, e);
    } catch (IllegalAccessException e) {
      failInstantiation(generatedAppGlideModuleClass, e);
    } catch (NoSuchMethodException e) {
      failInstantiation(generatedAppGlideModuleClass, e);
    } catch (InvocationTargetException e) {
      failInstantiation(generatedAppGlideModuleClass, e);
    }
    // failInstantiation always throws, so control never reaches this line; it gives the method an
    // ending statement the compiler accepts.
    throw new IllegalStateException("Should not reach here, failInstantiation should have thrown");
  }

  /**
   * clazz is never null when called from instantiate, because a failed class lookup takes the
   * ClassNotFoundException branch instead.
   */
  public static void failInstantiation(Class<?> clazz, Exception cause) {
    throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, cause);
  }
}
