package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.common.GatorLoggingFilter;
import com.tordavik.gator.admin.client.common.message.ControlRequestMessage;
import com.tordavik.gator.admin.client.common.message.IControlMessage;
import com.tordavik.gator.admin.client.common.message.IRequestMessage;
import com.tordavik.gator.admin.client.common.message.IResponseMessage;
import com.tordavik.gator.admin.client.util.GatorAdminException;

import java.net.InetSocketAddress;

import org.apache.mina.common.ConnectFuture;
import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;
import org.apache.mina.common.RuntimeIOException;
import org.apache.mina.common.ThreadModel;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.SocketConnector;
import org.apache.mina.transport.socket.nio.SocketConnectorConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 데몬, Integration Server, 이벤트 매니저에 MINA 1.1로 연결하는 관리 클라이언트의 공통 부분.
 * 요청과 응답은 직렬화된 메시지 객체이고, 로그인은 CONNECT_START 제어 메시지의 파라미터로
 * String[]{사용자명, 비밀번호}를 보낸다(stubs의 관리 서버 대역이 받는 형식).
 */
public abstract class AbstractGatorClient {
	protected final Logger LOG = LoggerFactory.getLogger(getClass());

	private static final SocketConnector connector = new SocketConnector(1, new ThreadExecutor());

	private IoSession session;
	private BasicClientHandler handler;

	protected abstract int getClientType();

	protected abstract int getConnectionRetryCount();

	/** seconds */
	protected abstract int getConnectionTimeout();

	/** seconds */
	protected abstract int getReadTimeout();

	protected abstract IoHandlerAdapter getIoHandler();

	/**
	 * 연결되어 있지 않으면 서버에 연결하고 로그인한다.
	 */
	public abstract void login() throws GatorAdminException;

	/**
	 * host:port에 연결하고(retry count 만큼 시도) CONNECT_START로 로그인한다.
	 */
	protected void login(String host, int port, String username, String password) throws GatorAdminException {
		connect(host, port);

		ControlRequestMessage request = new ControlRequestMessage();
		request.setMessageType(IControlMessage.MSG_CONNECT_START);
		request.setParameter(new String[] { username, password });
		try {
			callService(request);
		} catch (GatorAdminException e) {
			closeSession();
			throw e;
		}
	}

	private void connect(String host, int port) throws GatorAdminException {
		SocketConnectorConfig config = new SocketConnectorConfig();
		config.setConnectTimeout(getConnectionTimeout());
		config.setThreadModel(ThreadModel.MANUAL);
		config.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
		config.getFilterChain().addLast("logger", new GatorLoggingFilter());

		IoHandlerAdapter ioHandler = getIoHandler();
		RuntimeIOException failure = null;
		for (int i = 0; i < Math.max(1, getConnectionRetryCount()); i++) {
			ConnectFuture future = connector.connect(new InetSocketAddress(host, port), ioHandler, config);
			future.join();
			try {
				session = future.getSession();
				handler = (BasicClientHandler) ioHandler;
				return;
			} catch (RuntimeIOException e) {
				failure = e;
				LOG.warn("failed to connect to " + host + ":" + port + " - " + e.getMessage());
			}
		}
		throw new GatorAdminException("failed to connect to " + host + ":" + port, failure);
	}

	public boolean isConnectedInternal() {
		return session != null && session.isConnected();
	}

	/**
	 * CONNECT_END를 보내고 연결을 끊는다.
	 */
	public void close() {
		if (isConnectedInternal()) {
			ControlRequestMessage request = new ControlRequestMessage();
			request.setMessageType(IControlMessage.MSG_CONNECT_END);
			try {
				callService(request);
			} catch (GatorAdminException e) {
				LOG.warn("logout failed : " + e.getMessage());
			}
		}
		closeSession();
	}

	private void closeSession() {
		if (session != null) {
			session.close().join();
			session = null;
		}
	}

	public IResponseMessage callService(IRequestMessage request) throws GatorAdminException {
		return callService(request, getReadTimeout());
	}

	/**
	 * @param timeout 응답 대기 시간(초)
	 */
	public IResponseMessage callService(IRequestMessage request, int timeout) throws GatorAdminException {
		if (!isConnectedInternal()) {
			login();
		}
		request.setPeerType(getClientType());
		return handler.callService(session, new MessageHandle(request, timeout));
	}
}
