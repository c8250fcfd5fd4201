package app.account;

import ui.theme.Localizer;

/**
 * Switches the vibration on new messages on or off and offers the other choice afterwards.
 */
final class VibrateToggleCommand extends ui.Command {
    private final MainScreen screen;

    VibrateToggleCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        boolean on = MainScreen.setVibrateOn(screen, !MainScreen.isVibrateOn(screen));
        Localizer strings = MainScreen.getLocalizer(screen);
        setCommandName(strings.getString(on ? "close" : "turn_on", "") + strings.getString("vibrate", ""));
    }
}
