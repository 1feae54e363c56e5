package com.tordavik.gator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.EzFTPClient;

/**
 * Starts an FTP store or retrieve on its own thread and waits on a ConnectLock, so the caller gets
 * the data stream or an error within the timeout.
 */
public class ASyncClient {
	
	public ASyncClient(){
	}
	
	/**
	 * get data output stream of data transfer socket 
	 * @param ftp A instance of EzFTPClient
	 * @param timeout timeout of command execution(milliseconds)
	 * @param request request command to stor data
	 * @param errorMsg error message. The 1st element is an error message.
	 * @return OutputStream when succeded in executing request
	 * @throws InterruptedException
	 * @throws IOException if io error occurs
	 */
	public OutputStream getDataOutputStream( final EzFTPClient ftp, long timeout, final String request, final String[] errorMsg )
 	throws InterruptedException, IOException {
		// A new lock for each call. release() sets a flag, so a thread that finishes before the
		// wait starts is not missed.
		final ConnectLock connectLock = new ConnectLock();
		final OutputStream[] outputStream = new OutputStream[1];
		// On timeout this thread keeps running and may still set outputStream[0] or errorMsg[0]
		// later.
		new Thread( new Runnable() {
			public void run() {
				// store a file
				try {
					outputStream[0] =  ftp.storeFileStream2( request );
			 	}catch( SocketException e ){
			 		outputStream[0] = null;
			 		errorMsg[0] = e.getMessage() == null ? e.toString() : e.getMessage();
			 		return;
			 	}catch( IOException e ){
			 		outputStream[0] = null;
			 		errorMsg[0] = e.getMessage() == null ? e.toString() : e.getMessage();
			 		return;
			 	}finally{
			 		// Runs after errorMsg[0] is set, so the waiting thread sees the message once
			 		// it wakes.
			 		connectLock.release(); 
			 	}
	 		}
		}).start();

		/* wait for data connection */
		connectLock.getDataConnection( request, timeout );
 
		// errorMsg needs at least one element, and the first must be null on entry; otherwise a
		// success is reported as an error.
		if ( errorMsg[0] != null ){
			/* error */
			throw new IOException( errorMsg[0] );
		}
   	 	// Null if storeFileStream2 returned null without throwing.
   	 	return outputStream[0];
	}
	
	/**
	 * get data input stream of data transfer socket 
	 * @param ftp A instance of EzFTPClient
	 * @param timeout timeout of command execution(milliseconds)
	 * @param request request command to retrieve data
	 * @param errorMsg error message. The 1st element is an error message.
	 * @return InputStream when succeded in executing request
	 * @throws InterruptedException
	 * @throws IOException if io error occurs
	 */
	public InputStream getDataInputStream(final EzFTPClient ftp, long timeout, final String request, final String[] errorMsg )
 	throws InterruptedException, IOException {
		final ConnectLock connectLock = new ConnectLock();
		final InputStream[] inputStream = new InputStream[1];
		new Thread( new Runnable() {
			public void run() {
				// retrieve a file
				try {
					inputStream[0] = ftp.retrieveFileStream2( request );
			 	}catch( SocketException e ){
			 		inputStream[0] = null;
			 		errorMsg[0] = e.getMessage() == null ? e.toString() : e.getMessage();
			 		return;
			 	}catch( IOException e ){
			 		inputStream[0] = null;
			 		errorMsg[0] = e.getMessage() == null ? e.toString() : e.getMessage();
			 		return;
			 	}finally{
			 		connectLock.release(); 
			 	}
	 		}
		}).start();

		/* wait for data connection */
		connectLock.getDataConnection( request, timeout );
 
		if ( errorMsg[0] != null ){
			/* error */
			throw new IOException( errorMsg[0] );
		}
   	 	// Null if retrieveFileStream2 returned null without throwing.
   	 	return inputStream[0];
	}
}
