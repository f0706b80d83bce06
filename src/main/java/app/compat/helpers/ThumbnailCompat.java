package app.compat.helpers;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;

import java.io.IOException;

/**
 * Picks one implementation per API level on class load, so platform calls newer than the running
 * device sit only in subclasses that are never instantiated there.
 */
public class ThumbnailCompat {

	public static BaseThumbnailImpl impl;

	static {
		if (Build.VERSION.SDK_INT >= 10) {
			impl = new ThumbnailApi10Impl();
		} else {
			impl = new BaseThumbnailImpl();
		}
	}

	/**
	 * @param filePath   Filepath of the video file
	 * @param kind	   How the image is meant to be used.
	 * @param targetSize Not used
	 * @return Bitmap
	 */
	public static Bitmap createVideoThumbnail(String filePath, int kind, int targetSize) {
		// targetSize is passed through but no implementation shown reads it.
		return impl.createVideoThumbnail(filePath, kind, targetSize);
	}

	/**
	 * @param filePath Filepath of the video file
	 * @param kind	 How the image is meant to be used.
	 * @param width	Required width
	 * @param height   Required height
	 * @return Bitmap
	 */
	public static Bitmap createScaledVideoThumbnail(String filePath, int kind, int width, int height) {
		return impl.createScaledVideoThumbnail(filePath, kind, width, height);
	}

	@TargetApi(10)
	public static class ThumbnailApi10Impl extends BaseThumbnailImpl {

		@Override
		public Bitmap createVideoThumbnail(String filePath, int kind, int targetSize) {
			Bitmap bitmap = null;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(filePath);
				// A negative time lets the retriever pick a representative frame instead of one at
				// a fixed position.
				bitmap = retriever.getFrameAtTime(-1);
			} catch (RuntimeException ignored) {
			} finally {
				try {
					// Released in finally so native retriever resources are freed even when
					// setDataSource throws; a failure while releasing is swallowed too.
					retriever.release();
				} catch (RuntimeException | IOException ignored) {
				}
			}
			// Any failure above leaves bitmap null, so callers get null rather than an exception.
			if (bitmap == null) return null;
			return bitmap;
		}

		@Override
		public Bitmap createScaledVideoThumbnail(String filePath, int kind, int width, int height) {
			Bitmap bitmap = null;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(filePath);
				bitmap = retriever.getFrameAtTime(-1);
			} catch (RuntimeException ignored) {
			} finally {
				try {
					retriever.release();
				} catch (RuntimeException | IOException ignored) {
				}
			}

			if (bitmap == null) return null;
			// The frame is stretched to exactly width by height with filtering; aspect ratio is
			// not kept.
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		}


	}

	public static class BaseThumbnailImpl {
		public Bitmap createVideoThumbnail(String filePath, int kind, int targetSize) {
			return ThumbnailUtils.createVideoThumbnail(filePath, kind);
		}

		public Bitmap createScaledVideoThumbnail(String filePath, int kind, int width, int height) {
			// Without the retriever the requested size is ignored and the unscaled thumbnail is
			// returned.
			return ThumbnailUtils.createVideoThumbnail(filePath, kind);
		}

	}
}
