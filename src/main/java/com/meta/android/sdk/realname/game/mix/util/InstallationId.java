/*
 * Gives an identifier that stays the same for one app data directory. On first use a random UUID
 * is written to a file in the files directory, then read back and cached in a static field.
 * getInstallationId is synchronized, so two threads cannot both run its create-and-read step at
 * once, but the public read and write helpers do no locking of their own.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationId {

    public static String installationId;

    public static synchronized String getInstallationId(Context context) {
        if (installationId == null) {
            // The file outlives the process, so the same id comes back after restarts until the
            // app's data is cleared.
            File file = new File(context.getFilesDir(), "INSTALLATION");

            try {
                if (!file.exists()) {
                    writeInstallationFile(file);
                }

                installationId = readInstallationFile(file);
            } catch (Throwable e) {
                // Any I/O failure is rethrown unchecked and leaves the cache null, so the next
                // call tries again.
                throw new RuntimeException(e);
            }
        }

        return installationId;
    }

    /**
     * 写入文件
     */
    public static void writeInstallationFile(File file) throws java.io.IOException {
        FileOutputStream stream = new FileOutputStream(file);
        try {
            String uuid = UUID.randomUUID().toString();
            // getBytes uses the platform default charset; the UUID text is plain ASCII, so it
            // reads back unchanged.
            stream.write(uuid.getBytes());
        } finally {
            stream.close();
        }
    }

    /**
     * 读取文件
     */
    public static String readInstallationFile(File file) throws IOException {
        RandomAccessFile input = new RandomAccessFile(file, "r");
        try {
            // The whole file is read as one string, and its length is cast to int.
            byte[] bytes = new byte[(int) input.length()];
            input.readFully(bytes);
            return new String(bytes);
        } finally {
            input.close();
        }
    }
}
