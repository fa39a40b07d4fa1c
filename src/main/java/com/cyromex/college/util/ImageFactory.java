/*
 * Re-encodes an image as JPEG, lowering quality until it fits a size limit, then writes it out and
 * optionally deletes the source.
 */
package com.cyromex.college.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageFactory {

	/**
	 * 把srcPath的图片按JPEG压缩到不超过maxKb，写入dstPath。
	 * 先解码到内存再写文件，所以srcPath和dstPath可以相同。
	 *
	 * @param deleteSrc 写完后是否删除原图
	 */
	public void compressAndGenImage(String srcPath, String dstPath, int maxKb, boolean deleteSrc) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null) {
			throw new IOException("decode failed: " + srcPath);
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		// 每次降低10的质量，直到不超过maxKb
		while (os.size() / 1024 > maxKb && quality > 0) {
			os.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		}
		FileOutputStream fos = new FileOutputStream(dstPath);
		try {
			fos.write(os.toByteArray());
			fos.flush();
		} finally {
			fos.close();
		}
		if (deleteSrc) {
			new File(srcPath).delete();
		}
	}
}
