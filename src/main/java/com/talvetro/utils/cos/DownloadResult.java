/*
 * Plain holder for a numeric code and two strings, a label and a text, with no behaviour of its
 * own.
 */
package com.talvetro.utils.cos;

public class DownloadResult {
    public int code;
    public String label;
    public String text;
}
