/*
 * Lets one thread wait, for up to a timeout in milliseconds, until another thread calls release,
 * which sets a flag that is never reset and wakes one waiter; the waiting methods throw
 * IOException if the flag is still unset after the wait.
 */
package com.tordavik.gator;

import java.io.IOException;

/**
 * <h3>ConnectLock</h3>
 *   <p> 
 *   utility class
 *   </p>
 */
public class ConnectLock{
	private boolean available = false;
	private long timeout;
	 public synchronized void connect( long timeout )
	 	throws InterruptedException, IOException {
		 wait( timeout); // wait
		 if ( !available ){
			 throw new IOException( "connect timeout: "+ timeout );
		 }
	 }
	 
	 public synchronized void release(){
		 available = true;
		 notify();
	 }
	 
	 public synchronized void  execute( String cmd, long t )
	 	throws InterruptedException, IOException {
		 timeout = t;
	    // Skips the wait if release already ran.
	    while ( available ) { return; }
	    wait( timeout ); // wait
		 if ( !available ){ 
			 throw new IOException( cmd + " error" );
		 }
	 }
	 
	 public synchronized void getDataConnection( String request, long t )
	 	throws InterruptedException, IOException {
		 timeout = t;
	    while ( available ) { return; }
	    wait( timeout ); // wait
		 if ( !available ){ 
			 throw new IOException( "failed to get data connection: "+ request );
		 }
	 }
}
