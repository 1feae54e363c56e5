/*
 * Runs one file-transfer job against a server through an FTP client that also accepts custom site
 * commands. A caller sets the connection and job fields, then calls init to check them and fill
 * conInfo. Next, connect opens the control link, reading the primary and fail-over addresses from
 * a properties file. Then login encrypts the credentials, signs a server challenge and, for direct
 * send or receive, exchanges session and RSA keys. Each job method then either sends one custom
 * command with semicolon-joined fields and maps the reply code to true or false, or hands the open
 * client to SendFile or RecvFile. The ftp client and conInfo are shared state that each step reads
 * and updates.
 */
package com.tordavik.gator.console.main;

import com.ixdedor.bcgator.security.RSAUtil;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorFile;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.JobType;
import com.tordavik.gator.TransOption;
import com.tordavik.gator.Utility;
import com.tordavik.gator.common.codec.DESKey;
import com.tordavik.gator.common.codec.LOG;
import com.tordavik.gator.key.ClientKeyUtil;
import com.tordavik.gator.thread.RecvFile;
import com.tordavik.gator.thread.SendFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * <P>파일전송 명령을 수행한다.</p>
 */
public class EzGatorExecutor
{
	/**
	 * Sent as the argument of the PSPPUBKEY, SYST and PSPUBRQ commands, so the server sees the
	 * same client name at each step.
	 */
	private static final String clientName       = "EzGatorClient";
	private static final String EZGATOR_CHANGE_KEY = "[EZGATOR_CHANGE_KEY]"; 

	/**
	 * Null until connect creates it, and null again after disconnect; every job method uses it
	 * directly, so connect and login must run first.
	 */
	private EzFTPClient ftp = null;

	/**
	 * Shared with SendFile and RecvFile. init fills the credentials and address, connect replaces
	 * the address with the fail-over file's entries, and login swaps the credentials for RSA
	 * ciphertext and stores the key-exchange material.
	 */
	private ConnectionInfo       conInfo = new ConnectionInfo();
	
	/**
	 * When unset, getPrivateKeyPath falls back to a system property and then to an empty string,
	 * which is also the last fallback for the fail-over file's folder.
	 */
	private String privateKeyPath = null;
	/**
	 * Set only by setUserId, as the user id plus ".key", so setUserId must run before login reads
	 * the key file.
	 */
	private String privateKeyName = null;
	private String failOverFilePath = null;
	private String failOverFileName = "failover.addr";
	/**
	 * Holds the last challenge received from DATATOBESIGNED, after Base64 decoding.
	 */
	private byte[] signatureBytes = null;

	private String userId;
	private String password;
	private String ip;
    private int    port;
    /**
     * Compared against JobType constants in init and login; the direct types make the remote
     * target equal to the connected server.
     */
    private String jobType;
    private String remoteServerIp;
    private int    remoteServerPort;
    private String srcFile;
    private String srcSuffix;
    /**
     * Stays TransOption.FILE_PLAIN unless the setter receives a non-blank value.
     */
    private String srcFileCipherType = TransOption.FILE_PLAIN;
    /**
     * Sent unchanged in the command fields; listFiles also scans it for the letters h, m or s to
     * set a validity time.
     */
    private String option = "ir";
    private String destFile;
    private String destSuffix;
    private String destFileCipherType = TransOption.FILE_PLAIN;
    private String shellYn = null;
    private String shellFile = null;
    
    /**
     * Both timeouts are in seconds and converted to milliseconds in connect; readTimeout limits
     * data transfers, while connectTimeout limits both control and data connection setup.
     */
    private int connectTimeout = 60;
    private int readTimeout = 300;
    
    /**
     * Filled from the server's reply text when a command answers with a non-success code; callers
     * read it after a false return.
     */
    private String errorMsg;
    
    /**
     * Holds the reply text of a successful SERVERINFO or SITE command.
     */
    private String recvMsg;
	
	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getRecvMsg() {
		return recvMsg;
	}

	public void setRecvMsg(String recvMsg) {
		this.recvMsg = recvMsg;
	}

	/**
     * 커넥션 타임아웃 설정(초)
     * 
     * @param timeout
     */
    public void setConnectTimeout(int timeout)
    {
    	this.connectTimeout = timeout;
    	// The same value is also handed to EzGatorExecutorPass, so its connect timeout follows
    	// this one.
    	EzGatorExecutorPass.setConnectTimeout(timeout);
    }
    
    public void setReadTimeout(int timeout)
    {
    	this.readTimeout = timeout;
    }
    
    public void setPrivateKeyPath(String privateKeyPath) {
    	this.privateKeyPath = privateKeyPath;
    }
    
    /**
     * Resolution order: the value from the setter, then the EZGATOR_KEYFILE system property, then
     * an empty string. The property is read on every call and not cached, but the empty string is
     * stored, so later calls return it directly.
     */
    public String getPrivateKeyPath() {

		if(privateKeyPath != null) {
			return privateKeyPath;
		}
		
		if(System.getProperty("EZGATOR_KEYFILE") != null) {
			return System.getProperty("EZGATOR_KEYFILE");
		}
		
		privateKeyPath = "";
		return privateKeyPath;
    }

    public void setFailOverFilePath(String failOverFilePath) {
    	this.failOverFilePath = failOverFilePath;
    }
    
    /**
     * Resolution order: the value from the setter, the EZGATOR_FAILOVERFILE system property, then
     * the private key folder. With nothing configured, the fail-over file is looked up in the same
     * folder as the key file.
     */
    public String getFailOverFilePath() {
    
		if(failOverFilePath != null) {
			return failOverFilePath;
		}
		
		if(System.getProperty("EZGATOR_FAILOVERFILE") != null) {
			return System.getProperty("EZGATOR_FAILOVERFILE");
		}
		
		return getPrivateKeyPath();
    }

    public void setShellFile(String shellFile) {
    	
    	this.shellFile = shellFile;
    }
    
    public String getShellFile(String shellFile) {
		return this.shellFile;
    }
    
