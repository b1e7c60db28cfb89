/*
 * Adds no behavior to ImageView, and with only the Context constructor it cannot be inflated from
 * layout XML.
 */
package hgzp.erp.phone;

import android.content.Context;
import android.widget.ImageView;

/**
 * The zoomable proof image of the page-proof screens; they only declare a field of this type.
 */
public class ZoomImageView extends ImageView {
	public ZoomImageView(Context context) {
		super(context);
	}
}
