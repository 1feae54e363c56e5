package com.tordavik.gator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * File Seperator is "/"
 *
 */
public class Utility {

    /**
     * Not final: reassigning it changes every path helper below except getJustFileNameInServer,
     * which always uses "/".
     */
    public static String FILE_SEPERATOR = "/";
    public static final String NEW_LINE = System.getProperty("line.separator");

    /**
     * Parameters: String Return: String Purpose: get the last character
     */
    public static String getLastString(String str) {
        // An empty string throws StringIndexOutOfBoundsException.
        return str.substring(str.length() - 1);
    }

    /**
     * Parameters: String Return: String Purpose: remove File Seperator in last
     * position
     */
    public static String removeFileSeperatorLast(String source) {
        // Drops only one separator: "a//" gives "a/".
        if (source.endsWith(FILE_SEPERATOR))
            return source.substring(0, source.length() - 1);
        else
            return source;
    }

    /**
     * Parameters: String Return: String Purpose: remove File Seperator in first
     * position
     */
    public static String removeFileSeperatorFirst(String source) {
        if (source.startsWith(FILE_SEPERATOR))
            return source.substring(1);
        else
            return source;
    }

    /**
     * Parameters: String (FileName) Return: String Purpose: add File Seperator
     * in first position if missing
     */
    public static String addFirstFileSeperator(String source) {
        // An empty string throws StringIndexOutOfBoundsException.
        if (source.substring(0, 1).equals(FILE_SEPERATOR))
            return source;
        else
            return FILE_SEPERATOR + source;
    }

    /**
     * Parameters: String (FilePath) Return: String Purpose: add File Seperator
     * in last position if missing
     */
    public static String addFileSeperatorLast(String source) {
        if (source.endsWith(FILE_SEPERATOR))
            return source;
        else
            return source + FILE_SEPERATOR;
    }

    /**
     * Parameters: String Return: String (only FileName) Purpose: get File-name
     * without File-Path name
     */
    public static String getJustFileName(String fileName) {
        if (fileName.indexOf(FILE_SEPERATOR) == -1)
            return fileName;

        int pos = fileName.lastIndexOf(FILE_SEPERATOR);
        return fileName.substring(pos + 1);
    }

    /**
     * Parameters: String Return: String (only Directory name) Purpose: get
     * Directory name without File-name
     */
    public static String getJustDirName(String fileName) {
        // A name without a separator gives "/". Otherwise the trailing "/" is kept: "a/b.txt"
        // gives "a/".
        if (fileName.indexOf(FILE_SEPERATOR) == -1)
            return "/";

        int pos = fileName.lastIndexOf(FILE_SEPERATOR);
        return fileName.substring(0, pos + 1);
    }

    /**
     * Parameters: String Return: String (only FileName) Purpose: get File-name
     * not include ".extension" name
     */
    public static String getJustFileNameNoSuffix(String fileName) {
        String temp = null;

        if (fileName.indexOf(FILE_SEPERATOR) == -1)
            temp = fileName;
        else {
            int pos = fileName.lastIndexOf(FILE_SEPERATOR);
            temp = fileName.substring(pos + 1);
        }

        // Only the last extension is removed: "a.tar.gz" gives "a.tar", and ".profile" gives "".
        if (temp.lastIndexOf(".") > -1)
            return temp.substring(0, temp.lastIndexOf("."));

        return temp;
    }

    /**
     * Parameters: String Return: String (only FileName) Purpose: get
     * File-name without File-Path name in ftp-server
     */
    public static String getJustFileNameInServer(String fileName) {

        if (fileName.indexOf("/") == -1)
            return fileName;

        int pos = fileName.lastIndexOf("/");

        return fileName.substring(pos + 1);
    }


    /**
     * Replaces every non-overlapping s1, scanning left to right: replace("aaa", "aa", "b") gives
     * "ba". An empty s1 returns s unchanged; a null s2 puts "null" in place.
     */
    public static String replace(String s, String s1, String s2) {
        if (s == null) {
            return null;
        }

        if ("".equals(s1)) {
            return s;
        }

        int leng = s1.length();
        int pos_s = 0;
        int pos_e = 0;
        StringBuffer buffer = new StringBuffer();

        while ((pos_e = s.indexOf(s1, pos_s)) != -1) {
            buffer.append(s.substring(pos_s, pos_e));
            buffer.append(s2);
            pos_s = pos_e + leng;
        }

        if (pos_s != s.length()) {
            buffer.append(s.substring(pos_s));
        }

        return buffer.toString();
    }


    /**
     * Parameters: Calendar Return: String Purpose: format the given time, or
     * the current time if none is given
     */
    public static String getCurrentTime(Calendar calendar) {
        // HH is the 24-hour clock. Locale.KOREA sets only the locale; the time zone stays the JVM
        // default.
        String formats = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat formatter = new SimpleDateFormat(formats);

        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.KOREA);
        }

        return formatter.format(calendar.getTime());
    }


    public static void printTimeS(String cmd) {
        printTime("START_TIME", cmd);
    }


    public static void printTimeE(String cmd) {
        printTime("END_TIME", cmd);
    }


    public static void printTime(String prefix,
                                 String strUICmd) {
        Calendar st_calendar = Calendar.getInstance(Locale.KOREA);

        String startTime = getCurrentTime(st_calendar);
        String startTimestr = strUICmd + "\t" + prefix + " : " + startTime;

        System.out.println(startTimestr);
        System.out.println();
    }

    /**
     * Creates or overwrites toFile, copying in 4 KB chunks. Any failure becomes a plain Exception
     * without the original cause.
     */
    public static boolean copyFile(String srcFile, String toFile) throws Exception {

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel in = null;
        FileChannel out = null;

        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(toFile);
            in = fis.getChannel();
            out = fos.getChannel();

            ByteBuffer bb = ByteBuffer
                    .allocateDirect(4096);

            int nth = 0;
            while (true) {

                nth = in.read(bb);
                if (nth == -1) break;
                bb.flip();
                out.write(bb);
                bb.clear();

            }
            out.close();
            out = null;
            in.close();
            in = null;
            return true;

        } catch (Exception e) {

            throw new Exception("failed to copy from " + srcFile + " to " + toFile);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    /**
     * Drops the three-digit code and the following character: "213 1024" gives "1024". Null or
     * input of four characters or fewer is returned as is. Unlike EzGatorReply, a trailing CR is
     * kept.
     */
    public static String getJustReplyString(String str) {

        if (str != null && str.length() > 4)
            return str.substring(4).replaceAll(
                    ConnectionInfo.LINE_SEPARATOR, "");

        return str;
    }

}
