// Stand-in for the Icepick library, which no package registry serves: the members this app calls.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Map;

/** Base of the generated $$Icepick classes and the helper they store their fields with. */
public class Injector {

    /** Saves and restores the @State fields of one class; subclasses chain to their parent's. */
    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Stores each field under the injector's own key prefix. */
    public static class Helper {

        private final String baseKey;

        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        public Parcelable getParcelable(Bundle state, String key) {
            return state.getParcelable(baseKey + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(baseKey + key, value);
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(baseKey + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(baseKey + key, value);
        }
    }
}
