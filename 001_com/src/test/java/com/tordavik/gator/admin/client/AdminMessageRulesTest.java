package com.tordavik.gator.admin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordavik.gator.admin.client.common.message.ControlRequestMessage;
import com.tordavik.gator.admin.client.common.message.DBResponseMessage;
import com.tordavik.gator.admin.client.common.message.GatorControlResponseMessage;
import com.tordavik.gator.admin.client.util.GatorAdminRemoteException;
import com.tordavik.gator.admin.client.util.KeyUtil;

import org.junit.Test;

public class AdminMessageRulesTest {

	private String name(int type) {
		ControlRequestMessage request = new ControlRequestMessage();
		request.setMessageType(type);
		String text = request.toString();
		return text.substring(text.indexOf("msgtype=") + 8, text.length() - 1);
	}

	@Test
	public void messagesLogTheNameOfTheirCode() {
		assertEquals("CONNECT_START", name(101));
		assertEquals("IS_STOP", name(110));
		assertEquals("TICKET", name(206));
		assertEquals("PUT_JOB_RESULT", name(401));
		assertEquals("EZ_SHELL", name(703));
		assertEquals("UNKNOWN", name(207));
		assertEquals("UNKNOWN", name(30));
		assertTrue(new GatorControlResponseMessage().toString().endsWith("msgtype=UNKNOWN]"));
	}

	@Test
	public void remoteExceptionTellsTheServersReason() {
		DBResponseMessage response = new DBResponseMessage(101);
		response.setThrowable(new IllegalStateException("from the throwable"));
		assertEquals("from the throwable", new GatorAdminRemoteException(response).getMessage());
		response.setErrorMessage("from the server");
		assertEquals("from the server", new GatorAdminRemoteException(response).getMessage());
	}

	@Test
	public void eventManagerPasswordsCarryTenDummyCharacters() {
		KeyUtil.makeStringEncrypter("../config/gator.aes");
		EventManagerClient client = new EventManagerClient();
		client.setPassword("secret");
		assertEquals("secret", KeyUtil.decryptUseridPassword(client.getPassword(), 10));
	}

	@Test
	public void switchingInfosWithTheSameHostAndPortsAreTheSame() {
		assertTrue(SwitchingInfo.isSameInfo(new SwitchingInfo("21", "host", "2121"), new SwitchingInfo("21", "host", "2121")));
		assertFalse(SwitchingInfo.isSameInfo(new SwitchingInfo("21", "host", "2121"), new SwitchingInfo("21", "other", "2121")));
	}
}
