/*
 * Stand-in for the framework's permission screen (com.zenmelin.sdk): asks for READ_EXTERNAL_STORAGE,
 * hands the answer to the listener that LTBaseDataCollector holds, and finishes.
 */
package com.zenmelin.sdk.base.perdownload;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenmelin.sdk.base.LTBaseDataCollector;

import java.util.ArrayList;
import java.util.List;

public class LTBasePerDownloadActivity extends Activity {

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> refused = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        LTBasePerDownPermissionListener listener = LTBaseDataCollector.getInstance().getPerDownPermissionListener();
        if (listener != null) {
            if (refused.isEmpty()) {
                listener.granted();
            } else {
                listener.denied(refused);
            }
        }
        finish();
    }
}