    public void setShellYn(String shellYn) {
    	this.shellYn = shellYn;
    }
    
    public String getShellYn(String shellYn) {
		return this.shellYn;
    }
    
    /**
     * 변수값을 초기화하고 검증한다.
     * 
     * @throws Exception
     */
    public void init() throws Exception
    {
    	// Registers the BouncyCastle provider before any key work in login; adding it again on a
    	// later call leaves the existing registration in place.
    	java.security.Security.addProvider(new BouncyCastleProvider());
    	
        if (this.jobType == null)
        {
            throw new Exception("jobType is null");
        }
        // For jobs that act on the connected server itself, the remote target is forced to the
        // connection address, so the checks below pass without setRemoteServerIp. For every other
        // type the caller must set both remote fields.
        if(jobType.equals(JobType.DIRECT_SENDFILE) ||
           jobType.equals(JobType.DIRECT_RECVFILE) ||
        		jobType.equals(JobType.DIRECT_CREATEDIR) ||
           jobType.equals(JobType.DIRECT_DELETEFILE) ||
           jobType.equals(JobType.DIRECT_GETDIRINFO) ||
           jobType.equals(JobType.DIRECT_RENAMEFILE) ||
           jobType.equals(JobType.SERVERINFO) ||
        		jobType.equals(JobType.SITE))
        {
        	remoteServerIp = ip;
        	remoteServerPort = port;
        }
        if (this.userId == null)
        {
            throw new Exception("userId is null");
        }
        if (this.ip == null)
        {
            throw new Exception("ip is null");
        }
        // Port 0 and negative ports are rejected; the upper limit is not checked here.
        if (this.port < 1)
        {
            throw new Exception("port is invalid");
        }
        if (this.remoteServerIp == null)
        {
            throw new Exception("remoteServerIp is null");
        }
        if (this.remoteServerPort < 1)
        {
            throw new Exception("remoteServerPort is invalid");
        }
        // SERVERINFO and SITE carry no file, so they skip the srcFile and option checks.
        if (this.srcFile == null && !this.jobType.equals(JobType.SERVERINFO) && !this.jobType.equals(JobType.SITE))
        {
            throw new Exception("srcFile is null");
        }
        if (this.option == null  && !this.jobType.equals(JobType.SERVERINFO) && !this.jobType.equals(JobType.SITE))
        {
            throw new Exception("transfer option is null");
        }
        // A rename needs an explicit target; every other job reuses srcFile when destFile is
        // unset. For example, a DIRECT_RECVFILE of "/out/a.txt" with no destFile writes to the
        // local path "/out/a.txt".
        if (this.jobType.equals(JobType.RENAMEFILE)) {
        	if(this.destFile == null) {
        		throw new Exception("destFile is null");
        	}
        }
        else {
        	if(this.destFile == null) {
        		this.destFile = this.srcFile;
        	}
        }
            
        // Copies the plain credentials and address into conInfo; connect and login depend on these
        // values being present.
        conInfo.setUserid(userId);
        conInfo.setPassword(password);
        conInfo.setIp(ip);
        conInfo.setPort(port);
    }
    
