/*
 * Decodes barcodes from the camera preview. The camera is opened and previewed in onResume and
 * fully released in onPause, so it is held only while the screen is in front. Each preview frame
 * arrives in onPreviewFrame and goes through one MultiFormatReader. Any decoded text replaces what
 * txtResult shows, and frames with no code are ignored.
 */
package com.belrimex.wanbao.main;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫描二维码/条码：解码相机的预览画面，显示解出的文字
 */
public class Activity_Capture extends Activity_Base implements Camera.PreviewCallback {

	Camera camera;
	SurfaceView preview_view;
	TextView txtResult;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		txtResult = (TextView) findViewById(R.id.txtResult);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open() opens the first back-facing camera.
		camera = Camera.open();
		try {
			// The surface must be set before startPreview; if this fails the error is only printed
			// and preview still starts.
			camera.setPreviewDisplay(preview_view.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is removed before stop and release so no frame reaches a released camera,
		// and the field is cleared for the next onResume.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Here camera is the parameter passed with the frame, not the field.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Reads the frame's leading width*height bytes as luminance, the Y plane of the default
		// preview format, with the crop covering the whole frame and no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			txtResult.setText(result.getText());
		} catch (NotFoundException e) {
			// 这一帧中没有可识别的码
		} finally {
			// Clears the reader's state after every frame, found or not, before the next frame
			// reuses it.
			reader.reset();
		}
	}
}
