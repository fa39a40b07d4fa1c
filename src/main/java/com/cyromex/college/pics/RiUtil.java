/*
 * Finds picture folders on external storage and decodes thumbnails: LocalImgFileList walks the
 * tree from the storage root, and fileToBitmap shrinks a picture by a power-of-two sample.
 */
package com.cyromex.college.pics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片的查找与加载
 */
public class RiUtil {

    /** 缩略图的目标边长，单位像素 */
    private static final int THUMB_SIZE = 200;

    /**
     * 遍历存储卡，返回含有图片(.jpg/.jpeg/.png)的文件夹，每个文件夹一项，只含有图片的文件夹才会返回
     */
    public static List<FileTraversalBean> LocalImgFileList() {
        List<FileTraversalBean> beans = new ArrayList<>();
        traversal(Environment.getExternalStorageDirectory(), beans);
        return beans;
    }

    /**
     * Depth-first: subfolders are entered inside the loop, so their entries come before the
     * parent's; folders that listFiles cannot read are skipped.
     */
    private static void traversal(File dir, List<FileTraversalBean> beans) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        ArrayList<String> pics = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                traversal(file, beans);
            } else if (isPicture(file.getName())) {
                pics.add(file.getAbsolutePath());
            }
        }
        // Only pictures directly in dir count, and only its last name segment is kept, so
        // different paths may share a filename.
        if (pics.size() > 0) {
            FileTraversalBean bean = new FileTraversalBean();
            bean.filename = dir.getName();
            bean.filecontent = pics;
            beans.add(bean);
        }
    }

    private static boolean isPicture(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    /**
     * 按缩略图大小采样解码图片
     */
    public static Bitmap fileToBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This pass only reads the dimensions into opts.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sampleSize = 1;
        // Doubles the sample while both halved sides stay at least THUMB_SIZE; for example
        // 1600x1200 goes 1, 2, 4 and stops there, since 1600/8=200 but 1200/8=150, giving about
        // 400x300.
        while (opts.outWidth / (sampleSize * 2) >= THUMB_SIZE && opts.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
            sampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, opts);
    }
}
