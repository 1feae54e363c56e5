/*
 * Holds the daemon client's connection settings in one static Properties table, with the user name
 * and password kept in separate static fields. initProperties must run first: it creates the table
 * on the first call and on every call rewrites host, port, timeouts, retry count, log level, save
 * flag, monitoring period and client type. Until then any getter or setter that reads props throws
 * NullPointerException. Getters fall back to the DEFAULT_ constants when a key is missing or, for
 * numbers, cannot be parsed, and credentials are stored as given for the local client type or
 * passed through KeyUtil encryption for any other type.
 */
package com.tordavik.gator.admin.client.util;

import com.tordavik.gator.admin.client.common.message.IMessage;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>DaemonClientProperties</b> class is to inti properties for administrator client.
 */
public class DaemonClientProperties {
	/**
	 * 데몬 호스트
	 */
    public final static String HOSTNAME = "hostname";
    /**
     * 데몬 포트
     */
    public final static String PORT = "port";
    /**
     * 백업용 서버 호스트
     */
    public final static String BACKUP_HOSTNAME = "backupHostname";
    /**
     * 백업용 서버의 포트
     */
    public final static String BACKUP_PORT = "backupPort";
    /**
     * 연결 유지 시간
     */
    public final static String CONNECT_TIMEOUT = "connectTimeout";
    /**
     * 응답 최대대기 시간
     */
    public final static String READ_TIMEOUT = "readTimeout";
    /**
     * 데몬의 접속 재시도 사도 카운트
     */
    public final static String CONNECTION_RETRY_COUNT = "connectionRetryCount";
    /**
     * 로그 레벨
     */
    public final static String LOG_LEVEL = "logLevel";
    /**
     * 로그 출력
     */
    public final static String LOG_OUTPUT = "logOutput";
    /**
     * 클라이언트 타입
     */
    public final static String CLIENT_TYPE = "clientType";
    /**
     * 유저명
     */
    public final static String USERNAME = "userName";
    /**
     * 비밀번호
     */
    public final static String PASSWORD = "password";
    /**
     * 유저ID 저장 여부
     */
    public final static String SAVE_USERNAME = "saveUserName";
    /**
     * 모니터링 주기
     */
    public final static String MONITORING_PERIOD = "monitoringPeriod";

    /**
     * Fallback values returned by the getters when a key is missing or unusable.
     */
    public final static String DEFAULT_HOSTNAME = "localhost";
    public final static int DEFAULT_PORT = 2122;
    public final static int DEFAULT_CONNECT_TIMEOUT = 30;
    public final static int DEFAULT_READ_TIMEOUT = 60;
    public final static int DEFAULT_CONNECTION_RETRY_COUNT = 1;
    public final static String DEFAULT_LOG_LEVEL = "SEVERE";
    public final static int DEFAULT_MONITORING_PERIOD = 10;

    public final static String ADMIN_LOCAL_CLIENT = "adminLocalClient";
    public final static String ADMIN_EVENT_CLIENT = "adminEventClient";
    public final static String ADMIN_IS_CLIENT = "adminIsClient";

    /**
     * Null until the first initProperties call.
     */
    private static Properties props = null;

    /**
     * Setting this to false through setInited makes the next initProperties build a new, empty
     * table, which drops keys that initDefault never sets, such as BACKUP_HOSTNAME or LOG_OUTPUT.
     */
    private static boolean inited = false;

    private static final Logger LOG = LoggerFactory.getLogger( ISClientProperties.class );

    private static String propPath = null;
    /**
     * These live outside props, so removing the USERNAME key in setSaveUsername does not clear
     * them.
     */
    private static String username;
    private static String password;
    
    /**
     *
     * Description : 데몬 접근을 위한 정보를 셋팅 및 초기화
     *
     * @param addr
     * @param port
     * @param uname
     * @param pass
     * @param connectTimeout
     * @param readTimeout
     * @param clientType
     */
    public static void initProperties( String addr, String port, String uname, String pass,
    		String connectTimeout, String readTimeout, String clientType ) {
        // Later calls reuse the existing table and overwrite only the keys initDefault sets, so
        // any other keys remain.
        if ( !inited ) {
            props = new Properties();
            initDefault( addr, port, uname, pass, connectTimeout, readTimeout, clientType );
            inited = true;
        } else {
            initDefault( addr, port, uname, pass, connectTimeout, readTimeout, clientType );
        }
    }

