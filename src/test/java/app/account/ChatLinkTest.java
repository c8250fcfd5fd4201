/*
 * Feeds chat strings to AppMain.addLinks with a Segments recorder and compares the recorded text;
 * the whitelist entry is added once for the whole class.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.HeadlessDevice;

/** Links in chat text: AppMain.addLinks with the domain whitelist and UrlDelimiter. */
public class ChatLinkTest {
    /** Records the segments a bubble is given: [plain], <link>. */
    static final class Segments extends a.b.a.ac {
        final StringBuffer out = new StringBuffer();
        public void a(int kind, String s) { out.append('[').append(s).append(']'); }
        public void a(int kind, boolean underline, String s, a.b.a.b.b action, a.b.a.g.e style) {
            // A question mark marks a link segment whose action is not a LinkAction.
            out.append('<').append(s).append(action instanceof LinkAction ? "" : "?").append('>');
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessDevice.init();
        a.b.a.g.g.a().b(a.b.a.h.e.a("/resources.res").a("localize", "ch")); // as StartupScreen does
        DomainWhitelist.getInstance().getDomains().addElement("shop.example");
    }

    @Test
    public void whitelistedLinkEndsAtChineseText() {
        Segments s = new Segments();
        AppMain.addLinks("看看 http://www.shop.example/item?id=7好吗", s);
        // The link stops at the first Chinese character after the URL.
        assertEquals("[看看 ]<http://www.shop.example/item?id=7>[好吗]", s.out.toString());
    }

    @Test
    public void otherHostStaysTextWithWarning() {
        Segments s = new Segments();
        AppMain.addLinks("去 www.other.example/x 看", s);
        String tip = a.b.a.g.g.a().b("unsafe_tip", "");
        // Guards against an empty tip, which would let the next assertion pass with no warning at
        // all.
        assertTrue(tip.length() > 0);
        assertEquals("[去 ][www.other.example/x 看" + tip + "]", s.out.toString());
    }

    @Test
    public void anUnsafeLinkKeepsItsWarningBeforeAWhitelistedOne() {
        Segments s = new Segments();
        AppMain.addLinks("去 www.other.example/x 和 www.shop.example", s);
        // The warning comes after the whitelisted link, not after the unsafe text, in a plain
        // segment of its own.
        assertEquals("[去 ][www.other.example/x 和 ]<www.shop.example>[" + a.b.a.g.g.a().b("unsafe_tip", "") + "]", s.out.toString());
    }
}
