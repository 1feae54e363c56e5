package com.tordavik.gator.console.main;

import com.ixdedor.bcgator.security.RSAUtil;
import com.ixdedor.bcgator.security.StringEncrypter;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.common.codec.DESKey;
import com.tordavik.gator.console.commands.ExeCmdCd;
import com.tordavik.gator.console.commands.ExeCmdCdup;
import com.tordavik.gator.console.commands.ExeCmdDelete;
import com.tordavik.gator.console.commands.ExeCmdGet;
import com.tordavik.gator.console.commands.ExeCmdHelp;
import com.tordavik.gator.console.commands.ExeCmdLcd;
import com.tordavik.gator.console.commands.ExeCmdList;
import com.tordavik.gator.console.commands.ExeCmdMkdir;
import com.tordavik.gator.console.commands.ExeCmdPut;
import com.tordavik.gator.console.commands.ExeCmdPwd;
import com.tordavik.gator.console.commands.ExeCmdRename;
import com.tordavik.gator.console.commands.ExeCmdRmdir;
import com.tordavik.gator.console.commands.ExeCmdSize;
import com.tordavik.gator.console.commands.ExeCmdType;
import com.tordavik.gator.console.commands.ExeCommand;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * Console client that connects to a primary or fallback server and logs in with RSA-encrypted
 * credentials. It then exchanges session keys and runs the commands given in args from index
 * INIT_ARGUEMENT (9) onward.
 */
public class EzGatorClientExecutor2
{
    /** Log4j */
    private final Logger Log = Logger.getLogger(EzGatorClientExecutor2.class);

    /** EzGator Client 이름 */
    private final String clientName = "EzGatorClient";
    
    /** 명령어 수행 결과를 출력할 것인가? */
    public static boolean isResultPrint = false;

	/** 작업 시작 폴더 */
    public static String localPath = System.getProperty("user.dir");

    /** 명령어 입력 파라미터 시작 위치 */
    public static final int INIT_ARGUEMENT = 9;
    
	/** EZGator Server에 접속하기 위한 정보를 관리한다 */
	private ConnectionInfo conInfo = new ConnectionInfo();

    /** Shell에서 "EXIT"이라고 입력하면, Shell 수행 종료를 알리는 flag
     * True이면, 종료 flag */
    private boolean isExit = false;

    /** 암호화 방법 */
    private String crypt = null;

    /** Command가 입력된 라인 정보 */
    private String cmdLine = null;

    /** Command의 종류 */
    private String cmd = null;

    /** Command Length */
    private int cmdLength = 0;

    /** Ftp 클래스 */
    private EzFTPClient ftp = null;

    /** String Encrypter */
    private StringEncrypter enc = null;

    /** 명령어 처리하는 Class를 처리하기 위한 Map 객체 */
    private HashMap commandMap = new HashMap();