    /**
     * 파일전송 서버에 접속한다.
     * 
     * @throws Exception
     */
    public void connect() throws Exception {
    	// Starts true and is set to false when the primary connection fails, which switches to the
    	// second address from the fail-over file.
    	boolean isConnectOk = true;	// false이면 fail-over 주소로 접속한다.
    	boolean isFileOk = false;
    	String hostname = "none";

    	// The fail-over file must exist even when the primary server is reachable, because the
    	// primary address itself is read from it.
    	File f = new File(Utility.addFileSeperatorLast(getFailOverFilePath()) + failOverFileName);
  	   	if(!f.exists()) throw new Exception(conInfo.getErrorMsg() + "\n fail-over file not exists("+f.getAbsolutePath()+")");
  	   	
  	   	try
  	   	{
  	   		// Chooses the host key to look up in the fail-over file. For the loopback address this
  	   		// is the local machine name printed by the hostname command; otherwise it is a key
  	   		// whose value begins with the configured ip.
  	   		if(ip.equals("127.0.0.1")) // 로컬 주소이면 hostname 명령으로 호스트명을 얻는다.
  	   		{ 
  	   			String lineStr = "";
  	   			Process process = null;
  	   			BufferedReader br = null;
  	   			process = Runtime.getRuntime().exec("hostname");
  				br = new BufferedReader(new InputStreamReader(process.getInputStream()));
  				// Keeps only the last non-null line of the command output; if the command prints
  				// nothing, hostname stays "none".
  				while ((lineStr = br.readLine()) != null) { 
  				  hostname = lineStr;
  				}
  				br.close();
  				process.waitFor();
  	   		}
  	   		else
  	   		{
  	   			FileInputStream in = new FileInputStream(f);
  	   			Properties properties = new Properties();	
  	   			properties.load(in);
  	   			in.close();

  	   			// Each entry has the form host=ip=port=ip2=port2. Properties splits at the first
  	   			// '=', so the value holds the four remaining fields and field 0 is compared with
  	   			// ip. Properties gives no defined enumeration order, so if two hosts share an ip,
  	   			// either may be chosen.
  	   			Enumeration names = properties.propertyNames();
  	   			while(names.hasMoreElements()){
  	   				String strKey = names.nextElement().toString();
  	   				String strVal = properties.getProperty(strKey);
  	   				String[] strInfo = strVal.split("=");

  	   				if(strInfo[0].equals(ip))
  	   				{
  	   					hostname = strKey;
  	   					break;
  	   				}
  	   			}
  	   		}
  	   		
  	   		// The file is loaded a second time because the loopback branch did not read it.
  	   		FileInputStream in = new FileInputStream(f);
  	   		Properties properties = new Properties();	
  	   		properties.load(in);
  	   		in.close();
  	   		
  	   		// Example: the entry "hostA=ipA=2100=ipB=2200" gives primary ipA:2100 and fail-over
  	   		// ipB:2200. If no key matched, hostname is "none", getProperty returns null and the
  	   		// split throws; the catch below reports this with the original ip:port. A value with
  	   		// fewer than four fields fails the same way.
  	   		String strVal = properties.getProperty(hostname);
  	   		String[] strInfo = strVal.split("=");
  	   		
			// The executor's own ip and port are replaced too, so the local-server comparisons in
			// login and listServerFiles use the file's primary address.
			ip = strInfo[0];
			port = Integer.parseInt(strInfo[1]);
			conInfo.setIp(strInfo[0]);
			conInfo.setPort(Integer.parseInt(strInfo[1]));
			conInfo.setIp2(strInfo[2]);
			conInfo.setPort2(Integer.parseInt(strInfo[3]));
 		}
 		catch (Exception e) {
 			// Any failure in the lookup, including a missing host entry or a non-numeric port,
 			// stops connect before any socket is opened.
 			throw new Exception(ip  +":" + port + " - "+  e.getMessage());
 		}
 		
        try
        {
            this.ftp = new EzFTPClient();
            // The control channel uses the JVM's file.encoding; login sets it again after
            // authentication.
            this.ftp.setControlEncoding(System.getProperty("file.encoding"));
            this.ftp.setConnectTimeout(connectTimeout * 1000);
            this.ftp.setDataTimeout(readTimeout * 1000);
            this.ftp.setDataConnectTimeout(connectTimeout * 1000);
            // With remote verification off, a data connection from a host other than the control
            // peer is accepted.
            this.ftp.setRemoteVerificationEnabled(false);
            this.connect0();
        }
        catch (Exception e)
        {
        	// The primary failure is recorded in conInfo but not thrown; the fail-over attempt
        	// below decides whether connect fails.
        	this.ftp.disconnect();
            conInfo.setErrorMsg("connection failed, "  + ip +":" + port + " - "+  e.getMessage());
            isConnectOk =false;
        }

        // fail-over 발생. 
        if(!isConnectOk)
        {
        	try
            {
                // Reuses the same client object, so the timeouts set above also apply to the
                // fail-over address.
                this.ftp.connect(conInfo.getIp2(),conInfo.getPort2());
                if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
                {
                    this.ftp.disconnect();
                    throw new Exception("connection refused!");
                }
                // Only the 220 service-ready greeting counts; any other positive completion code
                // is treated as a failure.
                if (ftp.getReplyCode() == FTPReply.SERVICE_READY)
                {
                }
                else
                {
                    throw new Exception("fail to connect to " + conInfo.getIp2() + ":" + conInfo.getPort2());
                }
            }
            catch (Exception e)
            {
            	// Both the conInfo error message and the thrown exception name the fail-over
            	// address; this overwrites the primary error stored earlier.
            	conInfo.setErrorMsg("fail-over connection failed, " + conInfo.getIp2() +":" + conInfo.getPort2() + " - "+  e.getMessage());
            	throw new Exception("fail-over connection failed, " + conInfo.getIp2() +":" + conInfo.getPort2() + " - "+  e.getMessage());
            }
        }
    }
    
    /**
     * 파일전송 서버에 로그인한다.
     * 
     * @return
     * @throws Exception
     */
    public boolean login() throws Exception
    {

        // Order matters: the credentials are encrypted with a temporary server key before signing
        // and login. Because encryptUseridPassword overwrites conInfo's values, running login
        // twice on the same conInfo would encrypt the ciphertext again.
        try
        {
        	// RSAKEY 관련 사용자 아이디/비번 암호화 및
        	// client/server와의 신뢰성 확보를 위한 서명
        	this.encryptUseridPassword();
        	
        	// The server's challenge is signed with the user's private key. The Base64 signature
        	// becomes the login password in login0, and the encrypted user id is the login name.
        	String pass = getDataTobeSigned();
        	
            this.login0(pass);
            // SYST with the client name must succeed before the session continues; binary mode is
            // set after it.
            this.notifyClientType();
            this.ftp.setControlEncoding(System.getProperty("file.encoding"));
            this.ftp.setFileType(FTP.BINARY_FILE_TYPE);
            
            // Only direct send and receive jobs set up transfer keys. They fetch the server public
            // key, create a DES session key and an RSA key pair unless conInfo already holds them,
            // send both to the server, then read the cipher type from the server.
            if(jobType.equals(JobType.DIRECT_SENDFILE) || jobType.equals(JobType.DIRECT_RECVFILE)) {
	           this.getServerPublickey();
	           this.makeSessionKey();
	           this.makeAsymmetricKey();
	           this.sendSessionKeyPublicKey();
	           this.getEncryptionType();
            }
        
            
            // The mode comes from conInfo's passive flag; nothing in this class sets that flag, so
            // it is whatever ConnectionInfo starts with or what a caller supplied through
            // setConInfo.
            if (conInfo.isPassive()){
                ftp.enterLocalPassiveMode();
            }
            else{
                ftp.enterLocalActiveMode();
            }
            
            // Marks the session as local when the remote target equals the connected address; the
            // reply is only logged, so a refusal does not fail login.
            if (this.ip.equals(this.remoteServerIp) && this.port == this.remoteServerPort) {
                this.ftp.sendCommand("SETSESSIONVALUE localserver true");
                LOG.debug(this.ftp.getReplyString());
            }
            
            return true;
        }
        catch (Exception e)
        {
            throw new Exception(this.ip+":"+this.port + " - " + e.getMessage());
        }
    }
    
    /**
     * 접속을 끊는다.
     */
    public void disconnect()
    {
        try
        {
            // Calls after a completed disconnect return at once. Errors while closing are
            // swallowed, and in that case ftp is not cleared.
            if (this.ftp == null)
                return;
            
            if (ftp.isConnected())
                ftp.disconnect();
            
            this.ftp = null;
        }
        catch (Exception e)
        {
            
        }
    }

