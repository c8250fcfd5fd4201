/*
 * Checks URL encoding: a space becomes '+', UTF-8 percent escapes are the default, reserved
 * characters are escaped, and a named charset such as GBK is honoured.
 */
package app.url;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlEncoderTest {

    @Test
    public void encodesSpacesChineseAndReservedCharacters() {
        assertEquals("a+b", UrlEncoder.encode("a b"));
        assertEquals("%E4%BD%A0%E5%A5%BD", UrlEncoder.encode("你好"));
        assertEquals("a%26b%3Dc%2F%3F", UrlEncoder.encode("a&b=c/?"));
        assertEquals("%C4%E3", UrlEncoder.encode("你", "GBK"));
    }
}
