/*
 * Helpers for blank placeholder text: a blankness test and a builder for a page of empty lines.
 */
package com.tormevex.tbook.online;

public class WordUtils {
    /**
     * True for null or for text that trims to nothing.
     */
    public static boolean isPlaceHolderBlank(String text){
        if(text == null){
            return true;
        }

        text = text.trim();

        boolean isBlank = "\n".equalsIgnoreCase(text);
        isBlank = isBlank || "\r\n".equalsIgnoreCase(text);
        isBlank = isBlank || "".equalsIgnoreCase(text);

        return isBlank;
    }

    /**
     * Returns lineCount CRLF pairs, or an empty string when lineCount is zero or less.
     */
    public static String getPlaceHolderPage(int lineCount){
        StringBuffer sb = new StringBuffer();

        for(int i=0;i<lineCount; i++){
            sb.append("\r\n");
        }

        return sb.toString();
    }
}
