/*
 * Short codes pair binary (b) or ASCII (a) mode with replace (r) or no-replace (n), and two longer
 * values mark a file as plain or encrypted.
 */
package com.tordavik.gator;

public class TransOption {

    public static final String BINARY_REPLACE = "br";
    public static final String BINARY_NONREPLACE = "bn";

    public static final String ASCII_REPLACE = "ar";
    public static final String ASCII_NONREPLACE = "an";

    public static final String FILE_PLAIN = "file_plain";
    public static final String FILE_ENCRYPT = "file_encrypt";
}
