/*
 * Keeps a packet id, a kind, a state byte and a reliability byte, which is taken from the
 * rejectPriority argument.
 */
package app.net.protocol;

public final class PacketFlags {
	
	private int id;
	private byte kind;
	private byte states;
	private byte reliability;
	
	public PacketFlags(final int packetId, final byte packetKind,
			final byte packetStates, final int timestamp,
			final byte messageId, final int checksum, final byte dropPriority,
			final byte rejectPriority) {
		this.id = packetId;
		this.kind = packetKind;
		states = packetStates;
		reliability = rejectPriority;
	}
}
