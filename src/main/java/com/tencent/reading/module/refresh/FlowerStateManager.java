package com.tencent.reading.module.refresh;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one pull-to-refresh "flower" easter egg. There is one named instance per egg slot
 * (primary and secondary); an instance is enabled when an egg is configured for its slot, and
 * counts the pulls since its state was last cleared.
 */
public final class FlowerStateManager {

    public static final String PRIMARY_INSTANCE = "flower_primary";
    public static final String SECONDARY_INSTANCE = "flower_secondary";

    private static final Map<String, FlowerStateManager> INSTANCES = new HashMap<>();

    private final String name;
    private volatile boolean enabled;
    private int pullCount;

    private FlowerStateManager(String name) {
        this.name = name;
    }

    /** Returns the instance for name, creating it on first use. */
    public static FlowerStateManager getInstance(String name) {
        synchronized (INSTANCES) {
            FlowerStateManager manager = INSTANCES.get(name);
            if (manager == null) {
                manager = new FlowerStateManager(name);
                INSTANCES.put(name, manager);
            }
            return manager;
        }
    }

    public String getName() {
        return name;
    }

    /** True when an egg is configured for this slot. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void onPull() {
        pullCount++;
    }

    public synchronized int getPullCount() {
        return pullCount;
    }

    /** Forgets the pulls counted so far; whether the slot is enabled is kept. */
    public synchronized void clearState() {
        pullCount = 0;
    }
}
