package com.tordavik.gator.admin.client.util;

import com.tordavik.gator.admin.client.common.message.IMessage;

import java.util.Properties;

/**
 * <b>ISClientProperties</b> class is to init properties for the Integration Server client.
 * 서버 주소와 포트는 쉼표로 구분한 목록이며, 클라이언트는 목록 순서대로 접속을 시도한다(fail-over).
 */
public class ISClientProperties {
    public final static String HOSTNAME = "hostname";
    public final static String PORT = "port";
    public final static String CONNECT_TIMEOUT = "connectTimeout";
    public final static String READ_TIMEOUT = "readTimeout";
    public final static String CONNECTION_RETRY_COUNT = "connectionRetryCount";
    public final static String CLIENT_TYPE = "clientType";

    private static Properties props = new Properties();

    private static String username;
    private static String password;

    /**
     *
     * Description : Integration Server 접근을 위한 정보를 셋팅 및 초기화
     *
     * @param addrs 쉼표로 구분한 서버 주소 목록
     * @param ports 쉼표로 구분한 서버 포트 목록
     * @param uname
     * @param pass
     * @param connectTimeout
     * @param readTimeout
     * @param clientType
     */
    public static void initProperties( String addrs, String ports, String uname, String pass,
    		String connectTimeout, String readTimeout, String clientType ) {
        props.setProperty( HOSTNAME, addrs );
        props.setProperty( PORT, ports );
        props.setProperty( CONNECT_TIMEOUT, connectTimeout );
        props.setProperty( READ_TIMEOUT, readTimeout );
        props.setProperty( CONNECTION_RETRY_COUNT,
                Integer.toString( DaemonClientProperties.DEFAULT_CONNECTION_RETRY_COUNT + 1 ) );
        props.setProperty( CLIENT_TYPE, clientType );

        if( clientType.equalsIgnoreCase( DaemonClientProperties.ADMIN_LOCAL_CLIENT ) ) {
        	username = uname;
        	password = pass;
        } else {
        	// 이벤트/IS 클라이언트는 암호화된 사용자명과 패스워드를 사용
        	username = KeyUtil.encryptUseridPassword( uname, 8 );
        	password = KeyUtil.encryptUseridPassword( pass, 10 );
        }
    }

    private static int getIntProperty( String key, int defaultValue ) {
        try {
            return Integer.parseInt( props.getProperty( key ).trim() );
        } catch ( Exception e ) {
            return defaultValue;
        }
    }

    private static String[] getList( String key, String defaultValue ) {
        return props.getProperty( key, defaultValue ).split( "," );
    }

    public static int getServerCount() {
        return getList( HOSTNAME, DaemonClientProperties.DEFAULT_HOSTNAME ).length;
    }

    public static String getHostname( int index ) {
        return getList( HOSTNAME, DaemonClientProperties.DEFAULT_HOSTNAME )[index].trim();
    }

    /** 포트 목록이 주소 목록보다 짧으면 마지막 포트를 쓴다. */
    public static int getPort( int index ) {
        String[] ports = getList( PORT, Integer.toString( DaemonClientProperties.DEFAULT_PORT ) );
        return Integer.parseInt( ports[Math.min( index, ports.length - 1 )].trim() );
    }

    public static int getConnectTimeout() {
        return getIntProperty( CONNECT_TIMEOUT, DaemonClientProperties.DEFAULT_CONNECT_TIMEOUT );
    }

    public static int getReadTimeout() {
        return getIntProperty( READ_TIMEOUT, DaemonClientProperties.DEFAULT_READ_TIMEOUT );
    }

    public static int getConnectionRetryCount() {
        return getIntProperty( CONNECTION_RETRY_COUNT, DaemonClientProperties.DEFAULT_CONNECTION_RETRY_COUNT );
    }

    public static String getUsername() {
        return username;
    }

    public static String getPassword() {
        return password;
    }

    /**
     * Description : 클라이언트 타입 리턴
     * @return 클라이언트 타입 (로컬 1, 이벤트 2, IS 3, 그 외 -1)
     */
    public static int getClientType() {
        String p = props.getProperty( CLIENT_TYPE, DaemonClientProperties.ADMIN_IS_CLIENT );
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
}
