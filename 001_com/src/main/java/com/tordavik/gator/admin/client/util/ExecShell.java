/*
 * Runs a shell command chosen by the os.name property: through "cmd /c" on Windows, "/bin/ksh -c"
 * on SunOS or Solaris, and "/bin/sh -c" with "sh " prefixed everywhere else. Each run starts two
 * StreamGobbler objects on the process's error and output streams and stores the Process in proc,
 * which destory() kills; proc holds only the most recent process, so one instance should run one
 * command at a time. The Unix and Sun runs wait for exit and return true only on exit code 0,
 * while execOnWindows returns true once the process starts and then waits a fixed five seconds.
 */
package com.tordavik.gator.admin.client.util;

import java.io.IOException;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>ExecShell</b> class is to execute shell script
 */
public class ExecShell {
	private final Logger LOG = LoggerFactory.getLogger( ExecShell.class );
	private Process proc;
	private String shell;

	public boolean execute( String cmd ) {
		// The name is upper-cased and Windows is checked first, so any os.name containing "WIN"
		// takes the Windows path before the Solaris test.
		if ( System.getProperty( "os.name" ).toUpperCase().indexOf( "WIN" ) > -1 ) {
			return execOnWindows( cmd );
		}
		
		if ( System.getProperty( "os.name" ).toUpperCase().indexOf( "SUN" ) > -1 
				|| System.getProperty( "os.name" ).toUpperCase().indexOf( "SOLARIS" ) > -1 ) {
			return this.execOnSun( cmd );
		}
		
		return this.execOnUnixLinux( cmd );
	}
	
	public boolean execOnSun( String cmd ) {
		// ksh -c runs cmd as a full command line, so pipes and redirections in it are honoured.
		String[] command = new String[] { "/bin/ksh", "-c", cmd };
		boolean result = false;

		try {
			proc = Runtime.getRuntime().exec( command );

			new StreamGobbler( proc.getErrorStream(), "Error" ).start();
			new StreamGobbler( proc.getInputStream(), "Output" ).start();

			proc.waitFor();

			// After exit it waits another 100 ms before reading the exit code.
			Thread.sleep( 100 );

			if ( proc.exitValue() == 0 ) {
				result = true;
				this.LOG.info( "succeeded to execute " + cmd );
			} else {
				this.LOG.error( "failed to execute " + cmd );
			}
		} catch ( IOException e1 ) {
			this.LOG.error( e1.toString() );
			// A failed start returns false. An interruption restores the thread's interrupt flag
			// and falls through with result still false.
			return false;
		} catch ( InterruptedException e ) {
			this.LOG.error( e.toString() );
			Thread.currentThread().interrupt();
		}

		return result;
	}

	public boolean execOnUnixLinux( String cmd ) {
		// Because "sh " is prefixed, cmd is run as a script path with arguments; for example
		// "/opt/run.sh a" becomes "sh /opt/run.sh a" inside /bin/sh -c.
		String[] command = new String[] { "/bin/sh", "-c", "sh " + cmd };
		boolean result = false;

		try {
			proc = Runtime.getRuntime().exec( command );

			new StreamGobbler( proc.getErrorStream(), "Error" ).start();
			new StreamGobbler( proc.getInputStream(), "Output" ).start();

			proc.waitFor();

			Thread.sleep( 100 );

			if ( proc.exitValue() == 0 ) {
				result = true;
				this.LOG.info( "succeeded to execute sh " + cmd );
			} else {
				this.LOG.error( "failed to execute sh " + cmd );
			}
		} catch ( IOException e1 ) {
			this.LOG.error( e1.toString() );
			return false;
		} catch ( InterruptedException e ) {
			this.LOG.error( e.toString() );
			Thread.currentThread().interrupt();
		}

		return result;
	}

	public boolean execOnWindows( String cmd ) {
		String[] command = new String[] { "cmd", "/c", cmd };

		boolean result = false;

		try {
			proc = Runtime.getRuntime().exec( command );

			StreamGobbler errorGobbler = 
				new StreamGobbler( proc.getErrorStream(), "Error" );
			StreamGobbler outputGobbler = 
				new StreamGobbler( proc.getInputStream(), "Output" );
			errorGobbler.start();
			outputGobbler.start();

			// Success is set as soon as the process starts; the exit code is never read and the
			// process may still be running after the method returns.
			result = true;

			// 프로세스 종료를 기다리지 않고 일정 시간만 대기
			Thread.sleep( 5000 );
		} catch ( IOException e1 ) {
			this.LOG.error( e1.toString() );
		} catch ( InterruptedException e ) {
			this.LOG.error( e.toString() );
		}

		return result;
	}

	/**
	 * Unlike execOnWindows, this waits for the process to exit and returns true only on exit code
	 * 0, without the extra sleep or a success log.
	 */
	public boolean execOnWindows2( String cmd ) {
		String[] command = new String[] { "cmd", "/c", cmd };

		boolean result = false;

		try {
			proc = Runtime.getRuntime().exec( command );

			new StreamGobbler( proc.getErrorStream(), "Error" ).start();
			new StreamGobbler( proc.getInputStream(), "Output" ).start();

			proc.waitFor();

			if ( proc.exitValue() == 0 ) {
				result = true;
			}
		} catch ( IOException e1 ) {
			this.LOG.error( e1.toString() );
		} catch ( InterruptedException e ) {
			this.LOG.error( e.toString() );
			Thread.currentThread().interrupt();
		}

		return result;
	}
	
	public InputStreamReader getInputStreamReader( String cmd ) throws IOException {
		try {
			// Runtime.exec(String) splits cmd on whitespace and starts it without a shell, so
			// quotes and pipes are passed on literally. Only standard output is returned; the
			// error stream is not read here.
			proc = Runtime.getRuntime().exec( cmd );
		} catch ( IOException e1 ) {
			this.LOG.error( e1.toString() );
			throw e1;
		}
			
		return new InputStreamReader( proc.getInputStream() );
	}

	public void destory() {
		// Only the latest process started by this instance is killed; before any run proc is null
		// and nothing happens.
		if ( proc != null ) {
			proc.destroy();
		}
	}
}
