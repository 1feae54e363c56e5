/*
 * Splits one FTP reply line into a three-digit numeric code, the text after the code and its
 * separator, and the raw line. extract may be called again on the same object; it overwrites msg
 * and code each time.
 */
package com.tordavik.gator;

public class EzGatorReply {

    private int code = -1;
    private String data = null;
    private String msg = null;

    public EzGatorReply() {
    }

    public EzGatorReply(String str) {
        extract(str);
    }

    public void extract(String str) {

        msg = str;

        // Null or empty input gives code 0, and data keeps whatever value it had before.
        if (str == null || str.equals("")) {
            code = 0;
        } else {
            try {
                // A string of exactly three characters is not parsed, so code keeps its previous
                // value, which is -1 on a fresh object.
                if (str.length() > 3) {
                    code = Integer.parseInt(str.substring(0, 3));
                }
            } catch (NumberFormatException e) {
                code = 0;
                msg = str;
                return;
            }

            if (str.length() > 4) {
                // Drops the code and the character after it, then removes every
                // ConnectionInfo.LINE_SEPARATOR match and one trailing CR; for example, "200
                // KEYDATA\r" gives "KEYDATA".
                data = str.substring(4).replaceAll(ConnectionInfo.LINE_SEPARATOR, "").replaceAll("\\r$", "");
            } else {
                data = null;
            }
        }
    }

    public int getReplyCode() {
        return code;
    }

    public String getReplyData() {
        return data;
    }

    public String getReplyMsg() {
        return msg;
    }
}
