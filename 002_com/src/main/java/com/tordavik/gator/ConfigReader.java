/*
 * Holds connection settings as strings, read through getters only; each field starts as null and
 * the class has no setters.
 */
package com.tordavik.gator;

public class ConfigReader {
	private String localpath = null;
	private String ip = null;
	private String port = null;
	private String mode = null;
	private String servertype = null;
	private String transfertype = null;
	private String userid = null;
	private String password = null;
	
	public ConfigReader(){
		
	}
	
	public String getLocalpath() {
		return localpath;
	}
	public String getIp() {
		return ip;
	}
	/**
	 * The port is kept as a string, not a number, so any parsing is left to the caller.
	 */
	public String getPort() {
		return port;
	}
	public String getMode() {
		return mode;
	}
	public String getServertype() {
		return servertype;
	}
	public String getTransfertype(){
		return transfertype;
	}
	public String getUserid(){
		return userid;
	}
	public String getPassword(){
		return password;
	}
}
