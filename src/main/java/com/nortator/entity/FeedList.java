/*
 * Holds Feed entries parsed from the "data" array of a JSON response and merges later pages into
 * them. A refresh goes through addAtFirst, which keeps only feeds with a larger numeric id than
 * the current first one, while addAtLast appends an older page. getMySelfFeed and getPublicFeed
 * split the list by the is_followed text into new FeedList objects.
 */
package com.nortator.entity;

import com.nortator.util.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedList {
	ArrayList<Feed> data;
	public FeedList(String result) throws JSONException{
		JSONObject obj=new JSONObject(result);
		data=new ArrayList<Feed>();
		JSONArray array=obj.getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jobj=array.getJSONObject(i);
			Feed feed=new Feed(jobj);
			data.add(feed);
		}
	}
	
	/**
	 * Throws IndexOutOfBoundsException on an empty list, as getFirstFeedId does.
	 */
	public String getLastFeedId(){
		return this.data.get(this.data.size()-1).getFid();
	}
	public String getFirstFeedId(){
		return this.data.get(0).getFid();
	}
	/**
	 * Keeps the given list itself as its data, so the filter methods hand their freshly built list
	 * to the new FeedList.
	 */
	public FeedList(ArrayList<Feed> data){
		this.data=data;
	}
	public FeedList getMySelfFeed(){
		T.log("开始筛选私人数据");
		ArrayList<Feed> result=new ArrayList<Feed>();
		for (int i = 0; i < data.size(); i++) {
			Feed feed=data.get(i);
			// A feed whose flag is neither "1" nor "0" lands in neither getMySelfFeed nor
			// getPublicFeed.
			if(feed.getIs_followed().equals("1")){
				result.add(feed);
			}
		}
		FeedList rl=new FeedList(result);
		return rl;
	}
	
	public FeedList getPublicFeed(){
		ArrayList<Feed> result=new ArrayList<Feed>();
		for (int i = 0; i < data.size(); i++) {
			Feed feed=data.get(i);
			if(feed.getIs_followed().equals("0")){
				result.add(feed);
			}
		}
		FeedList rl=new FeedList(result);
		return rl;
	}
	
	
	public int getFeedCount(){
		return this.data.size();
	}
	
	public Feed getFeed(int index){
		return data.get(index);
	}
	
	public void  addAtFirst(FeedList newdata){
		// A refresh gets the newest page again: only the feeds newer than the first one shown go on top.
		ArrayList<Feed> newer = new ArrayList<Feed>();
		for (Feed feed : newdata.data) {
			// Ids are compared as longs, so a non-numeric fid throws NumberFormatException. For
			// example, with 105 first on screen, a refresh of 107, 106, 105, 104 prepends 107 and
			// 106 in that order.
			if (data.isEmpty() || Long.parseLong(feed.getFid()) > Long.parseLong(getFirstFeedId()))
				newer.add(feed);
		}
		this.data.addAll(0, newer);
	}
	/**
	 * Appends every feed, with no duplicate check.
	 */
	public void addAtLast(FeedList newdata){
		for (int i = 0; i < newdata.getFeedCount(); i++) {
			this.data.add(newdata.getFeed(i));
		}
	}
}
