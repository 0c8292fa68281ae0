package com.brareno.android.utils.file;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    private FileUtil(){
    }

    /**
     * Reads a file from the assets folder and returns its contents as a string.
     *
     * @param context The context of the application.
     * @param path    The file path in the assets folder.
     * @return The content as a string or null if there was an exception.
     */
    public static String readAssetsFile(Context context, String path) {
        String string = null;
        // A null context skips reading and returns null, the same result as an I/O failure.
        if (context != null) {
            AssetManager assetManager = context.getAssets();
            try {
                // The stream is not closed if streamToString or open fails, since close is outside
                // a finally block.
                InputStream inputStream = assetManager.open(path);
                String content = streamToString(inputStream);
                inputStream.close();
                string = content;
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        return string;
    }

    /**
     * Converts content from an input stream to a string.
     *
     * @param inputStream The input stream to convert to a string.
     * @return The content as a string or null if there was an exception.
     */
    public static String streamToString(InputStream inputStream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                // The bytes are decoded once at the end with the platform charset, so a multibyte
                // character split across chunks stays whole.
                output.write(buffer, 0, length);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            // Returns null rather than the partial text read so far; the stream is left open for
            // the caller to close.
            return null;
        }

        return output.toString();
    }
}
