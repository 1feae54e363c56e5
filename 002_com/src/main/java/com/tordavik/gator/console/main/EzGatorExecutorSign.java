/*
 * Runs one client session against a file-transfer server over an extended FTP control channel.
 * Callers set the connection and job fields, then call init() to check them and fill the shared
 * ConnectionInfo, then connect() to open the socket. After that, login() authenticates with
 * RSA-encrypted credentials and a signed server challenge and, for direct transfers, exchanges
 * session and public keys. One job method then runs: most build a semicolon-separated parameter
 * string, send a custom command and record the reply text in errorMsg or recvMsg, while direct
 * transfers hand the client and ConnectionInfo to SendFile or RecvFile. disconnect() ends the
 * session.
 */
package com.tordavik.gator.console.main;

import com.ixdedor.bcgator.security.RSAUtil;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorFile;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.JobType;
import com.tordavik.gator.Utility;
import com.tordavik.gator.common.codec.DESKey;
import com.tordavik.gator.common.codec.LOG;
import com.tordavik.gator.key.ClientKeyUtil;
import com.tordavik.gator.thread.RecvFile;
import com.tordavik.gator.thread.SendFile;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Instance state carries from call to call: init() copies the plain fields into conInfo, login()
 * overwrites the credentials in conInfo with encrypted forms and adds keys, and the job methods
 * read the remote-server fields and ftp.
 */
public class EzGatorExecutorSign {
    /**
     * Sent as the argument of the PSPPUBKEY, SYST and PSPUBRQ commands.
     */
    private static final String clientName = "EzGatorClient";
    /**
     * Marker that login0 searches for in the login reply text.
     */
    private static final String EZGATOR_CHANGE_KEY = "[EZGATOR_CHANGE_KEY]";

    /**
     * Null until connect() or setFtp() runs; every command method dereferences it, so each needs a
     * connected, logged-in client.
     */
    private EzFTPClient ftp = null;
    /**
     * init() writes the plain credentials and address here; login() then replaces the credentials
     * with encrypted forms and stores the server key, the session key and the client key pair, and
     * sendFile()/recvFile() pass this object on.
     */
    private ConnectionInfo conInfo = new ConnectionInfo();
    /**
     * Null means not chosen; getPrivateKeyPath applies the fallbacks.
     */
    private String privateKeyPath = null;
    /**
     * Holds the decoded challenge from the last DATATOBESIGNED reply.
     */
    private byte[] signatureBytes = null;

    private String userId;
    private String password;
    private String ip;
    private int port;
    /**
     * Compared against JobType constants in init() and login(); init() fails while it is null.
     */
    private String jobType;
    private String remoteServerIp;
    private int remoteServerPort;
    private String srcFile;
    private String srcSuffix;
    /**
     * Sent as the option field of most commands; the default "ir" contains none of the letters h,
     * m or s, so listFiles sends no VALID_TIME with it.
     */
    private String option = "ir";
    private String destFile;
    private String destSuffix;

    /**
     * Both timeouts are in seconds; connect() multiplies them by 1000 because the client setters
     * take milliseconds, so 60 becomes 60000.
     */
    private int connectTimeout = 60;	//second
    private int readTimeout    = 300;	//second

    /**
     * Set from the server reply when a command method returns false or throws; a later success
     * does not clear it.
     */
    private String errorMsg;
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
	 * Takes seconds; connect() reads the field, so it must be set before connect(). The value is
	 * also passed to EzGatorExecutorPass's static setter.
	 */
	public void setConnectTimeout(int timeout) {
		connectTimeout = timeout;
		EzGatorExecutorPass.setConnectTimeout(timeout);
	}
	
