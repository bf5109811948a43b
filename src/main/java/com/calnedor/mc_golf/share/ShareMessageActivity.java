/*
 * Lets the user compose a text message of up to 140 characters, attach an optional location
 * returned by a map screen and up to four photos from the gallery or camera, then uploads
 * everything on a background thread. Picked images are downsampled, JPEG-compressed toward 700 KB
 * and written into four fixed slot files whose paths are the keys of photoMap, where a null value
 * marks an empty slot. New photos go into the first empty slot, and deletion repacks the rest
 * toward PHOTO_1 by renaming both files and keys. On send, UploadThread is given mHandler and
 * message code 402, getBeanProperty turns the reply JSON into a BaseBean, and mHandler closes the
 * screen with result code 999 when the server answers with code 1.
 */
package com.calnedor.mc_golf.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves as the navigation bar's click listener (back closes, send uploads) and as the listener
 * UploadThread calls to parse the server reply.
 */
public class ShareMessageActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		UploadThread.ImageThreadBeanListener {

	private Context context;

	private MyProgressDialog mProgress;

	EditText shareMessageET;
	ImageButton shareLocalBtn;
	ImageButton sharePhoto1Btn;
	ImageButton sharePhoto2Btn;
	TextView shareMessageLocalTV;
	TextView shareMessageWordCountTV;

	RelativeLayout shareLocalRL;
	RelativeLayout sharePhotoRL;

	ImageView shareMessagePhoto1IV;
	ImageView shareMessagePhoto2IV;
	ImageView shareMessagePhoto3IV;
	ImageView shareMessagePhoto4IV;
	Button shareMessagePhoto1BtnIV;
	Button shareMessagePhoto2BtnIV;
	Button shareMessagePhoto3BtnIV;
	Button shareMessagePhoto4BtnIV;

	/**
	 * Maps slot file path to decoded bitmap in fixed order PHOTO_1 to PHOTO_4; a null value means
	 * the slot is empty. The order matters because the first null entry is the next target slot
	 * and uploads are numbered in this order.
	 */
	private LinkedHashMap<String, Bitmap> photoMap;

	/**
	 * Character limit enforced by the text watcher and shown in the counter as len/140.
	 */
	int maxLen = 140;

	/**
	 * Selects both how getBeanProperty parses the reply and which handler case runs; it is 0 until
	 * a send sets it to 402.
	 */
	int msgWhat = 0;

	/**
	 * File URI the camera app is told to write the full-size picture to; it is read back when the
	 * camera returns no data intent.
	 */
	private Uri mTmpPhotoPath;
	/**
	 * Request codes that onActivityResult uses to tell camera, older gallery pick and
	 * KitKat-and-later document pick results apart.
	 */
	private static final int CAMERA_WITH_DATA = 3024;
	private static final int PHOTO_PICKED_WITH_DATA = 3025;
	private static final int PHOTO_PICKED_WITH_DATA2 = 3027;
	private static final int CAMERA_CROP_WITH_DATA = 3026;
	private static final int IMAGE_WIDTH = 300;
	private static final int IMAGE_HEIGHT = 300;

	String longitude;
	String latitude;

	/**
	 * Target size in KB for compressImage; JPEG quality is lowered until the encoded size, after
	 * integer division by 1024, is no larger than this.
	 */
	private final int mCompressedImageSize = 700;