    /**
     * 서버정보를 가져온다.
     * 
     * @return
     * @throws IOException
     */
    public boolean getServerInfo() throws IOException
    {
        // IOException comes only from sending the command; a non-200 reply returns false with the
        // trimmed reply in errorMsg.
        this.ftp.sendCommand("SERVERINFO");
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
        {
            setRecvMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
        	
            return true;
        }
        else
        {
        	setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }

    /**
     * 명령을 수행한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean executeCommand(String command) throws IOException
    {
        // Spaces become the field separator: "backup a.txt b.txt" is sent as "SITE
        // backup;a.txt;b.txt". Runs of spaces give empty fields, so "a  b" becomes "a;;b".
        String [] cmds = command.split(" ");
        StringBuffer params = new StringBuffer();

        for (int i = 0; i < cmds.length; i++)
        {
            params.append(cmds[i]);
            
            if (i < cmds.length - 1)
                params.append(";");
        }
        
        this.ftp.sendCommand("SITE "+ params.toString());
        
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
        {
            setRecvMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            
            return true;
        }
        else
        {
        	setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }

    /**
     * 서버에서 서버로 전송한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean sendServerFile() throws IOException
    {
        // Eleven semicolon-separated fields in fixed order: remote ip, remote port, source, source
        // suffix, option, destination, destination suffix, the two cipher types, shell flag and
        // shell file. Null suffixes are written as "null" explicitly, and StringBuffer also writes
        // a null shellYn or shellFile as "null", so a null never drops a field.
        StringBuffer params = new StringBuffer();

        params.append(this.remoteServerIp).append(";");
        params.append(this.remoteServerPort).append(";");

        params.append(this.srcFile).append(";");
        params.append(this.srcSuffix== null? "null":srcSuffix).append(";");
        params.append(this.option).append(";");
        params.append(this.destFile).append(";");
        params.append(this.destSuffix==null? "null":destSuffix).append(";");
        params.append(this.srcFileCipherType).append(";");
        params.append(this.destFileCipherType).append(";");

        params.append(this.shellYn).append(";");
        params.append(this.shellFile);
        
        this.ftp.sendCommand("SERVERSENDFILE "+ params.toString());
        LOG.debug("sendServerFile : "+ params.toString());
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
            return true;
        else
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }

    /**
     * source file pattern을 통해 다중으로 서버에서 서버로 전송한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean sendServerMultiFile() throws IOException
    {
        String homeDir = null;
        String srcDir = null;
        String srcPattern = null;
        int asteriskPos = -1;

        // The server's home path is needed to turn the absolute srcFile into a path relative to it
        // for listing.
        this.ftp.sendCommand("GETHOMEPATH");
        if (this.ftp.getReplyCode() != FTPReply.COMMAND_OK)
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
        
        EzGatorReply gatorReply = new EzGatorReply(this.ftp.getReplyString());
        homeDir = gatorReply.getReplyData();

        homeDir = Utility.addFileSeperatorLast(homeDir);
        srcDir = srcFile.substring(homeDir.length()-1);

        try {
        	// Only one asterisk is honoured. A leading asterisk keeps the text after it as a
        	// suffix; any other position keeps the text before it as a prefix. So "*.txt" matches
        	// names ending in ".txt", while "a*.txt" keeps just "a" and matches every name
        	// starting with "a".
        	if(srcFile.indexOf("*") > -1)
        	{
	            srcDir = Utility.getJustDirName(srcDir);
	            srcPattern = Utility.getJustFileName(srcFile.substring(homeDir.length()-1)).trim();
	            asteriskPos = srcPattern.indexOf("*");
	
	            if (asteriskPos == 0) //명칭이 *로 시작할 경우 
	            {
	                srcPattern = srcPattern.substring(1);
	            }
	            else //명칭이 *로 시작하지 않을 경우. 
	            {
	                srcPattern = srcPattern.substring(0, asteriskPos);
	            }
        	} else {
        		// Without an asterisk, srcDir stays the whole relative path; it is then listed as
        		// a directory and every plain file in it is sent.
        		asteriskPos = -1;
        	}
            
            // listFiles may first send a VALID_TIME session value derived from option, and it
            // throws on a failed listing, which the catch turns into an IOException.
            EzGatorFile gatorFileArray[] = listFiles(srcDir);
            
            // An empty listing counts as success, with nothing sent.
            if (gatorFileArray.length == 0)
                return true;
            
            for (int i = 0; i < gatorFileArray.length; i++)
            {
                // Subdirectories are skipped; there is no recursion.
                if (gatorFileArray[i].isDirectory())
                    continue;
                
                if (asteriskPos == 0) // 앞에 *이 있을 경우 
                {
                    if (!gatorFileArray[i].getName().endsWith(srcPattern))
                        continue;
                }
                else if (asteriskPos > 0 && !gatorFileArray[i].getName().startsWith(srcPattern)) // 뒤에 *이 있을 경우 
                {
                    continue;
                }
                
                // Each match is sent with seven fields only, without cipher types or shell
                // settings. The source is rebuilt from the home path, the listed folder and the
                // entry name; the destination is destFile treated as a folder, plus the same name.
                StringBuffer params = new StringBuffer();
    
                params.append(this.remoteServerIp).append(";");
                params.append(this.remoteServerPort).append(";");
    
                params.append(homeDir + Utility.addFileSeperatorLast(srcDir) + gatorFileArray[i].getName()).append(";");
                params.append(this.srcSuffix== null? "null":srcSuffix).append(";");
                params.append(this.option).append(";");
                params.append(Utility.addFileSeperatorLast(destFile) + gatorFileArray[i].getName()).append(";");
                params.append(this.destSuffix==null? "null":destSuffix);
                
                this.ftp.sendCommand("SERVERSENDFILE "+ params.toString());
                
                // The first refused file stops the loop and returns false; files sent before it
                // stay sent.
                if (this.ftp.getReplyCode() != FTPReply.COMMAND_OK)
                {
                    setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            // Only the message is kept; the original exception type and stack trace are lost.
            throw new IOException(e.getMessage());
        }
        
        return true;
    }
    
    /**
     * 서버의 파일을 자신으로 전송한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean recvServerFile() throws IOException
    {
        StringBuffer params = new StringBuffer();

        params.append(this.remoteServerIp).append(";");
        params.append(this.remoteServerPort).append(";");

        params.append(this.srcFile).append(";");
        params.append(this.srcSuffix== null? "null":srcSuffix).append(";");
        params.append(this.option).append(";");
        params.append(this.destFile).append(";");
        params.append(this.destSuffix==null? "null":destSuffix).append(";");
        params.append(this.srcFileCipherType).append(";");
        params.append(this.destFileCipherType).append(";");
        
        params.append(this.shellYn).append(";");
        params.append(this.shellFile);
        
        this.ftp.sendCommand("SERVERRECVFILE "+ params.toString());
        
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
            return true;
        else
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }
    
    /**
     * 자신의 파일을 서버로 전송한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean sendFile() throws IOException
    {
        // SendFile reads the local file named by srcFile and writes it to destFile on the server,
        // over the logged-in client and with conInfo for the connection details.
        SendFile sendFile = new SendFile();


        sendFile.setFtp(this.ftp);
        sendFile.setConInfo (this.conInfo);
        sendFile.setLocalFile(new File(this.srcFile));
        sendFile.setServerFileName(this.destFile);
        sendFile.setErrorCount(0);
        sendFile.execute();

        // Status 2 is the only accepted value; any other status becomes an IOException with
        // SendFile's error message, so this method never returns false.
        if (sendFile.getStatus() != 2)
            throw new IOException(sendFile.getErrorMsg());
        
        return true;
    }
    
    /**
     * 서버의 파일을 자신으로 전송한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean recvFile() throws IOException
    {
        RecvFile recvFile = new RecvFile();
        
        
        recvFile.setFtp(this.ftp);
        recvFile.setConInfo (this.conInfo);
        // The roles mirror sendFile: destFile names the local target and srcFile the server file.
        recvFile.setLocalFile(new File(this.destFile));
        recvFile.setServerFileName(this.srcFile);
        recvFile.setErrorCount(0);
        recvFile.execute();
        
        if (recvFile.getStatus() != 2)
            throw new IOException(recvFile.getErrorMsg());
        
        return true;
    }
    
    /**
     * 디렉토리를 생성한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean makeServerDir() throws IOException
    {
        // Seven fields, with the unused suffix, option, destination and destination-suffix slots
        // filled with "null" so the field positions stay fixed.
        StringBuffer params = new StringBuffer();

        params.append(this.remoteServerIp).append(";");
        params.append(this.remoteServerPort).append(";");
        
        params.append(this.srcFile).append(";");
        params.append("null").append(";");
        params.append("null").append(";");
        params.append("null").append(";");
        params.append("null");

        this.ftp.sendCommand("SERVERCREATEDIR "+ params.toString());
        
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
            return true;
        else
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }
    
    /**
     * 디렉토리를 생성한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean makeDir() throws IOException
    {
        // 해당 서버가 localserver인지 검증한다.
        this.ftp.sendCommand("SETSESSIONVALUE localserver true");
        // The server must accept the local-server session value before the create command is sent;
        // a refusal returns false without sending it. Apart from this step, the command matches
        // makeServerDir.
        if (this.ftp.getReplyCode() != FTPReply.COMMAND_OK)
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
        
        StringBuffer params = new StringBuffer();

        params.append(this.remoteServerIp).append(";");
        params.append(this.remoteServerPort).append(";");
        
        params.append(this.srcFile).append(";");
        params.append("null").append(";");
        params.append("null").append(";");
        params.append("null").append(";");
        params.append("null");

        this.ftp.sendCommand("SERVERCREATEDIR "+ params.toString());
        
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
            return true;
        else
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }
    
    /**
     * 서버의 파일을 삭제한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean deleteServerFile() throws IOException
    {
        // Same seven-field layout as makeServerDir, with only the path filled in.
        StringBuffer params = new StringBuffer();

        params.append(this.remoteServerIp).append(";");
        params.append(this.remoteServerPort).append(";");
        
        params.append(this.srcFile).append(";");
        params.append("null").append(";");
        params.append("null").append(";");
        params.append("null").append(";");
        params.append("null");

        this.ftp.sendCommand("SERVERDELETEFILE "+ params.toString());
        
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
            return true;
        else
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }
    
    /**
     * 자신의 파일을 삭제한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean deleteFile() throws IOException
    {
        // 해당 서버가 localserver인지 검증한다.
        this.ftp.sendCommand("SETSESSIONVALUE localserver true");
        // As in makeDir, the local-server session value must be accepted first, or false is
        // returned before the delete command is sent.
        if (this.ftp.getReplyCode() != FTPReply.COMMAND_OK)
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
        
        StringBuffer params = new StringBuffer();

        params.append(this.remoteServerIp).append(";");
        params.append(this.remoteServerPort).append(";");
        
        params.append(this.srcFile).append(";");
        params.append("null").append(";");
        params.append("null").append(";");
        params.append("null").append(";");
        params.append("null");

        this.ftp.sendCommand("SERVERDELETEFILE "+ params.toString());
        
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
            return true;
        else
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }
    
    /**
     * 서버의 파일을 백업한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean renameServerFile() throws IOException
    {
        // Seven fields: remote ip, remote port, source path, "null", option, new name and "null".
        // init has made sure destFile is set for RENAMEFILE and otherwise made it equal to
        // srcFile.
        StringBuffer params = new StringBuffer();

        params.append(this.remoteServerIp).append(";");
        params.append(this.remoteServerPort).append(";");

        params.append(this.srcFile).append(";");
        params.append("null").append(";");
        params.append(this.option).append(";");
        params.append(this.destFile).append(";");
        params.append("null");

        this.ftp.sendCommand("SERVERRENAMEFILE "+ params.toString());
        
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
            return true;
        else
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }
    
    
    /**
     * 자신의 파일을 백업한다.
     * 
     * @return
     * @throws IOException
     */
    public boolean renameFile() throws IOException
    {
        // 해당 서버가 localserver인지 검증한다.
        this.ftp.sendCommand("SETSESSIONVALUE localserver true");
        // The local-server session value must be accepted first; otherwise false is returned and
        // the rename command is never sent.
        if (this.ftp.getReplyCode() != FTPReply.COMMAND_OK)
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
        
        StringBuffer params = new StringBuffer();

        params.append(this.remoteServerIp).append(";");
        params.append(this.remoteServerPort).append(";");

        params.append(this.srcFile).append(";");
        params.append("null").append(";");
        params.append(this.option).append(";");
        params.append(this.destFile).append(";");
        params.append("null");

        this.ftp.sendCommand("SERVERRENAMEFILE "+ params.toString());
        
        if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
            return true;
        else
        {
            setErrorMsg(Utility.getJustReplyString(this.ftp.getReplyString()));
            return false;
        }
    }
    
    /**
     * 서버의 파일리스트를 가져온다.
     * 
     * @return
     * @throws IOException
     */
    public EzGatorFile[] listServerFiles(String srcFile) throws IOException
    {
        // The directory info command's fields carry no path, and option is the only job field
        // sent; the path is given only to the LIST that follows.
        StringBuffer params = new StringBuffer();

        
        params.append(this.remoteServerIp).append(";");
        params.append(this.remoteServerPort).append(";");
        
        
        params.append("null").append(";");
        params.append("null").append(";");
        params.append(this.option).append(";");
        params.append("null").append(";");
        params.append("null");
        
        
        // If the target is the connected server, the listing is taken directly; otherwise
        // SERVERGETDIRINFO must succeed first, and LIST is then issued on the same connection.
        if (this.ip.equals(this.remoteServerIp) && this.port == this.remoteServerPort)
        {
            FTPFile ftpFiles[] = this.ftp.listFiles(srcFile);
            // A listing counts as finished only on the 226 closing-data-connection reply; here
            // errorMsg gets the full reply text, not the trimmed form used in the SERVERGETDIRINFO
            // failure branch.
            if (this.ftp.getReplyCode() != FTPReply.CLOSING_DATA_CONNECTION) // closing data connection
            {
                String err = this.ftp.getReplyString();
                setErrorMsg(err);
                throw new IOException(err);
            }
            else if (ftpFiles.length > 0)
            {
                EzGatorFile ezGatorFiles[] = new EzGatorFile[ftpFiles.length];
                for (int i = 0; i < ftpFiles.length; i++)
                    ezGatorFiles[i] = new EzGatorFile(ftpFiles[i]);
                
                return ezGatorFiles;
            }
            else
            {
                return new EzGatorFile[0];
            }
        }
        else
        {
            this.ftp.sendCommand("SERVERGETDIRINFO "+ params.toString());
            
            if (this.ftp.getReplyCode() == FTPReply.COMMAND_OK)
            {
                FTPFile ftpFiles[] = this.ftp.listFiles(srcFile);
                if (this.ftp.getReplyCode() != FTPReply.CLOSING_DATA_CONNECTION) // closing data connection
                {
                    String err = this.ftp.getReplyString();
                    setErrorMsg(err);
                    throw new IOException(err);
                }
                else if (ftpFiles.length > 0)
                {
                    EzGatorFile ezGatorFiles[] = new EzGatorFile[ftpFiles.length];
                    for (int i = 0; i < ftpFiles.length; i++)
                        ezGatorFiles[i] = new EzGatorFile(ftpFiles[i]);
                    
                    return ezGatorFiles;
                }
                else
                {
                    return new EzGatorFile[0];
                }
            }
            else
            {
                setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
                throw new IOException(errorMsg);
            }
        }
    }
    
    /**
     * Lists one server path over the current connection and wraps each entry in EzGatorFile; an
     * empty listing returns an empty array, and any reply other than 226 throws with errorMsg set.
     */
    public EzGatorFile[] listFiles(String srcFile) throws IOException
    {
        // Any h, m or s anywhere in option triggers a VALID_TIME session value; the default option
        // "ir" contains none of them.
        if (option.indexOf("h") > -1 || option.indexOf("m") > -1 || option.indexOf("s") > -1)
            ftp.sendCommand("SETSESSIONVALUE VALID_TIME "+extractNsetValidTime(option));
        
        FTPFile ftpFiles[] = this.ftp.listFiles(srcFile);
        if (this.ftp.getReplyCode() != FTPReply.CLOSING_DATA_CONNECTION) // closing data connection
        {
            String err = this.ftp.getReplyString();

            // A 550 reply is reported as a missing path instead of with the server's text.
            if(this.ftp.getReplyCode() == FTPReply.FILE_ACTION_NOT_TAKEN)
            {
            	err = "Listing on a non-existing file:"+srcFile;
            }
            
            setErrorMsg(err);
            throw new IOException(err);
        }
        else if (ftpFiles.length > 0)
        {
            EzGatorFile ezGatorFiles[] = new EzGatorFile[ftpFiles.length];
            for (int i = 0; i < ftpFiles.length; i++)
                ezGatorFiles[i] = new EzGatorFile(ftpFiles[i]);
            
            return ezGatorFiles;
        }
        else
        {
            return new EzGatorFile[0];
        }
    }
    
    /**
     * Converts a duration such as "2h", "30m" or "45s" into milliseconds by parsing the digits
     * before the first unit letter: "2h" gives 7,200,000 and "30m" gives 1,800,000. Units are
     * tested in the order h, m, s, and any non-digit text before the letter makes Long.parseLong
     * throw. The 60 * 60 * 1000 product fits in an int, and multiplying by the parsed long makes
     * the result a long.
     */
    private long extractNsetValidTime(String value) throws IOException
    {
        // Null or empty input gives 0, as does text with none of the unit letters.
        if (value == null || value.length() == 0)
            return 0;
        
        long time = 0;
        
        // hour
        if (value.indexOf("h") > -1)
        {
            time = 60 * 60 * 1000 * Long.parseLong(value.substring(0, value.indexOf("h")));
            
            return time;
        }
        // minute
        else if (value.indexOf("m") > -1)
        {
            time = 60 * 1000 * Long.parseLong(value.substring(0, value.indexOf("m")));
            
            return time;
        }
        // second
        else if (value.indexOf("s") > -1)
        {
            time = 1000 * Long.parseLong(value.substring(0, value.indexOf("s")));
            
            return time;
        }
        
        return 0;
    }
    
    /**
     * ID/PASSWORD의 암호화와 
     * client는 서명을 서버에 보내 서명 여부를 확인하므로써
     * ID/PASSWORD 암호화와 신뢰성 확보의 목적성을 가짐
     */
    private void encryptUseridPassword() 
    		throws IOException, NoSuchAlgorithmException, 
    				InvalidKeySpecException, NoSuchProviderException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException
    {
    	// A temporary public key from PSPPUBKEY encrypts the user id and the password separately
    	// with RSA. Each result is Base64-encoded, stripped of CR and LF so it fits on one command
    	// line, and written back into conInfo in place of the plain value.
    	PublicKey       tempPubKey = null;
    	
    	// 사용자 ID / Password의 암호화를 위한 Temp. Public Key의 획득
        this.ftp.sendCommand("PSPPUBKEY " + clientName);
        EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(this.ftp.getReplyString());

        // Any reply other than 200 stops login before any credentials are sent.
        if (ezGatorReply.getReplyCode()==FTPReply.COMMAND_OK){
        	tempPubKey = RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData());
        } else {
        	throw new IOException("fail to get server temp public key : " + this.ftp.getReplyString());
        }

        // 획득한 public key로 ID/Password를 암호화한다.
        byte[] encryptUseridBytes = RSAUtil.encrypt(conInfo.getUserid().getBytes(), tempPubKey);
        conInfo.setUserid(RSAUtil.encodeBASE64(encryptUseridBytes));
        conInfo.setUserid(conInfo.getUserid().replaceAll("\r", ""));
        conInfo.setUserid(conInfo.getUserid().replaceAll("\n", ""));
    	
        byte[] encryptPasswordBytes = RSAUtil.encrypt(conInfo.getPassword().getBytes(), tempPubKey);
        conInfo.setPassword(RSAUtil.encodeBASE64(encryptPasswordBytes));
        conInfo.setPassword(conInfo.getPassword().replaceAll("\r", ""));
        conInfo.setPassword(conInfo.getPassword().replaceAll("\n", ""));
    }
    
