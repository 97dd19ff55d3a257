/*
 * Parses the "gender", "lang" and "style" arrays under "data" into three public PlaySet lists,
 * tagging them 1, 2 and 3 in that order.
 */
package com.nortator.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaySetList {
	
	public ArrayList<PlaySet> gender=new ArrayList<PlaySet>();
	public ArrayList<PlaySet> lang=new ArrayList<PlaySet>();
	public ArrayList<PlaySet> style=new ArrayList<PlaySet>();

	public PlaySetList( String json) throws Exception{
		JSONObject obj=new JSONObject(json);
		obj=obj.getJSONObject("data");
		JSONArray array=obj.getJSONArray("gender");
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp=array.getJSONObject(i);
			// Entries named "全部" are skipped for gender and lang. An entry without "name" makes
			// opt return null, and the equals call throws.
			if(!temp.opt("name").equals("全部")){
				gender.add(new PlaySet(temp,1));
			}
		}
		array=obj.getJSONArray("lang");
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp=array.getJSONObject(i);
			if(!temp.opt("name").equals("全部")){
				lang.add(new PlaySet(temp,2));
			}
		}
		array=obj.getJSONArray("style");
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp=array.getJSONObject(i);
			// Every style entry is kept, with no name check.
			style.add(new PlaySet(temp,3));
		}
	}
}
