/*
 * Thread whose run makes one System.gc() call and prints any Exception it raises.
 */
package app.account;

final class GcThread extends Thread {
    GcThread(StartupScreen screen) {
    }

    public final void run() {
        try {
            System.gc();
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }
}
