/*
 * Bundles one ByteBuffer with a source Selector and Channel and with lists of target Selectors and
 * Channels, so the set can be handed out as a unit and reset for reuse. The constructor opens a
 * source selector and one target selector; getTargetSelector opens further target selectors on
 * demand, in index order. closeNclear closes every channel and selector it holds, opens fresh
 * selectors to restore the state after construction, and clears the buffer.
 */
package com.tordavik.gator.admin.client.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.List;

public class SelectorByteBuffer {

	/**
	 * getSelector uses SOURCE to pick the source selector; the TARGET values are indexes into the
	 * target selector list.
	 */
	public static final int SOURCE = -1;
	public static final int TARGET0 = 0;
	public static final int TARGET1 = 1;
	public static final int TARGET2 = 2;
	public static final int TARGET3 = 3;
	public static final int TARGET4 = 4;
	public static final int TARGET5 = 5;
	public static final int TARGET6 = 6;
	public static final int TARGET7 = 7;

	private Selector sourceSelector;
	private List<Selector> targetSelectorList = new ArrayList<Selector>();
	private ByteBuffer byteBuffer;
	private Channel sourceChannel;
	private List<Channel> targetChannelList = new ArrayList<Channel>();

	/**
	 * Requires a non-null byteBuffer, since it is cleared at the end; close failures are printed
	 * or ignored, so the remaining steps still run.
	 */
	public SelectorByteBuffer closeNclear() {

		if (sourceChannel != null) {

			try {
				if (sourceChannel.isOpen()) {
					sourceChannel.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			sourceChannel = null;
		}

		if (targetChannelList.size() > 0) {
			for (int i = 0; i < targetChannelList.size(); i++) {

				if (targetChannelList.get(i) != null) {
					try {
						if (targetChannelList.get(i).isOpen()) {
							targetChannelList.get(i).close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			targetChannelList.clear();
		}

		if (sourceSelector != null) {
			try {

				if (sourceSelector.isOpen()) {
					sourceSelector.close();
				}
			} catch (IOException e) {
				// the selector is reopened in finally
			} finally {

				// A new selector is opened whether or not the close failed; if opening fails the
				// field stays null, and only getSourceSelector reopens it lazily.
				sourceSelector = null;
				try {
					sourceSelector = Selector.open();

				} catch (IOException ex) {

					ex.printStackTrace();
				}
			}
		} else {

			try {
				sourceSelector = Selector.open();

			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		for (int i = 0; i < targetSelectorList.size(); i++) {

			try {
				if (targetSelectorList.get(i) != null) {
					if (targetSelectorList.get(i).isOpen()) {
						targetSelectorList.get(i).close();
					}
				}
			} catch (IOException e) {

			}
		}
		// The list ends with one fresh selector at index 0, as after construction; if opening
		// fails it stays empty, and getTargetSelector(0) opens one later.
		targetSelectorList.clear();
		try {
			targetSelectorList.add(Selector.open());
		} catch (IOException e) {

			e.printStackTrace();
		}

		// clear() resets position and limit only; the old bytes remain until they are overwritten.
		byteBuffer.clear();
		return this;
	}

	public ByteBuffer getByteBuffer() {

		return byteBuffer;
	}

	public void setByteBuffer(ByteBuffer byteBuffer) {

		this.byteBuffer = byteBuffer;
	}

	public Channel getSourceChannel() {

		return sourceChannel;
	}

	public void setSourceChannel(Channel sourceChannel) {

		this.sourceChannel = sourceChannel;
	}

	public void closeSourceChannel() {

		if (sourceChannel == null) {
			return;
		}
		if (sourceChannel.isOpen()) {
			try {
				sourceChannel.close();
			} catch (IOException e) {

			}
		}
		sourceChannel = null;
	}

	public List<Channel> getTargetChannelList() {

		return targetChannelList;
	}

	/**
	 * The given list is kept by reference, and closeTargetChannelList and closeNclear clear it in
	 * place.
	 */
	public void setTargetChannelList(List<Channel> targetChannelList) {

		this.targetChannelList = targetChannelList;
	}

	public void closeTargetChannelList() {

		if (targetChannelList == null || targetChannelList.size() == 0) {
			return;
		}
		for (int i = 0; i < targetChannelList.size(); i++) {
			if (targetChannelList.get(i) != null) {
				if (targetChannelList.get(i).isOpen()) {
					try {
						targetChannelList.get(i).close();
					} catch (IOException e) {

					}
				}
			}
		}
		targetChannelList.clear();
	}

	/**
	 * SOURCE returns the source selector field as it is, possibly null after a failed reset; any
	 * other value goes to getTargetSelector(num).
	 */
	public Selector getSelector(int num) throws IOException {

		if (num == SelectorByteBuffer.SOURCE) {
			return sourceSelector;
		} else {
			return getTargetSelector(num);
		}
	}

	public Selector getSourceSelector() {

		if (sourceSelector == null) {
			try {
				sourceSelector = Selector.open();
			} catch (IOException e) {

			}
		}
		return sourceSelector;
	}

	/**
	 * Returns index 0 without opening a selector, so ArrayList.get throws
	 * IndexOutOfBoundsException when the list is empty.
	 */
	public Selector getTargetSelector() {
		return targetSelectorList.get(0);
	}

	/**
	 * Opens a selector only when i equals the list size, and appends it. With one selector held, i
	 * = 1 opens a second, while i = 3 fails in get with IndexOutOfBoundsException, so targets must
	 * be requested in order.
	 */
	public Selector getTargetSelector(int i) throws IOException {

		if (i == 0 && targetSelectorList.size() == 0) {
			targetSelectorList.add(Selector.open());
			return targetSelectorList.get(i);
		}
		if ((targetSelectorList.size() == i)) {
			Selector selector;
			try {
				selector = Selector.open();
			} catch (IOException e) {
				throw new IOException("failed to create new Selector");
			}
			targetSelectorList.add(i, selector);
		}
		return targetSelectorList.get(i);
	}

	/**
	 * Stores buf itself rather than a copy; a failed Selector.open propagates its IOException to
	 * the caller.
	 */
	public SelectorByteBuffer(ByteBuffer buf) throws IOException {
		sourceSelector = Selector.open();
		targetSelectorList.add(Selector.open());
		byteBuffer = buf;

	}
}
