package app.account;

import app.im.client.AppConfig;

/**
 * Accepts the update: the browser opens the update link (the one the update check found, else the
 * configured update address) and the client quits so the new version can be installed. A forced
 * update comes without a check, so the check runs here when none found a link.
 */
class ForceUpdateCommand extends ui.Command {
    private final MainScreen screen;

    ForceUpdateCommand(MainScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void a(a.b.a.b.a_2 event) {
        if (UpdateChecker.getInstance().getUpdateUrl() == null) {
            UpdateChecker.getInstance().checkUpdate();
        }
        String url = UpdateChecker.getInstance().getUpdateUrl();
        try {
            AppMain.getMidlet().platformRequest(url != null ? url : AppConfig.UPDATE_URL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MainScreen.startQuitThread(screen);
    }
}
