/*
 * Gets a head picture from the gallery or the camera, writes a reduced copy as faceImage.jpg at
 * the external storage root, and returns the path to the caller in RESULT_PATH. Gallery picks use
 * ACTION_PICK above API 18 and ACTION_GET_CONTENT below that, and each answer comes back to
 * onActivityResult under its own request code. The camera writes to a fixed DCIM file that
 * onActivityResult reads back. ACTION_PICK results are decoded and saved by
 * saveBitmap2fileAndReturn, while GET_CONTENT and camera results go through returnByUri, which
 * resolves a file path and compresses it with ImageFactory.
 */
package com.cyromex.college.yjpmine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.util.CommonUtils;
import com.cyromex.college.util.GetPathFromUri;
import com.cyromex.college.util.ImageFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakeAndClipPotoDialog extends Activity {
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	
	//照片地址
	private static final String IMAGE_FILE_NAMEBMP = "/faceImage.jpg";
	/* 请求识别码 */

	protected static final int CHOOSE_IMAGE_REQUEST = 3;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Request code that callers such as PersonalInfoActivity use to start this activity, kept
	 * apart from the codes 0 to 3 that it uses for its own sub-requests.
	 */
	public static final int REQUEST_CODE_GET_HEAD_PIC = 9981 ;
	/**
	 * Result extra key for the written image's absolute path. It is null when
	 * saveBitmap2fileAndReturn could not write a file.
	 */
	public static final String RESULT_PATH = "path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_way_to_take_image);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		findViewById(R.id.take_photo_galley).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The two branches are answered under different request codes: ACTION_PICK under
				// CHOOSE_IMAGE_REQUEST and ACTION_GET_CONTENT under IMAGE_REQUEST_CODE. This is
				// why onActivityResult decodes them differently.
				if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { 
					Intent intentFromGallery = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intentFromGallery, CHOOSE_IMAGE_REQUEST);
				} else { 
					Intent intentFromGallery = new Intent();
					intentFromGallery.setType("image/*"); // 设置文件类型 
					intentFromGallery
							.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
				}
				
			}
		});
		findViewById(R.id.take_photo_camera).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 用户点击了从照相机获取
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可用
				if (CommonUtils.hasSdcard()) {
					// With storage present, the camera writes its photo to DCIM/faceImage.jpg, the
					// same file the CAMERA_REQUEST_CODE case reads; without storage, no output
					// location is set.
					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
				}
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled: this activity stays open so the user can choose again.
		if (resultCode == Activity.RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		switch (requestCode) {
		case CHOOSE_IMAGE_REQUEST:
			// If opening the stream fails, input stays null, decodeStream then returns null, and
			// saveBitmap2fileAndReturn reports a null path.
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			InputStream input = null;
			try {
				input = cr.openInputStream(uri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four, which halves the decoded bitmap's
			// memory.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeStream(input, null, opts);
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// saveBitmap2fileAndReturn only sets the result, so finish is called here to hand the
			// result back.
			saveBitmap2fileAndReturn(bitmap);
			this.finish();

			break;
		case IMAGE_REQUEST_CODE: // 从相册中选择
			// returnByUri sets the result and finishes the activity itself.
			returnByUri(data.getData());
			break;
		case CAMERA_REQUEST_CODE: // 从照相机中获取
			// 判断存储卡是否存在
			if (CommonUtils.hasSdcard()) {
				File path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File tempFile = new File(path, IMAGE_FILE_NAME);
				returnByUri(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case RESULT_REQUEST_CODE: // 裁剪返回的结果
			if (data != null) {
				// The crop result is passed back unchanged.
				setResult(Activity.RESULT_OK, data);
				this.finish();
			} else {
				setResult(Activity.RESULT_CANCELED, data);
				this.finish();
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	private void saveBitmap2fileAndReturn(Bitmap bmp) {
		Intent data = new Intent();
		if (bmp == null) {
			data.putExtra(RESULT_PATH, (String) null);
			setResult(Activity.RESULT_OK, data);
			return;
		}
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 50;

		OutputStream stream = null;
		String picFileFullName = null;

		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				data.putExtra(RESULT_PATH, (String) null);
				setResult(Activity.RESULT_OK, data);
				return;
			}

			File SDCardRoot = Environment.getExternalStorageDirectory();

			if (SDCardRoot.getFreeSpace() < 10000) { // 检查存储空间是否足够

				Log.e("Utils", "存储空间不够");
				data.putExtra(RESULT_PATH, (String) null);
				setResult(Activity.RESULT_OK, data);
				return;
			}

			File picFile = new File(SDCardRoot.getPath() + IMAGE_FILE_NAMEBMP);

			picFileFullName = picFile.getAbsolutePath();

			// Creates the parent directories if they are missing, before the stream is opened.
			picFile.getParentFile().mkdirs();
			stream = new FileOutputStream(SDCardRoot.getPath() + IMAGE_FILE_NAMEBMP);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			data.putExtra(RESULT_PATH, (String) null);
			setResult(Activity.RESULT_OK, data);
			return;
		}

		bmp.compress(format, quality, stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		data.putExtra(RESULT_PATH, picFileFullName);
		setResult(Activity.RESULT_OK, data);
	}

	/* 压缩Uri表示的图片并返回其路径 */
	private void returnByUri(Uri uri){
		String path = null;
		boolean sdk4x = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		if (sdk4x) {
			path = GetPathFromUri.getPathForHeigher4x(this, uri);
		} else {
			path = GetPathFromUri.getPathForLower4x(this, uri);
		}
		
		File file = new File(path);
		// A /mnt path that does not exist loses its prefix, so /mnt/sdcard/DCIM/a.jpg becomes
		// /sdcard/DCIM/a.jpg; the shortened path is not checked again.
		if(path.startsWith("/mnt")){
			if (!file.exists()) {
				path = path.substring("/mnt".length()); 
			}
		}
		
		try {
			// The compressed copy goes to the storage root, so the picked file stays as it is. If
			// compression fails, the error is only printed and the picked file's path is returned.
			String compressed = Environment.getExternalStorageDirectory().getPath() + IMAGE_FILE_NAMEBMP;
			new ImageFactory().compressAndGenImage(path,compressed,1000,false);
			path = compressed;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Intent data =new Intent();
		data.putExtra(RESULT_PATH, path);
		setResult(Activity.RESULT_OK,data);
		this.finish();
	}
	
	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a 1:1 crop scaled to 340 by 340. With return-data set, the
		// bitmap comes back in the result extras under RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 把裁剪之后的图片数据转为Drawable
	 * 
	 * @param data
	 * @param context
	 */
	public static Drawable getImageToView(Intent data, Context context) {
		// Reads the inline crop bitmap from the "data" extra that return-data produces, and
		// returns null when the intent has no extras.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			return new BitmapDrawable(context.getResources(), photo);
		}
		return null;
	}
	
	public static File getImageToFile(Intent data, Context context) {
		// Returns the file only when the intent has a path in RESULT_PATH and that path exists.
		Bundle extras = data.getExtras();
		if (extras != null && data.getStringExtra(RESULT_PATH) != null) {
			String path =  data.getStringExtra(RESULT_PATH);
			File file = new File(path);
			if(file.exists()){
				return file;
			}else{
				return null;
			}
		}
		return null;
	}
}