    /**
     * Connects to conInfo's primary address, which connect has just set from the fail-over file,
     * and accepts only a 220 greeting; any other outcome throws, so connect moves on to the
     * fail-over address.
     */
    private void connect0() throws Exception
    {
        this.ftp.connect(conInfo.getIp(), conInfo.getPort());
        
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
        {
            throw new Exception("connection disconnected");
        }
        
        if (ftp.getReplyCode() == FTPReply.SERVICE_READY)
        {
        }
        else
        {
            throw new Exception("fail to connect to " + conInfo.getIp() + ":" + conInfo.getPort());
        }
    }
    
	/**
	 * Asks the server for a Base64 challenge and decodes it into signatureBytes. It then signs the
	 * challenge with MD5WithRSA using the user's private key and returns the Base64 signature; a
	 * non-200 reply throws IOException.
	 */
	private String getDataTobeSigned() throws Exception
	{
        this.ftp.sendCommand("DATATOBESIGNED ");
        EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(this.ftp.getReplyString());

        if (ezGatorReply.getReplyCode()==FTPReply.COMMAND_OK){
        	signatureBytes = ClientKeyUtil.decodeBASE64(ezGatorReply.getReplyData());

            Signature signature = Signature.getInstance("MD5WithRSA");
    	    signature.initSign(getPrivateKey());
    	    signature.update(signatureBytes);

    	    return ClientKeyUtil.encodeBASE64(signature.sign());
        } else {
        	throw new IOException("fail to get data to be signed : " + this.ftp.getReplyString());
        }
	}
	
