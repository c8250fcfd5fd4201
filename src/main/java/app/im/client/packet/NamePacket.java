package app.im.client.packet;

/** Protocol packet carrying a single name/identifier string. */
public final class NamePacket {

    private String name;

    /**
     * The name is fixed at construction, since the class has no setter.
     */
    public NamePacket(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
