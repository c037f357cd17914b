/*
 * Encodes an image as JPEG and writes it to a given path, starting from either encoded bytes or a
 * Bitmap, and reports the result through Callback. run() decodes the bytes when no Bitmap was
 * given, lowers the JPEG quality in steps of 10 until the output fits in 30 KB, and writes that
 * output to the file. It then recycles and clears the Bitmap, including one the caller passed in,
 * and logs the outcome and elapsed time through Logger.
 */
package com.quarelor.comm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片的线程
 *
 */
public class SavePictureRunnable implements Runnable {
	private byte[] mData;
	private Bitmap mBitmap;
	private Callback callback;
	private String mFilePath;

	public interface Callback {
		public void onSaveResult(String filePath);
	}

	/**
	 * 构造函数
	 *
	 * @param data
	 *            原始图片数据
	 * @param filePath
	 *            保存到的文件的路径
	 */
	public SavePictureRunnable(byte[] data, String filePath, Callback callback) {
		mData = data;
		mFilePath = filePath;
		this.callback = callback;
	}

	/**
	 * 构造函数
	 *
	 * @param bitmap
	 *            原始图片数据
	 * @param filePath
	 *            保存到的文件的路径
	 */
	public SavePictureRunnable(Bitmap bitmap, String filePath, Callback callback) {
		mBitmap = bitmap;
		mFilePath = filePath;
		this.callback = callback;
	}

	@Override
	public void run() {
		long pictureGenerateTime = System.currentTimeMillis();

		/*************************************
		 * 创建Bitmap对象用于生成要保存的图片
		 *************************************/

		if (mBitmap == null) {
			// With neither source present, run() returns before the try block, so the callback is
			// never invoked.
			if (mData == null) {
				return;
			}
			mBitmap = BitmapFactory.decodeByteArray(mData, 0, mData.length);
		}

		// 压缩图片，直到不超过30KB
		int compressionPercentage = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		mBitmap.compress(Bitmap.CompressFormat.JPEG, compressionPercentage, baos);
		// Integer division lets outputs of up to 31743 bytes count as 30 KB; the loop stops once
		// quality drops to 0 or below.
		while (baos.toByteArray().length / 1024 > 30) {
			baos.reset();
			mBitmap.compress(Bitmap.CompressFormat.JPEG, compressionPercentage, baos);
			compressionPercentage -= 10;
			if (compressionPercentage <= 0) {
				break;
			}
		}

		baos.reset();
		mBitmap.compress(Bitmap.CompressFormat.JPEG, compressionPercentage, baos);

		// 保存到文件系统中
		File file = null;
		try {
			file = new File(mFilePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// If the file already exists, createNewFile returns false and FileOutputStream
			// truncates and overwrites the file.
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Setting file to null marks the failure for the log line and the callback below.
			file = null;
		} finally {
			// Runs even when writing failed, so the Bitmap is always released after one run.
			mBitmap.recycle();
			mBitmap = null;
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			long pictureTimeOffset = System.currentTimeMillis() - pictureGenerateTime;
			Logger.logI(this, (file == null ? "保存图片失败，路径：" : "保存图片成功，路径：") + mFilePath);
			Logger.logI(this, "保存图片耗时：" + pictureTimeOffset);

			// 回调函数
			if (callback != null) {
				// The callback receives the absolute path when the file was written, and null
				// when creating or writing it failed.
				callback.onSaveResult(file == null ? null : file.getAbsolutePath());
			}
		}
	}
}
