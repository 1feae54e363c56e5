package com.tordavik.gator;

import com.tordavik.gator.admin.client.util.StreamGobbler;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Runs external commands through a platform shell. proc keeps the most recently started process
 * for destory().
 */
public class ExecShell {
	private final Logger LOG = Logger.getLogger( EzGatorFTPClient.class );
	private Process proc;
	private String shell;
	
	/**
	 * execute a command, choosing the method by the OS name
	 * 
	 * @param	cmd command to execute
	 * @return	execution result(normal. abnormal)
	 */
	
	public boolean execute( String cmd )
	{	
		// Checked in this order, so any os.name containing WIN takes the Windows path before the
		// Sun check.
		if( System.getProperty("os.name").toUpperCase().indexOf("WIN") > -1 )
			return execOnWindows2( cmd );
		else if( System.getProperty("os.name").toUpperCase().indexOf("SUN") > -1 || 
				System.getProperty("os.name").toUpperCase().indexOf("SOLARIS") > -1)
			return execOnSun( cmd );
		else
			return execOnUnixLinux( cmd );
	}
	/**
	 * execute a command with ksh on Solaris
	 * 
	 * @param	cmd command to execute
	 * @return	true if the exit value is 0
	 */
	
	public boolean execOnSun( String cmd )
	{
		// ksh -c runs cmd as a whole shell command line.
		String[] command = { "/bin/ksh", "-c", cmd };
		boolean result = false; 

	  try
	  {
		  proc = Runtime.getRuntime().exec( command );
		  // Both outputs are read on their own threads so the child does not block on a full pipe.
		  new StreamGobbler( proc.getErrorStream(), "Error" ).start();
		  new StreamGobbler( proc.getInputStream(), "Output" ).start();

			int exitValue;
			proc.waitFor();
			Thread.sleep( 100 );
			exitValue = proc.exitValue();	
			
			if ( exitValue == 0)
			{
				result = true;
				LOG.info( "succeeded to execute "+ cmd );
			}
			else
			{
				// non-zero exit value: error
				LOG.error( "failed to execute "+ cmd );
			}			
	  }
	  catch (IOException e1)
	  {
		LOG.error( e1.toString() );
		// A failed start returns false. An interrupt also gives false, with the interrupt flag
		// restored.
		return false;
		}
		catch (InterruptedException e)
		{
			LOG.error( e.toString() );
			Thread.currentThread().interrupt();
		}
		return result;
	}
	
	/**
	 * execute a script with sh on Linux/UNIX
	 * 
	 * @param	cmd script to execute
	 * @return	true if the exit value is 0
	 */
	
	public boolean execOnUnixLinux( String cmd )
	{
		// cmd goes to sh as a script, so it must name a script file, optionally followed by its
		// arguments.
		String[] command = { "/bin/sh", "-c", "sh "+cmd };
		boolean result = false; 

	  try{
			proc = Runtime.getRuntime().exec( command );  
			new StreamGobbler( proc.getErrorStream(), "Error" ).start();
			new StreamGobbler( proc.getInputStream(), "Output" ).start();
			int exitValue;
			proc.waitFor();
			Thread.sleep( 100);
			exitValue = proc.exitValue();	
			
			if ( exitValue == 0 )
			{
				result = true;	
				LOG.info( "succeeded to execute sh "+ cmd );
			}
			else
			{
				// non-zero exit value: error
				LOG.error( "failed to execute sh "+ cmd );
			}			
		}catch (IOException e1)
			{
				LOG.error( e1.toString() );
				return false;
			}
			catch (InterruptedException e)
			{
				LOG.error( e.toString() );
				Thread.currentThread().interrupt();
			}
		return result;
	}
	
	/**
	 * execute a command with cmd on Windows, draining its output streams
	 * and waiting a fixed time instead of waiting for the process to end
	 * 
	 * @param	cmd command to execute
	 * @return	true once the process has been started
	 */
	
	public boolean execOnWindows( String cmd )
	{
		// Does not wait for the process. Returns true once it has started, even if the command
		// later fails.
		String[] command = { "cmd", "/c", cmd };
		boolean result = false; 

	  try{
			proc = Runtime.getRuntime().exec( command );
		    StreamGobbler errorGobbler  = new
	        StreamGobbler(proc.getErrorStream(), "Error");     
		    StreamGobbler outputGobbler = new
	        StreamGobbler(proc.getInputStream(), "Output");   
		
		    errorGobbler.start();
		    outputGobbler.start();		    		
			
			result = true;			
	    // An interrupt during this pause still returns true, because result is already set.
	    Thread.sleep( 5000 );
	  }catch (IOException e1)
			{	LOG.error(e1.toString());
				}
		catch (InterruptedException e)
			{ LOG.error(e.toString());
				}
					
		return result;
	}
	
	/**
	 * execute a command with cmd on Windows and wait for it to end
	 * 
	 * @param	cmd command to execute
	 * @return	true if the exit value is 0
	 */
	
	public boolean execOnWindows2( String cmd )
	{
		String[] command = { "cmd", "/c", cmd };
		boolean result = false;

		try{
			proc = Runtime.getRuntime().exec(command);
			new StreamGobbler( proc.getErrorStream(), "Error" ).start();
			new StreamGobbler( proc.getInputStream(), "Output" ).start();
			proc.waitFor();
			// exitValue throws while the process is still running. waitFor above ensures it has
			// ended.
			if(proc.exitValue()==0) {
				result=true;
			}
		}catch (IOException e1){
			LOG.error(e1.toString());
		}catch (InterruptedException e){
			LOG.error(e.toString());
			Thread.currentThread().interrupt();
		}
		return result;
	}
	
	public InputStreamReader getInputStreamReader( String cmd ) throws IOException {
		try {
			// exec(String) splits cmd on whitespace without a shell, so quotes and pipes are not
			// interpreted. stderr is not drained.
			proc = Runtime.getRuntime().exec(cmd);
		} catch (IOException e1) {
			LOG.error(e1.toString());
			throw e1;
		}
		// Decodes with the platform default charset.
		return new InputStreamReader( proc.getInputStream() );
	}
	/**
	 * Kills the most recently started process, if there is one. Has no effect once it has ended.
	 */
	public void destory(){
		if(proc != null){
			proc.destroy();
		}
	}
}
