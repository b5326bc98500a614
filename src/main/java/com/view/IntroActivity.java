/*
 * Shows a splash screen that fades from half to full opacity over three seconds and then opens
 * MainActivity. A "wel" flag in the preferences file of the same name marks that the screen has
 * run before; when it is found, MainActivity is started at once. When the fade ends, device_token
 * is saved to the "token" preferences file before moving on.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.brirolin.R;

public class IntroActivity extends Activity{
	private String device_token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wel_main);
		// The inflated copy replaces the layout set just above, so the animation runs on the view
		// that is actually on screen.
		View view=View.inflate(this, R.layout.activity_wel_main, null);
		setContentView(view);
		SharedPreferences shared=getSharedPreferences("wel", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor edit=shared.edit();
		
		if (shared.getString("wel", "").equals("wel")) {
			Intent intent=new Intent(this, MainActivity.class);
			
			startActivity(intent);
			finish();
		}
		
		
		
		edit.putString("wel", "wel");
		edit.commit();
		
		AlphaAnimation aa=new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(3000);
		
		view.startAnimation(aa);
		aa.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				SharedPreferences shared=getSharedPreferences("token", Context.MODE_WORLD_READABLE);
				SharedPreferences.Editor editor=shared.edit();
				editor.putString("token", device_token+"");
				editor.commit();
				
				Intent intent=new Intent(IntroActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
	}

}
