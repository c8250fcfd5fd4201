package app.account;

import app.chat.store.SessionManager;

/**
 * The settings the main screen starts from (SessionManager.getPreferences().getConfig()): the
 * account type and the hidden-login option of the account that logged in, and the client's own
 * defaults for vibration, sound and suspend.
 */
public final class Preferences {
    public static final Preferences instance = new Preferences();

    public Preferences getConfig() {
        return this;
    }

    public boolean getVibrateSetting() {
        return true;
    }

    /** The same start value as MainScreen.reset gives soundMuted. */
    public boolean getSoundSetting() {
        return true;
    }

    public boolean isSuspendEnabled() {
        return true;
    }

    /** 0 for a shop account (it adds the shop tab), 1 for a wholesale account. */
    public int getVersionType() {
        return SessionManager.getContactStore().getCurrent().getType();
    }

    public boolean isHidden() {
        return SessionManager.getContactStore().getCurrent().isHiddenLogin();
    }
}
