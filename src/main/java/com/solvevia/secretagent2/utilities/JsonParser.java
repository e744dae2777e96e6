/*
 * Turns a JSON array string into a list of VideoData, converting each element with parseVideoData.
 * Each element needs "number" as an int and "type" and "url" as strings. A missing or mistyped
 * field throws JSONException, so one bad element aborts the whole list.
 */
package com.solvevia.secretagent2.utilities;

import com.solvevia.secretagent2.model.VideoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static List<VideoData> parseVideoList(String response) throws JSONException {
        List<VideoData> videoDataList = new ArrayList<>();
        // Throws JSONException if the text is not a JSON array. For "[]" the loop never runs and
        // an empty list is returned.
        JSONArray jsonResultArray = new JSONArray(response);
        int resultSize = jsonResultArray.length();
        for (int i = 0; i < resultSize; i++) {
            videoDataList.add(parseVideoData(jsonResultArray.getJSONObject(i)));
        }
        return videoDataList;
    }
    public static VideoData parseVideoData(JSONObject response) throws JSONException {
        VideoData videoData = new VideoData();
        // getInt also accepts a numeric string such as "3", but getString and getInt both throw
        // when the key is absent.
        videoData.setNumber(response.getInt("number"));
        videoData.setType(response.getString("type"));
        videoData.setUrl(response.getString("url"));
        return videoData;
    }

}
