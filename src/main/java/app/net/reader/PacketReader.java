/*
 * Runs as a thread that reads framed packets from the input stream and turns them into events.
 * Each packet has a 24-byte header, with the body length at offset 12 and the command id at offset
 * 16, followed by that many body bytes. processRspPacket chooses by command id. It handles the
 * connection reply and the login reply directly, and hands every other known command to
 * dispatchPacket or dispatchAndWait, which unpack it and let translateToEvent build the ImEvent
 * put on eventQueue. Outgoing login, acknowledgement and keep-alive traffic goes to packetSink.
 * The params map is shared state that carries encryptKey, connectNo and the login2 flag between
 * steps.
 */
package app.net.reader;

import app.account.AppMain;
import app.chat.store.SessionManager;
import app.chat.store.Contact;
import app.im.client.AppConfig;
import app.net.codec.HexCodec;
import net.ixvevel.LoginPacket;
import app.protocol.message.BaseRequest;
import net.ixvevel.SettingsPacket;
import net.ixvevel.ByteFlagsPacket;
import net.ixvevel.StringArrayReplyPacket;
import app.protocol.message.ByteStringMessage;
import net.ixvevel.SessionOpenReply;
import net.ixvevel.StatusPacket;
import app.protocol.message.RawBytesMessage;
import net.ixvevel.NameIdPacket;
import app.im.client.packet.EntriesPacket;
import app.protocol.message.StringMessage;
import net.ixvevel.ServerInfoPacket;
import app.net.protocol.ErrorInfo;
import net.ixvevel.ReplyIdPacket;
import app.protocol.message.BlobMessage;
import net.ixvevel.StringArrayInfoPacket;
import net.ixvevel.ObjectListPacket;
import app.net.protocol.IntPair;
import app.net.packet.LoginResponse;
import app.net.protocol.ResponseCode;
import app.net.packet.LoginStamp;
import app.net.protocol.ListedEntriesReply;
import net.ixvevel.PairRecordListPacket;
import app.net.packet.MessageConverter;
import net.ixvevel.RecordListPacket;
import app.protocol.message.EntryListMessage;
import app.net.protocol.DeviceInfo;
import app.net.packet.PacketException;
import app.net.packet.PacketKeys;
import app.net.protocol.StatusReply;
import net.ixvevel.ItemReplyPacket;
import app.net.protocol.ListedEntriesResponse;
import app.protocol.message.PacketFactory;
import app.protocol.message.IntMessage;
import net.ixvevel.StringListPacket;
import net.ixvevel.BlobPacket;
import app.protocol.message.ShortStringsMessage;
import net.ixvevel.NamedIdPacket;
import app.net.protocol.StringArrayHolder;
import app.net.packet.UnpackException;
import app.net.packet.UnsupportedCommandException;
import app.net.protocol.PacketFlags;
import app.client.ParamMap;
import app.net.protocol.ItemsList;
import app.net.protocol.PacketHeader;
import app.im.client.packet.DataPacket;
import app.net.protocol.IndexedEntry;
import app.net.protocol.LoginRequest;
import app.net.protocol.NameList;
import app.im.client.packet.BuddyInfo;
import app.im.client.packet.ErrorPacket;
import app.im.client.packet.GroupListPacket;
import app.im.client.packet.ItemListPacket;
import app.net.protocol.StringPair;
import app.net.protocol.NamedSize;
import app.im.client.packet.ContactPacket;
import app.net.protocol.LoginResult;
import app.im.client.packet.MessageEntry;
import app.im.client.packet.MessageEnvelope;
import app.im.client.packet.MessageList;
import app.im.client.packet.NamePacket;
import app.im.client.packet.NamedTimestamp;
import app.im.client.packet.ResultPageReply;
import app.im.client.packet.ServerInfo;
import app.im.client.packet.StatusCode;
import app.im.client.packet.TextPacket;
import app.im.client.packet.TypedMessage;
import app.net.session.event.ImEvent;
import app.storage.Log;
import app.storage.SyncQueue;
import support.core.log.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 接收数据的线程。
 */
public final class PacketReader extends Thread {
	/**
	 * Source of packets; it is closed and set to null in run's finally block whichever way the
	 * loop ends.
	 */
	private InputStream input;

	/**
	 * Session values read and written by this class: encryptKey, connectNo, tokenpwd, password,
	 * username, loginStamp and login2.
	 */
	private ParamMap params;

	/**
	 * Queue of outgoing packets: the login request, acknowledgements, replies built here, and
	 * whatever the keep-alive thread sends.
	 */
	private SyncQueue packetSink;

	/**
	 * Queue that receives every ImEvent this reader produces; dispatchAndWait also polls its size.
	 */
	private SyncQueue eventQueue;

	/**
	 * Volatile so that shutdown from another thread is seen by the loop; while it is false,
	 * failures no longer produce error events.
	 */
	private volatile boolean running = true;