    /**
     * Setup order matters. Credentials are encrypted with a key fetched over the open control
     * connection, so connect must come first and login second. The session key is encrypted with
     * the server public key, so getServerPublickey must run before sendSessionKeyPublicKey. Any
     * failed step ends the process with exit code 1.
     */
    public EzGatorClientExecutor2(String[] args) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchProviderException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException,
            BadPaddingException
    {
    	conInfo.setTransferPrint(false);
    	conInfo.setResultPrint(false);
    	conInfo.setShellMode(true);
    	conInfo.setLocalPath(localPath);
    	
    	conInfo.setIp(args[0]);
    	conInfo.setPort(Integer.parseInt(args[1]));
    	conInfo.setIp2(args[2]);
    	conInfo.setPort2(Integer.parseInt(args[3]));
    	// An argument of "2" selects active mode, and any other value selects passive.
    	if ("2".equals(args[4])) conInfo.setPassive(false);
    	else conInfo.setPassive(true);
    	// An argument of "2" turns binary off, and any other value turns it on.
    	if ("2".equals(args[5])) conInfo.setBinary(false);
    	else conInfo.setBinary(true);
    	conInfo.setUserid(args[6]);
    	conInfo.setPassword(args[7]);
    	// args[8] is lowercased before the comparison. Matching FILE_CONTINUOUS sets replace to
    	// false, and any other value sets it to true.
    	conInfo.setReplace(!args[8].toLowerCase().equals(ConnectionInfo.FILE_CONTINUOUS));

        ftp = new EzFTPClient();
        // Control commands, including paths, are encoded with the platform's file.encoding.
        ftp.setControlEncoding(System.getProperty("file.encoding"));

        // Connection Timeout 값 설정
        ftp.setConnectTimeout(30 * 1000);
        // Timeouts are in milliseconds: 30 s for connecting, and 10 s for data reads and data
        // connections.
        ftp.setDataTimeout(10 * 1000);
        ftp.setDataConnectTimeout(10 * 1000);

        // Ftp 작업의 Log를 설정한다.
        if (Log.isDebugEnabled()) ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out)));

        // Ip, Port를 사용해 Connection
        if (!connect())
        {
            // 첫 번째 Server 접속에 실패하면, 두 번째 Server로 접속을 시도한다.
            if (!reconnect())
            {
                // Shell mode is set to true above, so this exit always runs. The return is reached
                // only if shell mode were off.
                if(conInfo.isShellMode()) System.exit(1);
                return;
            }
        }

        // ID, Password 암호화
        encryptUseridPassword();

        // Login 하기 (id, password 사용)
        if (!login())
        {
        	if(conInfo.isShellMode()) System.exit(1);
            return;
        }

        // Control Connection을 통해 Client Type 알려주기
        if (!notifyClientType())
        {
        	if(conInfo.isShellMode()) System.exit(1);
            return;
        }

        // Server Public Key 받아오기
        if (!getServerPublickey())
        {
        	if(conInfo.isShellMode()) System.exit(1);
            return;
        }

        // 암호화를 위한 symmetric key 생성
        makeSessionKey();
        // 비대칭키(Asymmetric) 생성
        makeAsymmetricKey();

        // 생성한 Client Session에 대한 Public Key를 전송하기
        if (!sendSessionKeyPublicKey())
        {
        	if(conInfo.isShellMode()) System.exit(1);
            return;
        }

        // 암호화 방식 설정하기
        if (!getEncryptionType())
        {
        	if(conInfo.isShellMode()) System.exit(1);
            return;
        }

        // Ftp Parameter 설정
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        
        // Passive, Active Mode 설정
        if (conInfo.isPassive())
            ftp.enterLocalPassiveMode();
        else
            ftp.enterLocalActiveMode();

        // Ftp 작업에 해당하는 명령어 처리 Class를 생성한다.
        initExeCommands();

        // 명령을 수행하는 Server Path를 확인한다.
        setServerPath();
    }

    /**
     * Ezgator Server에 접속하기 위해, Server에서 받은 임시 RSA Public Key를 활용해서,
     * User id와 password를 암호화 시킨다.
     * 
     * @throws IOException - Socket 입/출력 관련 시스템 에러
     * @throws NoSuchAlgorithmException - 정상적인 암호화 알고리즘을 사용하지 않을때 발생하는 예외
     * @throws InvalidKeySpecException - 기타 예외
     * @throws NoSuchProviderException - 암호화 알고리즘 예외
     * @throws InvalidKeyException - Key와 관련된 예외
     * @throws NoSuchPaddingException - 기타 예외
     * @throws IllegalBlockSizeException - Byte 길이와 관련된 에러
     * @throws BadPaddingException - 암호화 Padding 관련 에러
     */
    private void encryptUseridPassword() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchProviderException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException,
            BadPaddingException
    {
        PublicKey tempPubKey = null;

        // Server에 암호화를 위한 Temp Public Key 받아오기
        ftp.sendCommand("PSPPUBKEY" + " " + clientName);

        EzGatorReply ezGatorReply = new EzGatorReply();
        // The reply text is parsed by EzGatorReply. Only code 200 is accepted, and the key is read
        // from the reply data.
        ezGatorReply.extract(ftp.getReplyString());
        if(ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK)
        {
            tempPubKey = RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData());
        }
        else
        {
            // The IOException propagates out of the constructor, and main then exits with code 1.
            throw new IOException("fail to get server temp public key : " + ftp.getReplyString());
        }

        // UserID 암호화
        byte[] encryptUseridBytes = RSAUtil.encrypt(conInfo.getUserid().getBytes(), tempPubKey);
        // conInfo now holds the Base64 ciphertext in place of the plain userid. Login and the
        // debug log below use this value.
        conInfo.setUserid(RSAUtil.encodeBASE64(encryptUseridBytes));

        // Transfer 시 잘못되는 Byte 제거
        conInfo.setUserid(conInfo.getUserid().replaceAll("\r", ""));
        // The command is sent as one line, so any CR or LF left in the Base64 text would split it.
        // Both are stripped before use.
        conInfo.setUserid(conInfo.getUserid().replaceAll("\n", ""));

        if (Log.isDebugEnabled()) Log.debug("userid : " + conInfo.getUserid());

        // User Password 암호화
        byte[] encryptPasswordBytes = RSAUtil.encrypt(conInfo.getPassword().getBytes(), tempPubKey);
        conInfo.setPassword(RSAUtil.encodeBASE64(encryptPasswordBytes));

        // Transfer 시 잘못되는 Byte 제거
        conInfo.setPassword(conInfo.getPassword().replaceAll("\r", ""));
        conInfo.setPassword(conInfo.getPassword().replaceAll("\n", ""));
        if (Log.isDebugEnabled()) Log.debug("password : " + conInfo.getPassword());
    }

    /**
     * Ip와 Port 정보를 사용하여 Server Connection을 생성한다.
     * 
     * @return - 접속 성공 : true, 접속 실패 : false
     */
    private boolean connect()
    {
        // Connect errors are only logged here. Success is decided afterwards, solely by the reply
        // code.
        try
        {
            ftp.connect(conInfo.getIp(), conInfo.getPort());

            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
            {
                Log.error("connection disconnected");
            }
        }
        catch (SocketException e)
        {
            Log.error("", e);
            Log.error(
                "Server " + conInfo.getIp() + ":" + conInfo.getPort() + " is not available.");
        }
        catch (IOException e)
        {
            Log.error(e.toString());
        }

        // Only 220 (SERVICE_READY) counts as connected. Any other 2xx code from the check above
        // also fails here.
        if (ftp.getReplyCode() == FTPReply.SERVICE_READY)
        {
            Log.info("Server " + conInfo.getIp() + " is available.");
            return true;
        }
        else
        {
            Log.error("fail to connect " + conInfo.getIp());
            return false;
        }
    }

    /**
     * Ip2와 Port2 정보를 사용하여 Server Connection을 생성한다.
     * 
     * @return - 접속 성공 : true, 접속 실패 : false
     */
    private boolean reconnect()
    {
        try
        {
            // This reuses the same EzFTPClient instance as connect().
            ftp.connect(conInfo.getIp2(), conInfo.getPort2());
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
            {
                Log.error("connection disconnected");
            }
        }
        catch (SocketException e)
        {
            Log.error("", e);
            Log.error(
                "Server " + conInfo.getIp2() + ":" + conInfo.getPort2() + " is not available.");
        }
        catch (IOException e)
        {
            Log.error(e.toString());
        }

        if (ftp.getReplyCode() == FTPReply.SERVICE_READY)
        {
            Log.info("Server " + conInfo.getIp2() + " is available.");
            return true;
        }
        else
        {
            Log.error("fail to connect " + conInfo.getIp2());
            return false;
        }
    }

    /**
     * 암호화된 ID, PASSWORD 정보를 사용하여 Ezgator Server에 Login작업을 수행한다.
     * 
     * @return - 로그인 성공 : true, 실패 : false
     * @throws IOException - Socket 입/출력 관련 시스템 에러
     */
    private boolean login() throws IOException
    {
        // The boolean from login() is not used. The 230 reply code decides the result.
        ftp.login(conInfo.getUserid(), conInfo.getPassword());

        if (ftp.getReplyCode() == FTPReply.USER_LOGGED_IN)
        {
            return true;
        }
        else
        {
            Log.error("fail to login to " + conInfo.getIp());
            return false;
        }
    }

    /**
     * Ezgator Client는 Ezgator Server에 접속했음을 알리고, Server 측에 Client 종류(SYST)를 전달한다.
     * 
     * @return - Ezgator Server가 응답 코드로 215라고 Ezgator Client로 인식했다 : true,
     *         Ezgator Client라고 인식하지 못했다 : false
     * @throws IOException - Socket 입/출력 관련 시스템 에러
     */
    private boolean notifyClientType() throws IOException
    {
        ftp.sendCommand("SYST" + " " + clientName);

        // 215 (NAME_SYSTEM_TYPE) means the server accepted the client type.
        if (ftp.getReplyCode() == FTPReply.NAME_SYSTEM_TYPE)
        {
            return true;
        }
        else
        {
            Log.error("fail to notify client type to " + conInfo.getIp());
            return false;
        }
    }

    /**
     * Server에게 암호화를 위한 공개키를 요청한다.
     * 
     * @return - Success : true, Fail : false
     * @throws IOException - Socket 입/출력 관련 시스템 에러
     * @throws NoSuchAlgorithmException - 정상적인 암호화 알고리즘을 사용하지 않을때 발생하는 예외
     * @throws InvalidKeySpecException - 기타 예외
     * @throws NoSuchProviderException - 암호화 알고리즘 예외
     */
    private boolean getServerPublickey() throws IOException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchProviderException
    {
        ftp.sendCommand("PSPUBRQ" + " " + clientName);

        EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(ftp.getReplyString());

        // Only 200 is accepted, and the key is stored in conInfo for sendSessionKeyPublicKey.
        if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK)
        {
        	conInfo.setServerPublicKey(RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData()));
        }
        else
        {
            Log.error("fail to get server public key : " + ftp.getReplyString());
            return false;
        }
        return true;
    }

    /**
     * Ezgator Client가 Server와 통신할때 사용될 DES SessionKey를 생성한다. 만들어진 키는 Server에 전송된다. 하지만,
     * 이미 만들어진 SessionKey가 있을 경우 새로 생성하지 않는다.
     */
    private void makeSessionKey()
    {
        // An existing key in conInfo is kept, so a new one is created only when none is set.
        if (conInfo.getClientSessionKey() == null)
        {
            DESKey secret = new DESKey();
            conInfo.setClientSessionKey(secret.getKey());
        }
    }

    /**
     * Ezgator Client가 Ezgator Server와 통신할 때 사용할 비대칭키를 생성한다.
     * 
     * @throws NoSuchAlgorithmException - 알고리즘 예외
     * @throws NoSuchProviderException - 키 생성 예외
     */
    private void makeAsymmetricKey() throws NoSuchAlgorithmException, NoSuchProviderException
    {
        // 이미 만들어진 Key가 있을 경우 새로 생성하지 않는다.
        if(conInfo.getClientPrivateKey() == null || conInfo.getClientPublicKey() == null)
        {
            // Both halves are replaced together so the private and public keys always belong to
            // the same pair.
            KeyPair keyPair = RSAUtil.generateKey();
            conInfo.setClientPrivateKey(keyPair.getPrivate());
            conInfo.setClientPublicKey(keyPair.getPublic());
        }
    }

    /**
     * 생성한 SessionKey, Public Key를 Server에 전송한다.
     * 
     * @return - 전송 성공 : true, 암호화 실패 또는 Server 응답 코드가 200이 아닐 경우 : false
     */
    private boolean sendSessionKeyPublicKey()
    {
        boolean result = true;

        byte[] encryptSecretKeyBytes = null;
        try
        {
            // 생성한 Client SessionKey를 Server Public Key를 사용하여 암호화 한다.
            encryptSecretKeyBytes = RSAUtil.encrypt(conInfo.getClientSessionKey(), conInfo.getServerPublicKey());
        }
        catch (InvalidKeyException e)
        {
            Log.error("", e);
            result = false;
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.error("", e);
            result = false;
        }
        catch (NoSuchPaddingException e)
        {
            Log.error("", e);
            result = false;
        }
        catch (IllegalBlockSizeException e)
        {
            Log.error("", e);
            result = false;
        }
        catch (BadPaddingException e)
        {
            Log.error("", e);
            result = false;
        }
        catch (NoSuchProviderException e)
        {
            Log.error("", e);
            result = false;
        }
        // On an encryption failure nothing has been sent to the server yet.
        if (!result)
            return result;

        conInfo.setEncryptSecretKeyStr(new String(RSAUtil.encodeBASE64(encryptSecretKeyBytes)));
        conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr().replaceAll("\r", ""));
        conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr().replaceAll("\n", ""));

        // ClientPublic Key Encoding
        byte[] myPublicKeyEncode = conInfo.getClientPublicKey().getEncoded();
        conInfo.setEncryptPublicKeyStr(new String(RSAUtil.encodeBASE64(myPublicKeyEncode)));
        conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\r", ""));
        conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\n", ""));

        try
        {
            // Server에 Client SessionKey 전달
            ftp.sendCommand("PSPUBRP" + " " + conInfo.getEncryptSecretKeyStr());
            // A failure here does not stop the public key from being sent. Both commands are
            // always attempted, and result is false if either one fails.
            if (ftp.getReplyCode() != FTPReply.COMMAND_OK)
            {
                Log.error("failed to send session key : " + ftp.getReplyString());
                result = false;
            }

            // Server에 Client Public Key 전달
            ftp.sendCommand("PSPPUBCL" + " " + conInfo.getEncryptPublicKeyStr());
            if (ftp.getReplyCode() != FTPReply.COMMAND_OK)
            {
                Log.error("failed to send public key : " + ftp.getReplyString());
                result = false;
            }
        }
        catch (Exception e)
        {
            Log.error("", e);
            result = false;
        }
        return result;
    }

    /**
     * Server에 암호화 종류를 요청하고, 응답의 다섯 번째 문자를 암호화 종류 번호로 설정한다.
     * 
     * @return - 설정 성공 : true, 실패 : false
     * @throws IOException - Socket 입/출력 관련 시스템 에러
     */
    private boolean getEncryptionType() throws IOException
    {
        // The command name is followed by a trailing space.
        ftp.sendCommand("PSSCHIP" + " ");
        String str = ftp.getReplyString();
        // substring(4, 5) needs at least five characters, and this check asks for six. For a reply
        // of "200 3 OK" the character at index 4 is '3', so the cipher type becomes 3. A non-digit
        // there makes parseInt throw NumberFormatException, which main catches and turns into exit
        // code 1.
        if(str.length() > 5) // 이보다 작은 값의 길이면 정상 값이 아니다.
        {
        	conInfo.setCipherType(Integer.parseInt(str.substring(4, 5)));
            return true;
        }
        else return false;
    }

    /**
     * Ezgator Client 관련 Process를 생성한다.
     */
    private void initExeCommands()
    {
        // These keys are the lookup names used in execute. Aliases such as ls, send and cwd map
        // onto them there.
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
        commandMap.put("cdup", new ExeCmdCdup());
        commandMap.put("lcd", new ExeCmdLcd());

    }

    /**
     * 현재 명령을 수행하는 Server Path를 지정한다.
     */
    private void setServerPath()
    {
        try
        {
            // When no path is stored, the text between the first and last double quote of the PWD
            // reply is used. For example, 257 "/home/u" is current gives /home/u.
            if (conInfo.getServerPath() == null)
            {
                ftp.pwd();
                String str = ftp.getReplyString();
                int first = str.indexOf("\"");
                int last = str.lastIndexOf("\"");
                conInfo.setServerPath(str.substring(first + 1, last));
            }
            else
            {
                // When a path is already stored, the client changes to it.
                ftp.cwd(conInfo.getServerPath());
            }

        }
        catch (IOException e)
        {
            // A failure is only logged, and the constructor still completes.
            Log.error(e.toString());
        }
    }

    /**
     * 명령행 인자에서 명령어를 찾고, 명령어가 아닌 인자는 앞의 명령어 뒤에 붙여 명령 목록을 만든다.
     * 
     * @return - 명령어와 그 인자를 공백으로 이은 문자열 목록
     */
    private ArrayList extractCmd(String args[])
    {
        // Keywords are lowercased, and every other argument is appended to the previous entry in
        // its original case. For example, "put", "a.txt", "B.txt", "LS" gives ["put a.txt B.txt",
        // "ls"]. A non-keyword before any keyword throws IllegalArgumentException.
        ArrayList cmdArrayList = new ArrayList();
        
        for (int i = INIT_ARGUEMENT; i < args.length; i++)
        {
            String cmd = args[i].toLowerCase();
            String originalCmd = args[i];
            if (cmd.equals("help") || cmd.equals("list") || cmd.equals("ls") || cmd.equals("dir"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("pwd"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("type") || cmd.equals("ascii") || cmd.equals("binary"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("size"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("delete"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("rmdir"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("mkdir"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("put") || cmd.equals("send"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("get") || cmd.equals("receive"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("rename"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("cwd") || cmd.equals("cd") || cmd.equals("cdup"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("lcd"))
                cmdArrayList.add(cmd);
            else if (cmd.equals("status") || cmd.equals("encoding"))
                cmdArrayList.add(cmd);
            else if (cmdArrayList.isEmpty())
                throw new IllegalArgumentException(originalCmd + " is not a command");
            else
            {
                String temp = (String)cmdArrayList.remove(cmdArrayList.size() - 1);
                // Parts are joined with single spaces because main splits each entry on " ". An
                // argument that itself contains a space therefore reaches the command as separate
                // tokens.
                temp = temp + " " + originalCmd;
                cmdArrayList.add(temp);
            }
        }
        
        return cmdArrayList;
    }

    /**
     * 사용자가 입력한 명령어를 검사하고, 기능 수행을 위한 처리를 한다.
     * 
     * @throws IOException - 모든 입/출력시 발생할 수 있는 예외
     */
    private void execute(String[] cmds) throws IOException
    {
        // The comparisons below are case-sensitive. They rely on extractCmd having already
        // lowercased the keyword in cmds[0].
        String cmd = cmds[0];
            
            if (cmd.equals("help"))
		        ((ExeCommand)commandMap.get("help")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("list") || cmd.equals("ls") || cmd.equals("dir"))
		        ((ExeCommand)commandMap.get("list")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("pwd"))
		        ((ExeCommand)commandMap.get("pwd")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("type") || cmd.equals("ascii") || cmd.equals("binary"))
		        ((ExeCommand)commandMap.get("type")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("size"))
		        ((ExeCommand)commandMap.get("size")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("delete"))
		        ((ExeCommand)commandMap.get("delete")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("rmdir"))
		        ((ExeCommand)commandMap.get("rmdir")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("mkdir"))
		        ((ExeCommand)commandMap.get("mkdir")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("put") || cmd.equals("send"))
		        ((ExeCommand)commandMap.get("put")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("get") || cmd.equals("receive"))
		        ((ExeCommand)commandMap.get("get")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("rename"))
		        ((ExeCommand)commandMap.get("rename")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("cwd") || cmd.equals("cd"))
		        ((ExeCommand)commandMap.get("cd")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("cdup"))
		        ((ExeCommand)commandMap.get("cdup")).execute(ftp, cmds, conInfo);
            else if (cmd.equals("lcd"))
		        ((ExeCommand)commandMap.get("lcd")).execute(ftp, cmds, conInfo);

            // These words end the shell session by setting isExit. They are not dispatched to any
            // command class.
            if (cmd.equals("exit") || cmd.equals("quit") || cmd.equals("close")
                    || cmd.equals("bye") || cmd.equals("disconnect") || cmd.equals("logout"))
            {
                this.isExit = true;
            }
    }

    private void exit()
    {
        try
        {
            // Disconnect is only attempted while connected.
            if (ftp.isConnected())
                ftp.disconnect();
        }
        // disconnect 중 발생한 예외는 무시한다.
        catch (IOException e)
        {
        }
        finally
        {
            // ftp is cleared even if disconnect fails, so this instance cannot be used afterwards.
            ftp = null;
        }
    }

    /**
     * @param args - ip, port, ip2, port2, 전송 모드, 파일 타입, userid, password, 옵션, 이후 수행할 명령어
     */
    public static void main(String[] args)
    {
        try
        {
            // At least ten arguments are required: the nine connection arguments plus one command.
            // With fewer, the process exits with code 0 and does nothing.
            if(args.length >= INIT_ARGUEMENT+1)
            {
                EzGatorClientExecutor2 app = new EzGatorClientExecutor2(args);
                ArrayList cmdList = app.extractCmd(args);
                for(int i=0;i<cmdList.size();i++)
                {
                    // Each entry is split on single spaces into the command and its arguments.
                    String[] cmds = ((String)cmdList.get(i)).split(" ");
                    app.execute(cmds);
                }
                app.exit();
            }
            System.exit(0);
        }
        catch(Exception e)
        {
            // Any exception, including one from the constructor or from extractCmd, ends the
            // process with exit code 1.
            Logger.getLogger(EzGatorClientExecutor2.class).error("", e);
            System.exit(1);
        }
    }
}
