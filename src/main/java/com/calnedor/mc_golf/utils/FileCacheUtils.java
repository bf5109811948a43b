/*
 * Caches objects on disk with Java serialization under the Constans.DIR directory. fileCache
 * writes one object per file name, readObj1 reads it back and fileDelete removes it. Each call
 * opens and closes its own streams, so calls share no state. A read returns null when the file is
 * absent or cannot be deserialized.
 */
package com.calnedor.mc_golf.utils;

import com.calnedor.mc_golf.Constans;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class FileCacheUtils {

    /**
     * 缓存文件
     *
     * @param fileCacheName
     * @param obj
     */
    public static void fileCache(String fileCacheName, Object obj) {
        // A null object writes nothing and leaves any earlier cached file in place.
        if (obj == null) {
            return;
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        // mkdir creates only the last directory level, so the parent of Constans.DIR must already
        // exist for the write to succeed.
        File t = new File(Constans.DIR);
        if (!t.exists())
            t.mkdir();
        File file = new File(t, fileCacheName);
        if (file.exists())
            file.delete();
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
            // On any write or serialization failure, such as an object that is not Serializable,
            // the partly written file is deleted, so a later read finds no file rather than a
            // truncated stream.
            file.delete();
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Object readObj1(String name) {
        Object object = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        // The path is built by plain concatenation, so it names the same file fileCache wrote only
        // if Constans.DIR ends with a separator.
        File file = new File(Constans.DIR + name);
        if (!file.exists()) {
            return null;
        }
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // Every caught exception leaves object null, so callers cannot tell a missing file
            // from a corrupt or incompatible one.
            object = ois.readObject();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }

    /**
     * 删除文件
     *
     * @param fileCacheName
     */
    public static void fileDelete(String fileCacheName) {
        // The directory is created if it is missing even though only a deletion follows; a missing
        // file is ignored without any report.
        File t = new File(Constans.DIR);
        if (!t.exists())
            t.mkdir();
        File file = new File(t, fileCacheName);
        if (file.exists()) {
            file.delete();
        }
    }
}
