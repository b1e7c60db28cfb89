/*
 * Shows the main_dayang layout, whose two buttons open liulandayang_querycondition or
 * bumengaoku_List_bumen; it holds no state.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import hgzp.erp.phone.gongzuogaoku_path.bumengaoku_List_bumen;

public class main_dayang extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_dayang);

	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens liulandayang_querycondition, unlike the click_liulandayang in main, which opens
     * liulandayang_querycondition_new.
     */
    public void click_liulandayang(View source) {
		Intent i = new Intent(this, liulandayang_querycondition.class);
		startActivity(i);
	}
    public void click_qianfadayang(View source) {
		Intent i = new Intent(this, bumengaoku_List_bumen.class);
		startActivity(i);
	}


}
