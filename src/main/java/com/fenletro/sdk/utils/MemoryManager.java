package com.fenletro.sdk.utils;

/**
 * Heap check: ViewManager keeps screens strongly when it holds, softly (SoftMap) otherwise.
 */
public class MemoryManager {

    /**
     * Whether at least a quarter of the VM's maximum heap can still be had (free in the current
     * heap plus what the heap may still grow by).
     */
    public static boolean hasAcailMemory() {
        Runtime runtime = Runtime.getRuntime();
        long max = runtime.maxMemory();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return max - used >= max / 4;
    }
}
