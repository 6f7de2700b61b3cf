package com.valnoren.PunjabiSong.webservice;

import android.util.Log;

import com.valnoren.PunjabiSong.model.Video;
import com.valnoren.PunjabiSong.model.VideoList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeSearch {
	private String Content;
	private final HttpClient httpClient = new DefaultHttpClient();
	public String Error = null;
	private String parsingMethod;
	private ArrayList<VideoList> videosResultList;

	/**
	 * Always returns a one-element list holding a single VideoList, even on network or parse
	 * failure, when its video list is empty.
	 */
	public ArrayList<VideoList> callWebService(String url, int PageNumber) {
		videosResultList = new ArrayList<VideoList>();
		BufferedReader reader = null;
		Error = null;

		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity serverResponse = response.getEntity();
			if (serverResponse != null) {
				InputStream in = serverResponse.getContent();
				reader = new BufferedReader(new InputStreamReader(in));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					while ((line = reader.readLine()) != null) {
						sb.append(line + " \n");
					}
					Content = sb.toString();
				} catch (IOException e) {
					// a read failure is reported like a connection failure
					throw e;
				}
			}

		} catch (IOException ex) {
			// Error is cleared at the start of each call, so a later call on this instance parses
			// again.
			Error = "Error: Internet connection problem.";
		} catch (Exception ex) {
			Log.e("Error: ", ex.getMessage());
			Error = "Error occured, please try again later.";
		} finally {
			try {
				// reader stays null when the request throws or the entity is null; the resulting
				// exception is swallowed here.
				reader.close();
			} catch (Exception ex) {
			}
		}

		// video result list.......
		VideoList videoResultObj = new VideoList();
		// video object
		ArrayList<Video> videoList = new ArrayList<Video>();
		// Content is parsed only while Error is still null; a null entity leaves Content unset,
		// and parsing it fails.
		if (Error == null) {
			// Convert String to json object
			try {
				JSONObject jsonObject = new JSONObject(Content);
				// next page token
				videoResultObj.setNextPageToken(jsonObject.optString("nextPageToken"));
				JSONObject pageInfo = jsonObject.getJSONObject("pageInfo");
				videoResultObj.setTotalPages(pageInfo.optString("totalResults"));
				// get the array of items
				JSONArray dataArray = jsonObject.optJSONArray("items");
				// loop through all items
				int videoCounter=0;
				int itemCount = dataArray.length();
				// first video should be of Homepage style
				int showDetailType = 0;
				// Page 0 gets a leading placeholder item of type 0 for the homepage-style header
				// before any real video.
				if (PageNumber == 0) {
					Video video = new Video();
					video.setViewType(showDetailType);
					videoList.add(video);
				}
				
				for (int i = 0; i < itemCount; i++) {
					JSONObject videoDataObject = dataArray.getJSONObject(i);
					JSONObject videoSnippet = videoDataObject.getJSONObject("snippet");
					if (!videoSnippet.optString("title").equals("Deleted video") && !videoSnippet.optString("title").equals("Private video")) {
						Video video = new Video();
						video.setVideoTitle(videoSnippet.optString("title"));
						video.setVideoDescription(videoSnippet.optString("description"));
						video.setVideoDuration(videoSnippet.optString("publishedAt"));
						String videoId;
						// parsingMethod must be set first or this throws; "search" reads
						// id.videoId, anything else reads snippet.resourceId.videoId.
						if (parsingMethod.equalsIgnoreCase("search")) {
							videoId = videoDataObject.getJSONObject("id").optString("videoId");
						} else {
							JSONObject resourceIdObj = videoSnippet.getJSONObject("resourceId");
							videoId = resourceIdObj.optString("videoId");
						}
						video.setVideoId(videoId);
						// not a redirection video
						video.setIsRedirection("0");
						//if video id is not empty just add it otherwise dont do anything
						if(!video.getVideoId().isEmpty()){
							// Repeats type 2, 2, 2, then 1: three small items then one
							// single-video item, counting only videos with a non-empty id.
							if(videoCounter==2){
								videoCounter=0;
								video.setViewType(1);									
							}else{
								videoCounter+=1;
								video.setViewType(2);
							}
							videoList.add(video);
						}							
					}
				}
			} catch (JSONException e) {
				// A response that is not a video list, such as the service's error answer, is
				// reported like any other failure.
				e.printStackTrace();
				Error = "Error occured, please try again later.";
			}
		}
		videoResultObj.setVideoList(videoList);
		videosResultList.add(videoResultObj);
		return videosResultList;
	}

	public String getParsingMethod() {
		return parsingMethod;
	}

	public void setParsingMethod(String parsingMethod) {
		this.parsingMethod = parsingMethod;
	}
}
