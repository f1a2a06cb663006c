package com.neusoft.ssp.assistant;

/**
 * A test's wait for what another thread, the main looper or a stand-in does: the test polls its condition
 * until it holds or this bound has passed, one long enough for a loaded machine.
 * {@code for (Poll p = new Poll(); p.more() && !done; ) { ...one step... }}
 */
public final class Poll {
    private static final long BOUND_NANOS = 90_000_000_000L;
    private final long end = System.nanoTime() + BOUND_NANOS;

    /** True while there is time left to poll. */
    public boolean more() {
        return System.nanoTime() < end;
    }
}
