/*
 * Manages the app's cache folders on external storage: a fixed folder per content kind, saving
 * downloaded bytes under a name built from the URL, loading cached pictures and pruning old cache
 * files. Construction runs checkStorageSpace on the chat, picture and sound folders, which deletes
 * old files when a folder's cache is too large or free space is low. saveBytes refuses to write
 * under 100 MB free. loadPicture renews a hit's modification time, so pruning, which sorts by that
 * time, removes least recently used files first. Cache files carry a ".c" suffix, and that marker
 * decides which files pruning counts and deletes.
 */
package com.norritia.norritia_kaoxue.appdata;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;
import com.norritia.norritia_kaoxue.support.file.FileUtils;
import com.norritia.norritia_kaoxue.support.utils.ImageUtils;
import com.norritia.norritia_kaoxue.support.utils.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * SD卡缓存
 */
public class SdCardCache {
    /**
     * Computed once, when the class loads, from FileUtils.getSdCardPath; later changes to that
     * path are not picked up.
     */
    public static String defaultDir = FileUtils.getSdCardPath() + File.separator + "default";
    public static String pictureDir = FileUtils.getSdCardPath() + File.separator + "picture";
    public static String chatDir = FileUtils.getSdCardPath() + File.separator + "chat";
    public static String soundDir = FileUtils.getSdCardPath() + File.separator + "sound";
    public static String lessonDir = FileUtils.getSdCardPath() + File.separator + "lesson";
    public static String wordDir = FileUtils.getSdCardPath() + File.separator + "word";
    public static String logDir = FileUtils.getSdCardPath() + File.separator + "log";
    public static String mudDir = FileUtils.getSdCardPath() + File.separator + "mud";
    public static String fbkDir = FileUtils.getSdCardPath() + File.separator + "fbk";

    // 1GB最大空间
    private static final long maxLifeSpace = 1073741824;
    // 最低剩余空间(MB)
    private static final int limitCount = 100;
    // 每次替换比例
    private static final double changeRate = 0.4;

    public SdCardCache() {
        initDirectories();
    }

    public void initDirectories() {
        checkStorageSpace(chatDir);
        checkStorageSpace(pictureDir);
        checkStorageSpace(soundDir);
    }

    /**
     * Looks in the picture folder under the same name saveBytes builds for the key. A decoded hit
     * gets its modification time renewed so pruning treats it as recent. A missing file or a
     * failed decode returns null.
     */
    public Bitmap loadPicture(String key, int width, int height) {
        String cacheFile =  getPictureDir() + File.separator + buildFileName(key);
        File src = new File(cacheFile);
        if (src.exists()) {
            Bitmap ret = ImageUtils.readNormalPic(src.getAbsolutePath(), width, height);
            if (ret != null) {
                touchFile(src);
                return ret;
            }
        }
        return null;
    }

    /**
     * 保存本地资源
     *
     * @param url       资源地址，文件名取url后2段，以'_'连接
     * @param cacheType 缓存类型: 图片-1 语音-2 课程资源-5 其他-默认目录
     * @param data      数据
     * @return 返回本地文件路径
     */
    public String saveBytes(String url, int cacheType, byte[] data) {
        String ret = null;
        // Empty or null data, or less than 100 MB of free space, returns null without writing.
        if (data == null || data.length == 0) return ret;

        // 检查存储空间
        if (limitCount > getFreeSpaceMb()) {
            return ret;
        }

        // 缓存类型
        String folder = null;
        String filename = buildFileName(url);
        // Maps cacheType to a folder: 1 is pictures, 2 is sound and 5 is lessons; any other value,
        // for example 3, goes to the default folder.
        switch (cacheType) {
            case 1:
                folder = getPictureDir();
                break;
            case 2:
                folder = getSoundDir();
                break;
            case 5:
                folder = getLessonDir();
                break;
            default:
                folder = getDefaultDir();
        }

        // 映射文件路径
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 相同的话覆盖即可
        File f = new File(folder + File.separator + filename);
        FileOutputStream fos = null;
        try {
            // createNewFile only creates an absent file, and FileOutputStream then truncates the
            // file, which is how an existing file with the same name is overwritten.
            f.createNewFile();
            fos = new FileOutputStream(f);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            DebugPrinter.e(e.toString());
        } catch (IOException e) {
            DebugPrinter.e(e.toString());
        } finally {
            // Closes the stream on the paths where the close above was not reached.
            Utility.closeSilently(fos);
        }
        ret = folder + File.separator + filename;
        return ret;
    }

