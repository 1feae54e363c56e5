package com.ixdedor.bcgator.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RecordArrayTest {

	@Test
	public void bookingSurvivesToArrayAndFromArray() {
		Booking booking = new Booking().setBookSeq(new Integer(7));
		booking.setBookName("daily");
		booking.setClientUsername("client");
		booking.setSourceBackupFolder("/src/bak");
		booking.setTargetBackupFolder("/dst/bak");
		booking.setTransOption(Booking.TRANS_OPTION_REPLACE);
		booking.setFileMode(Booking.FILE_MODE_ASCII);
		booking.setBookingTime("0930");
		booking.setExeScript("after.sh");
		booking.setModifyUser("admin").setModifyDate("20261210120000");

		Booking copy = new Booking().fromArray(booking.toArray());
		assertEquals(booking.toString(), copy.toString());
	}

	@Test
	public void permInfoCarriesItsValidityWindow() {
		PermInfo perm = new PermInfo();
		assertEquals("99991231235959", perm.getFinalDate());
		assertEquals(14, perm.getStartDate().length());
		assertEquals("master", perm.getModifyUser());

		perm.setPermSeq(new Integer(1));
		perm.setPermPath("/a/b");
		perm.setModifyDate("20261210120000");
		assertEquals(perm.toString(), new PermInfo().fromArray(perm.toArray()).toString());
	}

	@Test
	public void clientAndGroupKeepTheirLimitsAndManagersThroughTheirArrays() {
		ClientInfo client = new ClientInfo().setClientSeq(new Integer(3)).setUserName("client");
		client.setPermSize(new Long(1024)).setPermStart("0900").setPermEnd("1800").setPermCmd("STOR,RETR");
		ClientInfo clientCopy = new ClientInfo().fromArray(client.toArray());
		assertEquals(new Long(1024), clientCopy.getPermSize());
		assertEquals("0900", clientCopy.getPermStart());
		assertEquals("1800", clientCopy.getPermEnd());
		assertEquals("STOR,RETR", clientCopy.getPermCmd());

		GroupInfo group = new GroupInfo();
		group.setGroupName("group");
		group.setMgrNo(new Integer(4));
		group.setOprNo(new Integer(5));
		GroupInfo groupCopy = new GroupInfo().fromArray(group.toArray());
		assertEquals(new Integer(4), groupCopy.getMgrNo());
		assertEquals(new Integer(5), groupCopy.getOprNo());
	}

	@Test
	public void clientKeyPrintsNoPrivateKey() {
		ClientKey key = new ClientKey();
		key.setPublicKey("PUBLICKEY");
		key.setPrivateKey("PRIVATEKEY");
		key.setOldPrivateKey("OLDPRIVATEKEY");
		assertEquals("null:null:null:null:PUBLICKEY:****:null:****:null:null:null:null", key.toString());
		assertFalse(key.toString().contains("PRIVATEKEY"));
	}
}
