package com.tordavik.gator.admin.client;

public class SwitchingInfo {
    public static final String SWITCHING_INFO = "switchinginfo";
    
    private String switchingPort;
    private String forwardHost;
    private String forwardPort;
    
    public SwitchingInfo(String sPort, String host, String port) {
    	switchingPort = sPort;
    	forwardHost = host;
    	forwardPort = port;
    }
    
	public String getSwitchingPort() {
		return switchingPort;
	}
	public void setSwitchingPort(String switchingPort) {
		this.switchingPort = switchingPort;
	}
	public String getForwardHost() {
		return forwardHost;
	}
	public void setForwardHost(String forwardHost) {
		this.forwardHost = forwardHost;
	}
	public String getForwardPort() {
		return forwardPort;
	}
	public void setForwardPort(String forwardPort) {
		this.forwardPort = forwardPort;
	}
    public String toString() { 
    	StringBuilder buf = new StringBuilder(100);
    	buf.append("[");
    	buf.append("switchingPort=").append(switchingPort);
    	buf.append(", forwardHost=").append(forwardHost);
    	buf.append(", forwardPort=").append(forwardPort);
    	buf.append("]");
    	return buf.toString();
    }
    
    public static boolean isSameInfo(SwitchingInfo s1, SwitchingInfo s2) {
    	if (s1.forwardHost.equals(s2.forwardHost) &&
    		s1.forwardPort.equals(s2.forwardPort) &&
    		s1.switchingPort.equals(s2.switchingPort))
    		return true;
    	else
    		return false;
    }
}
