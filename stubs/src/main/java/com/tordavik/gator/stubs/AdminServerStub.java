package com.tordavik.gator.stubs;

import com.tordavik.gator.admin.client.common.GatorString;
import com.tordavik.gator.admin.client.common.IAdminService;
import com.tordavik.gator.admin.client.common.message.AbstractResponseMessage;
import com.tordavik.gator.admin.client.common.message.ControlRequestMessage;
import com.tordavik.gator.admin.client.common.message.DBRequestMessage;
import com.tordavik.gator.admin.client.common.message.IControlMessage;
import com.tordavik.gator.admin.client.common.message.IDBMessage;
import com.tordavik.gator.admin.client.common.message.IRequestMessage;
import com.tordavik.gator.admin.client.common.message.IResponseMessage;
import com.tordavik.gator.admin.client.util.KeyUtil;
import com.tordavik.gator.dbservice.DBServiceBean;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;
import org.apache.mina.common.ThreadModel;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.apache.mina.transport.socket.nio.SocketAcceptorConfig;

/**
 * STAND-IN for the Gator admin servers (Gator daemon, Integration Server, event manager), which are not part of
 * this repository. A MINA 1.1.7 SocketAcceptor with the client's ObjectSerializationCodecFactory and the project's
 * own message classes; it keeps its state in memory.
 * <ul>
 * <li>"controlService": CONNECT_START (parameter String[]{user, password}, as AbstractGatorClient sends it) logs
 * the session in when they are one of its users: plain from the admin local client, encrypted by
 * KeyUtil.encryptUseridPassword (dummy lengths 8 and 10, key file ./config/gator.aes) from the IS and event clients.
 * CONNECT_END logs it out. Any other request before a login is refused.</li>
 * <li>"gatorControlService": run/stop server (103/104) change the running state, 206 counts ticket numbers up,
 * 201/202/203 open, close and report transactions, 205 check-out, 108 db service (DBServiceBean), 501 the ETS
 * port, 601 a fresh secret key, 702 the EzCopy result and every other IControlMessage code as an event;
 * each answer is a GatorString built from the request and this state.</li>
 * <li>"dbService": an in-memory store of what was inserted. A statement id names its table without its leading
 * lowercase verb (insertTransLog, selectTransLog, deleteTransLog: table TransLog). A row matches a parameter
 * when the parameter is null, equals the row or is part of the row's text; update replaces the rows whose key
 * (the row's text up to its first ':') is the new row's key.</li>
 * </ul>
 * A request it cannot serve is answered with ok=false and the reason.
 * Start: {@code AdminServerStub [port [etsPort [users]]]} (defaults 2122, 2125 and no users; users: user:password,...).
 */
public class AdminServerStub extends IoHandlerAdapter {
	private static final String LOGGED_IN = "stub.loggedIn";

	private final int port;
	private final int etsPort;
	private final Map<String, String> users = new HashMap<String, String>();
	private final SocketAcceptor acceptor = new SocketAcceptor();

	private boolean running = false;
	private int ticketNumber = 0;
	private int transactionCount = 0;
	private int openTransactions = 0;
	private final Map<String, List<Object>> tables = new HashMap<String, List<Object>>();

	public AdminServerStub(int port, int etsPort, String users) {
		this.port = port;
		this.etsPort = etsPort;
		for (String entry : users.split(",")) {
			if (entry.indexOf(':') > 0) {
				this.users.put(entry.substring(0, entry.indexOf(':')), entry.substring(entry.indexOf(':') + 1));
			}
		}
	}

	public void start() throws IOException {
		SocketAcceptorConfig config = new SocketAcceptorConfig();
		config.setThreadModel(ThreadModel.MANUAL);
		config.setReuseAddress(true);
		config.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
		acceptor.bind(new InetSocketAddress(port), this, config);
	}

	public void stop() {
		acceptor.unbindAll();
	}

	public void messageReceived(IoSession session, Object message) {
		IRequestMessage request = (IRequestMessage) message;
		IResponseMessage response = request.createResponse();
		response.setPeerType(request.getPeerType());
		try {
			response.setResponse(serve(session, request));
		} catch (Exception e) {
			response.setOk(false);
			response.setErrorMessage(e.getMessage());
			((AbstractResponseMessage) response).setThrowable(e);
		}
		session.write(response);
	}

	public void exceptionCaught(IoSession session, Throwable cause) {
		session.close();
	}

	private synchronized Object serve(IoSession session, IRequestMessage request) throws Exception {
		String service = request.getServiceName();
		if (IAdminService.CONTROL_SERVICE.equals(service)) {
			ControlRequestMessage control = (ControlRequestMessage) request;
			if (control.getMessageType() == IControlMessage.MSG_CONNECT_START) {
				String[] user = (String[]) control.getParameter();
				if (user == null || user[0] == null) {
					throw new Exception("login refused: no user name");
				}
				if (!knownUser(user[0], user[1])) {
					throw new Exception("login refused: wrong user name or password");
				}
				session.setAttribute(LOGGED_IN, user[0]);
				return new GatorString(true, user[0] + " logged in, peer type " + request.getPeerType());
			}
			if (control.getMessageType() == IControlMessage.MSG_CONNECT_END) {
				session.removeAttribute(LOGGED_IN);
				return new GatorString(true, "logged out");
			}
		}
		if (session.getAttribute(LOGGED_IN) == null) {
			throw new Exception("not logged in");
		}
		if (IAdminService.GATOR_CONTROL_SERVICE.equals(service)) {
			ControlRequestMessage control = (ControlRequestMessage) request;
			return control(control.getMessageType(), control.getParameter());
		}
		if (IAdminService.DB_SERVICE.equals(service)) {
			return db((DBRequestMessage) request);
		}
		throw new Exception("unknown service " + service + " / " + request);
	}

