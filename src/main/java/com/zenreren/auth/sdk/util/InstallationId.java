/*
 * Supplies a per-installation identifier: a random UUID written once to a hidden file on external
 * storage, read back on later calls and then cached in a static field for the process.
 * getInstallationId is synchronized, so concurrent first callers in one process do not both create
 * the file. Any I/O failure is rethrown as a RuntimeException.
 */
package com.zenreren.auth.sdk.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 获取保存在文件中的随机UUID作为安装标识
 */
public class InstallationId {
	private static String cachedId = null;
	/**
	 * Built once at class load from the external storage directory.
	 */
	private static final String installPath =  Environment.getExternalStorageDirectory () + File.separator + "zenreren" + File.separator + ".INSTALLATION";
	
    public synchronized static String getInstallationId() {
        if (cachedId == null) {
        	File installation = new File(InstallationId.installPath);
            try {
                // An existing file is reused, so the id survives restarts for as long as the file
                // stays.
                if (!installation.exists())
                    writeRandomId(installation);
                cachedId = readFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Returns the file text as is, without checking that it is a UUID.
        return new String(bytes);
    }

    private static void writeRandomId(File installation) throws IOException {
        File parent = installation.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        FileOutputStream out = new FileOutputStream(installation);
        // Stored as the 36-character UUID text: five hex groups of 8, 4, 4, 4 and 12 characters,
        // joined by hyphens.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
