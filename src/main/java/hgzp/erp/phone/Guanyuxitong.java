/*
 * Shows the guanyuxitong layout; there is no other logic.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.os.Bundle;

public class Guanyuxitong extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyuxitong);
	}
}
