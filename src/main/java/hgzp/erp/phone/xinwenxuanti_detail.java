/*
 * Shows one news topic record received from the list screen, copying its media name, title,
 * creator, creation time, status, resource title and content into the matching text views.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import model.model_xinwenxuanti;

public class xinwenxuanti_detail extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinwenxuanti_detail);
        Intent intent = getIntent();
        // Requires the starting intent to carry extras holding a model_xinwenxuanti under the key
        // model_xinwenxuanti, as click_openPage puts it; an intent without extras fails here
        // before any view is filled.
        model_xinwenxuanti mynews=(model_xinwenxuanti) intent.getExtras().getSerializable("model_xinwenxuanti");
        TextView textView_meiti=(TextView)findViewById(R.id.textView_meiti);
        textView_meiti.setText(mynews.snMediaName);
        TextView textView_biaoti=(TextView)findViewById(R.id.textView_biaoti);
        textView_biaoti.setText(mynews.snTitle);
        TextView textView_chuangjianzhe=(TextView)findViewById(R.id.textView_chuangjianzhe);
        textView_chuangjianzhe.setText(mynews.snUserName);
        TextView textView_chuangjianshijian=(TextView)findViewById(R.id.textView_chuangjianshijian);
        textView_chuangjianshijian.setText(mynews.dCreateTime);
        TextView textView_zhuangtai=(TextView)findViewById(R.id.textView_zhuangtai);
        textView_zhuangtai.setText(mynews.sStatus);
        TextView textView_xiansuo=(TextView)findViewById(R.id.textView_xiansuo);
        textView_xiansuo.setText(mynews.ResourceTitle);
        TextView textView_neirong=(TextView)findViewById(R.id.textView_neirong);
        textView_neirong.setText(mynews.tnContent);
    }


    /**
     * Adds no handling beyond the superclass call.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Closes the screen; the list activity below it is not reloaded, since it fetches its data
     * only in onCreate.
     */
    public void click_fanhui(View v) {
       finish();
    }
}
