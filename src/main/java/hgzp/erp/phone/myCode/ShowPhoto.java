/*
 * Delegates straight to tupiangaojian, so both callers share one decoding routine and its
 * exceptions.
 */
package hgzp.erp.phone.myCode;

import android.graphics.Bitmap;

import hgzp.erp.phone.tupiangaojian;

/**
 * Decodes a photo file scaled down by its size, as tupiangaojian.getLoacalBitmap does.
 */
public class ShowPhoto {
	public static Bitmap fitSizeImg(String path) throws Exception {
		return tupiangaojian.getLoacalBitmap(path);
	}
}
