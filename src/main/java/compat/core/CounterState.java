package compat.core;

/**
 * Three integer counters.
 */
public final class CounterState {

    public int countOne;

    public int countTwo;

    public int countThree;

    /**
     * All three counters start at zero, the same as Java field defaults.
     */
    public CounterState() {
        countOne = 0;
        countTwo = 0;
        countThree = 0;
    }

    /** Leaves all counters at their default values. */
    public CounterState(int unused) {}

}
