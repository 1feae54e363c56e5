/*
 * Wraps a Commons Net FTPFile and passes every getter and setter straight through to it. The
 * wrapper and the FTPFile it was built from therefore share one state, and a change made through
 * either is seen by both. Nothing is validated or converted, so values mean exactly what FTPFile
 * defines.
 */
package com.tordavik.gator;

import java.util.Calendar;

import org.apache.commons.net.ftp.FTPFile;

public class EzGatorFile {

    /**
     * Stored by reference without a null check, so a null given to the constructor makes every
     * method throw NullPointerException.
     */
    private FTPFile ftpFile;

    public EzGatorFile(FTPFile ftpfile) {
        this.ftpFile = ftpfile;
    }

    public void setRawListing(String rawListing) {
        ftpFile.setRawListing(rawListing);
    }

    public String getRawListing() {
        return ftpFile.getRawListing();
    }

    public boolean isDirectory() {
        return ftpFile.isDirectory();
    }

    public boolean isFile() {
        return ftpFile.isFile();
    }

    public boolean isSymbolicLink() {
        return ftpFile.isSymbolicLink();
    }

    public boolean isUnknown() {
        return ftpFile.isUnknown();
    }

    public void setType(int type) {
        ftpFile.setType(type);
    }

    public int getType() {
        return ftpFile.getType();
    }

    public void setName(String name) {
        ftpFile.setName(name);
    }

    public String getName() {
        return ftpFile.getName();
    }

    public void setSize(long size) {
        ftpFile.setSize(size);
    }

    public long getSize() {
        return ftpFile.getSize();
    }

    public void setHardLinkCount(int links) {
        ftpFile.setHardLinkCount(links);
    }

    public int getHardLinkCount() {
        return ftpFile.getHardLinkCount();
    }

    public void setGroup(String group) {
        ftpFile.setGroup(group);
    }

    public String getGroup() {
        return ftpFile.getGroup();
    }

    public void setUser(String user) {
        ftpFile.setUser(user);
    }

    public String getUser() {
        return ftpFile.getUser();
    }

    public void setLink(String link) {
        ftpFile.setLink(link);
    }

    public String getLink() {
        return ftpFile.getLink();
    }

    public void setTimestamp(Calendar date) {
        ftpFile.setTimestamp(date);
    }

    public Calendar getTimestamp() {
        return ftpFile.getTimestamp();
    }

    /**
     * access and permission take FTPFile's constants, for example USER_ACCESS with
     * READ_PERMISSION.
     */
    public void setPermission(int access, int permission, boolean value) {
        ftpFile.setPermission(access, permission, value);
    }

    public boolean hasPermission(int access, int permission) {
        return ftpFile.hasPermission(access, permission);
    }

    @Override
    public String toString() {
        return ftpFile.toString();
    }

    /**
     * The text layout comes entirely from FTPFile's own formatter.
     */
    public String toFormattedString() {
        return ftpFile.toFormattedString();
    }
}