	/**
	 * Matches the four slots in photoMap; both add-photo buttons refuse once countPhoto reaches
	 * it.
	 */
	private int maxPhotoCount = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_message);
		context = this;
		mProgress = new MyProgressDialog(this);
		// A fixed temp file, so each camera capture overwrites the previous one; it only has to
		// last until compressImage saves the picture into a slot.
		mTmpPhotoPath = Uri.fromFile(new File(Constans.DIR_IMAGE, "temp.jpg"));
		prepareView();
	}

	private void prepareView() {

		mNavLayout = (NavigationLayout) findViewById(R.id.shareMessageNavLayout);
		mNavLayout.setNavTitle("发消息");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);

		shareMessageET = (EditText) findViewById(R.id.shareMessageET);
		shareMessageET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// When input pushes the length past maxLen (for example a paste giving 150
				// characters), the text is cut to its first 140 characters and the cursor is put
				// back where it was, clamped to the new end. setText fires this watcher again, so
				// the nested call sees exactly 140 and writes 140/140 itself.
				Editable editable = shareMessageET.getText();
				int len = editable.length();
				String wordcount = len + "/" + maxLen;
				if (len > maxLen) {
					wordcount = maxLen + "/" + maxLen;
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, maxLen);
					shareMessageET.setText(newStr);
					editable = shareMessageET.getText();
					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						// A cursor that was at 150 would lie past the end of the 140-character
						// text, so it moves to 140.
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
				}
				shareMessageWordCountTV.setText(wordcount);

			}
		});

		shareLocalBtn = (ImageButton) findViewById(R.id.shareLocalBtn);
		shareLocalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShareLocalMapActivity.class);
				startActivityForResult(intent, 1000);
			}
		});

		sharePhoto1Btn = (ImageButton) findViewById(R.id.sharePhoto1Btn);
		sharePhoto1Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gallery pick is blocked when all four slots are full, so curPhoto has an empty
				// slot to return once the picked image comes back.
				if (countPhoto() == maxPhotoCount)
					CustomView.showDialog("最多只能上传" + maxPhotoCount + "张图片！",
							context);
				else
					doPickPhotoFromGallery();
			}
		});

		sharePhoto2Btn = (ImageButton) findViewById(R.id.sharePhoto2Btn);
		sharePhoto2Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Besides the slot limit, the camera is only launched when external storage is
				// mounted; otherwise a toast asks for an SD card.
				if (countPhoto() == maxPhotoCount)
					CustomView.showDialog("最多只能上传" + maxPhotoCount + "张图片！",
							context);
				else if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
					doTakePhoto();
				else
					Toast.makeText(context, "请先按装sd卡", Toast.LENGTH_SHORT)
							.show();
			}
		});

		shareMessageLocalTV = (TextView) findViewById(R.id.shareMessageLocalTV);
		shareMessageWordCountTV = (TextView) findViewById(R.id.shareMessageWordCountTV);
		shareMessageWordCountTV.setText("0/" + maxLen);
		sharePhotoRL = (RelativeLayout) findViewById(R.id.sharePhotoRL);
		shareLocalRL = (RelativeLayout) findViewById(R.id.shareLocalRL);

		shareMessagePhoto1IV = (ImageView) findViewById(R.id.shareMessagePhoto1IV);
		shareMessagePhoto1BtnIV = (Button) findViewById(R.id.shareMessagePhoto1BtnIV);
		// Each delete button passes its 1-based slot position; delPhoto then repacks the remaining
		// photos.
		shareMessagePhoto1BtnIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delPhoto(1);
			}
		});

		shareMessagePhoto2IV = (ImageView) findViewById(R.id.shareMessagePhoto2IV);
		shareMessagePhoto2BtnIV = (Button) findViewById(R.id.shareMessagePhoto2BtnIV);
		shareMessagePhoto2BtnIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delPhoto(2);
			}
		});

		shareMessagePhoto3IV = (ImageView) findViewById(R.id.shareMessagePhoto3IV);
		shareMessagePhoto3BtnIV = (Button) findViewById(R.id.shareMessagePhoto3BtnIV);
		shareMessagePhoto3BtnIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delPhoto(3);
			}
		});

		shareMessagePhoto4IV = (ImageView) findViewById(R.id.shareMessagePhoto4IV);
		shareMessagePhoto4BtnIV = (Button) findViewById(R.id.shareMessagePhoto4BtnIV);
		shareMessagePhoto4BtnIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delPhoto(4);
			}
		});

		// The four slots start empty; keys are full file paths so compressImage can write straight
		// to them and the upload can open them.
		photoMap = new LinkedHashMap<String, Bitmap>();
		photoMap.put(Constans.DIR_IMAGE + "PHOTO_1.jpg", null);
		photoMap.put(Constans.DIR_IMAGE + "PHOTO_2.jpg", null);
		photoMap.put(Constans.DIR_IMAGE + "PHOTO_3.jpg", null);
		photoMap.put(Constans.DIR_IMAGE + "PHOTO_4.jpg", null);
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// An empty message is refused before anything is uploaded; location and photos are
		// optional.
		if (shareMessageET.getText() == null
				|| shareMessageET.getText().toString().equals("")) {
			CustomView.showDialog("消息内容不能为空！", context);
			return;
		}
		String url = "m=bbs&a=send";
		// Must be set before the thread starts, because getBeanProperty reads it when the reply
		// arrives.
		msgWhat = 402;

		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", Constans.getUId(context));
		map.put("contents", shareMessageET.getText().toString());
		Map<String, File> files = new HashMap<String, File>();
		// Files are named pic1, pic2 and so on, counting only filled slots in slot order, so
		// filled slots 1 and 3 would send PHOTO_1 as pic1 and PHOTO_3 as pic2. The files on disk
		// are sent, not the in-memory bitmaps.
		int pcount = 1;
		// 遍历Map
		for (Map.Entry<String, Bitmap> entry : photoMap.entrySet()) {
			if (entry.getValue() != null) {
				files.put("pic" + pcount, new File(entry.getKey()));
				++pcount;
			}
		}
		// Address, longitude and latitude come from the location picker result and are added only
		// when present.
		if (shareMessageLocalTV.getText() != null
				&& !shareMessageLocalTV.getText().equals("")) {
			map.put("address", shareMessageLocalTV.getText().toString());
		}
		if (longitude != null && !longitude.equals("")) {
			map.put("longitude", longitude);
		}
		if (latitude != null && !latitude.equals("")) {
			map.put("latitude", latitude);
		}

		// The progress dialog is handed to the thread; mHandler dismisses it whenever a message
		// arrives.
		UploadThread uploadThread = new UploadThread(mHandler, mProgress, url,
				map, files, msgWhat);
		uploadThread.setThreadBeanListener(this);
		uploadThread.start();
	}

	@Override
	public void handleNavTitle() {

	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch so the dialog closes for any message code, including
			// ones no case handles.
			mProgress.dismiss();
			switch (msg.what) {
			case 402:
				BaseBean bean = (BaseBean) msg.obj;
				if (bean != null) {
					// Code 1 means success: result 999 tells the caller a message was sent, then
					// this screen closes. Any other code shows the server's msg text, and a null
					// bean is reported as a network problem.
					if (Integer.valueOf(bean.code) == 1) {
						Intent data = new Intent();
						setResult(999, data);
						finish();
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};

	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean bean = null;
		// Only the send request (402) is parsed; any other msgWhat yields null.
		switch (msgWhat) {
		case 402:
			bean = BaseBean.parseBaseBean(json);
			break;
		default:
			bean = null;
			break;
		}
		return bean;
	}

	private void doTakePhoto() {
		try {
			// Launch camera to take photo
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mTmpPhotoPath);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "获取相机失败", Toast.LENGTH_LONG).show();
		}
	}

	private void doPickPhotoFromGallery() {
		try {
			// From KitKat on, ACTION_GET_CONTENT can return document URIs, so the result goes to
			// PHOTO_PICKED_WITH_DATA2 where PhotoUtils.getPath resolves them; older versions use
			// the MediaStore pick and a DATA column query.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA2);
			} else {
				Intent intent = getPhotoPickIntent();
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "获取相册失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Constructs an intent for picking a photo from the gallery.
	 */
	public static Intent getPhotoPickIntent() {
		// doPickPhotoFromGallery uses this below KitKat, and its result arrives as
		// PHOTO_PICKED_WITH_DATA.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 999 is checked before requestCode and comes from the location picker, which
		// supplies address, longitude and latitude extras; the address is shown and the
		// coordinates are kept for sending.
		if (resultCode == 999) {
			String address = data.getStringExtra("address");
			longitude = data.getStringExtra("longitude");
			latitude = data.getStringExtra("latitude");
			shareMessageLocalTV.setText(address);
			shareMessageLocalTV.setVisibility(TextView.VISIBLE);
		} else if (resultCode == RESULT_OK) {
			Bitmap image = null;
			switch (requestCode) {
			// Three sources are tried in order: the EXTRA_OUTPUT file when no intent came back,
			// the intent's data URI, and finally the small bitmap in the data extra.
			case CAMERA_WITH_DATA: {
				if (data == null) {
					try {
						image = readBitmap(mTmpPhotoPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Uri mImageCaptureUri = data.getData();
					if (mImageCaptureUri != null) {
						try {
							image = readBitmap(mImageCaptureUri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						final Bundle extras = data.getExtras();
						if (extras != null) {
							image = (Bitmap) extras.getParcelable("data");
						}
					}
				}
				if (image != null) {
					try {
						// curPhoto is read before cacheToLocal fills a slot, so the compressed
						// file and the bitmap land in the same slot.
						image = compressImage(image, mCompressedImageSize,
								curPhoto(), 100);
						if (image != null)
							cacheToLocal(image);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			// Unlike the other cases, this stores the bitmap from the data extra directly, without
			// compressing it or writing a slot file.
			case CAMERA_CROP_WITH_DATA: {
				final Bundle extras = data.getExtras();
				Bitmap photo = null;
				if (extras != null) {
					photo = (Bitmap) extras.getParcelable("data");
				}
				cacheToLocal(photo);
				break;
			}
			case PHOTO_PICKED_WITH_DATA: {
				Uri selectedImage = data.getData();
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column, then reads that file.
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				String picturePath = c.getString(columnIndex);
				c.close();
				Log.d("GolfLog", picturePath);
				image = readBitmap(Uri.fromFile(new File(picturePath)));
				if (image == null)
					break;
				image = compressImage(image, mCompressedImageSize, curPhoto(),
						100);
				if (image == null)
					break;
				cacheToLocal(image);
				break;
			}
			case PHOTO_PICKED_WITH_DATA2: {
				// PhotoUtils.getPath turns the returned URI into a file path, which readBitmap
				// then opens as a file URI.
				String url = PhotoUtils.getPath(context, data.getData());// 获取图片路径
				image = readBitmap(Uri.fromFile(new File(url)));
				if (image == null)
					break;

				image = compressImage(image, mCompressedImageSize, curPhoto(),
						100);
				if (image == null)
					break;
				cacheToLocal(image);
				break;
			}
			}
		}
	}

	/**
	 * Stores the bitmap in the first empty slot and shows it with its delete button. pcount ends
	 * at that slot's position, because every slot before the first empty one is filled. Replacing
	 * the value of an existing key is not a structural change, so doing it during iteration is
	 * allowed, and the loop stops right after. If every slot is full, nothing is stored.
	 */
	private void cacheToLocal(Bitmap bmp) {
		new File(curPhoto());
		int pcount = 1;
		// 遍历Map
		for (Map.Entry<String, Bitmap> entry : photoMap.entrySet()) {
			if (entry.getValue() != null) {
				++pcount;
			} else {
				photoMap.put(entry.getKey(), bmp);
				if (pcount == 1) {
					shareMessagePhoto1IV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto1BtnIV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto1IV.setImageBitmap(bmp);
				} else if (pcount == 2) {
					shareMessagePhoto2IV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto2BtnIV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto2IV.setImageBitmap(bmp);
				} else if (pcount == 3) {
					shareMessagePhoto3IV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto3BtnIV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto3IV.setImageBitmap(bmp);
				} else if (pcount == 4) {
					shareMessagePhoto4IV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto4BtnIV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto4IV.setImageBitmap(bmp);
				}
				break;
			}
		}
	}

	/**
	 * Returns the path of the first empty slot, or an empty string when all four are full; the add
	 * buttons prevent the full case.
	 */
	private String curPhoto() {
		String photo = "";
		// 遍历Map
		for (Map.Entry<String, Bitmap> entry : photoMap.entrySet()) {
			if (entry.getValue() == null) {
				photo = entry.getKey();
				break;
			}
		}
		Log.d("GolfLog", photo);
		return photo;
	}

	/**
	 * Number of non-null slots, compared with maxPhotoCount by both add buttons.
	 */
	private int countPhoto() {
		int cphoto = 0;
		// 遍历Map
		for (Map.Entry<String, Bitmap> entry : photoMap.entrySet()) {
			if (entry.getValue() != null) {
				++cphoto;
			}
		}
		return cphoto;
	}

	/**
	 * Empties slot index (1-based, in map order), then rebuilds the map so the remaining photos
	 * are packed from PHOTO_1 upward, renaming their files to match. All four views are hidden
	 * first and only refilled slots are shown again. Example: with photos in slots 1, 2 and 3 and
	 * index 2 removed, PHOTO_1 stays, PHOTO_3.jpg is renamed to PHOTO_2.jpg and its bitmap moves
	 * to slot 2, leaving slots 3 and 4 empty.
	 */
	private void delPhoto(int index) {
		shareMessagePhoto1IV.setVisibility(ImageView.GONE);
		shareMessagePhoto1BtnIV.setVisibility(ImageView.GONE);
		shareMessagePhoto1IV.setImageBitmap(null);
		shareMessagePhoto2IV.setVisibility(ImageView.GONE);
		shareMessagePhoto2BtnIV.setVisibility(ImageView.GONE);
		shareMessagePhoto2IV.setImageBitmap(null);
		shareMessagePhoto3IV.setVisibility(ImageView.GONE);
		shareMessagePhoto3BtnIV.setVisibility(ImageView.GONE);
		shareMessagePhoto3IV.setImageBitmap(null);
		shareMessagePhoto4IV.setVisibility(ImageView.GONE);
		shareMessagePhoto4BtnIV.setVisibility(ImageView.GONE);
		shareMessagePhoto4IV.setImageBitmap(null);

		int cphoto = 1;
		// 遍历Map
		for (Map.Entry<String, Bitmap> entry : photoMap.entrySet()) {
			if (index == cphoto) {
				photoMap.put(entry.getKey(), null);
				break;
			}
			++cphoto;
		}
		LinkedHashMap<String, Bitmap> tempphotoMap = new LinkedHashMap<String, Bitmap>();
		tempphotoMap.put(Constans.DIR_IMAGE + "PHOTO_1.jpg", null);
		tempphotoMap.put(Constans.DIR_IMAGE + "PHOTO_2.jpg", null);
		tempphotoMap.put(Constans.DIR_IMAGE + "PHOTO_3.jpg", null);
		tempphotoMap.put(Constans.DIR_IMAGE + "PHOTO_4.jpg", null);
		cphoto = 1;
		// 遍历Map
		for (Map.Entry<String, Bitmap> entry : photoMap.entrySet()) {
			if (entry.getValue() != null) {
				String newPath = Constans.DIR_IMAGE + "PHOTO_" + cphoto + ".jpg";
				// Renaming keeps each slot's file in step with its key, since the upload sends
				// files by key path.
				if (!newPath.equals(entry.getKey())) {
					new File(entry.getKey()).renameTo(new File(newPath));
				}
				if (cphoto == 1) {
					tempphotoMap.put(Constans.DIR_IMAGE + "PHOTO_1.jpg",
							entry.getValue());
					shareMessagePhoto1IV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto1BtnIV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto1IV.setImageBitmap(entry.getValue());
				} else if (cphoto == 2) {
					tempphotoMap.put(Constans.DIR_IMAGE + "PHOTO_2.jpg",
							entry.getValue());
					shareMessagePhoto2IV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto2BtnIV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto2IV.setImageBitmap(entry.getValue());
				} else if (cphoto == 3) {
					tempphotoMap.put(Constans.DIR_IMAGE + "PHOTO_3.jpg",
							entry.getValue());
					shareMessagePhoto3IV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto3BtnIV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto3IV.setImageBitmap(entry.getValue());
				} else if (cphoto == 4) {
					tempphotoMap.put(Constans.DIR_IMAGE + "PHOTO_4.jpg",
							entry.getValue());
					shareMessagePhoto4IV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto4BtnIV.setVisibility(ImageView.VISIBLE);
					shareMessagePhoto4IV.setImageBitmap(entry.getValue());
				}
				++cphoto;
			}
		}
		// Replaced wholesale; the rebuilt map has the same four keys in the same order.
		photoMap = tempphotoMap;
	}

	/* 取像素数据 */
	private Bitmap readBitmap(Uri selectedImage) {
		// Opens the URI through the content resolver, so both file and content URIs work, and
		// decodes with inSampleSize 2, halving width and height: a 4000x3000 picture becomes
		// 2000x1500. Returns null when the URI cannot be opened or decoding throws; the descriptor
		// is closed in finally even after the early return.
		Bitmap bm = null;
		final AssetFileDescriptor assetFileDescriptor;
		try {
			assetFileDescriptor = getContentResolver().openAssetFileDescriptor(
					selectedImage, "r");
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 2;
				bm = BitmapFactory.decodeFileDescriptor(
						assetFileDescriptor.getFileDescriptor(), null, options);
				return bm;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					assetFileDescriptor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * After recycle the bitmap can no longer be drawn, so it must not still be set on a view;
	 * System.gc is only a request.
	 */
	public void clearBitmap(Bitmap bm) {
		bm.recycle();
		System.gc();
	}

	/**
	 * 压缩所存的图片
	 * 
	 * @param image
	 *            原图片
	 * @param imageSize
	 *            目标大小(KB)
	 * @param saveFile
	 *            压缩后图片的保存路径，为null时不保存
	 * @param startQuality
	 *            开始质量
	 * @return 返回图片，保存失败时为null
	 */
	private Bitmap compressImage(Bitmap image, int imageSize, String saveFile,
			int startQuality) {
		// Encodes at startQuality, then, while the result in whole KB exceeds imageSize,
		// re-encodes at quality and lowers quality by 10 for the next round. With startQuality 100
		// the first loop round encodes at 100 again, then 90, 80 and so on. Sizes use integer
		// division, so 700 KB plus 1023 bytes still counts as 700 and stops the loop.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, startQuality, baos);
		int quality = startQuality;
		while (baos.toByteArray().length / 1024 > imageSize) { // 大于targetSize
			// 循环判断如果压缩后图片是否大于targetSize,大于继续压缩
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		// The last encoded bytes are written to saveFile; a write failure returns null, which
		// callers treat as no photo.
		if (saveFile != null) {
			try {
				OutputStream outputStream = new FileOutputStream(saveFile);
				try {
					baos.writeTo(outputStream);
				} finally {
					outputStream.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		// The input bitmap is recycled here, so callers must use the returned bitmap, decoded back
		// from the compressed bytes, and not the one they passed in.
		image.recycle();
		System.gc();
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

}
