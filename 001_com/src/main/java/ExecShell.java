/*
 * Runs the first command-line argument through /bin/sh and reports whether it exited with status
 * zero.
 */
import com.tordavik.gator.admin.client.util.StreamGobbler;

import java.io.IOException;

public class ExecShell {
	private static Process proc;

	public static void main(String args[]) 
	{
		
		ExecShell.execOnUnixLinux(args[0]);
	}
	
	private static boolean execOnUnixLinux(String cmd) 
	{
		// The argument is wrapped as "sh <cmd>", so the outer shell starts a second sh that takes
		// cmd as a script path followed by its arguments.
		String[] command = new String[] {"/bin/sh","-c","sh " + cmd};
		boolean result = false;

		try 
		{
			proc = Runtime.getRuntime().exec(command);
			// Both streams are handed to StreamGobbler threads that are started before waitFor.
			new StreamGobbler(proc.getErrorStream(), "Error").start();
			new StreamGobbler(proc.getInputStream(), "Output").start();
			
			proc.waitFor();

			Thread.sleep(100);

			if (proc.exitValue() == 0)
			{
				result = true;
				System.out.println("succeeded to execute " + cmd);

			} else {
				System.out.println("failed to execute " + cmd);
			}

		} catch (IOException e1) {
			System.out.println(e1.toString());
			result = false;

		} catch (InterruptedException e) {
			System.out.println(e.toString());
		}

		return result;
	}
}
