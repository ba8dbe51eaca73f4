// Stand-in for the Icepick library, which no package registry serves: the members this app calls.
package icepick;

import android.os.Bundle;

/** Writes a value of a custom type into a Bundle and reads it back. */
public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
