/*
 * Named thread whose run calls checkUpdate on its StartupScreen, so the network requests happen
 * off the starting thread.
 */
package app.account;

final class UpdateCheckThread extends Thread {
    private final StartupScreen owner;

    UpdateCheckThread(StartupScreen screen, String name) {
        super(name);
        this.owner = screen;
    }

    public final void run() {
        this.owner.checkUpdate();
    }
}
