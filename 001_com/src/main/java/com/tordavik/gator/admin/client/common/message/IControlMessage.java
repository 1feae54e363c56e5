/*
 * Defines the control message type codes, grouped by hundreds, together with accessors for the
 * type and the parameter. It also offers a lookup from a code to a readable name. Within each
 * group the codes count up from 1. MSG_TYPES stores the names of all groups one after another, and
 * getMsgTypeName uses a table of per-group offsets to find a code's slot.
 */
package com.tordavik.gator.admin.client.common.message;

import java.io.Serializable;

public interface IControlMessage extends Serializable {
    public static final int MSG_CONNECT_START = 101;
    public static final int MSG_CONNECT_END = 102;
    public static final int MSG_GATOR_START = 103;
    public static final int MSG_GATOR_STOP = 104;
    public static final int MSG_PING = 105;
    public static final int MSG_ADD_JOB_QUEUE = 106;
    public static final int MSG_REMOVE_JOB_QUEUE = 107;
    public static final int MSG_DB_SERVICE = 108;
    public static final int MSG_IS_START = 109;
    public static final int MSG_IS_STOP = 110;
    
    public static final int MSG_CREATE_SESSION = 201;
    public static final int MSG_FINISH_SESSION = 202;
    public static final int MSG_CATCH_TRANSACTION_RESULT = 203;
    public static final int MSG_CHECKIN_TRANSACTION = 204;
    public static final int MSG_CHECKOUT_TRANSACTION = 205;
    public static final int MSG_TICKET = 206;
    
    public static final int MSG_COMPATIBILITY = 301;
    public static final int MSG_START_TRANSMISSION = 302;
    public static final int MSG_STOP_TRANSMISSION = 303;
    public static final int MSG_POST_TRANSMISSION = 304;
    public static final int MSG_REMOVE_SRCFILE_EVENT = 305;
    
    public static final int MSG_PUT_JOB_RESULT = 401;
    
    public static final int MSG_REQUEST_ETS_PORT = 501;
    public static final int MSG_ETS_CURRENT_SESSION_NUM = 502;
    
    public static final int MSG_REQUEST_SECRET_KEY = 601;
    public static final int MSG_CREATE_SECRET_KEY = 602;
    
    public static final int MSG_HEALTH_CHECK = 701;
    public static final int MSG_EZ_COPY = 702;
    public static final int MSG_EZ_SHELL = 703;
    
    /**
     * The type is expected to be one of the codes above. The parameter is untyped, and its meaning
     * depends on that type.
     */
    void setMessageType(int type);
    int getMessageType();
    void setParameter(Object parameter);
    Object getParameter();
    
    /**
     * Filled once when the interface is initialized. Slot 0 stays null, and getMsgTypeName never
     * reads it, because every index it uses is at least 1.
     */
    public static final String[] MSG_TYPES = createMsgTypes();

    /** name of a message code: 101..110, 201..206, 301..305, 401, 501..502, 601..602, 701..703 follow one another in MSG_TYPES */
    static String getMsgTypeName(int type) {
        // base[g] counts the names in all groups before g, so base[g]+index is the slot of a code.
        // base[g+1] is the last slot of group g. The final entry, 29, closes group 7.
        int[] base = { 0, 0, 10, 16, 21, 22, 24, 26, 29 };
        // Example: 304 gives group 3, index 4, slot 16+4=20, POST_TRANSMISSION. 207 gives 10+7=17,
        // which is past base[3]=16, so the result is UNKNOWN.
        int group = type / 100, index = type % 100;
        // The group check keeps base[group+1] inside the nine-entry table. Codes 0, 100 and
        // negative values also fall through to UNKNOWN.
        if (group < 1 || group > 7 || index < 1 || base[group] + index > base[group + 1]) return "UNKNOWN";
        return MSG_TYPES[base[group] + index];
    }
    
    static String[] createMsgTypes() {
        // Length 30 holds slots 1 to 29 for the 29 codes. A new code needs its name inserted in
        // order, which shifts the later slots, and matching changes to base in getMsgTypeName.
        String[] ss = new String[30];
        ss[1] = "CONNECT_START";
        ss[2] = "CONNECT_END";
        ss[3] = "GATOR_START";
        ss[4] = "GATOR_STOP";
        ss[5] = "PING";
        ss[6] = "ADD_JOB_QUEUE";
        ss[7] = "REMOVE_JOB_QUEUE";
        ss[8] = "DB_SERVICE";
        ss[9] = "IS_START";
        ss[10] = "IS_STOP";
        
        ss[11] = "CREATE_SESSION";
        ss[12] = "FINISH_SESSION";
        ss[13] = "CATCH_TRANSACTION_RESULT";
        ss[14] = "CHECKIN_TRANSACTION";
        ss[15] = "CHECKOUT_TRANSACTION";
        ss[16] = "TICKET";
        
        ss[17] = "COMPATIBILITY";
        ss[18] = "START_TRANSMISSION";
        ss[19] = "STOP_TRANSMISSION";
        ss[20] = "POST_TRANSMISSION";
        ss[21] = "REMOVE_SRCFILE_EVENT";
        
        ss[22] = "PUT_JOB_RESULT";
        
        ss[23] = "REQUEST_ETS_PORT";
        ss[24] = "ETS_CURRENT_SESSION_NUM";

        ss[25] = "REQUEST_SECRET_KEY";
        ss[26] = "CREATE_SECRET_KEY";

        ss[27] = "HEALTH_CHECK";
        ss[28] = "EZ_COPY";
        ss[29] = "EZ_SHELL";
        return ss;
    }
}
