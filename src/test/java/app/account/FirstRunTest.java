package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.HeadlessDevice;
import app.im.client.AppConfig;
import app.storage.RecordStorage;

/**
 * Start-up: the network notice comes on the first start only (kept by the first-run flag in RMS),
 * then the login form.
 */
public class FirstRunTest {

    /** The start-up ends in a background thread that shows the login form. */
    private static void waitForLoginForm() throws InterruptedException {
        for (int i = 0; i < 100 && !(a.b.a.m.d().l() instanceof LoginForm); i++) {
            Thread.sleep(100);
        }
        assertTrue(a.b.a.m.d().l() instanceof LoginForm);
    }

    @Test
    public void networkNoticeOnFirstStartOnly() throws Exception {
        HeadlessDevice.init();
        HeadlessDevice.clearRms();
        AppConfig.SAFE_DOMAIN_URL = "http://127.0.0.1:1/safedomain";
        RecordStorage flag = new RecordStorage("isUserFirstRunTable");
        assertNull(flag.fetch("runedMark"));

        new StartupScreen().b_();
        assertTrue(a.b.a.m.d().l() instanceof AlertForm);
        assertEquals("runed", flag.fetch("runedMark"));
        // its ok command closes the notice and goes on with the start-up
        a.b.a.m.d().l().getCommand(0).a(null);
        waitForLoginForm();

        new StartupScreen().b_();
        assertFalse(a.b.a.m.d().l() instanceof AlertForm);
        waitForLoginForm();
    }
}
