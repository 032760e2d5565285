/*
 * Activity that only calls the superclass onCreate, setting no content view and starting nothing
 * else.
 */
package com.zenmelin.android.channels.Mi;

import android.app.Activity;
import android.os.Bundle;

public class LTBase_Mi_LogoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
