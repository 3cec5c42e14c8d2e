/*
 * Copies an image file into the shared MediaStore images collection, and moves files into the
 * app's own Pictures folder. saveToGallery inserts a row with the file's name as display name and
 * a JPEG MIME type. writeImageStream then copies the bytes into the returned URI with Okio and
 * clears IS_PENDING. MediaStore.VOLUME_EXTERNAL_PRIMARY and IS_PENDING exist only from Android 10
 * (API 29), so saveToGallery depends on that level.
 */
package com.alvazo.npclib.www.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import okio.Okio;
import okio.Sink;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {
    public static void saveToGallery(Context context, File targetFile) {
        String fileNameToSave = targetFile.getName();    //用于显示再相册里的文件名
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileNameToSave);
        // The MIME type is always image/jpeg, whatever the source file's format.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        final ContentResolver resolver = context.getContentResolver();
        Uri uriTarget = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);

        //写入图片
        writeImageStream(context, targetFile.getAbsolutePath(), values, resolver, uriTarget);
        //通知图库更新
        resolver.update(uriTarget, values, null, null);
    }

    @SuppressLint("NewApi")
    private static void writeImageStream(Context context, String fileToSave, ContentValues values, ContentResolver resolver, Uri uriTarget) {
        // The output stream is closed by try-with-resources. An IOException is printed, and
        // saveToGallery still runs its final update.
        try (OutputStream stream = resolver.openOutputStream(uriTarget, "rw")) {
            Sink sink = Okio.sink(stream);
            Okio.buffer(Okio.source(new File(fileToSave))).readAll(sink);
            // Setting IS_PENDING to 0 after the copy lets other apps see the finished image.
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uriTarget, values, null, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Cursor cursor = context.getContentResolver().query(uriTarget, null, null, null);
                if (cursor != null) {
                    int uniqueID = cursor.getCount();
                    cursor.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves oldPath to newName inside the app's external Pictures folder, creating the folder if
     * needed. Returns the new absolute path on success and the old path if renameTo fails, e.g.
     * across file systems. Returns "" if the folder cannot be created or an exception occurs, such
     * as getExternalFilesDir returning null when storage is unavailable.
     */
    public String moveToPictures(Context mContext, String oldPath, String newName) {
        File oldFile = new File(oldPath);
        try {
            File dirDownload = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File picture = new File(dirDownload.getPath());

            //使用exists() 方法来检测目录是否存在？
            if (picture.exists()) {
                // Example: newName "a.jpg" gives the Pictures folder path followed by "/a.jpg".
                String newFileName = dirDownload + "/" + newName;
                File newFile = new File(newFileName);
                //使用renameTo()方法来移动文件
                boolean success = oldFile.renameTo(newFile);
                if (success) {
                    System.out.println("File is moved successful!");
                } else {
                    System.out.println("File is failed to move!");
                }
                return success ? newFile.getAbsolutePath() : oldFile.getAbsolutePath();
            } else {
                if (picture.mkdirs()) {
                    String newFileName = dirDownload + "/" + newName;
                    File newFile = new File(newFileName);
                    //使用renameTo()方法来移动文件
                    boolean success = oldFile.renameTo(newFile);
                    if (success) {
                        System.out.println("File is moved successful!");
                    } else {
                        System.out.println("File is failed to move!");
                    }
                    return success ? newFile.getAbsolutePath() : oldFile.getAbsolutePath();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
