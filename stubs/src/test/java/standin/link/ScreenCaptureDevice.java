package standin.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the phone's screen-capture device, which Robolectric lacks: the MediaProjection
 * the user grants, its virtual display (a screen that shows one numbered frame per frame period)
 * and the hardware H.264 encoder that reads the display through its input surface. The encoder
 * writes each frame as one NAL unit (start code, type 0x65 for the first frame and 0x41 after,
 * then the frame) and gives an SPS and a PPS naming the configured size as csd-0 and csd-1.
 * Use the three shadows together: @Config(shadows = {ScreenCaptureDevice.Projections.class,
 * ScreenCaptureDevice.Projection.class, ScreenCaptureDevice.Encoder.class}).
 */
public final class ScreenCaptureDevice {
	private static final String AVC = "video/avc";
	private static final long FRAME_PERIOD_MS = 40;
	private static final Map<Surface, Encoder> INPUTS = new ConcurrentHashMap<Surface, Encoder>();

	private ScreenCaptureDevice() {
	}

	@Implements(MediaProjectionManager.class)
	public static class Projections {
		/** A projection for a granted capture request, none for a refused one. */
		@Implementation
		protected MediaProjection getMediaProjection(int resultCode, Intent data) {
			if (resultCode != Activity.RESULT_OK || data == null) {
				return null;
			}
			return ReflectionHelpers.callConstructor(MediaProjection.class,
					ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
					ClassParameter.from(IMediaProjection.class, null));
		}
	}

	@Implements(MediaProjection.class)
	public static class Projection {
		private volatile Thread screen;

		@Implementation
		protected void __constructor__(Context context, IMediaProjection impl) {
		}

		@Implementation
		protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displays) {
		}

		/** Starts the screen, drawing into the surface; no display object is kept for it. */
		@Implementation
		protected VirtualDisplay createVirtualDisplay(String name, final int width, final int height, int dpi,
				int flags, final Surface surface, VirtualDisplay.Callback callback, Handler handler) {
			screen = new Thread(new Runnable() {
				@Override
				public void run() {
					int n = 0;
					while (screen == Thread.currentThread()) {
						Encoder encoder = INPUTS.get(surface);
						if (encoder == null || !encoder.draw(ByteBuffer.allocate(8).putInt(width * height).putInt(n++).array())) {
							return;
						}
						try {
							Thread.sleep(FRAME_PERIOD_MS);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, name);
			screen.setDaemon(true);
			screen.start();
			return null;
		}

		@Implementation
		protected void stop() {
			screen = null;
		}
	}

	@Implements(MediaCodec.class)
	public static class Encoder extends ShadowMediaCodec {
		@RealObject
		private MediaCodec codec;
		private MediaFormat format;
		private boolean first = true;

		@Override
		@Implementation
		protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
			if (encoder && AVC.equals(name)) {
				addEncoder(AVC, new CodecConfig(64, 64, new CodecConfig.Codec() {
					@Override
					public void process(ByteBuffer in, ByteBuffer out) {
						out.put(new byte[] {0, 0, 0, 1, (byte) (first ? 0x65 : 0x41)}).put(in);
						first = false;
					}
				}));
			}
			super.__constructor__(name, nameIsType, encoder);
		}

		@Implementation
		protected Surface createInputSurface() {
			Surface surface = new Surface();
			INPUTS.put(surface, this);
			return surface;
		}

		@Override
		@Implementation
		protected MediaFormat getOutputFormat() {
			MediaFormat f = super.getOutputFormat();
			if (format == null) {
				format = f;
				int w = f.getInteger(MediaFormat.KEY_WIDTH);
				int h = f.getInteger(MediaFormat.KEY_HEIGHT);
				f.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {0, 0, 0, 1, 0x67, (byte) (w >> 8), (byte) w,
						(byte) (h >> 8), (byte) h}));
				f.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[] {0, 0, 0, 1, 0x68}));
			}
			return format;
		}

		/** One frame of the screen into the encoder; false once the encoder no longer runs. */
		boolean draw(byte[] frame) {
			try {
				int i = codec.dequeueInputBuffer(FRAME_PERIOD_MS * 1000);
				if (i >= 0) {
					codec.getInputBuffer(i).put(frame);
					codec.queueInputBuffer(i, 0, frame.length, System.nanoTime() / 1000, 0);
				}
				return true;
			} catch (IllegalStateException e) {
				return false;
			}
		}
	}
}
