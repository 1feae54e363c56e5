/*
 * Matches replies arriving on a MINA session to the requests that caused them, using a sequence
 * number kept by each handler. callService stamps each outgoing message with the next number,
 * stores its MessageHandle in sentMsgs under that number, writes the message and then asks the
 * handle for the reply. messageReceived removes the handle stored for the reply's number and
 * passes the reply to it. sentMsgs is the state both paths share: an entry is added before the
 * write and removed either when its reply arrives or when callService fails with
 * GatorAdminException.
 */
package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.common.message.IResponseMessage;
import com.tordavik.gator.admin.client.util.GatorAdminException;
import com.tordavik.gator.admin.client.util.GatorAdminRemoteException;

import java.util.Hashtable;

import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MINA is used for protocols module.  Listens to network activity.
 *
 */
public class BasicClientHandler extends IoHandlerAdapter {
    private final Logger LOG = LoggerFactory.getLogger(BasicClientHandler.class);

    /**
     * Maps an Integer sequence number to its pending MessageHandle. Hashtable's own locking lets
     * callService and messageReceived use it from different threads.
     */
    private Hashtable sentMsgs = new Hashtable();

    private int _seqno;

    protected String name;
    
    public BasicClientHandler(String name) {
        this.name = name;
    }

    public void sessionOpened(IoSession session) {
    	LOG.debug("[" + this.name + "]sessionOpened. " + session);
    }

    public void sessionClosed(IoSession session) throws Exception {
    	LOG.debug("[" + this.name + "]sessionClosed. " + session);
    }

    public void messageReceived(IoSession session, Object message)
        throws GatorAdminException {
        if (message instanceof IResponseMessage) {
            IResponseMessage response = (IResponseMessage) message;
            // Removing instead of reading means a second reply with the same number finds nothing
            // and fails below. For example, a request sent as 0 gets its handle back for a reply
            // carrying 0, but a reply whose entry a failed callService already dropped arrives
            // here as null.
            MessageHandle handle = (MessageHandle) sentMsgs.remove(new Integer(response.getSequenceNumber()));
            if (handle == null) {
                throw new GatorAdminException("[" + this.name + "]messageReceived: no matching sequence number : " + response.getSequenceNumber());
            }

            handle.messageReceived(response);
        } else {
            throw new GatorAdminException("[" + this.name + "]messageReceived: invalid message : " + message.getClass().getName());
        }        
    }

    public void messageSent(IoSession session, Object message)
        throws Exception {
        LOG.debug("[" + this.name + "]messageSent. " + message);
    }

    public void exceptionCaught(IoSession session, Throwable cause) {
    	LOG.debug("[" + this.name + "]exceptionCaught. " + session, cause);
        // Closing the session on any caught error means handles still pending on it get no further
        // replies from this session.
        session.close();
    }
    
    /**
     * Synchronized so concurrent callers never get the same number. It returns the value before
     * the increment, so the first call yields 0, and after Integer.MAX_VALUE the counter wraps to
     * Integer.MIN_VALUE.
     */
    private synchronized int genSequenceNumber() {
        return _seqno++;
    }

    public IResponseMessage callService(IoSession session, MessageHandle handle) throws GatorAdminException {
        IResponseMessage rx = null;

        int seqno = genSequenceNumber();
        handle.getTxMessage().setSequenceNumber(seqno);
        // Within this class, this can only happen after the counter has wrapped while an old
        // number is still pending.
        if (sentMsgs.get(new Integer(seqno)) != null) {
            throw new GatorAdminException("[" + this.name + "]messageSent: duplicate sequence number : " + seqno);
        }

        // The handle is stored before the write so that a fast reply can already find it.
        sentMsgs.put(new Integer(seqno), handle);

        try {
            session.write(handle.getTxMessage());

            rx = handle.getRxMessage(session);

            if (rx.getThrowable() != null) {
                String msg = rx.getErrorMessage();
                if (msg == null) {
                    msg = rx.getThrowable().getMessage();
                }
                throw new GatorAdminRemoteException(rx);
            }

            if (!rx.isOk()) {
                throw new GatorAdminRemoteException(rx);
            }
            return rx;
        } catch (GatorAdminException ne) {
            // Drops the pending entry so that a late reply for this number is rejected in
            // messageReceived instead of reaching a caller that has already failed.
            sentMsgs.remove(new Integer(seqno));
            throw ne;
        }
    }

	protected String getName() {
		return name;
	}
}
