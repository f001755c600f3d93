/*
 * Feeds camera preview frames to the capture screen and reads the decoded text it shows.
 */
package com.belrimex.wanbao.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.belrimex.AppTestRunner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** A camera preview frame holding a code shows the code's text. */
@RunWith(AppTestRunner.class)
public class CaptureTest {

	@Test
	public void previewFrameWithACodeShowsItsText() throws Exception {
		Activity_Capture capture = Robolectric.buildActivity(Activity_Capture.class).setup().get();
		Camera.Size size = capture.camera.getParameters().getPreviewSize();
		// Preview frames hold a full brightness plane of width × height bytes plus half as much
		// again for colour; a 640×480 preview gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];

		// An all-zero frame is uniformly dark and holds no code, so the result text stays empty.
		shadowOf(capture.camera).invokePreviewCallback(frame);
		assertEquals("", capture.txtResult.getText().toString());

		// a white frame with the code's dark modules in its brightness plane
		Arrays.fill(frame, (byte) 0xFF);
		// The code is drawn 20 pixels in from the top and left, and the 40 subtracted leaves the
		// same margin on the far side; for 640×480, side is 440.
		int side = Math.min(size.width, size.height) - 40;
		BitMatrix code = new QRCodeWriter().encode("http://news.example/qr/2026", BarcodeFormat.QR_CODE, side, side);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					// Only the brightness plane is written, at row y + 20 and column x + 20 of a
					// width-wide row.
					frame[(y + 20) * size.width + x + 20] = 0;
				}
			}
		}
		shadowOf(capture.camera).invokePreviewCallback(frame);
		assertEquals("http://news.example/qr/2026", capture.txtResult.getText().toString());
	}
}