	/**
	 * Takes seconds and only feeds the data timeout in connect(), so it has no effect once
	 * connect() has run.
	 */
	public void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}
    
	public void setPrivateKeyPath(String privateKeyPath) {
		this.privateKeyPath = privateKeyPath;
	}
	
	/**
	 * Resolution order is the explicit path, then the EZGATOR_KEYFILE system property, then "".
	 * Only the explicit value or "" is stored in the field, so once "" has been stored the
	 * property is no longer consulted on later calls.
	 */
	public String getPrivateKeyPath() {
		if (this.privateKeyPath != null)
			return this.privateKeyPath;

		if (System.getProperty("EZGATOR_KEYFILE") != null)
			return System.getProperty("EZGATOR_KEYFILE");

		this.privateKeyPath="";
		return this.privateKeyPath;
	}
	
    /* ===============================================================
     * initialize EzGatorExecutor
     *
     * 1. check connection information (ip, port, userid, password, etc) set by caller entity
     * 2. do some initialize
     *
     * call this method first
     * =============================================================== */
    public void init() throws Exception {
        //registers the Bouncy Castle security provider
        Security.addProvider(new BouncyCastleProvider());

        // jobType is checked first because the next block calls equals on it.
        if (jobType == null)
            throw new Exception("jobType is null");

        // For the DIRECT_* jobs and SERVERINFO the target is the server logged into, so ip and
        // port are copied into the remote fields; these jobs need no separate remote setters to
        // pass the checks below.
        if (jobType.equals(JobType.DIRECT_SENDFILE) || jobType.equals(JobType.DIRECT_RECVFILE) || jobType.equals(JobType.DIRECT_CREATEDIR)
                || jobType.equals(JobType.DIRECT_DELETEFILE) || jobType.equals(JobType.DIRECT_GETDIRINFO) || jobType.equals(JobType.DIRECT_RENAMEFILE) || jobType.equals(JobType.SERVERINFO)) {
            remoteServerIp = this.ip;
            remoteServerPort = this.port;
        }

        if (userId == null)
            throw new Exception("userId is null");
        if (ip == null)
            throw new Exception("ip is null");
        // Any port below 1 fails, including the unset default 0; no upper bound is checked.
        if (port < 1)
            throw new Exception("port is invalid");
        if (remoteServerIp == null)
            throw new Exception("remoteServerIp is null");
        if (remoteServerPort < 1)
            throw new Exception("remoteServerPort is invalid");
        // SERVERINFO is the only job that needs no source path or option.
        if (srcFile == null && !jobType.equals(JobType.SERVERINFO))
            throw new Exception("srcFile is null");
        if (option == null && !jobType.equals(JobType.SERVERINFO))
            throw new Exception("transfer option is null");
        
        // Only RENAMEFILE demands destFile; every other job defaults it to srcFile, so a transfer
        // of "/in/a.txt" with no destination writes to "/in/a.txt" on the other side.
        if (jobType.equals(JobType.RENAMEFILE)) {
        	if ( destFile == null)
                throw new Exception("destFile is null");
        } else 
        	if (destFile == null) destFile = srcFile;

        // These plain values are encrypted in place by login(), so init() must run again before a
        // second login() on the same instance.
        conInfo.setUserid(userId    );
        conInfo.setPassword(password);
        conInfo.setIp(ip            );
        conInfo.setPort(port        );
    }

    /* ===============================================================
     * create EzFTPClient to the destination server
     *
     * 1. create EzFTPClient and set encoding and timeouts
     * 2. call ftpClient.connect()
     *
     * call this method after calling init() method
     * =============================================================== */
    public void connect() throws Exception {
        // Each call replaces ftp with a new client.
        ftp = new EzFTPClient();
        // Control-channel text uses the JVM's file.encoding, so non-ASCII paths are encoded the
        // way the local platform encodes them.
        ftp.setControlEncoding(System.getProperty("file.encoding"));
        ftp.setConnectTimeout(1000 * connectTimeout   );
        ftp.setDataTimeout   (1000 * readTimeout      );
        ftp.setDataConnectTimeout(1000 * connectTimeout   );
        // Turns off the commons-net check that a data connection comes from the same host as the
        // control connection.
        ftp.setRemoteVerificationEnabled(false);
        connect0();
    }

    /* ===================================================================
     * if connection is OK, do the login process
     *
     * 1. encrypt user id and password using server's temporary public key
     * 2. sign the data given by the server and call login method of EzFTPClient
     * 3. notify client type to server
     * 4. get server's public key for session key encryption (only for SEND_FILE, RECV_FILE)
     * 5. make session key (only for SEND_FILE, RECV_FILE)
     * 6. make asymmetric key (only for SEND_FILE, RECV_FILE)
     * 7. send session key encrypted with server's public key and client's public key to the server (only for SEND_FILE, RECV_FILE)
     * 8. set active or passive mode, according to the result of conInfo.isPassive()
     *
     * call this method after calling connect() method
     * =================================================================== */
    public boolean login() throws Exception {

        // Order matters: the temporary-key encryption must run before login0, and the base64
        // signature returned here is the password argument of the FTP login, not the user's
        // password.
        encryptUseridPassword();
        String pass = getDataTobeSigned();

        login0(pass);
        // for notifying client type
        notifyClientType();

        // Binary type is set after login so transfers keep their bytes unchanged.
        ftp.setControlEncoding(System.getProperty("file.encoding"));
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        // Only DIRECT_SENDFILE and DIRECT_RECVFILE run the key exchange. The keys end up in
        // conInfo, which sendFile() and recvFile() hand to SendFile and RecvFile.
        if (JobType.DIRECT_SENDFILE.equals(jobType) || JobType.DIRECT_RECVFILE.equals(jobType)) {
            getServerPublickey();
            makeSessionKey();
            makeAsymmetricKey();

            // This step needs the server public key, the session key and the client key pair, so
            // it must follow the three calls above.
            sendSessionKeyPublicKey();
            getEncryptionType();
        }

        // The mode chosen here applies to later data connections such as LIST and file transfers.
        if (conInfo.isPassive())
            ftp.enterLocalPassiveMode();
        else
            ftp.enterLocalActiveMode();

        // When the remote target is the server logged into, the session is flagged as local; the
        // reply is only logged. login() either returns true or throws, never returns false.
        if (ip.equals(remoteServerIp) && port == remoteServerPort) {
            ftp.sendCommand("SETSESSIONVALUE localserver true");
            LOG.debug(ftp.getReplyString());
        }
        return true;
    }

    /**
     * Returns at once if ftp is null; an exception from disconnect() is swallowed, and in that
     * case ftp keeps its old reference.
     */
    public void disconnect() {
        try {
            if (ftp == null)
                return;
            if (ftp.isConnected())
                ftp.disconnect();
            ftp = null;
        } catch (Exception exception) {
        }
    }

    //--------------------------------------------------------------------
    //-                              FTP command
    //--------------------------------------------------------------------
    //
    public boolean getServerInfo() throws IOException {
        ftp.sendCommand("SERVERINFO");
        // On reply 200 the reply text, trimmed by Utility.getJustReplyString, goes to recvMsg; any
        // other code puts it in errorMsg.
        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
        	setRecvMsg(Utility.getJustReplyString(ftp.getReplyString()));
        	return true;
        } else {
        	setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
        	return false;
        }
    }

    public boolean sendServerFile() throws IOException {
        StringBuffer params = new StringBuffer();
        params.append(remoteServerIp  ).append(";");
        params.append(remoteServerPort).append(";");
        params.append(srcFile         ).append(";");
        params.append(srcSuffix == null ? "null" : srcSuffix  ).append(";");
        params.append(option          ).append(";");
        params.append(destFile        ).append(";");
        params.append(destSuffix == null ? "null" : destSuffix);

        ftp.sendCommand("SERVERSENDFILE "+params.toString());
        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
        	return true;
        } else {
        	setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
        	return false;
        }
    }

    /**
     * Expands a wildcard source into one SERVERSENDFILE per matching file: it asks for the home
     * path, lists the source directory relative to it, filters by the pattern and sends each file.
     */
    public boolean sendServerMultiFile() throws IOException {
    	String homeDir = null;
    	String srcDir  = null;
    	String srcPattern  = null;
    	int    asteriskPos = -1;

        ftp.sendCommand("GETHOMEPATH");
        if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
        	setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
        	return false;
        }

        EzGatorReply gatorReply = new EzGatorReply(ftp.getReplyString());
        homeDir = gatorReply.getReplyData();
        homeDir = Utility.addFileSeperatorLast(homeDir);

        srcDir = srcFile.substring(homeDir.length()-1);
        try {
        	// Without an asterisk srcDir stays the whole relative path and every non-directory
        	// entry listed for it is sent.
        	if (srcFile.indexOf("*") > -1) {
        		srcDir = Utility.getJustDirName(srcDir);

        		// Only the first asterisk counts. A leading one keeps the text after it as a
        		// suffix ("*.txt" gives ".txt"); any other keeps only the text before it as a
        		// prefix ("log*" gives "log", and "a*b" also gives "a").
        		srcPattern = Utility.getJustFileName(srcFile.substring(homeDir.length()-1)).trim();
        		asteriskPos = srcPattern.indexOf("*");
        		if (asteriskPos == 0) srcPattern = srcPattern.substring( 1 );
        		else 				  srcPattern = srcPattern.substring(0, asteriskPos);
            } else
            	asteriskPos = -1;


	        // listFiles applies any VALID_TIME from the option and throws on a bad listing reply;
	        // an empty listing counts as success.
	        EzGatorFile[] gatorFileArray = this.listFiles(srcDir);
	        if (gatorFileArray.length == 0)
	        	return true;

	        for (int i=0; i<gatorFileArray.length; i++) {
	        	// Directories are skipped, so the expansion does not descend into subdirectories.
	        	if ( gatorFileArray[i].isDirectory() ) continue;

	        	if (asteriskPos == 0) {
	        		if ( ! gatorFileArray[i].getName().endsWith(srcPattern) )
			        	continue;
	        	} else if (asteriskPos > 0) {
	        		if ( ! gatorFileArray[i].getName().startsWith(srcPattern) )
			        	continue;
	        	}

		        StringBuffer params = new StringBuffer();
		        params.append(remoteServerIp  ).append(";");
		        params.append(remoteServerPort).append(";");
		        // The source is rebuilt as home + directory + name. The destination is destFile
		        // with a separator appended + name, so destFile is treated as a directory here.
		        params.append(homeDir + Utility.addFileSeperatorLast(srcDir) + gatorFileArray[i].getName() ).append(";");
		        params.append(srcSuffix == null ? "null" : srcSuffix).append(";");
		        params.append(option          ).append(";");
		        params.append(Utility.addFileSeperatorLast(destFile) + gatorFileArray[i].getName()).append(";");
		        params.append(destSuffix == null ? "null" : destSuffix);

		        ftp.sendCommand("SERVERSENDFILE "+params.toString());
		        // Stops at the first rejected file and returns false; files the server already
		        // accepted stay accepted.
		        if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
		        	setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
		        	return false;
		        }
	        }
        } catch(Exception e) {
        	// Any exception inside, including unchecked ones from Utility or number parsing,
        	// surfaces as an IOException that carries only the message.
        	throw new IOException(e.getMessage());
        }
        return true;
    }

    public boolean recvServerFile() throws IOException {
        StringBuffer params = new StringBuffer();
        params.append(remoteServerIp  ).append(";");
        params.append(remoteServerPort).append(";");
        params.append(srcFile         ).append(";");
        params.append(srcSuffix == null ? "null" : srcSuffix  ).append(";");
        params.append(option          ).append(";");
        params.append(destFile        ).append(";");
        params.append(destSuffix == null ? "null" : destSuffix);

        // Uses the same seven-field layout as sendServerFile, with the SERVERRECVFILE command.
        ftp.sendCommand("SERVERRECVFILE "+params.toString());
        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
        	return true;
        } else {
        	setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
        	return false;
        }
    }

	/**
	 * Uploads the local srcFile to server path destFile through SendFile, which gets this client
	 * and conInfo; a failed transfer throws instead of returning false.
	 */
	public boolean sendFile() throws IOException {
	    SendFile sendFile = new SendFile();
	    sendFile.setFtp(ftp);
	    sendFile.setConInfo(conInfo);
	    sendFile.setLocalFile(new File(srcFile));
	    sendFile.setServerFileName(destFile);
	    sendFile.setErrorCount(0);
	    sendFile.execute();
	    // status 2 means the transfer completed
	    if (sendFile.getStatus() != 2) {
	        throw new IOException(sendFile.getErrorMsg());
	    } else {
	    	return true;
	    }
	}

	/**
	 * Mirrors sendFile: server path srcFile is fetched into the local file destFile.
	 */
	public boolean recvFile() throws IOException {
	    RecvFile recvFile = new RecvFile();
	    recvFile.setFtp(ftp);
	    recvFile.setConInfo(conInfo);
	    recvFile.setLocalFile(new File(destFile));
	    recvFile.setServerFileName(srcFile);
	    recvFile.setErrorCount(0);
	    recvFile.execute();
	    // status 2 means the transfer completed
	    if (recvFile.getStatus() != 2) {
	        throw new IOException(recvFile.getErrorMsg());
	    } else {
	    	return true;
	    }
	}
	
	public boolean makeServerDir() throws IOException {
        StringBuffer params = new StringBuffer();
        params.append(remoteServerIp  ).append(";");
        params.append(remoteServerPort).append(";");
        params.append(srcFile         ).append(";");
        // The unused fields are filled with the text "null", so the server still sees the path in
        // field three of seven.
        params.append("null"          ).append(";");
        params.append("null"          ).append(";");
        params.append("null"          ).append(";");
        params.append("null");

        ftp.sendCommand("SERVERCREATEDIR "+params.toString());
        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
        	return true;
        } else {
            setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
            return false;
        }
	}

	public boolean makeDir() throws IOException {
        // Unlike makeServerDir, this first flags the session as local and returns false without
        // creating anything if the server refuses the flag.
        ftp.sendCommand("SETSESSIONVALUE localserver true");
        if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
            setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
            return false;
        }

        StringBuffer params = new StringBuffer();
        params.append(remoteServerIp  ).append(";");
        params.append(remoteServerPort).append(";");
        params.append(srcFile         ).append(";");
        params.append("null"          ).append(";");
        params.append("null"          ).append(";");
        params.append("null"          ).append(";");
        params.append("null");

        ftp.sendCommand("SERVERCREATEDIR "+params.toString());
        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
        	return true;
        } else {
            setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
            return false;
        }
	}	

	public boolean deleteServerFile() throws IOException {
        StringBuffer params = new StringBuffer();
        params.append(remoteServerIp  ).append(";");
        params.append(remoteServerPort).append(";");
        params.append(srcFile         ).append(";");
        params.append("null"          ).append(";");
        params.append("null"          ).append(";");
        params.append("null"          ).append(";");
        params.append("null");

        // Same placeholder layout as makeServerDir, with the SERVERDELETEFILE command.
        ftp.sendCommand("SERVERDELETEFILE "+params.toString());
        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
        	return true;
        } else {
            setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
            return false;
        }
	}

	public boolean deleteFile() throws IOException {
        // Like makeDir, this flags the session as local before the delete and stops if the flag is
        // refused.
        ftp.sendCommand("SETSESSIONVALUE localserver true");
        if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
            setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
            return false;
        }

        StringBuffer params = new StringBuffer();
        params.append(remoteServerIp  ).append(";");
        params.append(remoteServerPort).append(";");
        params.append(srcFile         ).append(";");
        params.append("null"          ).append(";");
        params.append("null"          ).append(";");
        params.append("null"          ).append(";");
        params.append("null");

        ftp.sendCommand("SERVERDELETEFILE "+params.toString());
        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
            return true;
        } else {
        	setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
            return false;
        }
	}	

	public boolean renameServerFile() throws IOException {
        StringBuffer params = new StringBuffer();
        params.append(remoteServerIp  ).append(";");
        params.append(remoteServerPort).append(";");
        params.append(srcFile         ).append(";");
        params.append("null"          ).append(";");
        // For renames the option travels in field five and the new name in field six; both suffix
        // fields are "null".
        params.append(option          ).append(";");
        params.append(destFile        ).append(";");
        params.append("null");
        

        ftp.sendCommand("SERVERRENAMEFILE "+params.toString());
        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
        	return true;
        } else {
            setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
            return false;
        }
	}

	public boolean renameFile() throws IOException {
        // Same as renameServerFile, preceded by the local-session flag, which must get reply 200.
        ftp.sendCommand("SETSESSIONVALUE localserver true");
        if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
            setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
            return false;
        }

        StringBuffer params = new StringBuffer();
        params.append(remoteServerIp  ).append(";");
        params.append(remoteServerPort).append(";");
        params.append(srcFile         ).append(";");
        params.append("null"          ).append(";");
        params.append(option          ).append(";");
        params.append(destFile        ).append(";");
        params.append("null");

        ftp.sendCommand("SERVERRENAMEFILE "+params.toString());
        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
            return true;
        } else {
            setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
            return false;
        }
	}

	/**
	 * The parameter srcFile shadows the field; it goes into the LIST request, while the parameter
	 * string carries only the remote address and the option.
	 */
	public EzGatorFile[] listServerFiles(String srcFile) throws IOException {
        StringBuffer params = new StringBuffer();
        params.append(remoteServerIp  ).append(";");
        params.append(remoteServerPort).append(";");
        params.append("null"          ).append(";");
        params.append("null"          ).append(";");
        params.append(option          ).append(";");
        params.append("null"          ).append(";");
        params.append("null");

        // When the remote target is the server logged into, LIST runs directly; otherwise
        // SERVERGETDIRINFO must get 200 before LIST is sent.
        if (ip.equals(remoteServerIp) && port == remoteServerPort) {
            FTPFile[] ftpFiles = ftp.listFiles(srcFile);
            // A complete listing leaves 226 as the reply code; any other code is stored raw in
            // errorMsg and thrown.
            if (ftp.getReplyCode() != FTPReply.CLOSING_DATA_CONNECTION) {
            	String err = ftp.getReplyString();
            	setErrorMsg(err);
            	throw new IOException(err);
            }
            
            // Each FTPFile is wrapped in an EzGatorFile; an empty listing gives a zero-length
            // array rather than null.
            if (ftpFiles.length > 0) {
            	EzGatorFile[] ezGatorFiles = new EzGatorFile[ftpFiles.length];
            	for (int i=0; i<ftpFiles.length; i++) {
            		ezGatorFiles[i] = new EzGatorFile(ftpFiles[i]);
            	}
            	return ezGatorFiles;
            } else {
            	return new EzGatorFile[0];
            }
        } else {
	        ftp.sendCommand("SERVERGETDIRINFO "+params.toString());
	        if (ftp.getReplyCode() == FTPReply.COMMAND_OK) {
	            FTPFile[] ftpFiles = ftp.listFiles(srcFile);
	            if (ftp.getReplyCode() != FTPReply.CLOSING_DATA_CONNECTION) {
	            	String err = ftp.getReplyString();
	            	setErrorMsg(err);
	            	throw new IOException(err);
	            }
	            
	            if (ftpFiles.length > 0) {
	            	EzGatorFile[] ezGatorFiles = new EzGatorFile[ftpFiles.length];
	            	for (int i=0; i<ftpFiles.length; i++) {
	            		ezGatorFiles[i] = new EzGatorFile(ftpFiles[i]);
	            	}
	            	return ezGatorFiles;
	            } else {
	            	return new EzGatorFile[0];
	            }
	        } else {
	        	// errorMsg is set before the throw, so callers can read the reason either way.
	        	setErrorMsg(Utility.getJustReplyString(ftp.getReplyString()));
	            throw new IOException(errorMsg);
	        }
        }
	}

	public EzGatorFile[] listFiles(String srcFile) throws IOException {
		//set the valid time for datetime condition
		if (option.indexOf("h") > -1 || option.indexOf("m") > -1 || option.indexOf("s") > -1) {
            // The VALID_TIME reply is not checked; the listing proceeds whatever the server
            // answers.
            ftp.sendCommand("SETSESSIONVALUE VALID_TIME "+extractNsetValidTime(option));
		}
			
        FTPFile[] ftpFiles = ftp.listFiles(srcFile);
        if (ftp.getReplyCode() != FTPReply.CLOSING_DATA_CONNECTION) {
        	String err = ftp.getReplyString();
        	// A 550 reply is reworded to name the path that could not be listed.
        	if (ftp.getReplyCode() == FTPReply.FILE_ACTION_NOT_TAKEN)
        		err = "Listing on a non-existing file:"+srcFile;
        		
        	setErrorMsg(err);
        	throw new IOException(err);
        }
        
        if (ftpFiles.length > 0) {
        	EzGatorFile[] ezGatorFiles = new EzGatorFile[ftpFiles.length];
        	for (int i=0; i<ftpFiles.length; i++) {
        		ezGatorFiles[i] = new EzGatorFile(ftpFiles[i]);
        	}
        	return ezGatorFiles;
        } else {
        	return new EzGatorFile[0];
        }
	}

	/**
	 * Converts the number before the first unit letter into milliseconds, e.g. "2h" gives
	 * 2*3600*1000 = 7,200,000 and "90s" gives 90,000. h is tested before m and m before s, and
	 * text after the letter is ignored. A non-numeric prefix makes Long.parseLong throw
	 * NumberFormatException.
	 */
	private long extractNsetValidTime(String timeOption) throws IOException {
		if (timeOption == null || timeOption.length() == 0) return 0;
		
		long time=0;
		
		if (timeOption.indexOf("h") > -1) {				// Millisecond 1/1000초
			time = 3600*1000 * Long.parseLong(timeOption.substring(0, timeOption.indexOf("h")));
		} else if (timeOption.indexOf("m") > -1) {
			time =   60*1000 * Long.parseLong(timeOption.substring(0, timeOption.indexOf("m")));
		} else if (timeOption.indexOf("s") > -1) {
			time =      1000 * Long.parseLong(timeOption.substring(0, timeOption.indexOf("s")));
		} else
			return 0;
			
		return time;
	}
	
    //--------------------------------------------------------------------
    //-                Utilities
    //--------------------------------------------------------------------
	//
    /* ========================================================================
     * encypt user id and password using server's temporary RSA key(public key)
     * ======================================================================== */
    private void encryptUseridPassword() throws IOException, NoSuchAlgorithmException,
                                                InvalidKeySpecException, NoSuchProviderException,
                                                InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException,
                                                BadPaddingException {
        PublicKey tempPubKey = null;

        // The temporary key comes from the reply data of PSPPUBKEY; a non-200 reply throws with
        // the full reply text.
        ftp.sendCommand("PSPPUBKEY "+clientName);
        EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(ftp.getReplyString());
        if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
            tempPubKey = RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData());
        } else {
            throw new IOException("fail to get server temp public key : " + ftp.getReplyString());
        }

        // getBytes uses the platform default charset. CR and LF are removed from the base64 text
        // so the value fits on one FTP command line.
        byte[] encryptUseridBytes = RSAUtil.encrypt(conInfo.getUserid().getBytes(), tempPubKey);
        conInfo.setUserid(RSAUtil.encodeBASE64(encryptUseridBytes));
        conInfo.setUserid(conInfo.getUserid().replaceAll("\r",""));
        conInfo.setUserid(conInfo.getUserid().replaceAll("\n",""));

        byte[] encryptPasswordBytes = RSAUtil.encrypt(conInfo.getPassword().getBytes(), tempPubKey);
        conInfo.setPassword(RSAUtil.encodeBASE64(encryptPasswordBytes));
        conInfo.setPassword(conInfo.getPassword().replaceAll("\r", ""));
        conInfo.setPassword(conInfo.getPassword().replaceAll("\n", ""));
    }

    /* ========================================================================
     * connect to the server
     * ======================================================================== */
    private void connect0() throws Exception {
        // Only greeting 220 is accepted: another 2xx code throws "fail to connect", and a non-2xx
        // code throws "connection disconnected".
        ftp.connect(conInfo.getIp(), conInfo.getPort());
        if (FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            if(ftp.getReplyCode() != FTPReply.SERVICE_READY) {
                throw new Exception("fail to connect to " + conInfo.getIp() + ":" + conInfo.getPort());
            }
        } else {
            throw new Exception("connection disconnected");
        }
    }

    /* ========================================================================
     * sign the data given by the server using user's private key
     * ======================================================================== */
    private String getDataTobeSigned() throws Exception {
        ftp.sendCommand("DATATOBESIGNED ");
        EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(ftp.getReplyString());
        if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
            // The server's base64 challenge is decoded, kept in signatureBytes and signed with
            // MD5WithRSA using the key file's private key; the base64 signature becomes the login
            // password.
            signatureBytes = ClientKeyUtil.decodeBASE64(ezGatorReply.getReplyData());
            Signature signature = Signature.getInstance("MD5WithRSA");
            signature.initSign(getPrivateKey());
            signature.update(this.signatureBytes);
            return ClientKeyUtil.encodeBASE64(signature.sign());
        } else {
            throw new IOException("fail to get data to be signed : " + ftp.getReplyString());
        }
    }

    /* ========================================================================
     * load user's private key from the key file
     * ======================================================================== */
    private PrivateKey getPrivateKey() throws Exception {
    	// The file content is decrypted by ClientKeyUtil before it is parsed; an empty path from
    	// getPrivateKeyPath is passed on unchanged. The key is loaded from disk on every call.
    	String keyFileContent = ClientKeyUtil.getKeyFileAsString(this.getPrivateKeyPath());
        return ClientKeyUtil.getPrivateKeyFromString(ClientKeyUtil.decrypt(keyFileContent));
    }

    /* ========================================================================
     * login to the server
     * ======================================================================== */
    private void login0(String pass) throws Exception {
        ftp.login(conInfo.getUserid(), pass);
        // ftp.login sends the encrypted user id and the signature; any reply other than 230 fails
        // the login.
        if (ftp.getReplyCode() != FTPReply.USER_LOGGED_IN) {
            throw new Exception("fail to login : "+conInfo.getIp() + ":" + conInfo.getPort());
        } else {
            String replyMsg = ftp.getReplyString();
            int index = replyMsg.indexOf(EZGATOR_CHANGE_KEY);
        }
    }

    /* ========================================================================
     * notify the client type to the server
     * ======================================================================== */
    private void notifyClientType() throws Exception{
        ftp.sendCommand("SYST "+clientName);
        // The server must answer 215 for the client type to count as accepted.
        if (ftp.getReplyCode() != FTPReply.NAME_SYSTEM_TYPE)
            throw new Exception("notifyClientType error");
    }

    /* ========================================================================
     * get server's public key
     * ======================================================================== */
    private void getServerPublickey() throws Exception {
        ftp.sendCommand("PSPUBRQ "+clientName);
        EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(ftp.getReplyString());
        if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
            // The key is stored in conInfo, where sendSessionKeyPublicKey reads it.
            conInfo.setServerPublicKey(RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData()));
        } else {
            throw new Exception("getServerPublickey error");
        }
    }

    /* ========================================================================
     * make the client session key if not made yet
     * ======================================================================== */
    private void makeSessionKey() {
        // An existing session key is reused, e.g. one left by an earlier login() on the same
        // conInfo or supplied through setConInfo.
        if (conInfo.getClientSessionKey() == null) {
            DESKey secret = new DESKey();
            conInfo.setClientSessionKey(secret.getKey());
        }
    }

    /* ========================================================================
     * make the client RSA key pair if not made yet
     * ======================================================================== */
    private void makeAsymmetricKey() throws NoSuchAlgorithmException, NoSuchProviderException {
        // Both keys are regenerated if either is null, so the stored private and public keys
        // always come from one pair.
        if (conInfo.getClientPrivateKey() == null || conInfo.getClientPublicKey() == null) {
            KeyPair keyPair = RSAUtil.generateKey();
            conInfo.setClientPrivateKey(keyPair.getPrivate());
            conInfo.setClientPublicKey( keyPair.getPublic ());
        }
    }

    /* ========================================================================
     * since every EzGatorClient has its own private key and public key,
     * send this public key to the server.
     *
     * send also session key which is encryped using server's public key above
     * ======================================================================== */
    private void sendSessionKeyPublicKey() throws Exception {
        byte[] encryptSecretKeyBytes = null;
        try {
            // 암호화하고
            encryptSecretKeyBytes = RSAUtil.encrypt(conInfo.getClientSessionKey(),conInfo.getServerPublicKey());
        } catch (Exception e) {
            // The original exception is kept as the cause, with an empty message.
            throw new Exception("", e);
        }
        // 인코딩하고
        conInfo.setEncryptSecretKeyStr(new String(RSAUtil.encodeBASE64(encryptSecretKeyBytes)));
        conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr().replaceAll("\r", ""));
        conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr().replaceAll("\n", ""));
        // 클라이언트 공개키 인코딩해서
        byte[] myPublicKeyEncode = conInfo.getClientPublicKey().getEncoded();
        conInfo.setEncryptPublicKeyStr(new String(RSAUtil.encodeBASE64(myPublicKeyEncode)));
        conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\r", ""));
        conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\n", ""));

        try {
            // 서버에게 보내준다
            ftp.sendCommand("PSPUBRP " + conInfo.getEncryptSecretKeyStr());
            if (ftp.getReplyCode() != FTPReply.COMMAND_OK)
                throw new Exception("failed to send session key : "+ftp.getReplyString());
            ftp.sendCommand("PSPUBCL " + conInfo.getEncryptPublicKeyStr());
            if (ftp.getReplyCode() != FTPReply.COMMAND_OK)
                throw new Exception("failed to send public key : "+ftp.getReplyString());
        } catch (Exception e) {
            throw new Exception(e.toString());
        }
    }

    //--------------------------------------------------------------------
    //-                Setter
    //--------------------------------------------------------------------
    //
    public void setFtp(EzFTPClient ftp) {
        // Lets a caller attach an existing client; a later connect() replaces it.
        this.ftp = ftp;
    }

    public void setConInfo(ConnectionInfo conInfo) {
        // Must come before init(), which writes into whichever instance is current; keys already
        // held by the supplied instance are reused during login().
        this.conInfo = conInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public void setSrcSuffix(String srcSuffix) {
        // A null suffix is stored as the text "null".
        this.srcSuffix = srcSuffix == null ? "null" : srcSuffix;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setDestFile(String destFile) {
        this.destFile =  destFile;
    }

    public void setDestSuffix(String destSuffix) {
        this.destSuffix = destSuffix == null ? "null" : destSuffix;
    }

    public void setRemoteServerIp(String remoteServerIp) {
        this.remoteServerIp = remoteServerIp;
    }

    public void setRemoteServerPort(int remoteServerPort) {
        this.remoteServerPort = remoteServerPort;
    }

    /**
     * Reads the cipher type as one digit at index 4, just after a three-digit code and its
     * separator: a reply starting "200 1" gives 1. The reply code is not checked. A reply of five
     * characters or fewer leaves cipherType unchanged and returns false, and a non-digit throws
     * NumberFormatException.
     */
    private boolean getEncryptionType() throws IOException {
        ftp.sendCommand("PSSCHIP ");
        String reply = ftp.getReplyString();
        if (reply.length() > 5) {
        	conInfo.setCipherType(Integer.parseInt(reply.substring(4, 5)));
        	return true;
        } else 
        	return false;
    }
}
