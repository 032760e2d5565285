/*
 * Checks the Xiaomi channel's pre-download calls against a GameSourceProvider registered under its
 * authority. The calls covered are the support query, the list query with and without the storage
 * permission, streaming a file to the framework's pre-download callback, deleting finished entries
 * and logging an update result. Files go into a JUnit temporary folder. Each is added with the
 * number of bytes that have arrived, and that number decides whether the provider counts the entry
 * as finished.
 */
package com.zenmelin.android.channels.Mi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.gamecenter.preload.GameSourceProvider;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.perdownload.LTBasePerDownloadActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LTBase_PerDownloadTest extends ChannelHost {

    /**
     * The name "a b.obb" arrives encoded, its space as %20, and md5 m1 passes unchanged. This is
     * the exact Uri the provider logs for the list query.
     */
    private static final String LIST_QUERY = "query content://com.xiaomi.gamecenter.preload/game_source?query=list&fileName=a%20b.obb&md5=m1";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GameSourceProvider provider;

    @Before
    public void registerProvider() {
        // A fresh provider for each test, so the channel's resolver calls reach it by authority
        // with no rows left from another test.
        provider = Robolectric.setupContentProvider(GameSourceProvider.class, GameSourceProvider.AUTHORITY);
    }

    /**
     * The text is ASCII written as UTF-8, so its byte length equals its character count. The entry
     * counts as finished only when currentLength equals that length: "abc" with 1 stays
     * downloading.
     */
    private Uri addFile(String name, String text, long currentLength) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return provider.addFile(file, "md5-" + name, currentLength);
    }

    @Test
    public void supportFollowsTheProvidersFirstColumn() {
        // The provider answers support 1 by default, which counts as supported. An answer of 2
        // reads as unsupported, and so does no provider at all after ShadowContentResolver.reset.
        assertTrue(channel.getPreDownloadIsSupport());
        provider.setSupport(2);
        assertFalse(channel.getPreDownloadIsSupport());
        ShadowContentResolver.reset();
        assertFalse(channel.getPreDownloadIsSupport());
    }

    @Test
    public void listQueryRunsAtOnceWithStoragePermission() throws Exception {
        addFile("a.obb", "abc", 1);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // With the permission already granted the query runs at once, so no permission activity is
        // started.
        channel.getPreDownloadQueryList("a b.obb", "m1");

        assertEquals(LIST_QUERY, lastLog("GameSourceProvider"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void listQueryAsksForPermissionAndRunsWhetherGrantedOrDenied() {
        // Runs the flow for a denied answer and then a granted one; both must end with the list
        // query.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            ShadowLog.clear();
            channel.getPreDownloadQueryList("a b.obb", "m1");
            // Without the permission nothing is queried until LTBasePerDownloadActivity receives
            // an answer.
            assertNull(lastLog("GameSourceProvider"));

            Intent ask = shadowOf(activity).getNextStartedActivity();
            LTBasePerDownloadActivity asker = Robolectric.buildActivity(LTBasePerDownloadActivity.class, ask).setup().get();
            String[] asked = shadowOf(asker).getLastRequestedPermission().requestedPermissions;
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
            // The answer is delivered by hand, because Robolectric only records permission
            // requests. The query must then run whatever the answer, and the asking activity must
            // finish.
            asker.onRequestPermissionsResult(1, asked, new int[]{answer});

            assertEquals(LIST_QUERY, lastLog("GameSourceProvider"));
            assertTrue(asker.isFinishing());
        }
    }

    @Test
    public void streamBeginHandsStreamUriAndFileName() throws Exception {
        List<Object> got = new ArrayList<Object>();
        // Each callback adds stream, Uri and name in turn, three entries per call.
        LTBaseDataCollector.getInstance().setPreDownloadCallBack((in, uri, name) -> got.addAll(Arrays.asList(in, uri, name)));
        Uri uri = addFile("res_1.obb", "hello", 5);

        channel.openPreDownloadInputStream_begin(uri);
        channel.openPreDownloadInputStream_begin(null);

        // Entry 0 is the stream, read below. The call with a null Uri must still call back, with
        // all three values null.
        assertEquals(Arrays.asList(uri, "res_1.obb", null, null, null), got.subList(1, 6));
        try (InputStream in = (InputStream) got.get(0)) {
            assertEquals("hello", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void streamEndDeletesTheFinishedEntries() throws Exception {
        // done.obb has all 5 bytes, so it is finished; part.obb has 2 of 5, so it stays
        // downloading.
        addFile("done.obb", "12345", 5);
        addFile("part.obb", "12345", 2);

        // The provider deletes only finished rows, and only for a delete Uri with finished=true.
        channel.openPreDownloadInputStream_end();

        try (Cursor left = activity.getContentResolver().query(
                Uri.parse("content://com.xiaomi.gamecenter.preload/game_source?query=list"), null, null, null, null)) {
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertEquals("part.obb", left.getString(left.getColumnIndexOrThrow("fileName")));
        }
    }

    @Test
    public void updateResultLogsTheStatus() {
        // Only the status is checked in the log line; the file name does not appear there.
        channel.submitPreDownloadUpdateResult(3, "res_1.obb");
        assertEquals("submitUpdateResult status:3", lastLog("LTBaseSDKLog"));
    }
}
