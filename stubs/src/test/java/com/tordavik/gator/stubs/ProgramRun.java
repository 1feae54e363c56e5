package com.tordavik.gator.stubs;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs one of the project's programs as its README command does, in a folder of the test's, with piped input. */
class ProgramRun {
	final int exitCode;
	final String output;

	private ProgramRun(int exitCode, String output) {
		this.exitCode = exitCode;
		this.output = output;
	}

	/** a program still running after a minute is stopped and reported with exit code -1 */
	static ProgramRun run(File dir, String input, Class<?> main, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList("java", "-cp", System.getProperty("java.class.path"), main.getName()));
		command.addAll(Arrays.asList(args));
		File log = File.createTempFile("program", ".out");
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		OutputStream stdin = process.getOutputStream();
		stdin.write(input.getBytes("UTF-8"));
		stdin.close();
		boolean ended = process.waitFor(60, TimeUnit.SECONDS);
		if (!ended) {
			process.destroyForcibly().waitFor();
		}
		String output = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		log.delete();
		return new ProgramRun(ended ? process.exitValue() : -1, output);
	}
}
