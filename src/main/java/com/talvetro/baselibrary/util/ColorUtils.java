/*
 * Converts Android color ints to and from "#RRGGBB" strings and red, green, blue arrays, using the
 * platform Color helpers for component extraction and parsing.
 */
package com.talvetro.baselibrary.util;

import android.graphics.Color;

public class ColorUtils {

    public static String toHex(int color){
        // The mask drops alpha, so 0x80336699 becomes "#336699".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static  String colorToHex(int color) {
        return rgbToHex(toRgbArray(color));
    }

    public static int[]  toRgbArray(int color) {
        int[] RGBArr = {0,0,0};
        int R,G,B;
        R = Color.red(color);
        G = Color.green(color);
        B = Color.blue(color);
        RGBArr[0]  = R;
        RGBArr[1]  = G;
        RGBArr[2]  = B;
        return  RGBArr;
    }
    public static String rgbToHex(int[] rgb) {
        String HexCode ="#";
        for (int i = 0; i < rgb.length; i++) {
            int value = rgb[i];
            // Components are clamped to 0..255 so both hex lookups stay inside the 16-entry table;
            // for example, 171 gives 10 and 11, written "AB".
            if (value < 0) value = 0;
            if (value > 255) value = 255;
            String[] hex ={"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
            int digit = value / 16;
            int units = value % 16;
            HexCode += (hex[digit] + hex[units]);
        }
        return HexCode;
    }

    public static int parseColor(String hex){
        return Color.parseColor(hex);
    }

    public static int[] parseRgbArray(String hex){
        return toRgbArray(parseColor(hex));
    }

    public static int rgbArrayToColor(int[] rgbArr){
        // Needs at least three elements, and the result is always opaque.
        return Color.rgb(rgbArr[0],rgbArr[1],rgbArr[2]);
    }
}
