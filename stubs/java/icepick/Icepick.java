// Stand-in for the Icepick library, which no package registry serves: the members this app calls.
package icepick;

import android.os.Bundle;

/** Finds the nearest generated {@code Target$$Icepick} injector of a class and runs it. */
public final class Icepick {

    private Icepick() {
    }

    /**
     * Unlike Icepick, which caches each class's injector, this stub looks the injector up by
     * reflection on every save and restore.
     */
    @SuppressWarnings("unchecked")
    private static Injector.Object<java.lang.Object> injector(java.lang.Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                return (Injector.Object<java.lang.Object>) Class.forName(type.getName() + "$$Icepick")
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // No injector for this class: its parent may have one.
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create the state injector of " + type, e);
            }
        }
        return new Injector.Object<>();
    }

    public static void saveInstanceState(java.lang.Object target, Bundle state) {
        injector(target).save(target, state);
    }

    public static void restoreInstanceState(java.lang.Object target, Bundle state) {
        injector(target).restore(target, state);
    }
}
