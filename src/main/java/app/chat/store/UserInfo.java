package app.chat.store;

import app.base.ResourceBytes;

public final class UserInfo {
    public String nick;
    public String sessionId;
    public String token;
    public ResourceBytes profile;
}
