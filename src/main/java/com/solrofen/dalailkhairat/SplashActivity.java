/*
 * Entry screen that checks the storage read and write permissions. If both are granted, a
 * background thread waits two seconds, then starts MainActivity and finishes this screen.
 * Otherwise it requests both with code 10, and onRequestPermissionsResult moves on only when both
 * are granted. On denial, the splash stays on screen.
 */
package com.solrofen.dalailkhairat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SplashActivity extends Activity {
	
    // Splash screen timer
    Thread loaderThread;
    
    @SuppressLint("InlinedApi") 
    String[] permissions= new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE           
            
    };
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
        
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loaderThread = new Thread(new Runnable(){
                public void run(){
                    try {
                        // Two-second delay. The finally block starts MainActivity even if the
                        // sleep is interrupted.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    finally{
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                        overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
                    }
                }

            });

            loaderThread.start();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 10);
        }
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
                }
                // Any other outcome does nothing, so the splash stays up.
                return;
            }
        }
    }

}
