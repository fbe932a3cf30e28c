/*
 * Lets the user photograph an item, either from the live camera preview or by picking and cropping
 * a gallery image, and returns the saved file path. Each captured or picked bitmap goes through
 * saveBitmapToFile, which writes a JPEG and records its path in capturePath, and through
 * setImageLayout, which shows it over the preview. The confirm button returns whatever capturePath
 * holds at that moment. An orientation listener is enabled in onResume and disabled in onStop, and
 * keeps rotate current so preview frames can be turned upright.
 */
package com.landavia.bhi.receiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import droid.frame.FrameConfig;
import com.qualatec.express.tools.ImagePicker;
import com.qualatec.express.view.CameraSurfaceView;
import droid.frame.activity.title.TitleButton;
import droid.frame.utils.bitmap.BitmapUtils;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.misc2.FileUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ReceiverCameraActivity extends BaseActivity2 implements OnClickListener {
	CameraSurfaceView mCameraSurface;
	private ImageView mCaptureImage;
	private View mImageLayout;
	private Uri mPicUri;
	private MyOrientationDetector orientationDetector;
	private String capturePath;

    /**
     * Device rotation in degrees, written by the orientation listener and read when a preview
     * frame is captured.
     */
    int rotate = 0;

    /**
     * The gallery branch asks for the crop to be written here, and the 1001 branch decodes the
     * image from here.
     */
    String tempUri = "file:///sdcard/temp.jpg";
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {

        setStatusBarColor(R.color.app_capture_status);

		super.onCreateSuper(savedInstanceState);
		
		orientationDetector = new MyOrientationDetector(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		orientationDetector.enable();
	}
	@Override
	protected void onStop() {
		super.onStop();
		orientationDetector.disable();
	}
	@Override
    protected void findViewById() {
        setContentView(R.layout.parcel_camera);
        super.findViewById();

        final ImageView rightTitle = (ImageView) findViewById(R.id.title_right_image);

		getAppTitle().setButtons(new TitleButton(R.drawable.title_back_2_selector, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}), new TitleButton("为物品拍照"), new TitleButton(R.drawable.title_flashlight_on, new OnClickListener() {
			@Override
			public void onClick(View v) {
                // The button's tag doubles as the flash state. A null tag means flash is on auto,
                // so a click turns it off and sets a non-null tag. The next click restores auto
                // and clears the tag.
                if (rightTitle.getTag() == null) {
                    rightTitle.setImageResource(R.drawable.title_flashlight_off_press);
                    rightTitle.setTag("");
                    Parameters parameters = mCameraSurface.getCamera().getParameters();
                    parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                    mCameraSurface.getCamera().setParameters(parameters);
                } else {
                    rightTitle.setImageResource(R.drawable.title_flashlight_on);
                    rightTitle.setTag(null);
                    Parameters parameters = mCameraSurface.getCamera().getParameters();
                    parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
                    mCameraSurface.getCamera().setParameters(parameters);
                }
			}
		}));

        setTitleBackgroundColor(getResources().getColor(R.color.app_capture_status));
        ((TextView) findViewById(R.id.title_middle_text)).setTextColor(Color.WHITE);
		
		mCameraSurface = (CameraSurfaceView) findViewById(R.id.parcel_camera);
		mCaptureImage = (ImageView) findViewById(R.id.parcel_image);
		mImageLayout = findViewById(R.id.parcel_image_layout);
				
		findViewById(R.id.parceL_gallery).setOnClickListener(this);
		findViewById(R.id.parceL_camera).setOnClickListener(this);
		findViewById(R.id.parceL_camera_cancel).setOnClickListener(this);
		findViewById(R.id.parceL_camera_sure).setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {

			// Both sources are tried: the image at tempUri and a bitmap in the "data" extra. If
			// both exist, each is shown and saved, and the later one decides what is displayed and
			// what capturePath points to.
			if(requestCode == 1001 && data != null)
            {
                Bundle extras = data.getExtras();

                Uri url = Uri.parse(tempUri);
                if (url != null)
                {
                    Bitmap bitmap = decodeUriAsBitmap(url);//decode bitmap
                    if(bitmap!=null) {
                        setImageLayout(bitmap);
                        saveBitmapToFile(bitmap , null);
                    }
                }

                if (extras != null)
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap photo = extras.getParcelable("data");
                    if(photo!=null) {
                        setImageLayout(photo);
                        saveBitmapToFile(photo , null);
                    }
                }
            }
			// 从相册选择
			else if (requestCode == 1002 && data != null) {
				Uri selectedImage = data.getData();
                if(selectedImage!=null)
                {
                    // Hands the picked image to the cropper with tempUri as the output location,
                    // which the 1001 branch then decodes.
                    ImagePicker.getInstance().cropImage(this, selectedImage.toString(), tempUri);
                }
			}

		}
	}

    /**
     * Opens the URI through the content resolver and decodes it. Returns null when the file is not
     * found, and the stream is closed in every case.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtil.closeQuietly(in);
        }
        return bitmap;
    }

	/**
	 * Grabs the latest preview frame as NV21 data at the preview size and compresses it to a JPEG
	 * at quality 80. Decodes that back to a bitmap, then rotates, saves and shows it.
	 */
	private void tackPreviewPicture() {

        byte[] data = mCameraSurface.getPreviewData();
        Size previewSize = mCameraSurface.getCamera().getParameters().getPreviewSize();

		try {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, previewSize.width, previewSize.height, null);
            if(yuvImage != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 80, baos);
                Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());

                // Adds 90 to the device rotation. Rotate 0 gives 90, rotate 180 gives 270, and
                // rotate 270 wraps to 0, in which case the frame is saved unrotated.
                int angle = (rotate+90)%360;
                if(angle!=0) {
                    bitmap = BitmapUtils.rotate(bitmap, angle);
                    saveBitmapToFile(bitmap, null);
                    setImageLayout(bitmap);
                }
                else {
                    saveBitmapToFile(bitmap, null);
                    setImageLayout(bitmap);
                }

                baos.close();
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parceL_gallery:
            ImagePicker.getInstance().openGallery(this);
			break;
		case R.id.parceL_camera:
			try {
                tackPreviewPicture();
			} catch (Exception e) {
				e.printStackTrace();
				showToast("设备出现错误, 请重试");
				finish();
			}
			break;
		case R.id.parceL_camera_cancel:

			// Hides the shown image and restarts the preview so another picture can be taken.
			// capturePath keeps the hidden image's path until the next save.
			mImageLayout.setVisibility(View.GONE);
			mCameraSurface.getCamera().startPreview();
			break;
		case R.id.parceL_camera_sure:
			// Returns capturePath under "file"; it is null if nothing has been saved yet.
			Intent intent = new Intent();
			intent.putExtra("file", capturePath);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}


	private void setImageLayout(Bitmap bitmap) {
		mImageLayout.setVisibility(View.VISIBLE);
		mCaptureImage.setImageBitmap(bitmap);
		mCaptureImage.setScaleType(ScaleType.FIT_XY);
	}
	
	/**
	 * When url is null, the bitmap goes to a new cache file named by the current time in
	 * milliseconds, and that path becomes capturePath. A given url is written without touching
	 * capturePath. The JPEG uses quality 50, and any failure is only logged.
	 */
	private void saveBitmapToFile(Bitmap bitmap , String url) {
		FileOutputStream fos = null;
		try {
			if(url == null) {
				File file = new File(FrameConfig.getCacheDir(), System.currentTimeMillis()+"");
		        if (!file.exists()) FileUtil.openFile(file.getPath());
		        url = file.getPath();
		        capturePath = url;
			}

			fos = new FileOutputStream(url);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtil.closeQuietly(fos);
		}
	}

	public class MyOrientationDetector extends OrientationEventListener {
		public MyOrientationDetector(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// ORIENTATION_UNKNOWN is reported when the device lies flat; rotate then keeps its
			// last value.
			if (orientation == ORIENTATION_UNKNOWN)
				return;
	        Logger.debug("receiver_camera ", "onOrientationChanged:" + orientation);
	        // Maps the angle to a quarter turn: for example, 100 gives 90 and 320 gives 0. The
	        // values 0, 45, 135 and 315 match no branch and leave rotate unchanged.
	        if (orientation > 315 || (orientation > 0 && orientation < 45)) // 正面朝上
	        {
	            rotate = 0 ;
	        } else if (orientation > 45 && orientation < 135) // 面朝右
	        {
	            rotate = 90;
	        } else if (orientation > 135 && orientation < 215) // 面朝下
	        {
	            rotate = 180;
	        } else if (orientation >= 215 && orientation < 315) // 面朝左
	        {
	            rotate = 270;
	        }
		}
	}
	
}