	/**
	 * Reads the key file at the private key folder plus privateKeyName, decrypts its text with
	 * ClientKeyUtil and parses the private key from the result.
	 */
	private PrivateKey getPrivateKey() throws Exception
	{        
	    String keyFileText = ClientKeyUtil.getKeyFileAsString(
	    		Utility.addFileSeperatorLast(getPrivateKeyPath())+privateKeyName);
	    return ClientKeyUtil.getPrivateKeyFromString(ClientKeyUtil.decrypt(keyFileText));
	}
	
    /**
     * Sends the encrypted user id as the login name and the challenge signature as the password;
     * only the 230 logged-in reply is accepted.
     */
    private void login0(String pass) throws Exception
    {
        this.ftp.login(conInfo.getUserid(), pass);
        if (ftp.getReplyCode() == FTPReply.USER_LOGGED_IN)
        {
        }
        else
        {
            throw new Exception("fail to login : " + conInfo.getIp() + ":" + conInfo.getPort());
        }
    }
    
    /**
     * Announces the client name with SYST and requires the 215 system-type reply.
     */
    private void notifyClientType() throws Exception
    {
        ftp.sendCommand("SYST " + clientName);
        if(ftp.getReplyCode() != FTPReply.NAME_SYSTEM_TYPE)
        {
            throw new Exception("notifyClientType error");
        }
    }
    
