package com.tordavik.gator.admin.client.common;

import com.tordavik.gator.admin.client.GatorConstants;

import org.apache.mina.common.IdleStatus;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;

/**
 * logging filter.
 * logging for monitoring the mina system.
 */
public class GatorLoggingFilter extends IoFilterAdapter
{
    public static final String PREFIX = GatorLoggingFilter.class.getName()
                                        + ".prefix";

    public static final String LOGGER = GatorLoggingFilter.class.getName()
                                        + ".logger";

    /**
     * Logs a message when {@link IoHandler#sessionCreated(IoSession)} event is
     * fired.
     */

    public void sessionCreated( NextFilter nextFilter, IoSession session )
    {
        SessionLog.debug(session, "CREATED" );
        nextFilter.sessionCreated( session );
    }

    /**
     * Logs a message when {@link IoHandler#sessionOpened(IoSession)} event is
     * fired.
     */

    public void sessionOpened( NextFilter nextFilter, IoSession session )
    {
        SessionLog.debug(session, "OPENED" );
        nextFilter.sessionOpened( session );
    }

    /**
     * Logs a message when {@link IoHandler#sessionClosed(IoSession)} event is
     * fired.
     */

    public void sessionClosed( NextFilter nextFilter, IoSession session )
    {
        String peerType = (String) session.getAttribute(GatorConstants.SESSION_ATTR_PEER_TYPE);
        
        SessionLog.debug(session, "["+peerType+"] CLOSED" );
        nextFilter.sessionClosed( session );
    }

    /**
     * Logs a message when {@link IoHandler#sessionIdle(IoSession, IdleStatus)}
     * event is fired.
     */

    public void sessionIdle( NextFilter nextFilter, IoSession session,
            IdleStatus status )
    {
        String peerType = (String) session.getAttribute(GatorConstants.SESSION_ATTR_PEER_TYPE);
        
        if (SessionLog.isInfoEnabled(session)) {
        	SessionLog.debug(session, "["+peerType+"] IDLE: " + status );
        }
        nextFilter.sessionIdle( session, status );
    }

    /**
     * Logs a message when
     * {@link IoHandler#exceptionCaught(IoSession, Throwable)} event is fired.
     */

    public void exceptionCaught( NextFilter nextFilter, IoSession session,
            Throwable cause )
    {
    	String peerType = (String) session.getAttribute(GatorConstants.SESSION_ATTR_PEER_TYPE);

    	if (SessionLog.isInfoEnabled(session)) {
    	   SessionLog.info(session, "["+peerType+"] EXCEPTION:", cause );
    	}
        
        nextFilter.exceptionCaught( session, cause );
    }

    /**
     * Logs a message when
     * {@link IoHandler#messageReceived(IoSession, Object)} event is fired.
     */

    public void messageReceived( NextFilter nextFilter, IoSession session,
            Object message )
    {
    	String peerType = (String) session.getAttribute(GatorConstants.SESSION_ATTR_PEER_TYPE);

    	if (SessionLog.isTraceEnabled(session)) {
    		SessionLog.trace(session, "["+peerType+"] RECEIVED: " + message);
    	}
        nextFilter.messageReceived( session, message );
    }

    /**
     * Logs a message when {@link IoHandler#messageSent(IoSession, Object)}
     * event is fired.
     */

    public void messageSent( NextFilter nextFilter, IoSession session,
            Object message )
    {
    	String peerType = (String) session.getAttribute(GatorConstants.SESSION_ATTR_PEER_TYPE);

    	if (SessionLog.isTraceEnabled(session)) {
    		SessionLog.trace(session, "["+peerType+"] SENT: " + message);
    	}
        nextFilter.messageSent( session, message );
    }

    /**
     * Logs a message when {@link IoSession#write(Object)} is invoked.
     */

    public void filterWrite( NextFilter nextFilter, IoSession session,
            WriteRequest writeRequest )
    {
    	String peerType = (String) session.getAttribute(GatorConstants.SESSION_ATTR_PEER_TYPE);

    	if (SessionLog.isTraceEnabled(session)) {
    		SessionLog.trace(session, "["+peerType+"] WRITE: " + writeRequest);
    	}        
        
        nextFilter.filterWrite( session, writeRequest );
    }

    /**
     * Logs a message when {@link IoSession#close()} is invoked.
     */

    public void filterClose( NextFilter nextFilter, IoSession session )
            throws Exception
    {
    	String peerType = (String) session.getAttribute(GatorConstants.SESSION_ATTR_PEER_TYPE);

    	SessionLog.debug(session, "["+peerType+"] CLOSE");
    	
        nextFilter.filterClose( session );
    }

}
