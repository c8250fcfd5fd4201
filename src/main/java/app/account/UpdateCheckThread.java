package app.account;

final class UpdateCheckThread extends Thread {
    private final StartupScreen owner;

    UpdateCheckThread(StartupScreen startupscreen, String name) {
        super(name);
        this.owner = startupscreen;
    }

    public final void run() {
        this.owner.checkUpdate();
    }
}
