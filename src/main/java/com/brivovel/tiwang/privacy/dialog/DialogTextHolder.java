/*
 * Mutable holder for one string in a public field, with no accessors.
 */
package com.brivovel.tiwang.privacy.dialog;

public class DialogTextHolder {
    public String text;
}