	/**
	 * Keep-alive thread started after a successful login reply or a zero code on command 16842758;
	 * it is replaced on each start and stopped on exit.
	 */
	private HealthCheckThread keepAlive;

	/**
	 * Builds the chat packet sent back when command 16842769 reports code 0.
	 */
	private PacketFactory packetFactory;

	/**
	 * 因为是控制读的线程，所以来set为true时，接收线程会在下次可以智能退出的时候退出。
	 * 
	 */
	private boolean stopRequested = false;

	/**
	 * cached packetheader buffer,avoid to create packetheader buffer new when
	 * runs
	 */
	private byte[] headerBuf = null;

	/**
	 * Constructor.
	 * 
	 * @param input
	 *            InputStream for reading packets
	 * @param packetSink
	 *            SyncQueue for outgoing packets
	 * @param eventQueue
	 *            SyncQueue for events
	 * @param params
	 *            session parameters
	 */
	public PacketReader(final InputStream input, final SyncQueue packetSink,
			final SyncQueue eventQueue, final ParamMap params) {
		// Names the thread "Reader".
		super("Reader");
		this.input = input;
		this.params = params;
		this.packetSink = packetSink;
		this.eventQueue = eventQueue;
		packetFactory = new PacketFactory();
		// Sized to the fixed 24-byte header that run reads before each body.
		headerBuf = new byte[24];
	}

