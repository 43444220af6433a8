/*
 * Service that, on creation, covers the screen with a translucent tutorial view added directly to
 * the window manager, and removes it when stopped. The view is added only in onCreate, so starting
 * the service again while it runs adds no second copy. Pressing the "got it" button calls
 * stopSelf, and the resulting onDestroy takes the overlay down.
 */
package com.security.protection.antivirusfree.applock.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.security.myruangjian.protieoxi.R;

public class TipsTurnOnAccess extends Service implements View.OnClickListener, View.OnTouchListener {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // Full width and height with TYPE_SYSTEM_ERROR places the view above ordinary app windows;
        // flags 0 lets it take focus and touches.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                0,
                PixelFormat.TRANSLUCENT
        );
        tutorialView = LayoutInflater.from(this).inflate(R.layout.view_tutorial, null);
        gotItButton = (Button)tutorialView.findViewById(R.id.btnGotIT);
        gotItButton.setOnClickListener(this);
        windowManager.addView(tutorialView, params);
    }

    @Override
    public void onDestroy() {
        try {
            // The catch keeps a removal failure, such as a view that was never attached, from
            // skipping super.onDestroy.
            windowManager.removeView(tutorialView);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private Button gotItButton;
    private View tutorialView;
    private WindowManager windowManager;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the process is killed, the system does not recreate the service or its
        // overlay.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // stopSelf leads to onDestroy, which removes the overlay.
        this.stopSelf();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnGotIT:
                this.stopSelf();
                break;
        }
    }
}
