package com.ixdedor.bcgator.datastore;

import static org.junit.Assert.assertEquals;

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
}
