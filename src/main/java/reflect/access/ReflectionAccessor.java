/*
 * Chooses one implementation when the class loads: the legacy accessor when VersionInfo.sdkInt is
 * below 9, and the modern one otherwise.
 */
package reflect.access;

import java.lang.reflect.AccessibleObject;

import app.util.VersionInfo;

public abstract class ReflectionAccessor
{
    public static final ReflectionAccessor impl = (VersionInfo.sdkInt < 9 ? new LegacyReflectionAccessor() : new ModernReflectionAccessor());

    public abstract void makeAccessible(AccessibleObject ao);
}
