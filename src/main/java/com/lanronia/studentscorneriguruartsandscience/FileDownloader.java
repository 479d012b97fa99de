/*
 * Downloads a resource by sending a POST over HTTPS and streaming the response body into the given
 * file in chunks of up to 1 MiB. It reports the outcome as a String.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader {
    /**
     * 1,048,576 bytes, the size of the single read buffer.
     */
    private static final int  MEGABYTE = 1024 * 1024;
    static Context mContext = null;

    /**
     * Sends a POST to fileUrl and writes the response body into file.
     * Returns "Success" or "Fail", or null if an exception is caught.
     */
    public static String downloadFile(Context context,String fileUrl, File file) {
        mContext = context;
        String strResult = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(fileUrl);
            // The cast needs an https URL; any other scheme yields a different connection class
            // and a ClassCastException, which none of the catch blocks handles.
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.connect();
            is = urlConnection.getInputStream();
            fos = new FileOutputStream(file);

            // getContentLength returns -1 when the server sends no length, so such a download is
            // written in full yet reported as "Fail".
            int totalSize = urlConnection.getContentLength();
            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;

            // read returns -1 at end of stream, which ends the loop.
            while((bufferLength = is.read(buffer)) > 0 ) {
                fos.write(buffer, 0, bufferLength);
            }
            fos.close();
            if (totalSize > 0)
                strResult = "Success";
            else
                strResult = "Fail";
            return  strResult;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
                // fos may already have been closed in the try block; closing it again has no
                // effect.
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after one of the exceptions above was caught.
        return null;
    }
}
