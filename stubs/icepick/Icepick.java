// Stand-in for Icepick (not served on Maven Central). Icepick saves and restores the fields a class
// marks with @State through a generated "<Class>$$Icepick" injector; this one does the same through
// that injector's save/restore methods, found by reflection, for the class and its superclasses.
package icepick;

import android.os.Bundle;

import java.lang.reflect.Method;

public final class Icepick {

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        inject("save", target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (state != null) {
            inject("restore", target, state);
        }
    }

    private static void inject(String method, Object target, Bundle state) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Object injector = Class.forName(type.getName() + "$$Icepick").getDeclaredConstructor().newInstance();
                for (Method m : injector.getClass().getMethods()) {
                    if (m.getName().equals(method) && m.getParameterCount() == 2) {
                        m.invoke(injector, target, state);
                        return;
                    }
                }
            } catch (ClassNotFoundException e) {
                // no @State fields in this class: look at its superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Icepick could not " + method + " " + type.getName(), e);
            }
        }
    }
}
