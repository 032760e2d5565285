package com.zenmelin.android.channels.Mi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.perdownload.LTBasePerDownPermissionListener;
import com.zenmelin.sdk.base.perdownload.LTBasePerDownloadActivity;
import com.zenmelin.sdk.utils.Log.Logs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LTBase_PerDownload {

    /**
     * Holds one pending task. Each executeCheckPermission call overwrites it, so a request made
     * while a permission prompt is open replaces the earlier one.
     */
    private Runnable mRunnable;
    /**
     * Granted and denied both run the pending task, so the query is attempted even when permission
     * was refused.
     */
    private LTBasePerDownPermissionListener mLTBasePerDownPermissionListener = new LTBasePerDownPermissionListener() {
        @Override
        public void granted() {
            if(mRunnable != null){
                mRunnable.run();
            }
        }

        @Override
        public void denied(List<String> grantPermissions) {

            Logs.i("LTBaseSDKLog", " mLTBasePerDownPermissionListener 没有授权 ");
            if(mRunnable != null){
                mRunnable.run();
            }

        }
    };

    /**
     * 查询渠道是否支持预下载
     */
    public boolean getPreDownloadIsSupport(){
        boolean supported = false;

        // Any first-column value other than 2 counts as supported. A null cursor, no row, or
        // any Throwable gives false. The cursor is closed either way.
        try (Cursor cursor = LTBaseDataCollector.getInstance().getmActivity().getContentResolver().query(Uri.parse("content://com.xiaomi.gamecenter.preload/game_source?query=support"), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int isSupport = cursor.getInt(0);
                supported = isSupport != 2;
            }
        } catch (Throwable e) {
        }
        return supported;
    }

    /**
     * 查询待下载文件
     */
    public void getPreDownloadQueryList(final String fileName, final String fileMd5){
        Logs.i("LTBaseSDKLog", " getPreDownloadQueryList fileName: "+fileName+" fileMd5: "+fileMd5);
        // The body may run synchronously here or later from the permission listener, depending on
        // whether read permission is already held.
        executeCheckPermission( new Runnable() {
            @Override
            public void run() {
                // appendQueryParameter encodes each value, so a fileName such as "a b.zip" is sent
                // as fileName=a%20b.zip.
                Uri queryUri = Uri.parse("content://com.xiaomi.gamecenter.preload/game_source?query=list")
                        .buildUpon().appendQueryParameter("fileName", fileName)
                        .appendQueryParameter("md5", fileMd5).build();
                try (Cursor cursor = LTBaseDataCollector.getInstance().getmActivity().getContentResolver().query(queryUri, null, null, null, null)) {
                    if (cursor != null) {
                        // Each getColumnIndexOrThrow throws IllegalArgumentException if the
                        // provider omits that column. Nothing here catches it, so it propagates
                        // out of run, and try-with-resources still closes the cursor.
                        final int nameColumn = cursor.getColumnIndexOrThrow("fileName");
                        final int md5Column = cursor.getColumnIndexOrThrow("md5");
                        final int fileLengthColumn = cursor.getColumnIndexOrThrow("fileLength");
                        final int stateColumn = cursor.getColumnIndexOrThrow("state");
                        final int fileUriColumn = cursor.getColumnIndexOrThrow("fileUri");
                        final int currentLengthColumn = cursor.getColumnIndexOrThrow("currentLength");
                        while (cursor.moveToNext()) {
                            cursor.getString(nameColumn);
                            cursor.getString(md5Column);
                            cursor.getLong(fileLengthColumn);
                            cursor.getInt(stateColumn);
                            cursor.getLong(currentLengthColumn);
                            cursor.getString(fileUriColumn);
                        }
                    }
                }

            }
        });

    }

    /**
     * 打开资产管理器流
     */
    public void openPreDownloadInputStream_begin(Uri fileUri){
        // BEGIN is only logged by submitResAction, and it is sent before the stream is opened.
        submitResAction(LTBaseDataCollector.getInstance().getmActivity(), RESACTION_BEGIN);

        InputStream inputStream = null;
        //文件名是Uri最后那一截
        String fileName = null;
        if(fileUri!=null){
            try {
                inputStream = LTBaseDataCollector.getInstance().getmActivity().getContentResolver().openInputStream(fileUri);
                // fileName is set only after openInputStream succeeds, so a Uri that fails to open
                // leaves both the stream and the name null.
                fileName = fileUri.toString();
                fileName = fileName.substring(fileName.lastIndexOf("/")+1, fileName.length());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // The callback is optional. The stream is handed over and not closed here, and it may be
        // null when the Uri is null or could not be opened. With no callback it is closed.
        if(LTBaseDataCollector.getInstance().getPreDownloadCallBack()!=null){
            LTBaseDataCollector.getInstance().getPreDownloadCallBack().LTPreDownloadInputStreamBegin(inputStream, fileUri, fileName);
        }else if(inputStream != null){
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 断开资产管理器流
     */
    public void openPreDownloadInputStream_end(){
        // END makes submitResAction delete finished rows from the provider.
        submitResAction(LTBaseDataCollector.getInstance().getmActivity(), RESACTION_END);
    }

    /**
     * 提交更新结果
     */
    public void submitPreDownloadUpdateResult(int status, String fileName){
        // Only the status is passed on, and submitUpdateResult just logs it.
        submitUpdateResult(LTBaseDataCollector.getInstance().getmActivity(), status);
    }



    private final static String RESACTION_BEGIN = "BEGIN";

    private final static String RESACTION_END = "END";

    /**
     * Always returns 0. Only END triggers provider work; any other action is just logged.
     */
    private int submitResAction(Context context, String action) {
        Logs.i("LTBaseSDKLog", "submitResAction action:"+action);
        if (RESACTION_END.equals(action)) {
            // No selection is given, so the provider decides from the finished=true URI which rows
            // to remove.
            LTBaseDataCollector.getInstance().getmActivity().getContentResolver().delete(Uri.parse("content://com.xiaomi.gamecenter.preload/game_source?finished=true"), null, null);
        }
        return 0;
    }

    private int submitUpdateResult(Context context, int updateResult) {
        Logs.i("LTBaseSDKLog", "submitUpdateResult status:"+updateResult);
        return 0;
    }

    /**
     * 检查读存储权限，未授权则先申请，之后执行 runnable
     */
    private void executeCheckPermission(Runnable runnable){
        mRunnable = runnable;
        // Checks READ_EXTERNAL_STORAGE for this process through the collector's Activity.
        int hasReadPermission = LTBaseDataCollector.getInstance().getmActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasReadPermission == PackageManager.PERMISSION_DENIED) {
            // The listener is registered before the activity starts so the permission result can
            // reach mRunnable.
            LTBaseDataCollector.getInstance().setPerDownPermissionListener(mLTBasePerDownPermissionListener);
            Intent intent = new Intent();
            intent.setClass(LTBaseDataCollector.getInstance().getmActivity(), LTBasePerDownloadActivity.class);
            LTBaseDataCollector.getInstance().getmActivity().startActivity(intent);
        }else {
            // Permission is already granted, so the task runs on the caller's thread before this
            // method returns.
            mRunnable.run();
        }

    }
}
