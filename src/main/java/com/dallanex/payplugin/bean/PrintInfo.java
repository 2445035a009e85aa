/*
 * Print settings: font type, image path, line spacing and an int printGary, all public with no
 * range checks.
 */
package com.dallanex.payplugin.bean;

public class PrintInfo {
    public String fontType;
    public String imagePath;
    public int lineSpace;
    public int printGary;
}
