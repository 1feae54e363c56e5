/*
 * Runs an interactive FTP console client that adds its own key exchange to the usual FTP session.
 * Connection settings come from an XML config file, and the user is prompted for any that are
 * missing. startApp then runs a fixed handshake over the control connection: connect, RSA-encrypt
 * the credentials with a temporary server key, log in, announce the client, fetch the server
 * public key, create and send a DES session key and an RSA public key, and read the cipher type.
 * It then reads commands in a loop and passes each one to an ExeCommand handler. conInfo carries
 * the settings and keys shared by the handshake, reconnect and every handler.
 */
package com.tordavik.gator.console.main;

import com.ixdedor.bcgator.security.DbconfigDecryptor;
import com.ixdedor.bcgator.security.RSAUtil;
import com.tordavik.gator.ConfigReader;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.common.codec.DESKey;
import com.tordavik.gator.console.commands.ExeCmdBooking;
import com.tordavik.gator.console.commands.ExeCmdCd;
import com.tordavik.gator.console.commands.ExeCmdCdup;
import com.tordavik.gator.console.commands.ExeCmdCharset;
import com.tordavik.gator.console.commands.ExeCmdChiper;
import com.tordavik.gator.console.commands.ExeCmdChmod;
import com.tordavik.gator.console.commands.ExeCmdDelete;
import com.tordavik.gator.console.commands.ExeCmdGet;
import com.tordavik.gator.console.commands.ExeCmdGetHomeDir;
import com.tordavik.gator.console.commands.ExeCmdGetValidFileList;
import com.tordavik.gator.console.commands.ExeCmdHelp;
import com.tordavik.gator.console.commands.ExeCmdLcd;
import com.tordavik.gator.console.commands.ExeCmdLetSendFile;
import com.tordavik.gator.console.commands.ExeCmdList;
import com.tordavik.gator.console.commands.ExeCmdMget;
import com.tordavik.gator.console.commands.ExeCmdMkdir;
import com.tordavik.gator.console.commands.ExeCmdMput;
import com.tordavik.gator.console.commands.ExeCmdPrint;
import com.tordavik.gator.console.commands.ExeCmdPut;
import com.tordavik.gator.console.commands.ExeCmdPwd;
import com.tordavik.gator.console.commands.ExeCmdRename;
import com.tordavik.gator.console.commands.ExeCmdRmdir;
import com.tordavik.gator.console.commands.ExeCmdSetTransState;
import com.tordavik.gator.console.commands.ExeCmdSize;
import com.tordavik.gator.console.commands.ExeCmdStatus;
import com.tordavik.gator.console.commands.ExeCmdTestType;
import com.tordavik.gator.console.commands.ExeCmdTranslog;
import com.tordavik.gator.console.commands.ExeCmdType;
import com.tordavik.gator.console.commands.ExeCommand;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * One instance holds one console session: the settings in conInfo, the FTP client, and the command
 * table, which is filled only after the handshake succeeds.
 */
public class EzGatorConsoleClient {
	
    /**
     * Sent as the argument of the PSPPUBKEY, SYST and PSPUBRQ commands, so the server sees the
     * same client name at each step.
     */
    private final String clientName = "EzGatorClient";
    /**
     * Relative path, so it resolves against the working directory the client is started from, not
     * the location of the class files.
     */
    private final String configFilePath = "./config/config.xml";
    /**
     * Static and created in the constructor; every prompt in this class reads through it.
     */
    public static ReadConsole console = null;
    /**
     * Set only by an exit word in the command loop; it is checked at the top of each outer loop
     * pass.
     */
    private boolean isExit = false;
    public static boolean isResultPrint = false;
    /**
     * Set once from the JVM's user.dir when the class loads, not from the config file.
     */
    public static String localPath = System.getProperty("user.dir");  
    
    /**
     * Passed to every command handler's execute, so changes a handler makes (server path, cipher
     * type and so on) are seen by later commands and by reconnect.
     */
    private  ConnectionInfo conInfo = new ConnectionInfo();
    // userid and password encrypted with this session's temporary key; conInfo keeps them plain for a reconnect
    private String encryptedUserid;
    private String encryptedPassword;
    /**
     * Pending input line: null or blank means the loop must prompt again before parsing.
     */
    private String cmdLine = null;
    /**
     * Lowercased first token of the last parsed line; cmdLength holds the token count of that
     * line.
     */
    private String cmd = null;
    private int cmdLength = 0;
   