    private static void initDefault( String addr, String port, String uname, String pass,
    		String connectTimeout, String readTimeout, String clientType ) {
    	
    	// Properties rejects null values, so a null addr, port, connectTimeout, readTimeout or
    	// clientType throws NullPointerException here or below. The type set here is replaced by
    	// clientType a few lines later.
    	props.setProperty( CLIENT_TYPE, ADMIN_LOCAL_CLIENT );
    	props.setProperty( CONNECT_TIMEOUT, connectTimeout );
    	props.setProperty( HOSTNAME, addr );
        props.setProperty( PORT, port );
        
        props.setProperty( READ_TIMEOUT, readTimeout );
        
        // Stores DEFAULT_CONNECTION_RETRY_COUNT + 1, which is 2, so getConnectionRetryCount
        // returns 2 after initialisation; the constant 1 is only the fallback.
        props.setProperty( CONNECTION_RETRY_COUNT,
                Integer.toString( DaemonClientProperties.DEFAULT_CONNECTION_RETRY_COUNT + 1 ) );
        props.setProperty( LOG_LEVEL, DaemonClientProperties.DEFAULT_LOG_LEVEL );
        
        props.setProperty( SAVE_USERNAME,
                Boolean.toString( false ) );
        
        props.setProperty( MONITORING_PERIOD,
                Integer.toString( DaemonClientProperties.DEFAULT_MONITORING_PERIOD ) );
        
        props.setProperty( CLIENT_TYPE, clientType );
        	
        // The comparison ignores case, so "ADMINLOCALCLIENT" also keeps the credentials as given.
        if( clientType.equalsIgnoreCase( ADMIN_LOCAL_CLIENT ) ) {
        	username = uname;
        	password = pass;
        } else { 
        	// 이벤트/IS 클라이언트는 암호화된 사용자명과 패스워드를 사용
        	username = KeyUtil.encryptUseridPassword( uname, 8 );
        	// User name and password use different dummy counts, 8 and 10, which any later
        	// decryption must match.
        	password = KeyUtil.encryptUseridPassword( pass, 10 );
        }	
    }

    /**
     *
     * Description : 데몬 서버 IP 리턴
     *
     * @return String IP
     */
    public static String getHostname() {
        String p = props.getProperty( HOSTNAME );
        if ( p != null ) {
            return p;
        } else {
            return DEFAULT_HOSTNAME;
        }
    }

    /**
     *
     * Description : 데몬 서버 IP 설정
     *
     * @param addr
     */
    public static void setHostname( String addr ) {
        props.setProperty( HOSTNAME, addr );
    }

    /**
     * initDefault never sets this key, so the result is null unless it was stored by some other
     * means.
     */
    public static String getBackupHostname() {
        String p = props.getProperty( BACKUP_HOSTNAME );
        if ( p != null ) {
            return p;
        } else {
            return null;
        }
    }

    public static String getLogLevel() {
        String p = props.getProperty( LOG_LEVEL );
        if ( p != null ) {
            return p;
        } else {
            return DEFAULT_LOG_LEVEL;
        }
    }

    public static String getLogOutput() {
        return props.getProperty( LOG_OUTPUT );
    }

    /**
     * A missing, empty or non-numeric value gives the default; for example, a port of "abc" gives
     * 2122.
     */
    private static int getIntProperty( String key, int defaultValue ) {
        String p = props.getProperty( key );
        try {
            if ( p != null && !"".equals( p ) ) {
                return Integer.parseInt( p );
            }
        } catch ( Exception e ) {}
        return defaultValue;
    }

    private static boolean getBooleanProperty( String key, boolean defaultValue ) {
        String p = props.getProperty( key );
        try {
            // Boolean.parseBoolean returns true only for "true" in any case and false for null or
            // anything else, and does not throw, so the result comes from the parse and not from
            // defaultValue.
            return Boolean.parseBoolean( p );
        } catch ( Exception e ) {
            return defaultValue;
        }
    }

    public static int getPort() {
        return getIntProperty( PORT, DEFAULT_PORT );
    }