	/**
	 * Main execution routine for this thread.
	 */
	public final void run() {
		// Holds one whole packet, header plus body, and is reallocated for each packet because the
		// size varies.
		byte[] bodyBuf = null;
		try {
			// Short pause before the first read; an interruption is ignored and reading starts
			// anyway.
			Thread.sleep(100);

		} catch (final InterruptedException e) {
			// no processing
		}

		try {
			while (running) {
				try {
					// readFully returns -1 on end of stream, a stop request or repeated IO
					// failure, having reported any error itself, so any short count just ends the
					// thread through the finally block.
					if (readFully(input, headerBuf, 0, 24) != 24) {
						return;
					}
					// Both fields are read from the cached header; they are read from fixed
					// offsets, so the header layout must not change.
					final int bodyLen = Contact.readInt(headerBuf,
							12); // GET DATA LEN
					final int cmdId = Contact.readInt(headerBuf,
							16);
					// Rejects negative or oversized lengths before allocating. For example, a
					// length of 30000 throws UnpackException, which the catch below reports as an
					// error before leaving the loop.
					if (bodyLen < 0 || bodyLen > 20000) {
						Trace.log("Reader new bodybuf,len=" + bodyLen, 4);
						throw new UnpackException(
								"Invalid packet body length:" + bodyLen);
					}
					// Called with the full packet size, header included, before the buffer is
					// allocated.
					AppMain.checkMemory(bodyLen + 24);
					// The body is read into offset 24 onward, so the packet classes receive one
					// buffer that starts with the header.
					bodyBuf = new byte[bodyLen + 24];
					
					if (readFully(input, bodyBuf, 24,
							bodyBuf.length - 24) != bodyBuf.length
							- 24) {
						return;
					}
					// The header is copied in after the body read; the two ranges do not overlap,
					// so the order does not matter.
					System.arraycopy(headerBuf, 0, bodyBuf, 0, headerBuf.length);

					// Checked again because shutdown may have been called while the read was
					// blocked; once stopped, no further packets are processed.
					if (running) {
						processRspPacket(bodyBuf, cmdId);
					}

				} catch (final Exception e) {
					// Any exception ends the loop. Only UnpackException, IOException and
					// PacketException, including their subclasses, produce an error event, and
					// only while running is still true.
					e.printStackTrace();
					Log.print("Reader", e.toString());
					if (running) {
						if (e instanceof UnpackException) {
							reportError(-2, "Reader thread.");
						}

						if (e instanceof IOException) {
							reportError(-2, "Reader thread.");
						}
						if (e instanceof PacketException) {
							reportError(-2, "Reader thread.");
						}
					}
					break;
				}
			}
		} catch (final Throwable e) {
			// Reached by Errors, which the inner catch does not take, and reported
			// unconditionally.
			e.printStackTrace();
			reportError(-2, "Reader thread.");
		} finally {
			// Runs on every exit path, including the early returns after a short read, so the
			// stream is closed and the keep-alive is stopped exactly here.
			try {
				input.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			input = null;
			if (keepAlive != null) {
				keepAlive.shutdown();
				keepAlive = null;
			}
		}
	}

	/**
	 * 按命令号解包收到的数据包并分发。
	 * 
	 * @param packetBuf
	 *            整个数据包（包头和包体）
	 * @param cmdId
	 *            命令号
	 */
	private void processRspPacket(final byte[] packetBuf, final int cmdId)
			throws Exception {
		// Every received packet is logged in full as hex before it is handled.
		Log.print("reader.processRspPacket cmd:" + Integer.toHexString(cmdId)
				+ "  ", HexCodec.toHex(packetBuf));
		switch (cmdId) {
		case 16777217:
			// Health-check replies are only logged; they produce no event.
			Log.print("Reader.processRspPacket", "Helth check!!!");
			break;

		// Connection reply. When its status is STATUS_ONLINE or 0, it derives the session key and
		// immediately sends the login request.
		case 16842754: {
			final SessionOpenReply conRsp = new SessionOpenReply(packetBuf);
			conRsp.unpack();
			final int connectionStatus = conRsp.getStatus();

			if (connectionStatus == StatusCode.STATUS_ONLINE || connectionStatus == 0) {
				// The session id arrives as hex; it is decoded, decrypted with SESSION_KEY and
				// re-encoded. The resulting hex string becomes encryptKey, which every later
				// unpack and sendPacket uses.
				final String encryptKey = HexCodec.toHex(HexCodec.decrypt(
						PacketKeys.SESSION_KEY,
						HexCodec.fromHex(conRsp.getSessionId()), 0));
				params.put("encryptKey", encryptKey);
				params.put("connectNo", String.valueOf(conRsp.getConnectNo()));

				int encrypttype;

				// A tokenpwd value of "yes" selects login type 1, and anything else selects 0. A
				// missing tokenpwd entry makes equals throw NullPointerException.
				if (params.get("tokenpwd").equals("yes")) {
					encrypttype = 1;
				} else {
					encrypttype = 0;
				}
				byte loginType = (byte) encrypttype;
				int connectNo = conRsp.getConnectNo();
				String password = (String) params.get("password");
				String md5 = AppConfig.md5;
				// Four zeros are used when no LoginStamp has been stored in params.
				int[] loginStamp = { 0, 0, 0, 0 };
				LoginStamp stamp = (LoginStamp) params.get("loginStamp");
				if (stamp != null) {
					loginStamp = stamp.getStamp();
				}
				String clientName = (String) params.get("username");
				String clientOEM = "magic";
				String[] servers = new String[0];
				String phoneNo = "";

				LoginPacket loginPacket = new LoginPacket(loginType, connectNo,
						password, md5, 2052, 15,
						loginStamp, servers, phoneNo, clientOEM);

				// The login packet is serialized with the new key and wrapped in a BlobPacket
				// addressed by connectNo with mode 0.
				loginPacket.setEncryptKey(encryptKey);
				loginPacket.setHasText((short) 1);
				loginPacket.setText(clientName);

				BlobPacket serverRequest = new BlobPacket(connectNo, "", loginPacket.toBytes());
				serverRequest.setMode((byte) 0);
				// 发送登陆令牌包到服务器请求登陆。
				packetSink.add(serverRequest);
			}

			// Only these three statuses raise event 91. A status of 0 sends the login but raises
			// no event, unless 0 equals one of these constants.
			if (StatusCode.STATUS_ONLINE == connectionStatus
					|| StatusCode.STATUS_BUSY == connectionStatus
					|| StatusCode.STATUS_ALL == connectionStatus) {
				StatusCode connRet = new StatusCode(conRsp.getStatus());
				eventQueue.add(new ImEvent(91, connRet));
			}
			break;
		}

		case 16842755: {
			// Login reply. It is decrypted with the key derived from the connection reply, so it
			// must be unpacked before params are updated.
			final LoginResponse loginRsp = new LoginResponse(packetBuf);
			loginRsp.setEncryptKey((String) params.get("encryptKey"));
			loginRsp.unpack();
			// 登陆成功
			if (0 == loginRsp.getResultCode() || 33 == loginRsp.getResultCode()) {
				// Result 0 or 33 counts as success: the reply's key replaces the session key, and
				// result 33 also resets the stored login stamp.
				params.put("encryptKey", loginRsp.getEncryptKey());
				Log.print("reader rsplogin", "encryptKey updated");
				if (loginRsp.getResultCode() == 33) {
					int[] initUid = { 0, 0, 0, 0 };
					SessionManager.getInstance().resetLoginStamp(15,
							initUid, "<INIT_PASSWORD>");
				}

				startKeepAlive();
			}
			// Event 1 is queued whatever the result code is. It is built after params are updated,
			// so on success it carries the new key and connectNo.
			eventQueue.add(translateToEvent(loginRsp));
			break;
		}

		case 16842758: {
			final ReplyIdPacket logoutRsp = new ReplyIdPacket(packetBuf);
			// The dispatch comes first because getCode only has a value after dispatchPacket has
			// unpacked the packet.
			dispatchPacket(logoutRsp);
			if (0 == logoutRsp.getCode()) {
				startKeepAlive();
			}
			break;
		}

		case 16842759:
			Log.print("Reader.processRspPacket", "Log Out,Bye Byte!!!");
			break;
		// Each remaining command wraps the raw buffer in its packet class; the instanceof-free
		// cast in translateToEvent depends on this pairing.
		case 16842760:
			dispatchPacket(new RecordListPacket(packetBuf));
			break;
		case 16842764:
			dispatchPacket(new ByteFlagsPacket(packetBuf));
			break;
		case 16842765:
			dispatchPacket(new net.ixvevel.ItemListPacket(packetBuf));
			break;
		case 16842768:
			dispatchPacket(new StringListPacket(packetBuf));
			break;
		case 16842769:
			dispatchPacket(new StatusPacket(packetBuf));
			break;
		case 16842774:
			dispatchPacket(new StringArrayReplyPacket(packetBuf));
			break;
		case 16842775:
			dispatchPacket(new ReplyIdPacket(packetBuf));
			break;
		case 16842776:
			dispatchPacket(new NameIdPacket(packetBuf));
			break;
		case 16842777:
			dispatchPacket(new StringArrayInfoPacket(packetBuf));
			break;
		case 16842778:
			dispatchPacket(new SettingsPacket(packetBuf));
			break;
		case 16842779:
			dispatchPacket(new ObjectListPacket(packetBuf));
			break;
		case 16842781:
			dispatchPacket(new PairRecordListPacket(packetBuf));
			break;
		case 16842791:
			try {
				// The state is dumped and the same throwable is rethrown, so run still ends the
				// loop on failure.
				dispatchPacket(new ObjectListPacket(packetBuf));
			} catch (final Throwable e) {
				Trace.dump();
				throw e;
			}
			break;
		case 16842794:
			dispatchPacket(new NamedIdPacket(packetBuf));
			break;
		case 16842816:
			dispatchPacket(new ByteStringMessage(packetBuf));
			break;
		case 16842817:
			dispatchPacket(new ReplyIdPacket(packetBuf));
			break;
		case 16842818:
			// The login2 flag picks the packet class. translateToEvent reads the same flag and
			// clears it, so both methods agree for this packet and later packets fall back to
			// TextPacket.
			if ("true".equals(params.getString("login2"))) {
				dispatchPacket(new ReplyIdPacket(packetBuf));
			} else {
				dispatchPacket(new net.ixvevel.TextPacket(packetBuf));
			}
			break;
		case 16842822:
			dispatchPacket(new NamedIdPacket(packetBuf));
			break;
		case 16842825:
			dispatchPacket(new ServerInfoPacket(packetBuf));
			break;
		case 16842832:
			dispatchPacket(new ItemReplyPacket(packetBuf));
			break;
		case 16842833:
			dispatchPacket(new StatusPacket(packetBuf));
			break;
		case 16908293:
			dispatchPacket(new ByteStringMessage(packetBuf));
			break;
		case 16908303:
			dispatchPacket(new EntryListMessage(packetBuf));
			break;
		case 16908304:
			try {
				// This command blocks the reader until the event queue has drained, so no further
				// packet is read before its event, and every earlier one, has been consumed.
				dispatchAndWait(new BlobMessage(packetBuf));
			} catch (final Throwable e) {
				Trace.dump();
				throw e;
			}
			break;
		case 16908305:
			dispatchPacket(new ShortStringsMessage(packetBuf));
			break;
		case 16908333:
			dispatchPacket(new StringMessage(packetBuf));
			break;
		case 16908352:
			dispatchPacket(new RawBytesMessage(packetBuf));
			break;
		default:
			// Unknown commands are logged and dropped without ending the connection.
			Log.print("reader", "the packet is not supported,cmd:"
					+ Integer.toHexString(cmdId));
			break;
		}
	}

	/**
	 * Routine used to report a failure.
	 * 
	 * @param finalFailureReason
	 *            int
	 */
	private void reportError(int finalFailureReason, final String message) {
		// The finalFailureReason argument is not used; every report carries code -2 with the
		// message and goes out as event 200.
		final app.net.protocol.StatusCode err = new app.net.protocol.StatusCode(-2, message);
		final ImEvent event = new ImEvent(200, err);
		if (eventQueue != null) {
			eventQueue.add(event);
		}
	}

	/**
	 * Helper routine for sending packets on to the registered IMListener.
	 * 
	 * @param packet
	 *            the received packet
	 */
	private void dispatchPacket(final BaseRequest packet) throws Exception {
		try {
			// The current session key is set before unpack; the packet must report itself valid,
			// or UnpackException ends the reader.
			packet.setEncryptKey((String) params.get("encryptKey"));
			packet.unpack();
			if (packet.isValid() == false) {
				throw new UnpackException(
						"Unpack Exception ,cmd:" + (Integer.toHexString(packet.getCommand())));
			}
			// translateToEvent may return null, for example for command 16842832 with an internal
			// code of 2, and then nothing is queued.
			final ImEvent event = translateToEvent(packet);

			if (event != null) {
				eventQueue.add(event);
			}

		} catch (final Throwable e) {
			Trace.dump();
			throw e;
		}
	}

	/**
	 * Same steps as dispatchPacket, then it yields in a loop until eventQueue is empty, which
	 * holds this thread until consumers catch up.
	 */
	private void dispatchAndWait(final BaseRequest packet) throws Exception {
		try {
			packet.setEncryptKey((String) params.get("encryptKey"));
			packet.unpack();
			if (packet.isValid() == false) {
				throw new UnpackException(
						"Unpack Exception ,cmd:" + (Integer.toHexString(packet.getCommand())));
			}
			final ImEvent event = translateToEvent(packet);

			if (event != null) {
				eventQueue.add(event);
			}

			// 一直等待事件队列处理完毕。
			while (eventQueue.size() > 0) {
				Thread.yield();
			}
		} catch (final Throwable e) {
			Trace.dump();
			throw e;
		}
	}

	/**
	 * Maps an unpacked packet to an ImEvent type number and payload, sending follow-up packets for
	 * some commands. A command with no case throws UnsupportedCommandException.
	 */
	private ImEvent translateToEvent(final BaseRequest packet)
			throws Exception {
		ImEvent event = null;
		try {

			switch (packet.getCommand()) {
			// The connection reply is handled entirely in processRspPacket, so this case yields no
			// event.
			case 16842754:
				break;

			case 16842755: {
				final LoginResponse loginRsp = (LoginResponse) packet;
				// The result code, identity, server data and flags are copied from the reply;
				// connectNo and encryptKey come from params, which processRspPacket has already
				// updated.
				final LoginResult loginRet = new LoginResult(loginRsp
						.getResultCode(), loginRsp.getUserId(), loginRsp.getNickname(),
						loginRsp.getServerTime(), loginRsp.getSessionId(),
						loginRsp.getStatus(), loginRsp.getLoginStamp(),
						loginRsp.getServerList(), loginRsp.getExtension(),
						loginRsp.getVersion(), loginRsp.getFlags());
				loginRet.setConnectNo(params.getInt("connectNo"));
				loginRet.setEncryptKey(params.getString("encryptKey"));
				loginRet.setMessage(loginRsp.getMessage());

				event = new ImEvent(1, loginRet);
				break;
			}

			case 16842758: {
				final ReplyIdPacket logoutRsp = (ReplyIdPacket) packet;
				final IntPair logoutRet = new IntPair(logoutRsp
						.getCode(), logoutRsp.getCount(), logoutRsp.getLabel());
				event = new ImEvent(3, logoutRet);
				break;
			}

			case 16842760: {
				final RecordListPacket recordsRsp = (RecordListPacket) packet;
				final ListedEntriesReply recordsReply = new ListedEntriesReply(recordsRsp
						.getId(), recordsRsp.getRecords(), recordsRsp.getCount());
				event = new ImEvent(12, recordsReply);
				break;
			}

			case 16842764: {
				final ByteFlagsPacket flagsRsp = (ByteFlagsPacket) packet;
				final DeviceInfo deviceInfo = new DeviceInfo(flagsRsp
						.getId(), flagsRsp.getFlagA(), flagsRsp.getFlagB(),
						flagsRsp.getFlagC());
				event = new ImEvent(23, deviceInfo);
				break;
			}

			case 16842765: {
				final net.ixvevel.ItemListPacket pageRsp = (net.ixvevel.ItemListPacket) packet;
				final ResultPageReply pageReply = new ResultPageReply(pageRsp
						.getId(), pageRsp.getItems(), pageRsp.getCount());
				event = new ImEvent(11, pageReply);
				break;
			}

			case 16842768: {
				final StringListPacket serverRsp = (StringListPacket) packet;
				final ListedEntriesResponse servers = new ListedEntriesResponse(serverRsp
						.getId(), serverRsp.getItems(), serverRsp.getCount());
				event = new ImEvent(5, servers);
				break;
			}

			case 16842769: {
				final StatusPacket addAck = (StatusPacket) packet;
				// On code 0, a chat packet is sent back, built from the username, the ack's
				// message and timestamp, and kind 786; other codes are only logged. Event 19 is
				// raised in both cases.
				if (addAck != null && addAck.getCode() == 0) {
					sendPacket(packetFactory.buildChat(
							params.getString("username"),
							addAck.getMessage(),
							addAck.getTimestamp(),
							"",
							"",
							786));
				} else {
					Log.print("Reader.processRspPacket",
							"imRspAddCntAck retCode=" + addAck.getCode());
				}
				final ErrorInfo addResult = new ErrorInfo(addAck
						.getCode(), addAck.getFlag(), addAck.getTimestamp(),
						addAck.getCount(), addAck.getMessage());
				event = new ImEvent(19, addResult);
				break;
			}

			case 16842774: {
				final StringArrayReplyPacket listRsp = (StringArrayReplyPacket) packet;
				final StringArrayHolder svrlist = new StringArrayHolder(listRsp
						.getId(), listRsp.getValues(), listRsp.getCount());
				event = new ImEvent(15, svrlist);
				break;
			}

			case 16842775: {
				final ReplyIdPacket groupRsp = (ReplyIdPacket) packet;
				final ServerInfo groups = new ServerInfo(groupRsp
						.getCode(), groupRsp.getLabel(), groupRsp.getCount());
				event = new ImEvent(7, groups);
				break;
			}

			case 16842776: {
				final NameIdPacket entriesRsp = (NameIdPacket) packet;
				final ServerInfo entries = new ServerInfo(entriesRsp
						.getId(), entriesRsp.getName(), entriesRsp.getCount());
				event = new ImEvent(6, entries);
				break;
			}

			case 16842777: {
				final StringArrayInfoPacket keyValueRsp = (StringArrayInfoPacket) packet;
				final NameList keyValues = new NameList(keyValueRsp
						.getId(), keyValueRsp.getValues(), keyValueRsp.getCount());
				event = new ImEvent(22, keyValues);
				break;
			}

			case 16842778: {
				final SettingsPacket infoRsp = (SettingsPacket) packet;
				final PacketFlags info = new PacketFlags(infoRsp
						.getId(), infoRsp.getModeA(), infoRsp.getModeB(),
						infoRsp.getWidth(), infoRsp.getFlagA(), infoRsp.getHeight(),
						infoRsp.getFlagB(), infoRsp.getFlagC());
				event = new ImEvent(21, info);
				break;
			}

			case 16842779: {
				final ObjectListPacket listReply = (ObjectListPacket) packet;
				final MessageList msgsList = new MessageList(listReply
						.getCount(), listReply.getEntries());
				event = new ImEvent(10, msgsList);
				break;
			}

			case 16842781: {
				final PairRecordListPacket mbatch = (PairRecordListPacket) packet;
				// The batch is acknowledged with the sequence of its last entry before any entry
				// is processed. An empty vector makes lastElement throw NoSuchElementException,
				// which ends the reader.
				final Vector entries = mbatch.getRecords();
				final MessageEntry lastEntry = (MessageEntry) entries
						.lastElement();
				final int lastSequence = lastEntry.getSequence();
				// 发送收到消息的应答包
				sendPacket(new IntMessage(lastSequence));
				Thread.yield();

				for (int i = 0; i < entries.size(); i++) {
					final MessageEntry entry = (MessageEntry) entries
							.elementAt(i);
					// Kind 2 entries carry key-value extensions. Their Result field chooses the
					// event: 769 gives 33, 784 gives 30, 785 gives 32 and 786 gives 31. Any other
					// value gives no event, but the entry is still removed. With kinds [1,2,1],
					// only the two kind-1 entries remain.
					if (entry.getKind() == 2) {
						// 消息扩展分离。
						final Hashtable h = ImEvent.parseExtension(entry
								.getBody());
						final String result = (String) h
								.get("Result");
						final String id = (String) h.get("FromUID");
						final String serverText = (String) h.get("Msg");
						final long imID = ImEvent.parseLong((String) h
								.get("PGID"));
						final String dispName = (String) h
								.get("DispName");
						final int resultCode = ImEvent.parseInt(result);
						ImEvent cntOpEvent = null;
						switch (resultCode) {

						case 769: {
							final ErrorPacket textEvent = new ErrorPacket(
									id);
							cntOpEvent = new ImEvent(33, textEvent);
							break;
						}
						case 784: {
							final ContactPacket addRequest = new ContactPacket(id,
									dispName, imID, serverText);
							cntOpEvent = new ImEvent(30, addRequest);
							break;
						}
						case 785: {
							final StringPair keyValueEvent = new StringPair(id,
									serverText);
							cntOpEvent = new ImEvent(32, keyValueEvent);
							break;
						}
						case 786: {
							final NamedSize namedSize = new NamedSize(
									id, imID);
							cntOpEvent = new ImEvent(31, namedSize);
							break;
						}
						default:
							break;
						}
						if (cntOpEvent != null) eventQueue.add(cntOpEvent);
						// The entry is removed from entries. i-- makes the loop revisit the index
						// that the next entry shifted into.
						entries.removeElementAt(i);
						i--;
					}

				}

				// Event 9 is built from mbatch's records after the loop has removed kind-2 entries
				// from the vector it returned.
				final EntriesPacket sendack = new EntriesPacket(mbatch
						.getId(), mbatch.getRecords(), mbatch.getCount());
				event = new ImEvent(9, sendack);
				break;
			}

			case 16842791: {
				final ObjectListPacket listRsp = (ObjectListPacket) packet;
				final ItemsList groupList = new ItemsList(listRsp
						.getCount(), listRsp.getEntries());
				event = new ImEvent(27, groupList);
				break;
			}

			case 16842794: {
				final NamedIdPacket statusRsp = (NamedIdPacket) packet;
				final ResponseCode statusResult = new ResponseCode(statusRsp
						.getName(), statusRsp.getId());
				event = new ImEvent(16, statusResult);
				break;
			}

			case 16842816: {
				final ByteStringMessage envelopeRsp = (ByteStringMessage) packet;
				final TypedMessage typedMessage = new TypedMessage(envelopeRsp
						.getTag(), envelopeRsp.getName(), null);
				event = new ImEvent(77, typedMessage);
				break;
			}

			case 16842817: {
				final ReplyIdPacket replyRsp = (ReplyIdPacket) packet;
				final StatusReply statusReply = new StatusReply(replyRsp
						.getCode(), replyRsp.getCount(), replyRsp.getLabel(), null);
				event = new ImEvent(71, statusReply);
				break;
			}

			case 16842818: {
				if ("true".equals(params.getString("login2"))) {
					params.put("login2", "false");
					final ReplyIdPacket login2Rsp = (ReplyIdPacket) packet;
					ServerInfo login2Result = new ServerInfo(login2Rsp.getCode(),
							login2Rsp.getLabel(), login2Rsp.getCount());

					event = new ImEvent(78, login2Result);
					break;
				}
				final net.ixvevel.TextPacket textRsp = (net.ixvevel.TextPacket) packet;
				ResponseCode legacyResult = new ResponseCode(
						textRsp.getText(), textRsp.getKind());

				event = new ImEvent(75, legacyResult);
				break;
			}

			case 16842822: {
				NamedIdPacket statusRsp = (NamedIdPacket) packet;
				ResponseCode statusResult = new ResponseCode(statusRsp.getName(),
						statusRsp.getId());
				event = new ImEvent(72, statusResult);
				break;
			}

			case 16842825: {
				// The event payload for type 74 is the unpacked ServerInfoPacket itself.
				final ServerInfoPacket setextRsp = (ServerInfoPacket) packet;
				new LoginRequest(setextRsp
						.getType2(), setextRsp.getName(), setextRsp.getHost(),
						setextRsp.getRegion(), setextRsp.getMotd(),
						setextRsp.getStatus(), setextRsp.getPlayers());
				event = new ImEvent(74, setextRsp);
				break;
			}

			case 16842832: {
				final ItemReplyPacket addRsp = (ItemReplyPacket) packet;

				int code;
				String info;
				// The server's add-contact code is mapped to a local code and message. Code 0
				// means added, and becomes 2 when kind is 1. Code 5 gives 1, meaning verification
				// is needed, and every other code gives -1.
				switch (addRsp.getCode()) {
				case 0:
					code = 0;
					info = "添加成功";
					if (addRsp.getKind() == 1) {
						code = 2;
					}
					break;
				case 1:
					code = -1;
					info = "该联系人已经是你的好友，不能再次添加";
					break;
				case 2:
					code = -1;
					info = "联系人ID不存在";
					break;
				case 3:
					code = -1;
					info = " 您的联系人已经达到了最大人数，不能再添加新的联系人了。";
					break;
				case 4:
					code = -1;
					info = "今日添加联系人数目已满";
					break;
				case 5:
					code = 1;
					info = " 对方需要验证";
					break;
				case 6:
					code = -1;
					info = "您的帐号未激活，不能添加联系人，请先激活。";
					break;
				case 7:
					code = -1;
					info = "对方未激活";
					break;
				case 8:
					code = -1;
					info = "等待验证";
					break;
				case 9:
					code = -1;
					info = "拒绝被任何人添加";
					break;
				default:
					code = -1;
					info = "其他错误";
					break;
				}
				final IndexedEntry relationInfo = new IndexedEntry(code, info, addRsp.getItem(),
						addRsp.getCount());
				// A local code of 2, that is server code 0 with kind 1, returns null, so no event
				// 38 is queued.
				if (code != 2) {
					event = new ImEvent(38, relationInfo);
				}
				break;
			}

			case 16842833: {
				final StatusPacket ackRsp = (StatusPacket) packet;
				final ErrorInfo result = new ErrorInfo(ackRsp
						.getCode(), ackRsp.getFlag(), ackRsp.getTimestamp(),
						ackRsp.getCount(), ackRsp.getMessage());
				event = new ImEvent(39, result);
				break;
			}

			case 16908293: {
				final ByteStringMessage s2cPacket = (ByteStringMessage) packet;
				final TextPacket click2Result = new TextPacket(s2cPacket.getTag(),
						s2cPacket.getName());
				event = new ImEvent(25, click2Result);
				break;
			}

			case 16908303: {
				final EntryListMessage offlineMess = (EntryListMessage) packet;
				final ItemListPacket offlineEvents = new ItemListPacket(offlineMess
						.getEntries());
				event = new ImEvent(24, offlineEvents);
				break;
			}

			case 16908304:
				try {
					final BlobMessage notice = (BlobMessage) packet;
					MessageConverter converter;
					try {
						// MessageConverter builds the event from the notice; a failure during
						// construction dumps the trace and is rethrown to the reader loop.
						converter = new MessageConverter(notice);
					} catch (final Throwable e) {
						Trace.dump();
						throw e;
					}

					event = converter.toEvent();
					// When the notice count is 0 and the payload is a BuddyInfo, a type-4 packet
					// carrying that user's name and status is sent back.
					if (event != null && 0 == notice.getCount() && event.getData() instanceof BuddyInfo) {
						BuddyInfo imMsg = (BuddyInfo) event.getData();
						sendPacket(PacketFactory.build(
								4,
								"",
								imMsg.getUsername(),
								0,
								imMsg.getStatus()));
					}
					// This break leaves the switch from inside the try, so control reaches the
					// return below.
					break;
				} catch (final Throwable e) {
					Trace.dump();
					throw e;
				}

			case 16908305: {
				ShortStringsMessage logoutState = (ShortStringsMessage) packet;
				PacketHeader state = new PacketHeader(logoutState.getStatus(),
						logoutState.getName(), logoutState.getValue());
				event = new ImEvent(36, state);
				break;
			}

			case 16908333: {
				final StringMessage userName = (StringMessage) packet;
				final NamePacket nameExt = new NamePacket(userName
						.getText());
				event = new ImEvent(35, nameExt);
				break;
			}

			case 16908352: {
				RawBytesMessage rawRsp = (RawBytesMessage) packet;
				DataPacket dataPacket = new DataPacket(rawRsp.getData());
				event = new ImEvent(76, dataPacket);
				break;
			}

			default:
				throw new UnsupportedCommandException(
						"there is no relative event for the cmd:"
								+ packet.getCommand());
			}

			// May be null for commands that deliberately produce no event.
			return event;
		} catch (final Throwable e) {
			Trace.dump();
			throw e;
		}
	}

	private void sendPacket(final BaseRequest packet) {
		// The key is read from params at send time, so packets use whichever session key is
		// current when they are queued.
		packet
				.setEncryptKey((String) params
						.get("encryptKey"));
		packetSink.add(packet);
	}

	/**
	 * 按第四个参数读取指定数量的字节，IO异常时最多重试三次。
	 * 
	 * @param in
	 * @param b
	 * @param off
	 * @param len
	 * @return 实际读取的字节数，流结束、出错或被要求停止时返回-1
	 */
	private int readFully(final InputStream in, final byte[] b, int off,
			int len) {
		// Reads until len bytes have arrived and returns total minus what remains. For example,
		// with len 24 and reads of 10 then 14, offset goes 0, 10, 24 and the method returns 24.
		int byteCount = 0;
		int total = len;
		int offset = off;
		// IO failure budget for the whole call, not per read. After the third IOException, the
		// method reports an error and returns -1; earlier failures retry the same offset.
		int i = 3;

		while (len > 0) {
			try {
				// End of stream returns -1, raising an error event only while the reader is still
				// running.
				if ((byteCount = in.read(b, offset, len)) == -1) {
					if (running) {
						reportError(-2, "Reader thread.");
					}
					return -1;
				}

				// 当接收到退出信号的时候，正常退出。
				if (stopRequested) {
					if (running) {
						reportError(-2, "Reader thread.");
					}
					return -1;
				}
			} catch (final IOException e) {
				i--;
				if (i == 0) {
					e.printStackTrace();
					reportError(-2, "Reader thread.");
					return -1;
				}
				continue;
			} catch (final Throwable e1) {
				// Any other Throwable ends the read silently with -1.
				return -1;
			}

			offset += byteCount;
			len = len - byteCount;

		}
		return total - len;
	}

	private void startKeepAlive() {

		try {
			// The previous keep-alive is stopped before it is replaced, so this reader runs at
			// most one at a time.
			if (keepAlive != null) {
				keepAlive.shutdown();
			}

			keepAlive = new HealthCheckThread(packetSink);
			keepAlive.start();
		} catch (final Throwable e) {
			// Failures are printed and swallowed so that login handling continues without a
			// keep-alive.
			e.printStackTrace();
		}

	}

	/**
	 * 设置停止读取的标记。
	 */
	public final void requestStop() {
		// Makes readFully return -1 after its next completed read, which ends the loop through the
		// short-read path.
		stopRequested = true;
	}

	/**
	 * 杀死自己。
	 * 
	 */
	public final void shutdown() {
		// Clears running so the loop stops and later failures raise no error events. The stream is
		// left for run's finally block to close once the blocked read returns.
		running = false;
		try {
			// The keep-alive is stopped here right away, and run's finally block also checks for
			// it, so it is stopped only once.
			if (keepAlive != null) {
				keepAlive.shutdown();
				keepAlive = null;
			}
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}
}
