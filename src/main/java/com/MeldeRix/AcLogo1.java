/*
 * Works like AcLogo: it shows the loading animation and after two seconds opens the main screen or
 * the login screen. Here the host and port are parsed on the UI thread before scheduling, and the
 * application's PlayerClient is used without a null check, so the client must already exist.
 */
package com.MeldeRix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.MeldeRix.utils.StreamData;
import com.baidu.mobstat.StatService;
import com.hkstreamnew.dorling.R;

public class AcLogo1 extends Activity {
	ImageView anim;
	AnimationDrawable animDrawable;
 
    AppMain appMain;
    
    private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_logo);
		
		anim = (ImageView) findViewById(R.id.loading_img);
		appMain = (AppMain) getApplicationContext();
		// Requires the host:port form; a value without a colon makes strings[1] throw before
		// anything is scheduled.
		String[] strings = StreamData.ServerAddress.split(":");

		final String server = strings[0];
		final int port = Integer.parseInt(strings[1]);
		handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// getPlayerclient() and getNodeList() are used directly, so both must return
				// non-null here.
				if(appMain.getPlayerclient().IsLogin()&&appMain.getNodeList().size()>0)
					startActivity(new Intent(AcLogo1.this, AcMain.class));
				else{
					startActivity(new Intent(AcLogo1.this, AcLogin.class));
				}
				finish();
			}
		}, 2000);
		// The connection starts alongside the two-second timer, and the choice of screen does not
		// wait for it to finish.
		new Thread(new Runnable() {
			@Override
			public void run() {
				appMain.getPlayerclient().CLTStartClient(server, port);
				}
		}).start();
		
	}
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		// The animation is cleared on pause and loaded again in onResume.
		anim.clearAnimation();
		super.onPause();
	}
	@Override
	protected void onResume() {
		StatService.onResume(this);
		
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.loading_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		anim.startAnimation(operatingAnim);
		super.onResume();
	}
}