    // for dbconfig decrypt
    private DbconfigDecryptor dbconfigDecryptor;
   
    /**
     * Created in startApp and set back to null in its finally block, so getFTPClient returns null
     * both before and after a session.
     */
    private EzFTPClient ftp = null;
   
   /**
    * Maps a canonical command name to its handler; aliases such as "ls" or "send" are resolved in
    * the dispatch chain, not stored as keys here.
    */
   private HashMap commandMap = new HashMap();
   private static String bookingFilePath;
   public static int bookingMaxCount = 20;
   private static int limitErrorCount = 1;
   private static int errordelaytime;
   private static int maxJobCount = 10;
   /**
    * Banner printed at the start of startApp.
    */
   private final String EZGATOR_VERSION = "*****************  Ez-Gator V3.1.1  *****************";
   
   private final Logger Log = Logger.getLogger(EzGatorConsoleClient.class);
   
    /**
     * Config errors are only logged, so construction always succeeds and startApp prompts for
     * whatever readConfig left unset.
     */
    public EzGatorConsoleClient() {
        console = new ReadConsole();
        readConfig();
    }
    
    /**
     * XStream maps the root element "config" to ConfigReader, and allowTypes limits
     * deserialization to that class. Any exception ends reading at that point and leaves later
     * fields unset. For example, a missing port element makes parseInt(null) throw, so the mode,
     * user id and the rest are never copied, and startApp prompts for them.
     */
    private void readConfig(){
        XStream xs = new XStream(new DomDriver());
        FileInputStream fis = null;
       
        try{
	        fis = new FileInputStream(configFilePath);
	        xs.aliasField("bookingfilepath",ConfigReader.class,"bookingfilepath");
	        xs.alias("config", ConfigReader.class);
        xs.allowTypes(new Class[] { ConfigReader.class });
	        ConfigReader configReader = (ConfigReader) xs.fromXML(fis);
	        conInfo.setLocalPath(configReader.getLocalpath());
	        conInfo.setIp(configReader.getIp());
	        // A non-numeric port throws here, and the catch leaves every later field at its
	        // default.
	        conInfo.setPort(Integer.parseInt(configReader.getPort()));
	        conInfo.setFtpMode(configReader.getMode());
	        conInfo.setServertype(Integer.parseInt(configReader.getServertype()));
	        // Only "1" selects passive mode; any other value selects active. A null mode throws
	        // here, which ends reading.
	        conInfo.setPassive(conInfo.getFtpMode().equals("1"));
	        conInfo.setTransferType(configReader.getTransfertype());
	        // Same rule as the mode: "1" means binary and anything else means ASCII.
	        conInfo.setBinary(conInfo.getTransferType().equals("1"));
	        conInfo.setUserid(configReader.getUserid());
	        conInfo.setPassword(configReader.getPassword());
	       
	        // The os.name check is case-insensitive, so any name containing "window" marks the
	        // client as WINDOWS, and every other OS counts as UNIX.
	        if(System.getProperty("os.name").toUpperCase().indexOf("WINDOW") > -1){
	        	conInfo.setClienttype(ConnectionInfo.WINDOWS);//1 : unix , 2 : window
	        }else{
	        	conInfo.setClienttype(ConnectionInfo.UNIX);//1 : unix , 2 : window
	        }
        }catch(Exception e){
        	Log.error(e.toString());
        }finally{
        	// Close errors are swallowed because the settings have already been read or have
        	// failed by this point.
        	if(fis != null) {
        		try { fis.close(); }catch(IOException ie) {}
        	}
        }
        
    }
    /**
     * Returns 0 for any value that cannot be parsed, null included. For example, "21a" gives 0,
     * which obtainPort treats as invalid input and so asks again.
     */
    private int getIntValue(String number){
        try{
            return Integer.parseInt(number);
        }catch(Exception e){
            return 0;
        }
    }
    private boolean isDisitAndDot(String str){
        char[] chars = str.toCharArray();
        int charLength = chars.length;
        String checkStr = "0123456789.";
        for(int i=0;i<charLength;i++){
            if(checkStr.indexOf(chars[i]) == -1){
                return false;
            }
        }
        return true;
    }
   
   /**
    * Returns null until startApp has created the client, and again after the session ends.
    */
   public FTPClient getFTPClient(){
      return ftp;
   }
   
   public ConnectionInfo getConnectionInfo(){
      return conInfo;
   }
   