    /**
     *
     * Description : 데몬 서버 PORT 설정
     *
     * @param port
     */
    public static void setPort( String port ) {
        props.setProperty( PORT, port );
    }

    public static int getBackupPort() {
        // -1 stands for no backup port configured.
        return getIntProperty( BACKUP_PORT, -1 );
    }

    public static int getConnectTimeout() {
        return getIntProperty( CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT );
    }

    public static int getMonitoringPeriod() {
        return getIntProperty( MONITORING_PERIOD, DEFAULT_MONITORING_PERIOD );
    }

    public static int getReadTimeout() {
        return getIntProperty( READ_TIMEOUT, DEFAULT_READ_TIMEOUT );
    }

    public static int getConnectionRetryCount() {
        return getIntProperty( CONNECTION_RETRY_COUNT,
                DaemonClientProperties.DEFAULT_CONNECTION_RETRY_COUNT );
    }

    /**
     *
     * Description : 데몬 접근 사용자명 설정
     *
     * @param name
     */
    public static void setUsername( String name ) {
    	username = name;
    }

    /**
     *
     * Description : 사용자명 리턴
     *
     * @return String 유저 id
     */
    public static String getUsername() {
        return username;
    }

    /**
     *
     * Description : 패스워드 설정
     *
     * @param password Password
     */
    public static void setPassword( String password ) {
    	DaemonClientProperties.password = password;
    }

    public static void setMonitoringPeriod( String period ) {
        // A null period falls back to 10 instead of reaching setProperty, which would throw on
        // null.
        if ( period == null ) {
            period = Integer.toString( DEFAULT_MONITORING_PERIOD );
        }
        props.setProperty( MONITORING_PERIOD, period );
    }

    /**
     *
     * Description : 패스워드
     *
     * @return 패스워드
     */
    public static String getPassword() {
        return password;
    }

    /**
     *
     * Description : 유저ID 저장 여부
     *
     * @return 유저ID 저장 여부
     */
    public static boolean isSaveUsername() {
        return getBooleanProperty( SAVE_USERNAME, false );
    }

    /**
     *
     * Description : 유저ID 저장 여부 설정
     *
     * @param value
     */
    public static void setSaveUsername( String value ) {
        // A null value throws NullPointerException. Any value other than "true" in any case
        // removes the stored USERNAME key, but the username field stays.
        props.setProperty( SAVE_USERNAME, value );

        if ( !Boolean.parseBoolean( value ) ) {
            props.remove( USERNAME );
        }
    }

    /**
     * Description : 클라이언트 타입 리턴
     * @return 클라이언트 타입 (로컬 1, 이벤트 2, IS 3, 그 외 -1)
     */
    public static int getClientType() {
        // With no stored type the local client is assumed. The name is matched ignoring case and
        // mapped to the IMessage peer constants, and an unknown name gives -1.
        String p = props.getProperty( CLIENT_TYPE, DaemonClientProperties.ADMIN_LOCAL_CLIENT );
        if ( p.equalsIgnoreCase( DaemonClientProperties.ADMIN_LOCAL_CLIENT ) ) {
            return IMessage.ADMIN_LOCAL_PEER;
        } else if ( p.equalsIgnoreCase( DaemonClientProperties.ADMIN_EVENT_CLIENT ) ) {
            return IMessage.ADMIN_EVENT_PEER;
        } else if ( p.equalsIgnoreCase( DaemonClientProperties.ADMIN_IS_CLIENT ) ) {
            return IMessage.ADMIN_IS_PEER;
        } else {
            return -1;
        }
    }

    /**
     *
     * Description : 클라이언트 타입 설정
     *
     * @param clientType
     */
    public static void setClientType( String clientType ) {
        props.setProperty( CLIENT_TYPE, clientType );
    }

    /**
     *
     * Description : 저장할 내용이 없으므로 항상 true 리턴
     *
     * @return true
     */
    public static boolean save() {
        return true;
    }

    /**
     * Description :
     * @return inited
     */
    public static boolean isInited() {
        return inited;
    }

    /**
     * Description :
     * @param inited
     */
    public static void setInited( boolean inited ) {
        // Only flips the flag; the table already built is kept until the next initProperties call.
        DaemonClientProperties.inited = inited;
    }
}
