/*
 * Runs shell commands through ExecShell and reads the output of jps -m, which lists each running
 * JVM as a pid followed by its main class and arguments. The listing is used to tell whether a
 * program is running or to find its pid. checkGator polls the listing every two seconds and
 * matches tokens at a fixed position. extractPid reads one listing and finds the pid by a flag and
 * value pair. Each public method creates its own ExecShell and calls destory on it in finally.
 */
package com.tordavik.gator.admin.client.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatchShellUtil {
	private static final Logger LOG = LoggerFactory.getLogger(BatchShellUtil.class);
	
	public static final String SEARCH_JPS = "jps -m";
	
	/**
	 * Logs the command at info level, then returns whatever ExecShell.execute reports for it.
	 */
	public static boolean executeScript(String argus) {
		LOG.info(argus);
		ExecShell execShell = null;
		
		try {
			execShell = new ExecShell();
			
			return execShell.execute(argus);
		} finally {
			execShell.destory();
		}
	}
	
	/**
	 * tryNo is the number of polls, so the wait lasts up to about 2*tryNo seconds; a zero or
	 * negative tryNo returns false without running jps. position is the token index where
	 * mainClass must appear, and index 0 holds the pid.
	 */
	public static boolean checkGator(String mainClass, String secondParam, int tryNo, int position) {

		ExecShell execShell = null;
		// Lines build up across polls, because each check scans every line gathered so far.
		List<String> list = new ArrayList<String>();
		
		try {
			execShell = new ExecShell();

			// 2초 간격으로 tryNo 번까지 jps 결과 확인
			for (int i = 0; i < tryNo; i++) {
				try {
					// The sleep comes before each query, so the first check happens after 2
					// seconds.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag so the caller can still see it, then stops
					// polling with false.
					Thread.currentThread().interrupt();
					return false;
				}
				
				BufferedReader in = new BufferedReader(execShell.getInputStreamReader(SEARCH_JPS));
				
				try {
					String line = null;
					while ((line = in.readLine()) != null) {
						list.add(line);
					}
				} catch (IOException e) {
					// A read failure is logged, and the lines read so far are still checked.
					LOG.error(e.toString());
				} finally {
					in.close();
				}
				
				if (checkGatorRunning(list, mainClass, position, secondParam)) {
					return true;
				}
			}
			
			return false;
		} catch (IOException e) {
			LOG.error(e.toString());
			return false;
		}finally {
			execShell.destory();
		}
	}

	private static boolean checkGatorRunning(List list,String mainClass, int k , String secondParam) {
		if(secondParam == null)
		{
			for (int i = 0; i < list.size(); i++) { 
				LOG.debug( i+"'th : "+list.get(i).toString());
	        	String[] tokens = list.get(i).toString().split(" ");
	        	
	        	// tokens.length-1 < k means there is no token at index k, so the line is skipped.
	        	if(tokens.length-1 < k)
	        		continue;
	        	
	        	// k-th main class 비교
	        	if(!tokens[k].equals(mainClass))
	        	{
	        		continue;
	        	}
	        	
				return true;
			}
			
			return false;
		}
		else
		{
			for (int i = 0; i < list.size(); i++) { 
				LOG.debug( i+"'th : "+list.get(i).toString());
	        	String[] tokens = list.get(i).toString().split(" ");
	        	
	        	// The line needs a token at k+1 as well, for secondParam.
	        	if(tokens.length-1 < k+1)
	        		continue;
	        	
	        	// k-th main class 및 다음 인자 비교
	        	if(!tokens[k].equals(mainClass) || !tokens[k+1].equals(secondParam))
	        	{
	        		continue;
	        	}
	        	
				return true;
			}
			
			return false;
		}
        
	}
	
	/**
	 * Takes a single jps listing without polling. It returns null when no line matches or when an
	 * IOException escapes the read.
	 */
	public static String extractPid(String taskIdSeq, String TASK_ID_SEQ) {

		ExecShell execShell = null;
		List<String> list = new ArrayList<String>();
		
		try {
			execShell = new ExecShell();

			BufferedReader in = new BufferedReader(execShell.getInputStreamReader(SEARCH_JPS));
			
			try {
				String line = null;
				while ((line = in.readLine()) != null) {
					list.add(line);
				}
			} catch (IOException e) {
				LOG.error(e.toString());
			} finally {
				in.close();
			}
			
			return extractPid(list, taskIdSeq, TASK_ID_SEQ);
		} catch (IOException e) {
			LOG.error(e.toString());
			return null;
		}finally {
			execShell.destory();
		}
	}

	/**
	 * Searches every token of each line for the flag TASK_ID_SEQ followed directly by taskIdSeq,
	 * and returns token 0, which is the pid in jps output. The first matching line wins. Example:
	 * 987 Main -taskidseq abc, with flag -taskidseq and value abc, gives 987.
	 */
	private static String extractPid(List list,String taskIdSeq, String TASK_ID_SEQ) {
		
		for (int i = 0; i < list.size(); i++) { 
			LOG.debug( i+"'th : "+list.get(i).toString());
        	String[] tokens = list.get(i).toString().split(" ");
        	
        	for(int k =0; k < tokens.length; k++)
        	{
	        	// TASK_ID_SEQ 검색 및 taskidseq 값 비교
	        	if(tokens[k].equals(TASK_ID_SEQ) && k+1<tokens.length && tokens[k+1].equals(taskIdSeq))
	        	{
	        		return tokens[0];
	        	}
        	}
		}
		
		return null;
        
	}
	
	public static void main(String[] args) {
		// Prints the pid found for the sample flag and value, or null when no running JVM matches.
		System.out.println(BatchShellUtil.extractPid("_2012-05-020","-taskidseq"));
	}
}
