/*
 * Opens an FTP control connection in the constructor and runs a fixed handshake over it. The steps
 * are: connect, fetch a temporary server key with PSPPUBKEY, log in with the RSA-encrypted Base64
 * user id and password, announce the client with SYST, fetch the server public key with PSPUBRQ,
 * create a DES session key and RSA key pair if the ConnectionInfo lacks them, then send the
 * encrypted session key with PSPUBRP and the client public key with PSPPUBCL. Keys and encoded key
 * strings are written back into the shared ConnectionInfo, so other holders of that object see
 * them. Every early return leaves isServerAlive false, because only the last line of init sets it.
 */
package com.tordavik.gator;

import com.ixdedor.bcgator.security.RSAUtil;
import com.tordavik.gator.common.codec.DESKey;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class EzGatorFTPClient {

    private final Logger Log = Logger.getLogger(EzGatorFTPClient.class);
    /**
     * Created in init before connecting, so getFTPClient returns a client object even when the
     * connection or handshake failed.
     */
    private EzFTPClient ftp;
    /**
     * Shared with the caller; init stores the server key, session key, client key pair and their
     * Base64 strings in it.
     */
    private ConnectionInfo conInfo;
    /**
     * Becomes true only on the final line of init, after every handshake step has passed.
     */
    private boolean isServerAlive = false;
    // 로그인에 쓰는 암호화된 아이디/비밀번호: ConnectionInfo의 값은 다시 접속할 때를 위해 그대로 둔다
    private String encryptedUserid;
    private String encryptedPassword;

    /**
     * Connecting and the whole handshake run here in the constructor, and failures are logged
     * rather than thrown, so callers must check getStatus afterwards.
     */
    public EzGatorFTPClient(ConnectionInfo coninfo) {
        conInfo = coninfo;
        init();
    }

    public FTPClient getFTPClient() {
        return ftp;
    }

    public ConnectionInfo getConnectionInfo() {
        return conInfo;
    }

    private void init() {

        ftp = new EzFTPClient();
        // The control channel uses the JVM default encoding, so how non-ASCII file names in
        // commands are sent depends on the platform default.
        ftp.setControlEncoding(System.getProperty("file.encoding"));

        // Timeouts are in milliseconds: 30 s to open the control connection, and 10 s each for
        // data reads and data connection setup.
        ftp.setConnectTimeout(30000);
        ftp.setDataTimeout(10000);
        ftp.setDataConnectTimeout(10000);

        if (Log.isDebugEnabled()) {
            // Echoes each FTP command and reply to standard output, but only when debug logging is
            // on.
            ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out)));
        }

        try {
            ftp.connect(conInfo.getIp(), conInfo.getPort());

            // A greeting outside 2xx closes the socket here; the stricter check for exactly 220
            // below then ends init.
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
                ftp.disconnect();
                System.out.println("connection refused!");
            }
        } catch (SocketException e) {
            Log.error("failed to connect to " + conInfo.getIp() + ":" + conInfo.getPort(), e);
            return;
        } catch (IOException e) {
            Log.error("", e);
            return;
        }

        // Only 220 lets the handshake continue, so other positive greetings such as 230 also stop
        // here.
        if (ftp.getReplyCode() != FTPReply.SERVICE_READY) {
            Log.error("fail to connect : " + ftp.getReplyString());
            return;
        }

        if (!ftp.isConnected()) {
            System.out.println("ftp is not connected");
            return;
        }

        try {
            // Encryption must come before login, because the server expects the credentials
            // RSA-encrypted under a temporary key it hands out on request.
            encryptUseridPassword();
        } catch (Exception e) {
            Log.error("encryptUseridPassword error", e);
            return;
        }

        try {
            // Logs in with the encrypted strings, not the plain values held in conInfo; any reply
            // other than 230 ends init.
            ftp.login(encryptedUserid, encryptedPassword);
            if (ftp.getReplyCode() != FTPReply.USER_LOGGED_IN) {
                Log.error("fail to login : " + ftp.getReplyString());
                return;
            }
        } catch (IOException e2) {
            Log.error(e2);
        }

        // The value is in seconds: during transfers a NOOP goes over the control channel after
        // 7200 idle seconds, which keeps long transfers from being cut off.
        ftp.setControlKeepAliveTimeout(7200);
        // With remote verification off, data connections may come from a host other than the
        // control connection's peer.
        ftp.setRemoteVerificationEnabled(false);

        /*
         * def. SYSTEM TYPE
         */
        try {
            // The server must answer 215 to the SYST announcement before any key exchange happens.
            if (!notifyClientType(ftp, conInfo)) {
                return;
            }
        } catch (IOException e1) {
            Log.error(e1);
        }

        // The server public key must be in conInfo before sendSessionKeyPublicKey runs, because
        // that method encrypts the session key with it.
        if (!getServerPublickey(ftp)) {
            return;
        }

        /*
         * gen. SESSIONKEY
         * gen. OUR KEYPAIR
         */
        makeSessionKey();
        // Both generators keep keys already present in conInfo, so reusing a ConnectionInfo for a
        // new connection keeps its session key and key pair.
        makeAsymmetricKey();
        // makeAsymmetricKey only logs when generation fails, so a still-missing public key here is
        // how that failure shows up.
        if (conInfo.getClientPublicKey() == null) {
            return;
        }


        /*
         * send SESSIONKEY to encrypt by public-key
         * send OUR public-key
         */
        if (!sendSessionKeyPublicKey(ftp)) {
            return;
        }


        try {
            // Binary type makes file bytes transfer unchanged, with no line-ending conversion.
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        /*
         * transfer mode set: passive or active
         */
        if (conInfo.isPassive()) {
            // In passive mode the client opens the data connection to the server; in active mode
            // the server connects back to the client.
            ftp.enterLocalPassiveMode();
        } else {
            ftp.enterLocalActiveMode();
        }
        isServerAlive = true;
    }

    /**
     * Reports only the handshake result from construction. It does not probe the link;
     * checkServerStatus does that.
     */
    public boolean getStatus() {
        return isServerAlive;
    }

    /**
     * Does nothing when the client is not connected, so it may be called after a failed
     * construction.
     */
    public void disconnect() {
        if (this.ftp != null && this.ftp.isConnected()) {
            try {
                ftp.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Requests a temporary public key with PSPPUBKEY and encrypts the user id and password
     * separately under it. Each result is Base64-encoded and stripped of CR and LF, because a line
     * break inside the argument would end the FTP command early. A reply code other than 200
     * throws IOException, which init logs before stopping.
     */
    private void encryptUseridPassword() throws IOException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchProviderException, InvalidKeyException,
            NoSuchPaddingException, IllegalBlockSizeException,
            BadPaddingException {

        PublicKey tempPubKey = null;

        ftp.sendCommand("PSPPUBKEY EzGator");

        EzGatorReply ezGatorReply = new EzGatorReply();
        // The raw reply line is split into its three-digit code and the key text that follows it.
        ezGatorReply.extract(ftp.getReplyString());

        if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
            tempPubKey = RSAUtil
                    .getPublicKeyFromString(ezGatorReply.getReplyData());
        } else {
            throw new IOException("fail to get server temp public key : " + ftp.getReplyString());
        }

        //encrypt userid
        byte[] encryptUseridBytes = RSAUtil.encrypt(conInfo.getUserid()
                .getBytes(), tempPubKey);
        encryptedUserid = RSAUtil.encodeBASE64(encryptUseridBytes);
        encryptedUserid = encryptedUserid.replaceAll("\r", "");
        encryptedUserid = encryptedUserid.replaceAll("\n", "");

        //encrypt password
        byte[] encryptPasswordBytes = RSAUtil.encrypt(conInfo.getPassword()
                .getBytes(), tempPubKey);

        encryptedPassword = RSAUtil.encodeBASE64(encryptPasswordBytes);
        encryptedPassword = encryptedPassword.replaceAll("\r", "");
        encryptedPassword = encryptedPassword.replaceAll("\n", "");
    }

    /**
     * Sends SYST with the client name as its argument and accepts only reply 215.
     */
    private boolean notifyClientType(FTPClient ftp,
                                     ConnectionInfo coninfo) throws IOException {

        ftp.sendCommand("SYST " + ConnectionInfo.CLIENT_NAME);
        if (ftp.getReplyCode() == FTPReply.NAME_SYSTEM_TYPE) {
            return true;
        } else {
            Log.error("failed to notify client type : " + ftp.getReplyString());
            return false;
        }
    }


    /**
     * Sends PSPUBRQ and stores the key text after the reply code in conInfo as the server public
     * key. Any exception, including key text that does not parse, gives false.
     */
    private boolean getServerPublickey(FTPClient ftp) {

        boolean result = true;

        try {
            ftp.sendCommand("PSPUBRQ " + ConnectionInfo.CLIENT_NAME);
            EzGatorReply ezGatorReply = new EzGatorReply();
            ezGatorReply.extract(ftp.getReplyString());
            if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
                conInfo.setServerPublicKey(RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData()));
                result = true;
            } else {
                Log.error("failed to get server public key : " + ftp.getReplyString());
                result = false;
            }
        } catch (Exception e) {
            Log.error(e.toString());
            result = false;
        }
        return result;
    }


    /**
     * Creates a DES key only when conInfo has none, so an existing session key carries over to
     * later connections.
     */
    private void makeSessionKey() {
        //gen. session key
        if (conInfo.getClientSessionKey() == null) {
            DESKey secret = new DESKey();
            conInfo.setClientSessionKey(secret.getKey());
        }
    }

    /**
     * Generates a fresh RSA pair when either half is missing and replaces both. If generation
     * fails, both halves stay as they were and only a log entry is written.
     */
    private void makeAsymmetricKey() {
        //gen. our keypair
        if (conInfo.getClientPrivateKey() == null
                || conInfo.getClientPublicKey() == null) {
            try {
                KeyPair keyPair = RSAUtil.generateKey();
                conInfo.setClientPrivateKey(keyPair.getPrivate());
                conInfo.setClientPublicKey(keyPair.getPublic());
            } catch (NoSuchAlgorithmException e) {
                Log.error(e);
            } catch (NoSuchProviderException e) {
                Log.error(e);
            }
        }
    }

    /*
     * Encrypt the session key with the server public key, Base64-encode it and
     * our public key, and send both to the server
     */
    private boolean sendSessionKeyPublicKey(FTPClient ftp) {
        boolean result = true;

        byte[] encryptSecretKeyBytes = null;

        try {
            encryptSecretKeyBytes = RSAUtil.encrypt(conInfo
                    .getClientSessionKey(), conInfo.getServerPublicKey());
        } catch (InvalidKeyException e) {
            Log.error("", e);
            result = false;
        } catch (NoSuchAlgorithmException e) {
            Log.error("", e);
            result = false;
        } catch (NoSuchPaddingException e) {
            Log.error("", e);
            result = false;
        } catch (IllegalBlockSizeException e) {
            Log.error("", e);
            result = false;
        } catch (BadPaddingException e) {
            Log.error("", e);
            result = false;
        } catch (NoSuchProviderException e) {
            Log.error("", e);
            result = false;
        }
        // Any encryption failure stops here, before anything is sent to the server.
        if (!result) {
            return result;
        }

        conInfo.setEncryptSecretKeyStr(new String(RSAUtil
                .encodeBASE64(encryptSecretKeyBytes)));

        conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr()
                .replaceAll("\r", ""));
        conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr()
                .replaceAll("\n", ""));

        // The client public key is sent as its encoded bytes in Base64; nothing encrypts it here.
        byte[] myPublicKeyEncode = conInfo.getClientPublicKey().getEncoded();
        conInfo.setEncryptPublicKeyStr(new String(RSAUtil
                .encodeBASE64(myPublicKeyEncode)));

        conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr()
                .replaceAll("\r", ""));
        conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr()
                .replaceAll("\n", ""));

        // Transmit session key.
        // server: PSPUBRP
        try {
            // A bad PSPUBRP reply sets result false, yet PSPPUBCL is still sent; the method
            // returns false if either reply is not 200.
            ftp.sendCommand("PSPUBRP " + conInfo.getEncryptSecretKeyStr());
            if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
                Log.error("failed to send session key : " + ftp.getReplyString());
                result = false;
            }

            // Transmit public key.
            // server: PSPPUBCL
            ftp.sendCommand("PSPPUBCL " + conInfo.getEncryptPublicKeyStr());
            if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
                Log.error("failed to send public key : " + ftp.getReplyString());
                result = false;
            }
        } catch (Exception e) {
            Log.error("", e);
            result = false;
        }

        return result;
    }

    /**
     * Sends SIZE and, on reply 213, joins every digit character of the reply text into one number,
     * so reply data "1,024" gives 1024. Any other reply code, or an IOException, returns -1.
     */
    public long chekServerFileSize(String serverFileName) {

        long result = -1;

        try {
            ftp.sendCommand("SIZE " + serverFileName);

            EzGatorReply reply = new EzGatorReply();
            reply.extract(ftp.getReplyString());
            if (reply.getReplyCode() == FTPReply.FILE_STATUS) {

                String patternStr = "\\d";
                Pattern pattern = Pattern.compile(patternStr);

                String replyData = reply.getReplyData();
                Matcher matcher = pattern.matcher(replyData);
                String numeral = "";
                while (matcher.find()) {
                    numeral += matcher.group(0);
                }
                result = Long.parseLong(numeral);
            } else {
                result = -1L;
            }
        } catch (IOException e) {
            Log.error(serverFileName, e);
        }

        return result;
    }

    private boolean getServerPublickey() throws IOException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchProviderException {

        ftp.sendCommand("PSPUBRQ " + ConnectionInfo.CLIENT_NAME);
        EzGatorReply ezGatorReply = new EzGatorReply();
        ezGatorReply.extract(ftp.getReplyString());
        if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
            conInfo.setServerPublicKey(RSAUtil
                    .getPublicKeyFromString(ezGatorReply.getReplyData()));
            return true;
        } else {
            Log.error("fail to get server public key : " + ftp.getReplyString());
            return false;
        }
    }

    /**
     * Probes a live connection with PWD. Only an IOException counts as down; an error reply code
     * still returns true.
     */
    public static boolean checkServerStatus(FTPClient ftpClient) {
        boolean result = true;
        try {
            ftpClient.pwd();
        } catch (IOException e1) {
            result = false;
        }
        return result;
    }
}
