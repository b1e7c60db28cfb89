package hgzp.erp.phone.myCode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes a photo file scaled down by its size, in the same bands as
 * tupiangaojian.fitSizeImg(ContentResolver, Uri).
 */
public class ShowPhoto {
	public static Bitmap fitSizeImg(String path) throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		long size = new File(path).length();

		if (size < 20 * 1024) {
			opts.inSampleSize = 1;
		} else if (size < 50 * 1024) {
			opts.inSampleSize = 2;
		} else if (size < 300 * 1024) {
			opts.inSampleSize = 4;
		} else if (size < 800 * 1024) {
			opts.inSampleSize = 6;
		} else if (size < 1024 * 1024) {
			opts.inSampleSize = 8;
		} else {
			opts.inSampleSize = 10;
		}
		return BitmapFactory.decodeFile(path, opts);
	}
}
