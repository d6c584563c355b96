/*
 * Shows a splash screen while an existing PlayerClient, if there is one, connects to
 * StreamData.ServerAddress on the background InitThread. After two seconds it opens the main
 * screen when the client reports a login and a non-empty node list; otherwise it opens the login
 * screen. Either way it then finishes. onDestroy removes the pending callback so that a closed
 * splash launches neither screen, and onResume starts the loading animation.
 */
package com.MeldeRix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.MeldeRix.entity.PlayNode;
import com.MeldeRix.utils.StreamData;
import com.Player.Core.PlayerClient;
import com.baidu.mobstat.StatService;
import com.hkstreamnew.dorling.R;

import java.util.List;

public class AcLogo extends Activity {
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
		InitThread it=new InitThread();
		it.start();
		handler=new Handler();
		// The worker thread only posts the delayed task; the handler was created on the UI thread,
		// so the task runs there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
					PlayerClient playclient=appMain.getPlayerclient();
					List<PlayNode> NodeL=appMain.getNodeList();
					// Each part of the condition is checked in order, so a missing client or node
					// list sends the user to the login screen.
					if(playclient!=null&&playclient.IsLogin()&&NodeL!=null&&NodeL.size()>0){
						Log.e("sendEmptyMessage", "Thread跳转的");
						startActivity(new Intent(AcLogo.this, AcMain.class));
					}else{
						startActivity(new Intent(AcLogo.this, AcLogin.class));
					}
					finish();
					}
				}, 2000);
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
	/**
	 * Splits the address as host:port and calls CLTStartClient only when the application already
	 * has a client; the splash timer does not wait for this call to finish.
	 */
	private class InitThread extends Thread{
		@Override
		public void run() {
			Log.e("StreamData.ServerAddress ", "StreamData.ServerAddress is "+StreamData.ServerAddress);
			String[] temp = StreamData.ServerAddress.split(":");
			final String address = temp[0];
			final int port = Integer.parseInt(temp[1]);
			if(appMain.getPlayerclient()!=null){
					appMain.getPlayerclient().CLTStartClient(address, port);
			}
		}
	}
}
