/*
 * Keeps one shared set of SelectorByteBuffers whose buffers are equal slices of a single direct
 * ByteBuffer. init builds the pool once, and getInstance returns it, or null before init.
 * Borrowers block in getSelectorByteBuffer until putBuffer returns an item.
 */
package com.tordavik.gator.admin.client.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SelectorByteBufferPool {

	private final ArrayList<SelectorByteBuffer> list = new ArrayList<SelectorByteBuffer>();
	public static SelectorByteBufferPool pool;
	private int count;
	private int bufferSize;

	private SelectorByteBufferPool(int count, int bufferSize) throws IOException {

		this.count = count;
		this.bufferSize = bufferSize;
		// For count 4 and bufferSize 8192 this is 32768 bytes; the product must fit in an int.
		int size = count * bufferSize;

		ByteBuffer directBuff = ByteBuffer.allocateDirect(size);

		divideBuffer(directBuff, bufferSize, list);
	}

	public static void init(int count, int bufferSize) throws IOException {

		if (pool == null) {
			pool = new SelectorByteBufferPool(count, bufferSize);
		}
	}

	public static SelectorByteBufferPool getInstance() {

		return pool;
	}

	private void divideBuffer(ByteBuffer buf, int blockSize,
			ArrayList<SelectorByteBuffer> list) throws IOException {

		int bufferCount = buf.capacity() / blockSize;
		int position = 0;
		int max;
		SelectorByteBuffer selectBuffer;
		for (int i = 0; i < bufferCount; i++) {
			max = position + blockSize;
			// The limit moves to the block end before the position moves there, since position may
			// not exceed limit; 32768 bytes in 8192-byte blocks give slices starting at 0, 8192,
			// 16384 and 24576.
			buf.limit(max);
			selectBuffer = new SelectorByteBuffer(buf.slice());
			list.add(selectBuffer);
			position = max;
			buf.position(position);
		}
	}

	public SelectorByteBuffer getSelectorByteBuffer() {
		synchronized (list) {
			while (list.isEmpty()) {
				try {
					list.wait();
				} catch (InterruptedException e) {
					// On interrupt the flag is restored and null is returned, so callers must
					// check for null.
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return list.remove(0);
		}
	}

	public void putBuffer(SelectorByteBuffer o) {
		// The item is reset before it is re-added, so the next borrower gets fresh selectors and a
		// cleared buffer.
		o.closeNclear();
		synchronized (list) {
			list.add(o);
			list.notify();
		}
	}

	public int getPoolSize() {

		return list.size();
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("SelectorByteBuffer block size: ").append(bufferSize);
		sb.append(", SelectorByteBuffer pool count: ").append(count);
		return sb.toString();
	}
}
