package com.tormevex.tbook.online.data;

import com.tormevex.b.ApiHostConfig;

public class URLS {
    private static final String projectName = "dushuapi";
    
    private static final String FILEUPLOAD_URL = "http://files.bookapp.example/"+"filesystem/file.s";
    private static final String IMG_HOST_URL = "http://images.bookapp.example/is/image.s?imageId=";
    private static final String FILESYSTEM_URL = "http://files.bookapp.example/";
    
    
    /**
     * The host comes from ApiHostConfig.getInstance().getApiHost() each time it is called, so the
     * API base can change at runtime.
     */
    public static String getApiUrl() {
        return "http://"+ApiHostConfig.getInstance().getApiHost() +"/"+projectName+"/api.s?";
    }
    
    
}
