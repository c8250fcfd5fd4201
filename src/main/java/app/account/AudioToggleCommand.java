package app.account;

import ui.theme.Localizer;

/**
 * Switches the message sound on or off and offers the other choice afterwards; switching it on
 * plays it once. (MainScreen's soundMuted is false while the sound is on.)
 */
final class AudioToggleCommand extends ui.Command {
    private final MainScreen screen;

    AudioToggleCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        boolean muted = MainScreen.setSoundMuted(screen, !MainScreen.isSoundMuted(screen));
        Localizer strings = MainScreen.getLocalizer(screen);
        setCommandName(strings.getString(muted ? "turn_on" : "close", "")
            + strings.getString("tip_audio", ""));
        if (!muted) {
            MainScreen.playSound(screen);
        }
    }
}
