package app.net.reader;

import app.account.AppMain;
import app.chat.store.SessionManager;
import app.chat.store.StringUtils;
import app.im.client.AppConfig;
import app.net.codec.HexCodec;
import app.im.client.packet.AuthRequest;
import app.net.packet.BasePacket;
import app.net.packet.BuddyInfoPacket;
import app.im.client.packet.BuddyListPacket;
import app.net.packet.BuddyListResponse;
import app.net.packet.ClickPacket;
import app.im.client.packet.ConnectPacket;
import app.net.packet.ContactResponse;
import app.net.packet.DisplayNameNotify;
import app.im.client.packet.EntriesPacket;
import app.net.packet.EnvelopeResponse;
import app.net.packet.ExtNameNotify;
import app.net.packet.ExtendedResponse;
import app.net.packet.GroupAddResponse;
import app.net.packet.GroupListResponse;
import app.net.packet.ImMessageNotify;
import app.im.client.packet.KeyValuePacket;
import app.net.packet.ListResponse;
import app.net.packet.Login2Response;
import app.net.packet.LoginResponse;
import app.net.packet.LoginResponseLegacy;
import app.net.packet.LoginStamp;
import app.net.packet.LogoutResponse;
import app.net.packet.MessageBatchResponse;
import app.net.packet.MessageConverter;
import app.net.packet.MessageListReply;
import app.net.packet.OfflineEventNotify;
import app.net.packet.Packet;
import app.net.packet.PacketException;
import app.net.packet.PacketKeys;
import app.net.packet.PresenceResponse;
import app.net.packet.RelationResponse;
import app.net.packet.ResultPacketResponse;
import app.net.packet.SequenceCounter;
import app.net.packet.SequenceNumber;
import app.net.packet.ServerListResponse;
import app.im.client.packet.ServerRequest;
import app.im.client.packet.StatusRequest;
import app.net.packet.StatusResponse;
import app.net.packet.TokenResponse;
import app.net.packet.UnpackException;
import app.net.packet.UnsupportedCommandException;
import app.im.client.packet.VersionPacket;
import app.net.session.SessionParams;
import app.net.session.data.BuddyGroupResult;
import app.net.session.data.BuddyInfoResult;
import app.net.session.data.BuddyListResult;
import app.net.session.data.ContactResult;
import app.net.session.data.EntriesResult;
import app.net.session.data.ErrorEvent;
import app.net.session.data.ExtendedResult;
import app.net.session.data.GroupAddResult;
import app.im.client.packet.GroupListPacket;
import app.im.client.packet.ItemListPacket;
import app.net.session.data.KeyValueEvent;
import app.net.session.data.KeyValueResult;
import app.net.session.data.Login2Result;
import app.net.session.data.LoginLegacyResult;
import app.net.session.data.LoginResult;
import app.net.session.data.LogoutResult;
import app.net.session.data.LogoutState;
import app.im.client.packet.MessageEntry;
import app.im.client.packet.MessageEnvelope;
import app.im.client.packet.MessageList;
import app.im.client.packet.NamePacket;
import app.net.session.data.NamedEvent;
import app.im.client.packet.NamedTimestamp;
import app.net.session.data.PresenceResult;
import app.net.session.data.RelationInfo;
import app.im.client.packet.ResultPageReply;
import app.net.session.data.SendResult;
import app.im.client.packet.ServerInfo;
import app.net.session.data.ServerPage;
import app.im.client.packet.StatusCode;
import app.net.session.data.StatusResult;
import app.im.client.packet.TextPacket;
import app.net.session.data.TextPacketEvent;
import app.net.session.data.TimestampEvent;
import app.net.session.data.TokenResult;
import app.im.client.packet.TypedMessage;
import app.net.session.data.VersionEvent;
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
	private InputStream input;

	private SessionParams params;

	private SyncQueue packetSink;

	private SyncQueue eventQueue;

	/**
	 * While false, packets are no longer processed and read failures post no error events.
	 */
	private boolean running = true;

	private HeartbeatThread keepAlive;

	/**
	 * Also builds the contact requests sent after a group add.
	 */
	private SequenceCounter packetFactory;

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
			final SyncQueue eventQueue, final SessionParams params) {
		super("Reader");
		this.input = input;
		this.params = params;
		this.packetSink = packetSink;
		this.eventQueue = eventQueue;
		packetFactory = new SequenceCounter();
		// One 24-byte header buffer is reused for every packet; its contents are copied into each
		// packet buffer.
		headerBuf = new byte[24];
	}

	/**
	 * Main execution routine for this thread.
	 */
	public final void run() {
		byte[] bodyBuf = null;
		try {
			Thread.sleep(100);

		} catch (final InterruptedException e) {
			// no processing
		}

		try {
			while (running) {
				try {
					// Every packet starts with a 24-byte header. readFully returns -1 on end of
					// stream, on a stop request or on repeated IO errors, so any count other than
					// 24 ends the thread through the finally block.
					if (readFully(input, headerBuf, 0, 24) != 24) {
						return;
					}
					// The body length is read from header offset 12 and the command id from offset
					// 16.
					final int bodyLen = StringUtils.readInt(headerBuf,
							12); // GET DATA LEN
					final int iCmdID = StringUtils.readInt(headerBuf,
							16);
					// Body lengths outside 0..20000 raise UnpackException. The catch below reports
					// it and ends the loop, because the stream position can no longer be trusted.
					if (bodyLen < 0 || bodyLen > 20000) {
						Trace.log("Reader new bodybuf,len=" + bodyLen, 4);
						throw new UnpackException(
								"Invalid packet body length:" + bodyLen);
					}
					AppMain.checkMemory(bodyLen + 24);
					// The buffer holds header plus body, because the packet classes unpack the
					// whole packet. For example, bodyLen 100 gives a 124-byte buffer: the body is
					// read into bytes 24..123, then the header is copied into bytes 0..23.
					bodyBuf = new byte[bodyLen + 24];
					
					if (readFully(input, bodyBuf, 24,
							bodyBuf.length - 24) != bodyBuf.length
							- 24) {
						return;
					}
					System.arraycopy(headerBuf, 0, bodyBuf, 0, headerBuf.length);

					// shutdown may run while this thread is blocked in a read. A packet that
					// completes after that is dropped, not processed.
					if (running) {
						processRspPacket(bodyBuf, iCmdID);
					}

				} catch (final Exception e) {
					e.printStackTrace();
					Log.print("Reader", e.toString());
					// Error events are only posted while running. Any exception ends the loop
					// after one bad packet; exception types other than these three end it without
					// an error event.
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
			e.printStackTrace();
			reportError(-2, "Reader thread.");
		} finally {
			try {
				input.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			input = null;
			if (keepAlive != null) {
				keepAlive.cancel();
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
		Log.print("reader.processRspPacket cmd:" + Integer.toHexString(cmdId)
				+ "  ", HexCodec.toHex(packetBuf));
		switch (cmdId) {
		case 16777217:
			Log.print("Reader.processRspPacket", "Helth check!!!");
			break;

		case 16842754: {
			final ConnectPacket conRsp = new ConnectPacket(packetBuf);
			conRsp.unpack();
			final int connetionStatus = conRsp.getStatus();

			// The login request goes out only for an online status or 0. The session key stored
			// here must be in params before the login response arrives, because that response is
			// unpacked with it.
			if (connetionStatus == StatusCode.STATUS_ONLINE || connetionStatus == 0) {
				final String encryptKey = HexCodec.toHex(HexCodec.decrypt(
						PacketKeys.SESSION_KEY,
						HexCodec.toHex(conRsp.getSessionId()), 0));
				params.put("encryptKey", encryptKey);
				params.put("connectNo", String.valueOf(conRsp.getConnectNo()));

				int encrypttype;

				// "tokenpwd" must be present in params. "yes" selects login type 1, and any other
				// value selects 0.
				if (params.get("tokenpwd").equals("yes")) {
					encrypttype = 1;
				} else {
					encrypttype = 0;
				}
				byte loginType = (byte) encrypttype;
				int connectNo = conRsp.getConnectNo();
				String uid = (String) params.get("password");
				String md5 = AppConfig.md5;
				// With no stored LoginStamp, four zeros are sent.
				int[] loginStamp = { 0, 0, 0, 0 };
				LoginStamp stamp = (LoginStamp) params.get("loginStamp");
				if (stamp != null) {
					loginStamp = stamp.getStamp();
				}
				String clientName = (String) params.get("username");
				String clientOEM = "magic";
				String[] servers = new String[0];
				String phoneNo = "";

				AuthRequest cpd = new AuthRequest(loginType, connectNo,
						uid, md5, 2052, 15,
						loginStamp, servers, phoneNo, clientOEM);

				cpd.setEncryptKey(encryptKey);
				cpd.setVersion((short) 1);
				cpd.setUserName(clientName);

				String password = "";
				byte[] pwd = cpd.toBytes();
				ServerRequest serverRequest = new ServerRequest(connectNo, password, pwd);
				serverRequest.setClientType((byte) 0);
				// 发送登陆令牌包到服务器请求登陆。
				packetSink.add(serverRequest);
			}

			// Event 91 is posted only for online, busy or all. Status 0 sends the login request
			// but posts no event.
			if (StatusCode.STATUS_ONLINE == connetionStatus
					|| StatusCode.STATUS_BUSY == connetionStatus
					|| StatusCode.STATUS_ALL == connetionStatus) {
				StatusCode connRet = new StatusCode(conRsp.getStatus());
				eventQueue.add(new ImEvent(91, connRet));
			}
			break;
		}

		case 16842755: {
			final LoginResponse loginRsp = new LoginResponse(packetBuf);
			loginRsp.setEncryptKey((String) params.get("encryptKey"));
			loginRsp.unpack();
			// 登陆成功
			if (0 == loginRsp.getResultCode() || 33 == loginRsp.getResultCode()) {
				params.put("encryptKey", loginRsp.getEncryptKey());
				Log.print("reader rsplogin", "encryptKey updated");
				if (loginRsp.getResultCode() == 33) {
					int[] initUid = { 0, 0, 0, 0 };
					SessionManager.getInstance().resetLoginStamp(15,
							initUid, "<INIT_PASSWORD>");
				}

				startKeepAlive();
			}
			// translateToEvent copies connectNo and encryptKey from params, so the key update
			// above must come first.
			eventQueue.add(translateToEvent((BasePacket) loginRsp));
			break;
		}

		case 16842758: {
			final LogoutResponse logoutRsp = new LogoutResponse(packetBuf);
			dispatchPacket(logoutRsp);
			// After a logout response with result 0, the heartbeat is started again, not stopped.
			if (0 == logoutRsp.getResult()) {
				startKeepAlive();
			}
			break;
		}

		case 16842759:
			Log.print("Reader.processRspPacket", "Log Out,Bye Byte!!!");
			break;
		case 16842760:
			dispatchPacket(new VersionPacket(packetBuf));
			break;
		case 16842764:
			dispatchPacket(new BuddyListPacket(packetBuf));
			break;
		case 16842765:
			dispatchPacket(new ResultPacketResponse(packetBuf));
			break;
		case 16842768:
			dispatchPacket(new ServerListResponse(packetBuf));
			break;
		case 16842769:
			dispatchPacket(new GroupAddResponse(packetBuf));
			break;
		case 16842774:
			dispatchPacket(new BuddyListResponse(packetBuf));
			break;
		case 16842775:
			dispatchPacket(new GroupListResponse(packetBuf));
			break;
		case 16842776:
			dispatchPacket(new EntriesPacket(packetBuf));
			break;
		case 16842777:
			dispatchPacket(new KeyValuePacket(packetBuf));
			break;
		case 16842778:
			dispatchPacket(new BuddyInfoPacket(packetBuf));
			break;
		case 16842779:
			dispatchPacket(new MessageListReply(packetBuf));
			break;
		case 16842781:
			dispatchPacket(new MessageBatchResponse(packetBuf));
			break;
		case 16842791:
			try {
				dispatchPacket(new ListResponse(packetBuf));
			} catch (final Throwable e) {
				Trace.dump();
				throw e;
			}
			break;
		case 16842794:
			dispatchPacket(new StatusResponse(packetBuf));
			break;
		case 16842816:
			dispatchPacket(new EnvelopeResponse(packetBuf));
			break;
		case 16842817:
			dispatchPacket(new PresenceResponse(packetBuf));
			break;
		case 16842818:
			// The "login2" flag picks the packet class here. translateToEvent sets it back to
			// "false" after one Login2Response, so only the next such packet is read as
			// Login2Response.
			if ("true".equals(params.getString("login2"))) {
				dispatchPacket(new Login2Response(packetBuf));
			} else {
				dispatchPacket(new LoginResponseLegacy(packetBuf));
			}
			break;
		case 16842822:
			dispatchPacket(new TokenResponse(packetBuf));
			break;
		case 16842825:
			dispatchPacket(new ExtendedResponse(packetBuf));
			break;
		case 16842832:
			dispatchPacket(new RelationResponse(packetBuf));
			break;
		case 16842833:
			dispatchPacket(new ContactResponse(packetBuf));
			break;
		case 16908293:
			dispatchPacket(new ClickPacket(packetBuf));
			break;
		case 16908303:
			dispatchPacket(new OfflineEventNotify(packetBuf));
			break;
		case 16908304:
			try {
				// Unlike dispatchPacket, this waits for the event queue to drain. No further
				// packet is read until the consumer has emptied the queue.
				dispatchAndWait(new ImMessageNotify(packetBuf));
			} catch (final Throwable e) {
				new StringBuffer().append("Cmd.IM_NTF_IMMESSAGE.")
						.append(e.toString()).append(" ")
						.append(packetBuf.length).toString();
				Trace.dump();
				throw e;
			}
			break;
		case 16908305:
			dispatchPacket(new StatusRequest(packetBuf));
			break;
		case 16908333:
			dispatchPacket(new ExtNameNotify(packetBuf));
			break;
		case 16908352:
			dispatchPacket(new DisplayNameNotify(packetBuf));
			break;
		// Unknown commands are only logged. The whole body has already been read, so the stream
		// stays aligned.
		default:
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
		// Always posts event type 200 with ErrorEvent code -2. Nothing is posted when eventQueue
		// is null.
		final ErrorEvent err = new ErrorEvent(-2, message);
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
	private void dispatchPacket(final Packet packet) throws Exception {
		try {
			// The current key is set before unpack, because unpacking depends on it. An invalid
			// packet raises UnpackException, which ends the reader. A null event, such as a
			// suppressed relation result, queues nothing.
			packet.setEncryptKey((String) params.get("encryptKey"));
			packet.unpack();
			if (packet.isValid() == false) {
				throw new UnpackException(
						"Unpack Exception ,cmd:" + (Integer.toHexString(packet.getCommand())));
			}
			final ImEvent event = translateToEvent((BasePacket) packet);

			if (event != null) {
				eventQueue.add(event);
			}

		} catch (final Throwable e) {
			new StringBuffer().append("unpack2Event").append(e.toString()).toString();
			Trace.dump();
			throw e;
		}
	}

	private void dispatchAndWait(final Packet packet) throws Exception {
		try {
			packet.setEncryptKey((String) params.get("encryptKey"));
			packet.unpack();
			if (packet.isValid() == false) {
				throw new UnpackException(
						"Unpack Exception ,cmd:" + (Integer.toHexString(packet.getCommand())));
			}
			final ImEvent event = translateToEvent((BasePacket) packet);

			if (event != null) {
				eventQueue.add(event);
			}

			// 一直等待事件队列处理完毕。
			while (eventQueue.size() > 0) {
				Thread.yield();
			}
		} catch (final Throwable e) {
			new StringBuffer().append("unpack2Event").append(e.toString()).toString();
			Trace.dump();
			throw e;
		}
	}

	private ImEvent translateToEvent(final BasePacket packet)
			throws Exception {
		ImEvent event = null;
		try {

			// Every command passed to dispatchPacket needs a case here, because the default throws
			// UnsupportedCommandException, which ends the reader. 16842754 yields no event.
			switch (packet.getCommand()) {
			case 16842754:
				break;

			case 16842755: {
				final LoginResponse loginRsp = (LoginResponse) packet;
				final LoginResult loginRet = new LoginResult(loginRsp
						.getResultCode(), loginRsp.getUserId(), loginRsp.getNickname(),
						loginRsp.getServerTime(), loginRsp.getSessionId(),
						loginRsp.getStatus(), loginRsp.getLoginStamp(),
						loginRsp.getServerList(), loginRsp.getExtension(),
						loginRsp.getVersion(), loginRsp.getFlags());
				loginRet.setConnectNo(params.getInt("connectNo"));
				loginRet.setEncryptKey(params.getString("encryptKey"));

				event = new ImEvent(1, loginRet);
				break;
			}

			case 16842758: {
				final LogoutResponse logoutRsp = (LogoutResponse) packet;
				final LogoutResult logoutRet = new LogoutResult(logoutRsp
						.getResult(), logoutRsp.getSender(), logoutRsp.getContent());
				event = new ImEvent(3, logoutRet);
				break;
			}

			case 16842760: {
				final VersionPacket verRsp = (VersionPacket) packet;
				final VersionEvent verpkt = new VersionEvent(verRsp
						.getCode(), verRsp.getSender(), verRsp.getContent());
				event = new ImEvent(12, verpkt);
				break;
			}

			case 16842764: {
				final BuddyListPacket buddyRsp = (BuddyListPacket) packet;
				final BuddyListResult buddies = new BuddyListResult(buddyRsp
						.getCode(), buddyRsp.getSender(), buddyRsp.getDetail(),
						buddyRsp.getContent());
				event = new ImEvent(23, buddies);
				break;
			}

			case 16842765: {
				final ResultPacketResponse pageRsp = (ResultPacketResponse) packet;
				final ResultPageReply pageReply = new ResultPageReply(pageRsp
						.getCode(), pageRsp.getSender(), pageRsp.getContent());
				event = new ImEvent(11, pageReply);
				break;
			}

			case 16842768: {
				final ServerListResponse serverRsp = (ServerListResponse) packet;
				final ServerPage isSvr = new ServerPage(serverRsp
						.getCode(), serverRsp.getSender(), serverRsp.getContent());
				event = new ImEvent(5, isSvr);
				break;
			}

			case 16842769: {
				final GroupAddResponse addAck = (GroupAddResponse) packet;
				if (addAck != null && addAck.getResult() == 0) {
					// A group add result of 0 triggers a contact request built from the response's
					// content and sender.
					sendPacket(packetFactory.createContactRequest(
							params.getString("username"),
							addAck.getContent(),
							addAck.getSender(),
							"",
							"",
							786));
				} else {
					Log.print("Reader.processRspPacket",
							"imRspAddCntAck retCode=" + addAck.getResult());
				}
				final GroupAddResult addResult = new GroupAddResult(addAck
						.getResult(), addAck.getCode(), addAck.getSender(),
						addAck.getDetail(), addAck.getContent());
				event = new ImEvent(19, addResult);
				break;
			}

			case 16842774: {
				final BuddyListResponse listRsp = (BuddyListResponse) packet;
				final ServerInfo svrlist = new ServerInfo(listRsp
						.getCode(), listRsp.getSender(), listRsp.getContent());
				event = new ImEvent(15, svrlist);
				break;
			}

			case 16842775: {
				final GroupListResponse groupRsp = (GroupListResponse) packet;
				final GroupListPacket groups = new GroupListPacket(groupRsp
						.getCode(), groupRsp.getSender(), groupRsp.getContent());
				event = new ImEvent(7, groups);
				break;
			}

			case 16842776: {
				final EntriesPacket entriesRsp = (EntriesPacket) packet;
				final EntriesResult entries = new EntriesResult(entriesRsp
						.getCode(), entriesRsp.getSender(), entriesRsp.getContent());
				event = new ImEvent(6, entries);
				break;
			}

			case 16842777: {
				final KeyValuePacket keyValueRsp = (KeyValuePacket) packet;
				final KeyValueResult keyValues = new KeyValueResult(keyValueRsp
						.getCode(), keyValueRsp.getSender(), keyValueRsp.getContent());
				event = new ImEvent(22, keyValues);
				break;
			}

			case 16842778: {
				final BuddyInfoPacket infoRsp = (BuddyInfoPacket) packet;
				final BuddyInfoResult info = new BuddyInfoResult(infoRsp
						.getCode(), infoRsp.getSender(), infoRsp.getContent(),
						infoRsp.getDetail(), infoRsp.getResult(), infoRsp.getFlags(),
						infoRsp.getTime(), infoRsp.getExtension());
				event = new ImEvent(21, info);
				break;
			}

			case 16842779: {
				final MessageListReply listReply = (MessageListReply) packet;
				final MessageList msgsList = new MessageList(listReply
						.getCode(), listReply.getSender());
				event = new ImEvent(10, msgsList);
				break;
			}

			case 16842781: {
				final MessageBatchResponse mbatch = (MessageBatchResponse) packet;
				final Vector acknowledgement = mbatch.getEntries();
				// The last entry's sequence is acknowledged before the entries are processed. An
				// empty entry list makes lastElement throw, which ends the reader loop.
				final MessageEntry endEntry = (MessageEntry) acknowledgement
						.lastElement();
				final int acnowledgementId = endEntry.getSequence();
				// 发送收到消息的应答包
				sendPacket(new SequenceNumber(acnowledgementId));
				Thread.yield();

				for (int i = 0; i < acknowledgement.size(); i++) {
					final MessageEntry disMsg = (MessageEntry) acknowledgement
							.elementAt(i);
					// Type-2 entries carry their data in an extension table. The "Result" value
					// selects the event type: 769, 784, 785 or 786.
					if (disMsg.getType() == 2) {
						// 消息扩展分离。
						final Hashtable h = ImEvent.parseExtension(disMsg
								.getExtension());
						final String ext = (String) h
								.get("Result");
						final String id = (String) h.get("FromUID");
						final String serverText = (String) h.get("Msg");
						final long imID = ImEvent.parseLong((String) h
								.get("PGID"));
						final String imSrvName = (String) h
								.get("DispName");
						final int exttype = ImEvent.parseInt(ext);
						ImEvent eventPk = null;
						switch (exttype) {

						case 769: {
							final TextPacketEvent textEvent = new TextPacketEvent(
									disMsg.getText());
							eventPk = new ImEvent(33, textEvent);
							break;
						}
						case 784: {
							final NamedEvent nmEvet = new NamedEvent(id,
									imSrvName, imID, serverText);
							eventPk = new ImEvent(30, nmEvet);
							break;
						}
						case 785: {
							final KeyValueEvent keyValueEvent = new KeyValueEvent(id,
									serverText);
							eventPk = new ImEvent(32, keyValueEvent);
							break;
						}
						case 786: {
							final TimestampEvent timestampsev = new TimestampEvent(
									id, imID);
							eventPk = new ImEvent(31, timestampsev);
							break;
						}
						default:
							break;
						}
						eventQueue.add(eventPk);
						// The entry is removed from the vector held in acknowledgement. i-- makes
						// the loop revisit the index that the next entry shifted into.
						acknowledgement.removeElementAt(i);
						i--;
					}

				}

				final SendResult sendack = new SendResult(mbatch
						.getCode(), mbatch.getEntries(), mbatch.getContent());
				event = new ImEvent(9, sendack);
				break;
			}

			case 16842791: {
				final ListResponse listRsp = (ListResponse) packet;
				final BuddyGroupResult groupList = new BuddyGroupResult(listRsp
						.getSender(), listRsp.getContent());
				event = new ImEvent(27, groupList);
				break;
			}

			case 16842794: {
				final StatusResponse statusRsp = (StatusResponse) packet;
				final StatusResult statusResult = new StatusResult(statusRsp
						.getSender(), statusRsp.getCode());
				event = new ImEvent(16, statusResult);
				break;
			}

			case 16842816: {
				final EnvelopeResponse envelopeRsp = (EnvelopeResponse) packet;
				final MessageEnvelope papk = new MessageEnvelope(envelopeRsp
						.getCode(), envelopeRsp.getSender(), envelopeRsp.getContent());
				event = new ImEvent(77, papk);
				break;
			}

			case 16842817: {
				final PresenceResponse apre = (PresenceResponse) packet;
				final PresenceResult pres = new PresenceResult(apre
						.getCode(), apre.getSender(), apre.getContent(), apre.getDetail());
				event = new ImEvent(71, pres);
				break;
			}

			case 16842818: {
				if ("true".equals(params.getString("login2"))) {
					params.put("login2", "false");
					final Login2Response lred2 = (Login2Response) packet;
					Login2Result login2Result = new Login2Result(lred2.getSender(),
							lred2.getContent(), lred2.getDetail());

					event = new ImEvent(78, login2Result);
					break;
				}
				final LoginResponseLegacy lred = (LoginResponseLegacy) packet;
				LoginLegacyResult legacyResult = new LoginLegacyResult(
						lred.getCode(), lred.getSender());

				event = new ImEvent(75, legacyResult);
				break;
			}

			case 16842822: {
				TokenResponse btr = (TokenResponse) packet;
				TokenResult stu = new TokenResult(btr.getCode(),
						btr.getSender());
				event = new ImEvent(72, stu);
				break;
			}

			case 16842825: {
				final ExtendedResponse setextRsp = (ExtendedResponse) packet;
				new ExtendedResult(setextRsp
						.getCode(), setextRsp.getSender(), setextRsp.getContent(),
						setextRsp.getDetail(), setextRsp.getResult(),
						setextRsp.getFlags(), setextRsp.getTime());
				event = new ImEvent(74, setextRsp);
				break;
			}

			case 16842832: {
				final RelationResponse aar = (RelationResponse) packet;
				final RelationInfo item = new RelationInfo(aar.getDetail(),
						aar.getContent(), aar.getCode(), aar.getSender(), aar.getResult());

				int code;
				String info;
				// Server result codes map to 0 for added, 2 for added with mode 1, 1 for
				// verification needed and -1 for failure, each with a message for display.
				switch (item.getCode()) {
				case 0:
					code = 0;
					info = "添加成功";
					if (item.getMode() == 1) {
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
				item.setCode(code);
				item.setInfo(info);
				final RelationInfo relationInfo = item;
				// Code 2 posts no event, so dispatchPacket queues nothing for that case.
				if (item.getCode() != 2) {
					event = new ImEvent(38, relationInfo);
				}
				break;
			}

			case 16842833: {
				final ContactResponse agls = (ContactResponse) packet;
				final ContactResult result = new ContactResult(agls
						.getResult(), agls.getCode(), agls.getSender(),
						agls.getDetail(), agls.getContent());
				event = new ImEvent(39, result);
				break;
			}

			case 16908293: {
				final ClickPacket s2cPacket = (ClickPacket) packet;
				final TextPacket click2Result = new TextPacket(s2cPacket.getClickType(),
						s2cPacket.getSender());
				event = new ImEvent(25, click2Result);
				break;
			}

			case 16908303: {
				final OfflineEventNotify offlineMess = (OfflineEventNotify) packet;
				final ItemListPacket offlineEvents = new ItemListPacket(offlineMess
						.getEvents());
				event = new ImEvent(24, offlineEvents);
				break;
			}

			case 16908304:
				try {
					final ImMessageNotify ntf = (ImMessageNotify) packet;
					MessageConverter eventConv;
					try {
						eventConv = new MessageConverter(ntf);
					} catch (final Throwable e) {
						new StringBuffer().append(
								"translate2Event:IM_NTF_IMMESSAGE:new Ntf..").append(
								e.toString()).toString();
						Trace.dump();
						throw e;
					}

					event = eventConv.toEvent();
					// A read receipt is sent only when an event was produced and the read flag is
					// 0. It echoes the sender id and sequence of the message.
					if (event != null && 0 == ntf.getReadFlag()) {
						TypedMessage imMsg = (TypedMessage) event.getData();
						sendPacket(SequenceCounter.createAck(
								4,
								"",
								imMsg.getFromId(),
								0,
								imMsg.getSequence()));
					}
					break;
				} catch (final Throwable e) {
					new StringBuffer().append(
							"translate2Event:IM_NTF_IMMESSAGE").append(
							e.toString()).toString();
					Trace.dump();
					throw e;
				}

			case 16908305: {
				StatusRequest logoutState = (StatusRequest) packet;
				LogoutState state = new LogoutState(logoutState.getCode(),
						logoutState.getSender(), logoutState.getContent());
				event = new ImEvent(36, state);
				break;
			}

			case 16908333: {
				final ExtNameNotify userName = (ExtNameNotify) packet;
				final NamePacket nameExt = new NamePacket(userName
						.getNames());
				event = new ImEvent(35, nameExt);
				break;
			}

			case 16908352: {
				DisplayNameNotify disNamePack = (DisplayNameNotify) packet;
				NamedTimestamp namedtimestamp = new NamedTimestamp(disNamePack.getDisplayInfo());
				event = new ImEvent(76, namedtimestamp);
				break;
			}

			default:
				throw new UnsupportedCommandException(
						"there is no relative event for the cmd:"
								+ packet.getCommand());
			}

			return event;
		} catch (final Throwable e) {
			new StringBuffer().append("translate2Event").append(e.toString()).toString();
			Trace.dump();
			throw e;
		}
	}

	/**
	 * Outgoing packets take the encryption key current at the time of sending. Sending only queues
	 * the packet on packetSink.
	 */
	private void sendPacket(final Packet packet) {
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
		int byteCount = 0;
		int total = len;
		int offset = off;
		int i = 3;

		// Loops until all len bytes arrive, because one read may return fewer. For example, len 24
		// read as 10 then 14 returns 24.
		while (len > 0) {
			try {
				if ((byteCount = in.read(b, offset, len)) == -1) {
					// End of stream reports an error only while running. After shutdown it returns
					// quietly.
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
				// The retry counter is shared across the whole call and is not reset after a
				// successful read. The third IOException ends it with an error event, even after
				// shutdown.
				i--;
				if (i == 0) {
					e.printStackTrace();
					reportError(-2, "Reader thread.");
					return -1;
				}
				continue;
			} catch (final Throwable e1) {
				// Any other throwable returns -1 without an error event.
				return -1;
			}

			offset += byteCount;
			len = len - byteCount;

		}
		return total - len;
	}

	private void startKeepAlive() {

		try {
			// The previous heartbeat is cancelled first, so this reader runs at most one at a
			// time. Failures to start are only printed.
			if (keepAlive != null) {
				keepAlive.cancel();
			}

			keepAlive = new HeartbeatThread(packetSink);
			keepAlive.start();
		} catch (final Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置停止读取的标记。
	 */
	public final void requestStop() {
		// Ends reading after the next read returns. An error event is still posted while running
		// is true.
		stopRequested = true;
	}

	/**
	 * 杀死自己。
	 * 
	 */
	public final void shutdown() {
		// Clearing running suppresses error events and skips processing of any packet already
		// read. The stream is closed by run's finally block, not here.
		running = false;
		try {
			if (keepAlive != null) {
				keepAlive.cancel();
				keepAlive = null;
			}
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}
}
