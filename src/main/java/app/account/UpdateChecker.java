/*
 * Fetches an update descriptor over HTTP from AppConfig.UPDATE_URL, reports whether it looked like
 * version info, and keeps any update-url value for getUpdateUrl. checkUpdate clears the previous
 * URL and calls fetchVersionInfo, which tries up to three GET requests, reads at most 1000 bytes
 * of a 200 response and runs parseVersionInfo on them. Both results live on the single shared
 * instance, so getUpdateUrl reflects the last checkUpdate call.
 */
package app.account;

import app.im.client.AppConfig;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class UpdateChecker {
    private String updateUrl;
    /**
     * Created eagerly; updateUrl on this one instance is the state that checkUpdate and
     * getUpdateUrl share.
     */
    private static UpdateChecker instance = new UpdateChecker();

    private UpdateChecker() {
    }

    public static UpdateChecker getInstance() {
        return instance;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean checkUpdate() {
        // Cleared first so a URL from an earlier check cannot outlive a failed one.
        updateUrl = null;
        return fetchVersionInfo();
    }

    private boolean fetchVersionInfo() {
        HttpConnection conn = null;
        DataInputStream is = null;

        // Each attempt opens a new connection. A non-200 status, any exception, or a body that
        // yields neither version info nor an update URL moves on to the next attempt, and false is
        // returned only after all three fail.
        for (int attempt = 0; attempt < 3; attempt++) {
            String url = AppConfig.UPDATE_URL;
            String xml = null;

            try {
                conn = (HttpConnection) Connector.open(url);
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestMethod("GET");

                int code = conn.getResponseCode();
                if (code != HttpConnection.HTTP_OK) {
                    continue;
                }

                conn.getType();
                is = conn.openDataInputStream();

                StringBuffer buf = new StringBuffer();
                int b;
                // Each byte becomes one char directly, so only single-byte text comes through
                // unchanged; reading stops at end of stream or after 1000 bytes.
                for (int len = 0; (b = is.read()) != -1 && len < 1000; len++) {
                    buf.append((char) b);
                }

                if (buf.length() > 0) {
                    xml = buf.toString();
                }

                // An empty body leaves xml null, parseVersionInfo then throws on toCharArray, and
                // the catch turns that into another attempt.
                boolean parsed = parseVersionInfo(xml);
                conn.close();

                // updateUrl is checked as well because parsing can set it even when no version tag
                // was found.
                if (updateUrl != null || parsed) {
                    return true;
                }
            } catch (Exception ignored) {
            } finally {
                // each attempt's stream and connection are closed, whatever its outcome
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (conn != null) {
                        conn.close();
                    }
                } catch (Exception ignored) {
                }
                is = null;
                conn = null;
            }
        }
        return false;
    }

    /**
     * Clears a StringBuffer by removing characters from the beginning.
     */
    private static void clearBuffer(StringBuffer buf) {
        // The length is captured before the loop because each deletion shortens the buffer; a
        // buffer of 5 chars takes five deletions.
        int len = buf.length();
        for (int i = 0; i < len; i++) {
            buf.deleteCharAt(0);
        }
    }

    /**
     * Parses simple <versioninfo> XML response.
     *
     * State machine:
     *   0 = outside tag
     *   1 = inside tag name
     *   2 = inside tag content
     */
    private boolean parseVersionInfo(String xml) {
        StringBuffer tagName = new StringBuffer();
        StringBuffer content = new StringBuffer();
        int state = 0;
        boolean hasVersionInfo = false;
        char[] chars = xml.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '<') {
                // Check if next is '/'
                if (i + 1 >= chars.length || chars[i + 1] != '/') {
                    state = 1;
                } else {
                    // It's a closing tag
                    state = 0;
                    // Skips the '/', so the closing tag's own name is then read in state 0 and
                    // discarded.
                    i++;
                    // Extract tag name
                    char[] nameChars = new char[tagName.length()];
                    tagName.getChars(0, tagName.length(), nameChars, 0);
                    String tag = new String(nameChars);

                    // Extract content
                    char[] contentChars = new char[content.length()];
                    content.getChars(0, content.length(), contentChars, 0);
                    String value = new String(contentChars);

                    if (tag.equals("new-version")) {
                        hasVersionInfo = true;
                    } else if (tag.equals("update-url")) {
                        updateUrl = value;
                    } else if (tag.equals("desc")) {
                        // description tag, ignore
                    } else if (tag.equals("desc-link")) {
                        // desc link, ignore
                    }

                    if (tag.equals("versioninfo")) {
                        hasVersionInfo = true;
                    }
                }
                clearBuffer(tagName);
                clearBuffer(content);
            } else if (chars[i] == '>') {
                if (state == 1) {
                    state = 2;
                }
            } else {
                if (state == 1) {
                    tagName.append(chars[i]);
                } else if (state == 2) {
                    content.append(chars[i]);
                }
            }
        }

        // Fallback: the text versioninfo anywhere in the body also counts as version info, even
        // inside a tag that never closed.
        if (!hasVersionInfo && xml.indexOf("versioninfo") != -1) {
            hasVersionInfo = true;
        }

        return hasVersionInfo;
    }
}
