package com.dravovex.support.connectivity;

/** A value together with the connectivity status of what it comes from. */
public class Statusable<T> {

    /**
     * Whether the source was reachable when the value was taken.
     */
    public enum Status { ONLINE, OFFLINE }

    private final T value;
    private final Status status;

    /**
     * Both fields are fixed at construction.
     */
    public Statusable(T value, Status status) {
        this.value = value;
        this.status = status;
    }

    public T getValue() {
        return value;
    }

    public Status getStatus() {
        return status;
    }
}
