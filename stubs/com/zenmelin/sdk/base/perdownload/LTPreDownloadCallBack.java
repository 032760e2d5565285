/*
 * Stand-in for the framework's pre-download callback (com.zenmelin.sdk), set by the game.
 */
package com.zenmelin.sdk.base.perdownload;

import android.net.Uri;

import java.io.InputStream;

public interface LTPreDownloadCallBack {

    void LTPreDownloadInputStreamBegin(InputStream inputStream, Uri fileUri, String fileName);
}
