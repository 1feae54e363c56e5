package org.apache.commons.net.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.net.io.SocketInputStream;
import org.apache.commons.net.io.SocketOutputStream;

/**
 * Ez-Gator 서버용 FTPClient.
 * storeFileStream2/retrieveFileStream2는 요청 문자열을 그대로 STOR/RETR의 인자로 보내고, 새 데이터 연결의
 * 가공하지 않은 스트림을 돌려준다(150 응답은 getReplyString에 남는다). 데이터 연결의 연결 제한 시간은
 * 제어 연결과 따로 정할 수 있다.
 */
public class EzFTPClient extends FTPClient {
	private int dataConnectTimeout = 0;

	/**
	 * @param timeout 데이터 연결의 연결 제한 시간(ms), 0이면 제어 연결의 값을 쓴다
	 */
	public void setDataConnectTimeout(int timeout) {
		this.dataConnectTimeout = timeout;
	}

	protected Socket _openDataConnection_(String command, String arg) throws IOException {
		int controlConnectTimeout = getConnectTimeout();
		if (dataConnectTimeout > 0) {
			setConnectTimeout(dataConnectTimeout);
		}
		try {
			return super._openDataConnection_(command, arg);
		} finally {
			setConnectTimeout(controlConnectTimeout);
		}
	}

	public OutputStream storeFileStream2(String request) throws IOException {
		Socket socket = _openDataConnection_(FTPCmd.STOR.getCommand(), request);
		if (socket == null) {
			return null;
		}
		return new SocketOutputStream(socket, socket.getOutputStream());
	}

	public InputStream retrieveFileStream2(String request) throws IOException {
		Socket socket = _openDataConnection_(FTPCmd.RETR.getCommand(), request);
		if (socket == null) {
			return null;
		}
		return new SocketInputStream(socket, socket.getInputStream());
	}
}
