/*
 * Holds a picture URL, an add URL, a title and an icon.
 */
package app.chat.store;

import app.base.ResourceBytes;

public final class UserInfo {
    public String picUrl;
    public String addUrl;
    public String title;
    public ResourceBytes icon;
}
