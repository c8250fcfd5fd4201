package app.account;

import ui.theme.Localizer;

/**
 * Accepts the optional update, as ForceUpdateCommand accepts the mandatory one.
 */
final class UpdateConfirmCommand extends ForceUpdateCommand {
    UpdateConfirmCommand(MainScreen screen, String label, AlertForm alert, Localizer strings) {
        super(screen, label);
    }
}
