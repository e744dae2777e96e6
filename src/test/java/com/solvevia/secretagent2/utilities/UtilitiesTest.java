/*
 * Checks the utility helpers under Robolectric. JsonParser must turn a JSON array of videos into
 * VideoData and reject broken entries with JSONException. TestClassNotForCommit must log number
 * triples, create a Pictures/Test directory and clear saved video progress in the app's shared
 * preferences.
 */
package com.solvevia.secretagent2.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.solvevia.secretagent2.model.VideoData;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void parsesVideoList() throws Exception {
        // "number" is given as 3 in one entry and as the string "4" in the other, and both come
        // out as whole numbers.
        List<VideoData> videos = JsonParser.parseVideoList(
                "[{\"number\":3,\"type\":\"clip\",\"url\":\"http://videos/3\"},"
                        + "{\"number\":\"4\",\"type\":\"audio\",\"url\":\"http://videos/4\"}]");
        assertEquals(2, videos.size());
        assertEquals(3, videos.get(0).getNumber());
        assertEquals("clip", videos.get(0).getType());
        assertEquals("http://videos/3", videos.get(0).getUrl());
        assertEquals(4, videos.get(1).getNumber());
    }

    @Test
    public void videoWithoutUrlOrWholeNumberIsRejected() throws Exception {
        // One entry lacks "url" and one has a "number" that is not numeric; each must throw rather
        // than return.
        String[] broken = {"{\"number\":1,\"type\":\"clip\"}", "{\"number\":\"one\",\"type\":\"clip\",\"url\":\"u\"}"};
        for (String video : broken) {
            try {
                JsonParser.parseVideoData(new JSONObject(video));
                throw new AssertionError(video);
            } catch (JSONException expected) {
                // the job's answer to a broken entry
            }
        }
    }

    @Test
    public void utilityCallsLogMakeDirectoryAndReset() {
        TestClassNotForCommit.findSolution();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TAG_LOG");
        assertTrue(logs.size() > 0);
        for (ShadowLog.LogItem item : logs) {
            // Each log message is read after its first ": " as three comma-separated integers x, y
            // and z, whose squares must add up to 2016.
            String[] xyz = item.msg.substring(item.msg.indexOf(':') + 2).split(", ");
            int x = Integer.parseInt(xyz[0]), y = Integer.parseInt(xyz[1]), z = Integer.parseInt(xyz[2]);
            assertEquals(2016, x * x + y * y + z * z);
        }
        TestClassNotForCommit.createDirectory();
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Test").isDirectory());
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.solvevia.secretagent2", Context.MODE_PRIVATE);
        // Progress 9 is written first, so reading 0 afterwards shows that saveVideoProgress
        // overwrote it and that the default -1 was not returned.
        prefs.edit().putInt("key_game_progress_to_video", 9).commit();
        TestClassNotForCommit.saveVideoProgress(prefs);
        assertEquals(0, prefs.getInt("key_game_progress_to_video", -1));
    }
}