    /**
     * Stores the server's public key from the PSPUBRQ reply in conInfo, where
     * sendSessionKeyPublicKey uses it to encrypt the session key.
     */
    private void getServerPublickey() throws Exception
    {
        this.ftp.sendCommand("PSPUBRQ " + clientName);
        EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(this.ftp.getReplyString());

        if (ezGatorReply.getReplyCode()==FTPReply.COMMAND_OK){
            conInfo.setServerPublicKey(RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData()));
        } else {
            throw new Exception("getServerPublickey error");
        }
    }
    
    private void makeSessionKey()
    {
        // An existing session key in conInfo is kept, so a ConnectionInfo passed through
        // setConInfo reuses its key.
        if(conInfo.getClientSessionKey() == null)
        {
            DESKey secret = new DESKey();
            conInfo.setClientSessionKey(secret.getKey());
        }
    }
    
    private void makeAsymmetricKey() throws NoSuchAlgorithmException, NoSuchProviderException
    {
        // A new RSA pair is made when either half is missing; both halves are replaced together,
        // so the stored pair always matches.
        if (conInfo.getClientPrivateKey() == null || conInfo.getClientPublicKey() == null)
        {
            KeyPair keyPair = RSAUtil.generateKey();

            conInfo.setClientPrivateKey(keyPair.getPrivate());
            conInfo.setClientPublicKey(keyPair.getPublic());
        }
    }
    
    private void sendSessionKeyPublicKey() throws Exception
    {
        byte[] encryptSecretKeyBytes = null;
        
        try
        {
            // The session key is RSA-encrypted with the server's public key; a failure is rethrown
            // with an empty message and the cause attached.
            encryptSecretKeyBytes = RSAUtil.encrypt(conInfo.getClientSessionKey(), conInfo.getServerPublicKey());
        }
        catch (Exception e)
        {
            throw new Exception("", e);
        }
        conInfo.setEncryptSecretKeyStr(new String(RSAUtil.encodeBASE64(encryptSecretKeyBytes)));
        conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr().replaceAll("\r",""));
        conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr().replaceAll("\n",""));
        
        // The client public key is sent in its standard encoded form, as Base64 without line
        // breaks.
        byte[] myPublicKeyEncode = conInfo.getClientPublicKey().getEncoded();
        
        conInfo.setEncryptPublicKeyStr(new String(RSAUtil.encodeBASE64(myPublicKeyEncode)));
        conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\r",""));
        conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\n",""));
        
        try
        {
            // The session key goes first with PSPUBRP, then the client public key with PSPPUBCL.
            // Each needs a 200 reply, and any error is rethrown as a plain Exception carrying only
            // the original's toString text.
            ftp.sendCommand("PSPUBRP " + conInfo.getEncryptSecretKeyStr());
            if(ftp.getReplyCode() != FTPReply.COMMAND_OK)
            {
                throw new Exception("failed to send session key : " + ftp.getReplyString());
            }
            ftp.sendCommand("PSPPUBCL "+ conInfo.getEncryptPublicKeyStr());
            if(ftp.getReplyCode() != FTPReply.COMMAND_OK)
            {
                throw new Exception("failed to send public key : " + ftp.getReplyString());
            }
        }
        catch(Exception e)
        {
            throw new Exception(e.toString());
        }
    }
    
    /**
     * Lets a caller supply an already connected client in place of connect; login and the job
     * methods then use it.
     */
    public void setFtp(EzFTPClient ftp)
    {
        this.ftp = ftp;
    }

    /**
     * Replaces the ConnectionInfo built at construction; init then writes the credentials and
     * address into the supplied object.
     */
    public void setConInfo(ConnectionInfo conInfo)
    {
        this.conInfo = conInfo;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
        // The key file name is derived here, so changing the user id also changes which key file
        // getPrivateKey reads.
        privateKeyName = userId+".key";
    }
    
    public void setPassword(String password)
    {
        this.password = password;
    }
    
    public void setIp(String ip)
    {
        this.ip = ip;
    }
    
    public void setPort(int port)
    {
        this.port = port;
    }
    
    public void setJobType(String jobType)
    {
        this.jobType = jobType;
    }
    
    public void setSrcFile(String srcFile)
    {
        this.srcFile = srcFile;
    }

    public void setSrcSuffix(String srcSuffix)
    {
        // A null suffix is stored as the text "null", the same marker the command builders write
        // for an unset suffix.
        this.srcSuffix = srcSuffix == null ? "null" : srcSuffix;
    }

    public void setSrcFileCipherType(String srcFileCipherType)
    {
        // Null or blank values keep the current type, which is FILE_PLAIN by default.
        if(srcFileCipherType != null && srcFileCipherType.trim().length() > 0)
            this.srcFileCipherType = srcFileCipherType;
    }
    
    public void setOption(String option)
    {
        this.option = option;
    }

    public void setDestFile(String destFile)
    {
        this.destFile = destFile;
    }
    
    public void setDestSuffix(String destSuffix)
    {
        this.destSuffix = destSuffix == null ? "null" : destSuffix;
    }
    
    public void setDestFileCipherType(String destFileCipherType)
    {
        if (destFileCipherType != null && destFileCipherType.trim().length() > 0)
            this.destFileCipherType = destFileCipherType;
    }

    /**
     * Needed only for job types that are not direct; for direct types, init overwrites both remote
     * fields with ip and port.
     */
    public void setRemoteServerIp(String remoteServerIp)
    {
        this.remoteServerIp = remoteServerIp;
    }
    
    public void setRemoteServerPort(int remoteServerPort)
    {
        this.remoteServerPort = remoteServerPort;
    }
    
    /**
     * Sends PSSCHIP and takes the fifth character of the reply, the one after a three-digit code
     * and a separator, as a one-digit cipher type for conInfo. For example, the reply "200 2 ..."
     * stores 2. A reply of five characters or fewer stores nothing and returns false, which login
     * ignores; a non-digit in that position makes parseInt throw.
     */
    private boolean getEncryptionType() throws IOException
    {
        this.ftp.sendCommand("PSSCHIP ");
        String reply = this.ftp.getReplyString();
        
        if (reply.length() > 5)
        {
            conInfo.setCipherType(Integer.parseInt(reply.substring(4,5)));
            return true;
        }
        else
            return false;
    }
}
