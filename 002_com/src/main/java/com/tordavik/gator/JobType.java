/*
 * Holds string constants that name job kinds. The SERVER-prefixed names cover upload, download,
 * delete, rename, directory listing and directory creation. The remaining names cover server info,
 * compatibility, SITE, key upgrade, asynchronous transfers and copying.
 */
package com.tordavik.gator;

public class JobType {

    public final static String SENDFILE = "SERVERSENDFILE";            // upload
    public final static String RECVFILE = "SERVERRECVFILE";            // download
    public final static String DELETEFILE = "SERVERDELETEFILE";        // delete
    public final static String RENAMEFILE = "SERVERRENAMEFILE";        // rename
    public final static String GETDIRINFO = "SERVERGETDIRINFO";        // get dir info
    public final static String CREATEDIR = "SERVERCREATEDIR";        // mkdir

    /**
     * The same six operations again: each DIRECT_ value is the matching SERVER value with that
     * prefix removed.
     */
    public final static String DIRECT_SENDFILE = "SENDFILE";            // upload
    public final static String DIRECT_RECVFILE = "RECVFILE";            // download
    public final static String DIRECT_DELETEFILE = "DELETEFILE";        // delete
    public final static String DIRECT_RENAMEFILE = "RENAMEFILE";        // rename
    public final static String DIRECT_GETDIRINFO = "GETDIRINFO";        // get dir info
    public final static String DIRECT_CREATEDIR = "CREATEDIR";        // mkdir

    public final static String SERVERINFO = "SERVERINFO";
    public final static String COMPATIBILITY = "COMPATIBILITY";        // get compatibility info
    public final static String SITE = "SITE";
    public static final String UPGRADEKEY = "UPGRADEKEY";

    /**
     * Asynchronous variants exist only for upload and download.
     */
    public static final String ASYNCHSENDFILE = "SERVERASYNCHSENDFILE";
    public static final String ASYNCHRECVFILE = "SERVERASYNCHRECVFILE";

    public static final String COPYFILE = "COPYFILE";

}
