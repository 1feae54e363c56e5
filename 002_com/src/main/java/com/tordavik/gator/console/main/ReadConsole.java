/*
 * Reads console input and splits a command line into arguments, keeping double-quoted text as one
 * argument. readLine and readPassword share one static reader over standard input; readPassword
 * runs ConsoleEraser while it waits so typed characters are overwritten.
 */
package com.tordavik.gator.console.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/*
*   입력을 콘솔에서 받기 위해 사용되는 클래스다.
*/

public class ReadConsole {
	private static final BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

	public ReadConsole() {
	
	}
	
	/**
	 * Splits on spaces, keeps quoted text whole and drops the quotes; null or empty input and an
	 * odd number of quotes give null. Example: put "my file.txt" dir\sub gives put, my file.txt
	 * and dir/sub.
	 */
	public String[] cmdParser(String read)
	{
		if( read == null || "".equals(read) )
		{
			return null;
		}
		
		ArrayList<String> list = new ArrayList<String>();
		
		char[] chArr = read.toCharArray();
		int len = chArr.length; 
		
		String temp = "";
		
		for( int i = 0 ; i < len ; i++ )
		{
			if( chArr[i] == '"' )
			{
				//"가 발견된 위치를 temp 에 저장
				temp += i + ":";
			}
		}

		len = 0;
		
		//temp에 저장된 "의 위치를 ':'으로 구분해서 배열에 저장 
		String[] strArr = temp.split("[:]");

		if( strArr != null )
			len = strArr.length;
		
		if( read.indexOf("\"") == -1 )
		{
			StringTokenizer stk = new StringTokenizer(read, " ");
			while( stk.hasMoreElements() )
			{
				list.add(stk.nextToken());
			}
		}else
		{
			StringTokenizer stk = null;
			
			String subStr = null;
			int startPos = 0;
			int endPos = 0;
			
			if( len % 2 == 1 )
			{
				System.out.println("Alert! Not Closed Quotation mark!");
				return null;
			}
			
			// Even positions open a quote, so the text before them is split on spaces; odd
			// positions close one, so the quoted text is added whole, even when empty.
			for( int i = 0 ; i < len ; i++ )
			{
				endPos = Integer.parseInt(strArr[i]);
				subStr = read.substring(startPos, endPos);
				
				startPos = endPos + 1;
				
				if( (i % 2) != 1 )
				{
					stk = new StringTokenizer(subStr, " ");
					
					while( stk.hasMoreElements() )
					{
						temp = stk.nextToken();
						if( temp != null && !"".equals(temp) )
						{
							list.add(temp);
						}
					}
				}else
				{
					list.add(subStr);
				}
			}
			
			// Only the text after the last closing quote has backslashes turned into slashes and
			// doubled slashes reduced to one.
			if( endPos != chArr.length - 1 )
			{
				stk = new StringTokenizer(read.substring(endPos + 1), " ");
				String imsi = null;
				
				while( stk.hasMoreElements() )
				{
					// 역슬래시를 슬래시로 바꾸고 중복된 슬래시를 하나로 줄인다.
					imsi = stk.nextToken().replaceAll("\\\\", "/").replaceAll("//", "/");
					
					list.add(imsi);
				}
			}
		}
		
		strArr = new String[list.size()];
		
		return list.toArray(strArr);
	}
	
	public String readLine(String msg) throws IOException {
		System.out.print(msg);
		return br.readLine();
	}

	public String readPassword(String msg) throws IOException {
		ConsoleEraser consoleEraser = new ConsoleEraser();

		System.out.print(msg);

		consoleEraser.start();
		String password = br.readLine();
		consoleEraser.halt();
		
		return password;
	}

	class ConsoleEraser extends Thread {

		private boolean running = true;

		/**
		 * wait(50) releases the monitor, so halt can take it and the loop stops at its next wake,
		 * within about 50 ms.
		 */
		public synchronized void run() {
			while (running) {
				System.out.print("\b ");
				try {
					wait(50);
				} catch (Exception e) {
				}
			}
		}

		public synchronized void halt() {
			running = false;
		}
	}
}
