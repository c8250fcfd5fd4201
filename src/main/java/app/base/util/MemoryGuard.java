package app.base.util;

import app.storage.Log;

/**
 * Failure hook: callers run System.gc() after a failed operation (often for lack of memory) and then
 * call recover(), which reports how much memory is left.
 */
public final class MemoryGuard {

    public static void recover() {
        Runtime rt = Runtime.getRuntime();
        Log.print("MemoryGuard", rt.freeMemory() + "/" + rt.totalMemory());
    }
}
