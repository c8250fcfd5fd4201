package app.account;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Listener of the notification sound's player. The player plays once per start, so no event needs
 * an answer.
 */
final class PlayerEventListener implements PlayerListener {
    PlayerEventListener(MainScreen screen) {
    }

    public final void playerUpdate(Player player, String event, Object data) {
    }
}
