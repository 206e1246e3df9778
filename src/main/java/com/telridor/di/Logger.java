/*
 * Writes each message as one line prefixed with its tag and ": ", info lines to standard output
 * and errors to standard error.
 */
package com.telridor.di;

public class Logger {

    public static void info(String tag, String message) {
        System.out.println(tag + ": " + message);
    }

    public static void error(String tag, String message) {
        System.err.println(tag + ": " + message);
    }
}
