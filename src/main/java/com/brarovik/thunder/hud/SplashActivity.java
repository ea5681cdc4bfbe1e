/*
 * Shows the logo layout, and two seconds later a handler starts a fade that lowers the logo's
 * alpha by 0.1 every 100 ms, with the phase carried in each message's arg1. When the alpha reaches
 * zero, or after one second on API 10 and below where no fade runs, HudActivity is started with
 * the dashboard width and height as extras. Pressing back removes every pending message, so the
 * HUD is not launched after the splash is left.
 */
package com.brarovik.thunder.hud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import lib.brarovik.utils.widgets.DisplayUtils;

public class SplashActivity extends Activity {
    
    private static final int ANIMATION_PHASE_FADEOUT = 1;
    private static final int ANIMATION_PHASE_END = 2;
    private ImageView mLogo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        
        mLogo = (ImageView) findViewById(R.id.ivBrarovikLogo);
		
        Message m = Message.obtain();
        m.arg1 = ANIMATION_PHASE_FADEOUT;
        mAnimationHandler.sendMessageDelayed(m, 2000);
    }
    
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		mAnimationHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * A Handler built without a looper attaches to the thread that creates the activity. The
	 * opacity field carries the fade state from one message to the next.
	 */
	private Handler mAnimationHandler = new Handler() {

    	float opacity = 1;

    	@Override
    	@SuppressLint("NewApi")
    	public void handleMessage(Message msg) {
            switch(msg.arg1) {
            	case ANIMATION_PHASE_FADEOUT: {
            		Message m = Message.obtain();
            		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
		                // Starting at 1, about ten steps of 0.1 bring opacity to zero or below, so
		                // the fade lasts about one second.
		                opacity = opacity - 0.1f;
		                if(opacity > 0) {
			                mLogo.setAlpha(opacity);
			                m.arg1 = ANIMATION_PHASE_FADEOUT;
			                mAnimationHandler.sendMessageDelayed(m, 100);
		                } else {
		                    m.arg1 = ANIMATION_PHASE_END;
		                    mAnimationHandler.sendMessageDelayed(m, 100);
		                }
            		} else {
            			m.arg1 = ANIMATION_PHASE_END;
            			mAnimationHandler.sendMessageDelayed(m, 1000); 
            		}
            		break;
            	}
            	
                case ANIMATION_PHASE_END:
                    Intent intent = new Intent(SplashActivity.this, HudActivity.class);
                    intent.putExtra(D.EXTRA_DASHBOARD_WIDTH, DisplayUtils.calculateWidth(SplashActivity.this));
                    intent.putExtra(D.EXTRA_DASHBOARD_HEIGHT, DisplayUtils.calculateHeight(SplashActivity.this));
                    startActivity(intent);
                    break;
            }
        }
    };
}
