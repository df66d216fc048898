/*
 * Normalizes raw chapter text into CRLF-separated paragraphs, each indented with two U+3000
 * ideographic spaces, and removes NUL characters; one form works on a string, the other converts a
 * UTF-8 file into a UTF-16LE file and returns the text.
 */
package com.tormevex.tbook.online;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class TxtBookPageParserUtils {
    public static   String cleanBookContent(String content) {
        StringBuilder sb = new StringBuilder();

        //开头的空格
        sb.append("\u3000");

        //正文开始
        sb.append(content.trim());

        //开始整理
        String ret = sb.toString()
                .replace("\r\n", "<br/>")
                .replace("\\n", "<br/>")
                .replace("\n", "<br/>")
                .replace("</br>", "\r\n")
                .replace("<br/>", "\r\n")
                .replace("</p>","\r\n")
                .replace("<p/>","\r\n")
                .replace("<p>","")
                .replace("<div>","")
                .replaceAll("\r\n+\\s*", "\r\n\u3000\u3000")
                .replaceAll("\0","");
        return ret + "";
    }

    /**
     * Only the paragraph regex and NUL removal are applied, once per read of up to 512K
     * characters, so a break run split across two reads is collapsed in two parts. A read failure
     * propagates as IOException, while a write failure becomes a RuntimeException naming src.
     */
    public static String cleanBookContent(File src, File dest) throws IOException {
    	InputStreamReader reader = new InputStreamReader(new FileInputStream(src), "utf-8");
    	StringBuilder sb = new StringBuilder();
    	try {
    		while (true) {
    			char buffer[] = new char[512 * 1024];
    			int count = reader.read(buffer);
    			if (count == -1) {
    				break;
    			} else {
    				String result = new String(buffer, 0, count);
    				result = result.replaceAll("\r\n+\\s*", "\r\n\u3000\u3000").replaceAll("\0", "");
    				sb.append(result);
    			}
    		}
    	} finally {
    		reader.close();
    	}

    	try {
    		if (!dest.exists())
    			dest.createNewFile();
    		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(dest), "UTF-16LE");
    		try {
    			writer.write(sb.toString());
    		} finally {
    			writer.close();
    		}
    	} catch (IOException io) {
    		throw new RuntimeException("Error during writing " + src.getAbsolutePath());
    	}
        return sb.toString();
    }
}