    /**
     * Each handshake step that fails prints a message and returns from inside the try, so the
     * finally block still prints the disconnect notice and closes the connection. An IOException
     * while prompting returns before any client is created.
     */
    public void startApp(){
    	
       System.out.println();
       System.out.println(EZGATOR_VERSION);
       
       // register the jce provider
       Security.addProvider(new BouncyCastleProvider());
       
       // ask for what config.xml did not give
       try{
           // Each obtain method loops only while its value is still null or 0, so values already
           // read from the config skip their prompt. The order fixes the order of the prompts.
           obtainIp();
           obtainPort();
           obtainFtpMode();
           obtainTransferType();
           obtainUserid();
           obtainPassword();
       }catch(IOException e){
           Log.error("", e);
           return;
       }
      
       Log.debug("id: " + conInfo.getUserid());
       Log.debug("pass: ****");
       
       // Runs after prompting, so typed credentials also pass through the decryptor whenever one
       // was set in main.
       if (dbconfigDecryptor != null) {
	       conInfo.setUserid(dbconfigDecryptor.decryptUserid(conInfo.getUserid()));
	       conInfo.setPassword(dbconfigDecryptor.decryptPassword(conInfo.getPassword()));
       }
       
       Log.debug("id: " + conInfo.getUserid());
       Log.debug("pass: ****");
       
       try{
           ftp = new EzFTPClient();
           ftp.setControlEncoding(System.getProperty("file.encoding"));
           // Timeouts are in milliseconds: 30 seconds to open the control connection and 10
           // seconds for data connections and reads.
           ftp.setConnectTimeout(30000);
           ftp.setDataTimeout(10000);
           ftp.setDataConnectTimeout(10000);
           // In debug mode every protocol command and reply is echoed to standard output.
           if(Log.isDebugEnabled()){
               ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out)));
           }
           
           // connect to server
           if (!connect()) {
           	System.out.println("It failed to connect.");
           		return;
           }
           
           // userid and password encryption
           encryptUseridPassword();
           
           // login
           if (!login()) {
           	System.out.println("Your ID or Password is incorrect.");
           	return;
           }
           
           // notify client type
           if (!notifyClientType()) {
           	System.out.println("It failed to notify the client type to server.");
           	return;
           }
           
           // get server public key
           if (!getServerPublickey()) {
           	System.out.println("It failed to get the publickey of server");
           	return;
           }
           
           // make Session key
           makeSessionKey();
           
           // make Asymmetric key
           makeAsymmetricKey();
           
           // send session key and public key
           if (!sendSessionKeyPublicKey()) {
           	System.out.println("It failed to send the publickey and sessionkey.");
           	return;
           }
           
           // get cipher type
           if (!getEncryptionType()) {
           	System.out.println("It failed to get the cipher type.");
           	return;
           }
           
           // set control encoding
           ftp.setControlEncoding(System.getProperty("file.encoding"));

           // set file type to binary
           ftp.setFileType(FTP.BINARY_FILE_TYPE);
           
           // passive or active mode
           if(conInfo.isPassive()){
               ftp.enterLocalPassiveMode();
           }else{
               ftp.enterLocalActiveMode();
           }
           // initialize the commands
           initExeCommands();
           
           setServerPath();
           
           // The inner loop prompts until it gets a non-blank line. End of input from readLine
           // becomes "bye", so closing the input stream ends the session through the exit check
           // below.
           while(true) {
           	if (isExit)
           		break;
           		
           	String[] cmds = null;
           	while(true){
           		if(cmdLine == null || "".equals(cmdLine.trim())){
	        		cmdLine = console.readLine("ftp> ");
	        		if (cmdLine == null) cmdLine = "bye";
           		}else{
           			cmds = console.cmdParser(cmdLine.trim());
           			cmdLine = null;
		        	cmdLength = cmds.length;
		        	cmd = cmds[0].toLowerCase();
		        	break;
           		}           		
           	}
           	
	        	
	        	// A dropped control connection is rebuilt before the command runs. If a reconnect
	        	// step fails, reconnect prints a message and returns, and the command is then
	        	// dispatched as usual.
	        	if (!ftp.isConnected()){
	        		System.out.println("It is trying to reconnect....");
	        		reconnect();
	        	}
	        	
        		
				// Several words share one handler: "ls" and "dir" use "list", and "ascii" and
				// "binary" use "type". Each handler receives the full token array, command word
				// included. A word that matches no branch and no exit word does nothing and prints
				// nothing.
				if (cmd.equals("help")) {
					((ExeCommand)commandMap.get("help")).execute(ftp, cmds, conInfo);
					
				} else if (cmd.equals("chmod")) {
					((ExeCommand)commandMap.get("chmod")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("list") || cmd.equals("ls") || cmd.equals("dir")) {
					((ExeCommand)commandMap.get("list")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("pwd")) {
					((ExeCommand)commandMap.get("pwd")).execute(ftp, cmds, conInfo);
					
				} else if (cmd.equals("type") || cmd.equals("ascii") || cmd.equals("binary")) {
					((ExeCommand)commandMap.get("type")).execute(ftp, cmds, conInfo);
					
				} else if (cmd.equals("size")) {
					((ExeCommand)commandMap.get("size")).execute(ftp, cmds, conInfo);
					
				} else if (cmd.equals("delete") || cmd.equals("del")) {
					((ExeCommand)commandMap.get("delete")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("rmdir")) {
					((ExeCommand)commandMap.get("rmdir")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("mkdir")) {
					((ExeCommand)commandMap.get("mkdir")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("put")  || cmd.equals("send")) {
					((ExeCommand)commandMap.get("put")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("mput")) {
					((ExeCommand)commandMap.get("mput")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("specialput")) {
					((ExeCommand)commandMap.get("specialput")).execute(ftp, cmds, conInfo);					

				} else if (cmd.equals("specialnonthreadput")) {
					((ExeCommand)commandMap.get("specialnonthreadput")).execute(ftp, cmds, conInfo);
					
				} else if (cmd.equals("get") || cmd.equals("receive")) {
					((ExeCommand)commandMap.get("get")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("mget")) {
					((ExeCommand)commandMap.get("mget")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("specialget")) {
					((ExeCommand)commandMap.get("specialget")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("rename")) {
					((ExeCommand)commandMap.get("rename")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("cwd") || cmd.equals("cd")) {
					((ExeCommand)commandMap.get("cd")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("cdup")) {
					((ExeCommand)commandMap.get("cdup")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("lcd")) {
					((ExeCommand)commandMap.get("lcd")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("status")) {
					((ExeCommand)commandMap.get("status")).execute(ftp, cmds, conInfo);
					
				} else if (cmd.equals("showbooking")) {
					((ExeCommand)commandMap.get("showbooking")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("addbooking")) {
					((ExeCommand)commandMap.get("addbooking")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("removebooking")) {
					((ExeCommand)commandMap.get("removebooking")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("modifybooking")) {
					((ExeCommand)commandMap.get("modifybooking")).execute(ftp, cmds, conInfo);

				} else if (cmd.equals("transferlist")) {
					((ExeCommand)commandMap.get("transferlist")).execute(ftp, cmds, conInfo);
					
				} else if (cmd.equals("transferstatus")) {
					((ExeCommand)commandMap.get("transferstatus")).execute(ftp, cmds, conInfo);
					
				} else if (cmd.equals("setchiper")) {
					((ExeCommand)commandMap.get("setchiper")).execute(ftp, cmds, conInfo);
					
				} else if (cmd.equals("encoding")) {
					((ExeCommand)commandMap.get("encoding")).execute(ftp, cmds, conInfo);
	
				} else if (cmd.equals("testtype")) {
					((ExeCommand)commandMap.get("testtype")).execute(ftp, cmds, conInfo);
										
				} else if (cmd.equals("transferprint")) {
					((ExeCommand)commandMap.get("transferprint")).execute(ftp, cmds, conInfo);
										
				} else if (cmd.equals("translog")) {
					((ExeCommand)commandMap.get("translog")).execute(ftp, cmds, conInfo);
										
				} else if (cmd.equals("letsendfile")) {
					((ExeCommand)commandMap.get("letsendfile")).execute(ftp, cmds, conInfo);
										
				} else if (cmd.equals("settransstate")) {
					((ExeCommand)commandMap.get("settransstate")).execute(ftp, cmds, conInfo);
										
				} else if (cmd.equals("eget")) {
					((ExeCommand)commandMap.get("eget")).execute(ftp, cmds, conInfo);
										
				} else if (cmd.equals("gethomepath")) {
					((ExeCommand)commandMap.get("gethomepath")).execute(ftp, cmds, conInfo);
											
				} else if (cmd.equals("getvalidfilelist")) {
					((ExeCommand)commandMap.get("getvalidfilelist")).execute(ftp, cmds, conInfo);
													
				} else if (cmd.equals("getbooking")) {
					((ExeCommand)commandMap.get("getbooking")).execute(ftp, cmds, conInfo);
				}
							
				// Checked after dispatch; no exit word matches any branch above, so for these
				// words only this block runs. The break leaves the outer loop directly.
				if (cmd.equals("exit") || cmd.equals("quit") || cmd.equals("close") || cmd.equals("bye") || cmd.equals("disconnect") || cmd.equals("logout") ) {
						isExit = true;
						break;
				}
				
         } 
       }catch(Exception e){
      	// Any exception from a handler or from reconnect ends the whole session rather than just
      	// the current command.
      	Log.error("", e);
       }finally{
      	// Printed on every way out of startApp once the try is entered, including the early
      	// returns on handshake failure.
      	System.out.println("The connection was disconnected!");
          try {
              if (ftp.isConnected()) {
                  ftp.disconnect();
              }
              
            // Clearing the field makes getFTPClient return null once the session has ended.
            if (ftp != null)
            	ftp = null;
              
          } catch (Exception f) {
          	Log.error("", f);
          }
       }
       
    }
    
    /**
     * Every key looked up by the dispatch chain in startApp has an entry here, so get never
     * returns null there. "getbooking" and "showbooking" each get their own ExeCmdBooking
     * instance.
     */
    private void initExeCommands(){
       commandMap.put("chmod", new ExeCmdChmod());
		commandMap.put("help", new ExeCmdHelp());
		commandMap.put("list", new ExeCmdList());
		commandMap.put("pwd", new ExeCmdPwd());
		commandMap.put("type", new ExeCmdType());
		commandMap.put("size", new ExeCmdSize());
		commandMap.put("delete", new ExeCmdDelete());
		commandMap.put("rmdir", new ExeCmdRmdir());
		commandMap.put("mkdir", new ExeCmdMkdir());
		commandMap.put("put", new ExeCmdPut());
		commandMap.put("get", new ExeCmdGet());
		commandMap.put("rename", new ExeCmdRename());
		commandMap.put("cd", new ExeCmdCd());
		commandMap.put("lcd", new ExeCmdLcd());
		commandMap.put("cdup", new ExeCmdCdup());
		commandMap.put("status", new ExeCmdStatus());
		commandMap.put("setchiper", new ExeCmdChiper());
		commandMap.put("testtype", new ExeCmdTestType());
		commandMap.put("transferprint", new ExeCmdPrint());
		commandMap.put("translog", new ExeCmdTranslog());
		commandMap.put("letsendfile", new ExeCmdLetSendFile());
		commandMap.put("settransstate", new ExeCmdSetTransState());
		commandMap.put("gethomepath", new ExeCmdGetHomeDir());
		commandMap.put("getvalidfilelist", new ExeCmdGetValidFileList());
		commandMap.put("getbooking", new ExeCmdBooking());
		commandMap.put("showbooking", new ExeCmdBooking());
		commandMap.put("encoding", new ExeCmdCharset());
		commandMap.put("mput", new ExeCmdMput());
		commandMap.put("mget", new ExeCmdMget());
		
		// commands that this client has no implementation of: say so instead of ending the session
		ExeCommand notSupported = new ExeCommand() {
			public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) {
				System.out.println(cmds[0] + " is not supported.");
			}
		};
		String[] notSupportedCommands = { "specialput", "specialnonthreadput", "specialget", "eget",
				"addbooking", "removebooking", "modifybooking", "transferlist", "transferstatus" };
		for (int i = 0; i < notSupportedCommands.length; i++) {
			commandMap.put(notSupportedCommands[i], notSupported);
		}
    }
   
   
    // DbconfigDecryptor for dbconfig encrypt
    private void setDbconfigDecryptor(DbconfigDecryptor dec) {
        this.dbconfigDecryptor = dec;
    }
    
    /**
     * On the first call the server path is taken from the PWD reply as the text between the first
     * and the last double quote. For example, 257 "/data/in" is current directory gives /data/in.
     * Later calls, made from reconnect, cwd back to that stored path, so a new connection resumes
     * in the same remote directory.
     */
    private void setServerPath() {
    		try {

        		if (conInfo.getServerPath() == null) {
        			
	    			ftp.pwd();
					String str = ftp.getReplyString();
					int first = str.indexOf("\"");
					int last = str.lastIndexOf("\"");
					conInfo.setServerPath(str.substring(first+1, last));
				
				} else
					ftp.cwd(conInfo.getServerPath());
				
			}
			catch (IOException io) {
				Log.error(io.toString());
			}    	
	 }
    
    // reconnect to server
    private void reconnect() throws SocketException, IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException 
    {
    	
    		// connect to server
    		if (!connect()) {
    			System.out.println("It failed to connect.");
    			return;
    		}
    		
    		// userid and password encryption with the new session's temporary key
    		encryptUseridPassword();
    		
    		// login
    		if (!login()) {
    			System.out.println("It failed to login.");
    			return;
    		}
    		
    		// notify client type
    		if (!notifyClientType()) {
    			System.out.println("It failed to notify the client type to server.");
    			return;
    		}
    		
    		// get server public key
    		if (!getServerPublickey()) {
    			System.out.println("It failed to get the publickey of server");
    			return;
    		}
    		
    		// make Session key
    		makeSessionKey();
    		
    		// make Asymmetric key
    		makeAsymmetricKey();
    		
    		// send session key and public key
    		if (!sendSessionKeyPublicKey()) {
    			System.out.println("It failed to send the publickey and sessionkey.");
    			return;
    		}
    		
    		// get cipher type
    		if (!getEncryptionType()) {
    			System.out.println("It failed to get the cipher type.");
    			return;
    		}
    		
    		// set file type to binary
    		ftp.setFileType(FTP.BINARY_FILE_TYPE);
    		
    		// passive or active mode
    		if(conInfo.isPassive()){
    			ftp.enterLocalPassiveMode();
    		}else{
    			ftp.enterLocalActiveMode();
    		}
			
			setServerPath();
    }
   
    /**
     * Loops until the address is made only of digits and dots. A value from the config skips this
     * loop entirely and is never checked.
     */
    private void obtainIp() throws IOException{
        while(conInfo.getIp() == null){
           conInfo.setIp(console.readLine("Enter the server Address : "));
           if(conInfo.getIp() == null){
               continue;
           }
           if(isDisitAndDot(conInfo.getIp())){
               break;
           }
           System.out.println("incorrect ip address, please try again!");
           conInfo.setIp(null);
        }
    }
   
    /**
     * Any non-numeric input becomes 0 and is asked again. Non-zero values are accepted without a
     * range check.
     */
    private void obtainPort() throws IOException{
       while(conInfo.getPort() == 0){
            conInfo.setPort(getIntValue(console.readLine("Enter the server Port : ")));
            if(conInfo.getPort() == 0){
                System.out.println("incorrect port number, please try again!");
            }
       }
    }
   
    /**
     * Only "1" or "2" is accepted, and passive is set from the choice so it matches the mode
     * string.
     */
    private void obtainFtpMode() throws IOException{
       while(conInfo.getFtpMode() == null){
           conInfo.setFtpMode(console.readLine("Enter the ftp mode(1-Passive, 2-Active) : "));
           if(conInfo.getFtpMode().equals("1") || conInfo.getFtpMode().equals("2")){
               conInfo.setPassive(conInfo.getFtpMode().equals("1"));
               break;
           }else{
               System.out.println("You have to choose between 1 and 2, please try again!");
               conInfo.setFtpMode(null);
           }
       }
    }
    
    /**
     * Only "1" or "2" is accepted, and binary is set from the choice in the same way as the FTP
     * mode.
     */
    private void obtainTransferType() throws IOException{
       while(conInfo.getTransferType() == null){
           conInfo.setTransferType(console.readLine("Enter the transfer type(1-Binary, 2-Ascii) : "));
           if(conInfo.getTransferType().equals("1") || conInfo.getTransferType().equals("2")){
               conInfo.setBinary(conInfo.getTransferType().equals("1"));
               break;
           }else{
               System.out.println("You have to choose between 1 and 2, please try again!");
               conInfo.setTransferType(null);
           }
       }
    }
    
    /**
     * Rejects empty input only; a value of spaces is accepted as typed.
     */
    private void obtainUserid() throws IOException{
       while(conInfo.getUserid() == null){
           conInfo.setUserid(console.readLine("Enter the user name : "));
           if(conInfo.getUserid() == null || "".equals(conInfo.getUserid())){
               System.out.println("incorrect userid, please try again!");
               conInfo.setUserid(null);
           }else{
               break;
           }
       }
    }
    
    /**
     * Read through readPassword instead of readLine; the trailing println moves output past the
     * prompt line.
     */
    private void obtainPassword() throws IOException{
       while(conInfo.getPassword() == null){
           conInfo.setPassword(console.readPassword("Enter the user password : "));
           if(conInfo.getPassword() == null || "".equals(conInfo.getPassword())){
               System.out.println("incorrect userPasswd, please try again!");
               conInfo.setPassword(null);
           }else{
               break;
           }    
       }
       System.out.println();
    }
    
    /** userid and password encryption with the server's temporary public key */
    private void encryptUseridPassword() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
    	
    	PublicKey tempPubKey = null;
    	ftp.sendCommand("PSPPUBKEY " + clientName);
    	
    	EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(ftp.getReplyString());
        
        if(ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK){
        	tempPubKey = RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData());
        }else{
        	throw new IOException("fail to get server temp public key : " + ftp.getReplyString());
        }
        
    	// userid encrypt
    	byte[] encryptUseridBytes = RSAUtil.encrypt(conInfo.getUserid().getBytes(), tempPubKey);
    	encryptedUserid = RSAUtil.encodeBASE64(encryptUseridBytes);
    	encryptedUserid = encryptedUserid.replaceAll("\r", "");
    	encryptedUserid = encryptedUserid.replaceAll("\n", "");
    	Log.debug("userid : " + encryptedUserid);
    		
    	// password encrypt
    	byte[] encryptPasswordBytes = RSAUtil.encrypt(conInfo.getPassword().getBytes(), tempPubKey);
    	encryptedPassword = RSAUtil.encodeBASE64(encryptPasswordBytes);
    	encryptedPassword = encryptedPassword.replaceAll("\r", "");
    	encryptedPassword = encryptedPassword.replaceAll("\n", "");
    	Log.debug("password : ****");
    }
   
    // connect to server
    private boolean connect(){
    	try {
	      ftp.connect(conInfo.getIp(),conInfo.getPort());
	      if(!FTPReply.isPositiveCompletion(ftp.getReplyCode())){
	          System.out.println("connection disconnected");
	      }
	    } catch(SocketException se) {
	    	Log.error("", se);
	    	System.out.println("Server " + conInfo.getIp() + " is not available.");
	    } catch(IOException e){
	    	Log.error("", e);
	    }
    	
    	if(ftp.getReplyCode() == FTPReply.SERVICE_READY) {
    		System.out.println("Server " + conInfo.getIp() + " is available.");
    		return true;
    	}
    	else {
    		Log.error("fail to connect : " + ftp.getReplyString());
    		return false;
    	}
    }
    
    // login
    private boolean login() throws IOException {
    	
        ftp.login(encryptedUserid, encryptedPassword);
    
    	if(ftp.getReplyCode() == FTPReply.USER_LOGGED_IN) {
    		String str = ftp.getReplyString().substring(4);
    		
    		if( str.indexOf("warning") > -1 ){
					Log.info(str);
					System.out.println(str);
        		}
    		
    		return true;
    	}
    	else {
    		Log.error("fail to login : " + ftp.getReplyString());
    		return false;
    	}
    }
    
    // notify client type
    private boolean notifyClientType() throws IOException {
        ftp.sendCommand("SYST " + clientName);
       
        if(ftp.getReplyCode() == FTPReply.NAME_SYSTEM_TYPE) {
    		return true;
    	}
    	else {
    		Log.error("fail to notify client type : " + ftp.getReplyString());
    		return false;
    	}
    }
   
    // get server publicKey
    private boolean getServerPublickey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException{
        ftp.sendCommand("PSPUBRQ " + clientName);
        EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(ftp.getReplyString());
       
        if(ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK){
            conInfo.setServerPublicKey(RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData()));
            return true;
        }
        Log.error("fail to get server public key : " + ftp.getReplyString());
        return false;
    }
    
    // make session key
    private void makeSessionKey() {
        if(conInfo.getClientSessionKey() == null){
            DESKey secret = new DESKey();
            conInfo.setClientSessionKey(secret.getKey());
        }
    }
   
    //make Asymmetric key
    private void makeAsymmetricKey () throws NoSuchAlgorithmException, NoSuchProviderException{
        if(conInfo.getClientPrivateKey() == null || conInfo.getClientPublicKey() == null) {
            KeyPair keyPair = RSAUtil.generateKey();
 
 			conInfo.setClientPrivateKey(keyPair.getPrivate());
 			conInfo.setClientPublicKey(keyPair.getPublic());
 		}
    }
   
    // send session key and public key
    private boolean sendSessionKeyPublicKey(){
        boolean result = true;
        byte[] encryptSecretKeyBytes = null;
       
       try {
    	   encryptSecretKeyBytes = RSAUtil.encrypt(conInfo.getClientSessionKey(), conInfo.getServerPublicKey());
       } catch (InvalidKeyException ike) {
           	Log.error("", ike);
           	result = false;
       } catch (NoSuchAlgorithmException nsae){
           	Log.error("", nsae);
           	result = false;
       } catch (NoSuchPaddingException npe) {
           	Log.error("", npe);
           	result = false;
       } catch (IllegalBlockSizeException ibse){
           	Log.error("", ibse);
           	result = false;
       } catch (BadPaddingException bpe) {
           	Log.error("", bpe);
           	result = false;
       } catch (NoSuchProviderException nspe){
           	Log.error("", nspe);
           	result = false;
       }
       if (!result) {
           return result;
       }
       
       conInfo.setEncryptSecretKeyStr(new String(RSAUtil.encodeBASE64(encryptSecretKeyBytes)));
       conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr().replaceAll("\r", ""));
       conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr().replaceAll("\n", ""));
       
       byte[] myPublicKeyEncode = conInfo.getClientPublicKey().getEncoded();
       conInfo.setEncryptPublicKeyStr(new String(RSAUtil.encodeBASE64(myPublicKeyEncode)));
       conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\r", ""));
       conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\n", ""));
       
       try{
           ftp.sendCommand("PSPUBRP " + conInfo.getEncryptSecretKeyStr());

           if( ftp.getReplyCode() != FTPReply.COMMAND_OK ){
			Log.error("failed to send session key : " + ftp.getReplyString());
			result = false;
		}
		
		// Sent even when the previous command was refused; the result is false if either reply is
		// not 200 or if sending throws.
		ftp.sendCommand("PSPPUBCL " + conInfo.getEncryptPublicKeyStr());
           
           if( ftp.getReplyCode() != FTPReply.COMMAND_OK ){
			Log.error("failed to send public key : " + ftp.getReplyString());
			result = false;
		}
       }catch(Exception e){
            Log.error("", e);
            result = false;
       }
	   
	   return result;
    }
   
    // get cipher type
    private boolean getEncryptionType() throws IOException {
	    	
    	ftp.sendCommand("PSSCHIP ");
    	String str = ftp.getReplyString();
    	
    	if( str.length() > 5) {
    		conInfo.setCipherType(Integer.parseInt(str.substring(4, 5)));
    		return true;
    	}
    	
    	return false;
    }
    
	/**
	 * No arguments runs a plain session. "-dbconfig_encrypt" alone or followed by one value adds a
	 * DbconfigDecryptor whose key is set up by initAESKey, with or without that value. Any other
	 * argument count or first argument prints a usage error. The config file is read before the
	 * key setup, so a key failure still exits without connecting.
	 */
	public static void main(String[] args){
		
		//default
		if (args.length == 0) {
		   EzGatorConsoleClient app = new EzGatorConsoleClient();
		   app.startApp();
        } else if (args.length == 1)  {
        	
        	// for dbconfig encrypt
        	if (args[0].equals("-dbconfig_encrypt")) {
			
			   EzGatorConsoleClient app = new EzGatorConsoleClient();	        	            
	            DbconfigDecryptor dbconfigDecryptor = new DbconfigDecryptor();
	            
	        	if (!dbconfigDecryptor.initAESKey()) {
	        		System.err.println("failed to create Key. Key file has some troubles!");
	   				return;
			   }
			   
			   app.setDbconfigDecryptor(dbconfigDecryptor);
			   app.startApp();
			    
	        } else {
        		System.err.println("parameters error! 0, 1 or 2");
        	}
	        	
		} else if (args.length == 2)  {
        	
        	// for dbconfig encrypt
        	if (args[0].equals("-dbconfig_encrypt")) {
        		EzGatorConsoleClient app = new EzGatorConsoleClient();
        		
        		DbconfigDecryptor dbconfigDecryptor = new DbconfigDecryptor();
	            
	        	if (!dbconfigDecryptor.initAESKey(args[1])) {
	        		System.err.println("failed to create Key. Key file has some troubles!");
					return;
			   }

			   	app.setDbconfigDecryptor(dbconfigDecryptor);
			   	app.startApp();
        	} else {
        		System.err.println("parameters error! 0, 1 or 2");
        	}    		
        } else {
        	System.err.println("parameters error! 0, 1 or 2");
		}
	}
    
}