    /**
     * 检查存储空间
     * @param filePath
     */
    private boolean checkStorageSpace(String filePath) {
        // Returns true straight away when the folder is missing or empty (listFiles gives null or
        // nothing). Returns false when storage is not mounted. Otherwise it sums the sizes of ".c"
        // files. If that total is over 1 GiB or free space is under 100 MB, it deletes old cache
        // files, and it then returns true only when free space exceeds 100 MB.
        boolean ret = false;
        File f = new File(filePath);

        File storageFiles[] = f.listFiles();
        if (storageFiles == null || storageFiles.length == 0) {
            ret = true;
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 总占用空间
                int occupy = 0;
                for (int i = 0; i < storageFiles.length; i++) {
                    // Any name containing ".c" anywhere counts, not only names ending in it.
                    if (storageFiles[i].getName().contains(".c")) {
                        occupy += storageFiles[i].length();
                    }
                }
                if (occupy > maxLifeSpace || limitCount > getFreeSpaceMb()) {
                    // 按修改时间淘汰最旧的文件
                    int releaseAmount = (int) (changeRate * storageFiles.length + 1);
                    Arrays.sort(storageFiles, new FileAgeComparator());
                    // 删除多余的文件
                    for (int i = 0; i < releaseAmount; i++) {
                        if (storageFiles[i].getName().contains(".c")) {
                            storageFiles[i].delete();
                        }
                    }
                }
                if (getFreeSpaceMb() > limitCount) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 更新文件修改时间
     *
     * @param src
     */
    private void touchFile(File src) {
        src.setLastModified(System.currentTimeMillis());
    }

    // 获取可用空间，单位mb
    private int getFreeSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double blocks = statFs.getAvailableBlocks();
        // Free MB is available blocks times block size divided by 1 MiB. For example, 51200 blocks
        // of 4096 bytes give 200 MB.
        return (int) (blocks * statFs.getBlockSize() / (1024d * 1024d));
    }

    // 构造文件名
    private String buildFileName(String url) {
        String ret = null;
        String[] parts = url.split(File.separator);
        // 取末尾两段
        if (parts.length > 2) {
            ret = parts[parts.length - 2] + "_" + parts[parts.length - 1] + ".c";
        } else {
            ret = parts[parts.length - 1] + ".c";
        }
        return ret;
    }

    // 获得app default 目录
    public static String getDefaultDir() {
        // Each of these folder getters returns an empty string when storage is not mounted, and
        // otherwise creates the folder if it is absent.
        String ret = "";
        if (FileUtils.isExternalStorageMounted()) {
            ret = defaultDir;
            if (!new File(ret).exists()) {
                new File(ret).mkdirs();
            }
        }
        return ret;
    }

    // 获得app log 目录
    public static String getLogDir() {
        String ret = "";
        if (FileUtils.isExternalStorageMounted()) {
            ret = logDir;
            if (!new File(ret).exists()) {
                new File(ret).mkdirs();
            }
        }
        return ret;
    }

    // 获得app picture目录
    public static String getPictureDir() {
        String ret = "";
        if (FileUtils.isExternalStorageMounted()) {
            ret = pictureDir;
            if (!new File(ret).exists()) {
                new File(ret).mkdirs();
            }
        }
        return ret;
    }

    // 获得app sound 目录
    public static String getSoundDir() {
        String ret = "";
        if (FileUtils.isExternalStorageMounted()) {
            ret = soundDir;
            if (!new File(ret).exists()) {
                new File(ret).mkdirs();
            }
        }
        return ret;
    }

    // 获得app lesson 目录
    public static String getLessonDir() {
        String ret = "";
        if (FileUtils.isExternalStorageMounted()) {
            ret = lessonDir;
            if (!new File(ret).exists()) {
                new File(ret).mkdirs();
            }
        }
        return ret;
    }

    // 在sdcard上创建文件
    public static File createSdCardFile(String fileUrl) {
        String fileName = FileUtils.getFileName(fileUrl);
        return FileUtils.createNewFileInSDCard(fileName);
    }

    // 获得课程File对象
    public static File getLessonFile(String type3ClientId) {
        return new File(getLessonPath(type3ClientId));
    }

    /**
     * Uses the field directly, with no mounted check and no folder creation, unlike getLessonDir.
     */
    public static String getLessonPath(String type3ClientId) {
        return lessonDir + File.separator + type3ClientId;
    }

    public static String getWordDir() {
        // Ends with a separator so callers can append a file name directly.
        return wordDir + File.separator;
    }

    public static String getMudDir() {
        return mudDir + File.separator;
    }

    public static String getFbkDir() {
        return fbkDir + File.separator;
    }

    /**
     * 比较文件修改时间
     */
    private class FileAgeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareLastModified((File) o1, (File) o2);
        }

        public int compareLastModified(File f1, File f2) {
            // Orders by modification time ascending, oldest first, which is the order the pruning
            // loop deletes in.
            return f1.lastModified() > f2.lastModified() ? 1 : f1.lastModified() == f2.lastModified() ? 0 : -1;
        }
    }

}
