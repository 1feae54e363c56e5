package com.tordavik.gator;

public class BatchShellUtil {
	
	public BatchShellUtil(){
	}
	
	/**
	 * execute a shell script
	 * 
	 * @param	argus script command to execute
	 * @return	exec success-true,failed-false
	 */
	
	public static boolean executeScript( String argus ){
		ExecShell execShell = null;
	  try{
			execShell = new ExecShell();
			return execShell.execute( argus );
		}finally{
			// Runs even when execute throws, so any process it started is destroyed.
			execShell.destory();
		} 
	}
	
}
