package com.tormevex.tbook.online;

public class WordUtils {
    public static boolean isPlaceHolderBlank(String text){
        if(text == null){
            return true;
        }

        text = text.trim();

        // The text has already been trimmed, so only "" can match. null, empty and all-whitespace
        // text count as blank.
        boolean b = "\n".equalsIgnoreCase(text);
        b = b || "\r\n".equalsIgnoreCase(text);
        b = b || "".equalsIgnoreCase(text);

        return b;
    }

    public static String getPlaceHolderPage(int mLineCount){
        StringBuffer sb = new StringBuffer();

        // Makes one CRLF per line. A count of zero or less gives "".
        for(int i=0;i<mLineCount; i++){
            sb.append("\r\n");
        }

        return sb.toString();
    }
}