	/** a user name of its own list comes plain; any other is taken as encrypted by KeyUtil.encryptUseridPassword */
	private boolean knownUser(String user, String password) {
		if (users.containsKey(user)) {
			return users.get(user).equals(password);
		}
		try {
			return KeyUtil.decryptUseridPassword(password, 10).equals(users.get(KeyUtil.decryptUseridPassword(user, 8)));
		} catch (Exception e) {
			return false;
		}
	}

	private GatorString control(int type, Object parameter) throws Exception {
		switch (type) {
		case IControlMessage.MSG_GATOR_START:
			if (running) {
				return new GatorString(false, "EzGator server is already running");
			}
			running = true;
			return new GatorString(true, "EzGator server started");
		case IControlMessage.MSG_GATOR_STOP:
			if (!running) {
				return new GatorString(false, "EzGator server is not running");
			}
			running = false;
			return new GatorString(true, "EzGator server stopped");
		case IControlMessage.MSG_DB_SERVICE:
			DBServiceBean bean = (DBServiceBean) parameter;
			return new GatorString(true, "db service " + bean.getSqlId() + " done for task " + bean.getTaskId());
		case IControlMessage.MSG_CREATE_SESSION:
			transactionCount++;
			openTransactions++;
			return new GatorString(true, "transaction " + transactionCount + " created");
		case IControlMessage.MSG_FINISH_SESSION:
			if (openTransactions == 0) {
				return new GatorString(false, "no open transaction");
			}
			openTransactions--;
			return new GatorString(true, "transaction terminated, " + openTransactions + " open");
		case IControlMessage.MSG_CATCH_TRANSACTION_RESULT:
		case IControlMessage.MSG_EZ_COPY:
			return new GatorString(true, IControlMessage.getMsgTypeName(type) + ": " + transactionCount
					+ " transactions, " + openTransactions + " open");
		case IControlMessage.MSG_CHECKOUT_TRANSACTION:
			return new GatorString(true, parameter + " checked out");
		case IControlMessage.MSG_TICKET:
			ticketNumber++;
			return new GatorString(true, parameter + "-" + ticketNumber);
		case IControlMessage.MSG_REQUEST_ETS_PORT:
			return new GatorString(true, String.valueOf(etsPort));
		case IControlMessage.MSG_REQUEST_SECRET_KEY:
			byte[] key = new byte[16];
			new SecureRandom().nextBytes(key);
			return new GatorString(true, Base64.getEncoder().encodeToString(key));
		default:
			if ("UNKNOWN".equals(IControlMessage.getMsgTypeName(type))) {
				throw new Exception("unknown message type " + type);
			}
			return new GatorString(true, "event " + IControlMessage.getMsgTypeName(type)
					+ (parameter == null ? "" : " " + parameter) + " accepted");
		}
	}

	private Object db(DBRequestMessage request) throws Exception {
		String sqlId = request.getSqlId();
		if (sqlId == null) {
			throw new Exception("no statement id");
		}
		List<Object> rows = tables.get(sqlId.replaceFirst("^[a-z]+", ""));
		if (rows == null) {
			rows = new ArrayList<Object>();
			tables.put(sqlId.replaceFirst("^[a-z]+", ""), rows);
		}
		Object parameter = request.getParameterObject();
		switch (request.getSqlType()) {
		case IDBMessage.INSERT1:
			rows.add(parameter);
			return parameter;
		case IDBMessage.QUERY_FOR_OBJECT1:
		case IDBMessage.QUERY_FOR_OBJECT2:
		case IDBMessage.QUERY_FOR_TASKID:
			List<Object> found = select(rows, parameter, 0, 1);
			return found.isEmpty() ? null : found.get(0);
		case IDBMessage.QUERY_FOR_LIST1:
		case IDBMessage.QUERY_FOR_LIST2:
			return select(rows, parameter, 0, Integer.MAX_VALUE);
		case IDBMessage.QUERY_FOR_LIST3:
		case IDBMessage.QUERY_FOR_LIST4:
			return select(rows, parameter, request.getSkip(), request.getMax());
		case IDBMessage.UPDATE1:
			int updated = 0;
			for (int i = 0; i < rows.size(); i++) {
				if (key(rows.get(i)).equals(key(parameter))) {
					rows.set(i, parameter);
					updated++;
				}
			}
			return new Integer(updated);
		case IDBMessage.DELETE1:
		case IDBMessage.DELETE2:
			int deleted = 0;
			for (Iterator<Object> it = rows.iterator(); it.hasNext();) {
				if (matches(it.next(), parameter)) {
					it.remove();
					deleted++;
				}
			}
			return new Integer(deleted);
		default:
			throw new Exception("unknown sql type " + request.getSqlType() + " for " + sqlId);
		}
	}

	private static ArrayList<Object> select(List<Object> rows, Object parameter, int skip, int max) {
		ArrayList<Object> result = new ArrayList<Object>();
		int matched = 0;
		for (Object row : rows) {
			if (matches(row, parameter) && matched++ >= skip && result.size() < max) {
				result.add(row);
			}
		}
		return result;
	}

	private static boolean matches(Object row, Object parameter) {
		return parameter == null || parameter.equals(row) || String.valueOf(row).contains(String.valueOf(parameter));
	}

	private static String key(Object row) {
		String text = String.valueOf(row);
		return text.indexOf(':') < 0 ? text : text.substring(0, text.indexOf(':'));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 2122;
		int etsPort = args.length > 1 ? Integer.parseInt(args[1]) : 2125;
		KeyUtil.makeStringEncrypter();
		new AdminServerStub(port, etsPort, args.length > 2 ? args[2] : "").start();
		System.out.println("admin server stand-in listening on port " + port);
	}
}
