package com.tordavik.gator;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <h3>CounterOutputStream </h3>
 *   <p> 
 *   Output stream that counts the number of bytes written,
 *   used to total the amount transferred by an upload.
 *   </p>
 */
public class CounterOutputStream extends FilterOutputStream {
	/**
	 * Counts bytes the wrapped stream accepted. close() does not reset it.
	 */
	private long count = 0;
  private OutputStream eout;

	public CounterOutputStream(OutputStream out) {
		 super( out );
		 eout = out;
	}
	
	public void write( byte[] b ) throws IOException {
		 out.write( b );
		 count += b.length;
	}
	
	/**
	 * Passes the whole block to the wrapped stream in one call, not FilterOutputStream's
	 * byte-by-byte loop. The count grows only if the write does not throw.
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		 out.write(b, off, len);
		 count += len;
	}
	
	public void write( int b ) throws IOException {
		 super.write( b );
		 count += 1;
	}
	
	public long getCount() {
		 return count;
	}
	
	public void close() throws IOException {
		 super.close();
  }

}
