package com.tordavik.gator.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixdedor.bcgator.datastore.Booking;
import com.tordavik.gator.admin.client.DBService;
import com.tordavik.gator.admin.client.DaemonClient;
import com.tordavik.gator.admin.client.DaemonService;
import com.tordavik.gator.admin.client.EventManagerClient;
import com.tordavik.gator.admin.client.IntegrationServerClient;
import com.tordavik.gator.admin.client.IntegrationService;
import com.tordavik.gator.admin.client.common.GatorString;
import com.tordavik.gator.admin.client.util.DaemonClientProperties;
import com.tordavik.gator.admin.client.util.GatorAdminException;
import com.tordavik.gator.admin.client.util.GatorAdminRemoteException;
import com.tordavik.gator.admin.client.util.ISClientProperties;
import com.tordavik.gator.admin.client.util.KeyUtil;
import com.tordavik.gator.dbservice.DBServiceBean;
import com.tordavik.gator.requestob.RequestKey;
import com.tordavik.gator.requestob.RequestTransaction;
import com.tordavik.gator.requestob.ResponseTransaction;

import java.net.ServerSocket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The admin client library against the admin server stand-in, started in this JVM. */
public class AdminClientTest {
	private static AdminServerStub server;
	private static int port;
	private static int downPort;

	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int free = socket.getLocalPort();
		socket.close();
		return free;
	}

	@BeforeClass
	public static void startServer() throws Exception {
		KeyUtil.makeStringEncrypter("../config/gator.aes");
		port = freePort();
		downPort = freePort();
		server = new AdminServerStub(port, 4321, "admin:secret,is:secret,monitor:secret");
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		DaemonClient.resetConnection();
		DaemonClient.destroyClient();
		IntegrationServerClient.disconnect();
		IntegrationServerClient.destroyClient();
		DaemonClientProperties.initProperties("localhost", String.valueOf(port), "admin", "secret", "5", "10",
				DaemonClientProperties.ADMIN_LOCAL_CLIENT);
		ISClientProperties.initProperties("localhost", String.valueOf(port), "is", "secret", "5", "10",
				DaemonClientProperties.ADMIN_IS_CLIENT);
	}

	@Test
	public void daemonServiceControlsTheServer() {
		DaemonService daemon = new DaemonService();
		daemon.stopEzGatorServer();
		assertEquals("EzGator server started", daemon.runEzGatorServer().getMsg());
		assertFalse(daemon.runEzGatorServer().isStatus());
		assertTrue(daemon.stopEzGatorServer().isStatus());

		String first = daemon.getTicketNumber("task").getMsg();
		String second = daemon.getTicketNumber("task").getMsg();
		assertEquals(Integer.parseInt(first.substring(5)) + 1, Integer.parseInt(second.substring(5)));

		assertTrue(daemon.createTransaction(new RequestTransaction()).getMsg().endsWith("created"));
		assertTrue(daemon.terminateTransaction(new ResponseTransaction()).isStatus());
		assertTrue(daemon.catchTransactionResult(new RequestTransaction()).getMsg().startsWith("CATCH_TRANSACTION_RESULT"));
		assertTrue(daemon.catchEzCopyResult(new RequestTransaction()).getMsg().startsWith("EZ_COPY"));
		DBServiceBean bean = new DBServiceBean();
		bean.setTaskId("T1");
		bean.setSqlId(DBServiceBean.insertTransLog);
		assertEquals("db service 8 done for task T1", daemon.dbService(bean).getMsg());
	}

	@Test
	public void integrationServiceFailsOverAcrossItsServers() {
		ISClientProperties.initProperties("localhost,localhost", downPort + "," + port, "is", "secret", "5", "10",
				DaemonClientProperties.ADMIN_IS_CLIENT);
		IntegrationService is = new IntegrationService();
		assertEquals("server1 checked out", is.checkOut("server1").getMsg());
		assertEquals("4321", is.requestEtsPort().getMsg());
		assertEquals(16, java.util.Base64.getDecoder().decode(is.getSecretKey(new RequestKey()).getMsg()).length);
		is.stopEzGatorServer();
		assertTrue(is.runEzGatorServer().isStatus());
		assertTrue(is.stopEzGatorServer().isStatus());
		assertTrue(is.createTransaction(new RequestTransaction()).isStatus());
		assertTrue(is.terminateTransaction(new ResponseTransaction()).isStatus());
		assertTrue(is.catchTransactionResult(new ResponseTransaction()).isStatus());
		assertTrue(is.dbService(new DBServiceBean()).isStatus());
	}

	@Test
	public void dbServiceReturnsWhatWasStored() throws Exception {
		DBService db = new DBService();
		db.delete("deleteBooking");
		for (int i = 1; i <= 3; i++) {
			Booking booking = new Booking().setBookSeq(new Integer(i));
			booking.setBookName("book" + i);
			db.insert("insertBooking", booking);
		}
		assertEquals(3, db.queryForList("selectBooking").size());
		List page = db.queryForList("selectBooking", 1, 1);
		assertEquals("book2", ((Booking) page.get(0)).getBookName());
		assertEquals(1, db.queryForList("selectBooking", "book3", 0, 5).size());
		assertEquals(new Integer(1), ((Booking) db.queryForObject("selectBooking")).getBookSeq());
		assertEquals(new Integer(2), ((Booking) db.queryForObject("selectBooking", "book2")).getBookSeq());

		Booking changed = new Booking().setBookSeq(new Integer(2));
		changed.setBookName("renamed");
		assertEquals(1, db.update("updateBooking", changed));
		assertEquals(new Integer(2), ((Booking) db.queryForTransInfo("selectBooking", "renamed")).getBookSeq());
		assertEquals(1, db.queryForList("selectBooking", "renamed").size());
		assertEquals(1, db.delete("deleteBooking", "book1"));
		assertNull(db.queryForObject("selectBooking", "book1"));
		assertEquals(2, db.delete("deleteBooking"));
	}

	@Test
	public void eventManagerCallsEventsAfterItsLogin() throws Exception {
		try {
			new EventManagerClient("monitor", "wrong", "localhost", port).login();
			fail("a wrong password is refused");
		} catch (GatorAdminRemoteException e) {
			assertEquals("login refused: wrong user name or password", e.getMessage());
		}
		EventManagerClient events = new EventManagerClient("monitor", "secret", "localhost", port);
		assertFalse(events.callEvent(701, "host1"));
		events.login();
		assertTrue(events.callEvent(701, "host1"));
		assertTrue(events.callEvent(305, new Integer(7)));
		assertTrue(events.callEvent(502));
		assertEquals("event EZ_SHELL run.sh accepted", events.callEventResult(703, "run.sh").getMsg());
		try {
			events.callEvent(999);
			fail("an unknown event is refused");
		} catch (GatorAdminRemoteException e) {
			assertEquals("unknown message type 999", e.getMessage());
		}
		events.close();
		assertFalse(events.isConnectedInternal());
	}

	@Test
	public void connectionControlAndServersThatAreDown() throws Exception {
		assertFalse(DaemonClient.isConnected());
		DaemonClient.getClient().login();
		assertTrue(DaemonClient.isConnected());
		DaemonClient.doLgin();
		assertFalse(DaemonClient.isConnected());
		assertTrue(DaemonClient.getClient().isConnectedInternal());
		DaemonClient.resetConnection();
		assertFalse(DaemonClient.isConnected());
		IntegrationServerClient fresh = DaemonClient.newClient();
		assertTrue(fresh.isConnectedInternal());
		fresh.close();

		IntegrationServerClient.getClient().login();
		assertTrue(IntegrationServerClient.isConnected());
		IntegrationServerClient.doLgin();
		assertFalse(IntegrationServerClient.isConnected());

		DaemonClient.resetConnection();
		DaemonClient.destroyClient();
		DaemonClientProperties.setPort(String.valueOf(downPort));
		GatorString down = new DaemonService().runEzGatorServer();
		assertFalse(down.isStatus());
		assertTrue(down.getMsg(), down.getMsg().startsWith("failed to connect to localhost:" + downPort));

		IntegrationServerClient.disconnect();
		IntegrationServerClient.destroyClient();
		ISClientProperties.initProperties("localhost", String.valueOf(downPort), "is", "secret", "5", "10",
				DaemonClientProperties.ADMIN_IS_CLIENT);
		try {
			new DBService().queryForList("selectBooking");
			fail("no Integration Server is up");
		} catch (GatorAdminException e) {
			assertTrue(e.getMessage().startsWith("failed to connect"));
		}
	}
}
