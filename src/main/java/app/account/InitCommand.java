/*
 * Labelled command whose handler a starts resource initialization by calling startResInit on its
 * StartupScreen.
 */
package app.account;

import a.b.a.f_2;

final class InitCommand extends f_2 {
    private final StartupScreen screen;

    InitCommand(StartupScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        this.screen.startResInit();
    }
}
