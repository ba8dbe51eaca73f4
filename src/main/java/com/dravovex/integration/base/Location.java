/*
 * Builds service paths by appending encoded segments and reads them back by matching the path
 * against a template. The named values from either step go into an insertion-ordered map that
 * equality and hashing ignore.
 */
package com.dravovex.integration.base;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A place inside a music service, written as a path ("/{deviceId}/{directoryId}"). Each
 * parameter added with withParameter becomes one more path segment; matches compares the path
 * with a template and binds the template's {names} to the segments it covers.
 */
public class Location {

    public static final Location EMPTY = new Location("", false);
    public static final Location SETTINGS = new Location("/settings", false);

    private final String path;
    private final boolean root;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    private Location(String path, boolean root) {
        this.path = path;
        this.root = root;
    }

    public static Location create(String path, boolean root) {
        return new Location(path, root);
    }

    public static Location fromPath(String path) {
        return new Location(path, false);
    }

    public boolean isRoot() {
        return root;
    }

    public String getPath() {
        return path;
    }

    /** A copy of this location one segment deeper; the value is encoded so it may hold '/'. */
    public Location withParameter(String name, String value) {
        // For example, fromPath("/dev").withParameter("directoryId", "a/b") gives path
        // "/dev/a%2Fb" with directoryId bound to "a/b".
        Location location = new Location(path + "/" + encode(value), false);
        // Earlier parameters are copied first, so a name added again keeps only the new value.
        location.parameters.putAll(parameters);
        location.parameters.put(name, value);
        return location;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public boolean matches(String template) {
        // The limit -1 keeps trailing empty segments, so "/x/" and "/x" have different lengths and
        // never match the same template.
        String[] segments = path.split("/", -1);
        String[] names = template.split("/", -1);
        if (segments.length != names.length) {
            return false;
        }
        Map<String, String> bound = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            // A {name} placeholder binds only a non-empty segment; an empty one falls to the
            // equals test and fails. Example: "/dev/a%2Fb" against "/{deviceId}/{directoryId}"
            // binds deviceId "dev" and directoryId "a/b".
            if (names[i].startsWith("{") && names[i].endsWith("}") && !segments[i].isEmpty()) {
                bound.put(names[i].substring(1, names[i].length() - 1), decode(segments[i]));
            } else if (!names[i].equals(segments[i])) {
                return false;
            }
        }
        // Bindings go into this location's own parameters only after every segment has matched, so
        // a failed match leaves them unchanged.
        parameters.putAll(bound);
        return true;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location && ((Location) o).path.equals(path) && ((Location) o).root == root;
    }

    @Override
    public int hashCode() {
        // Uses only the path, which agrees with equals because equal locations share the same
        // path.
        return path.hashCode();
    }

    @Override
    public String toString() {
        return root ? "<root>" + path : path;
    }
}
