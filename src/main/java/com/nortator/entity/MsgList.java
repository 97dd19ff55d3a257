/*
 * Parses Msg entries from the "datalist" array inside "data", and lets a newer list be put in
 * front of the current one.
 */
package com.nortator.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgList {
	ArrayList<Msg> data;
	public MsgList( String result ) throws JSONException{
		JSONObject obj=new JSONObject(result);
		data=new ArrayList<Msg>();
		JSONArray array=obj.getJSONObject("data").getJSONArray("datalist");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jobj=array.getJSONObject(i);
			Msg m=new Msg(jobj);
			data.add(m);
		}
	}
	/**
	 * Builds a new list with the given messages first, then the existing ones, keeping both
	 * orders. No duplicates are removed.
	 */
	public void addAtFirst( MsgList list ){
		ArrayList<Msg> newdata=new ArrayList<Msg>();
		for (int i = 0; i < list.getMsgCount(); i++) {
			newdata.add(list.getMsg(i));
		}
		for (int i = 0; i < data.size(); i++) {
			newdata.add(data.get(i));
		}
		data=newdata;
	}
	public int getMsgCount(){
		return data.size();
	}
	public Msg getMsg( int index ){
		return data.get(index);
	}
}
