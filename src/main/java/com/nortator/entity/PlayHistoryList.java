/*
 * Holds play-history items parsed from "data"."datalist", with static helpers for comparing a
 * newer fetch against an older one. getDifferent keeps the newer items in front of the old head,
 * and addatFirst puts them on top of the current list. hasChanged reports whether two lists differ
 * by size or by id order.
 */
package com.nortator.entity;

import com.nortator.util.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayHistoryList {
	ArrayList<PlayHistoryItem> data ;
	public PlayHistoryList( String json ) throws Exception{
		data=new ArrayList<PlayHistoryItem>();
		JSONObject obj=new JSONObject(json);
		JSONArray array=obj.getJSONObject("data").getJSONArray("datalist");
		for (int i = 0; i < array.length(); i++) {
			JSONObject jobj=array.getJSONObject(i);
			PlayHistoryItem item=new PlayHistoryItem(jobj);
			data.add(item);
		}
	}
	public PlayHistoryList( ArrayList<PlayHistoryItem> data ){
		this.data=data;
	}
	/** 获取不同的歌曲内容 ,
	 * 一个较新的列表和一个较旧的列表，
	 * 获取比较新出来的，
	 * */
	public static PlayHistoryList getDifferent( PlayHistoryList newlist , PlayHistoryList oldlist ){
		ArrayList<PlayHistoryItem> temp=new ArrayList<PlayHistoryItem>();
		for (int i = 0; i < newlist.getHistoryListCount(); i++) {
			PlayHistoryItem item1=newlist.getHistoryItem(i);
			// 新出来的记录都排在旧列表的第一条之前
			if(oldlist.getHistoryListCount()>0){
				PlayHistoryItem item2=oldlist.getHistoryItem(0);
				// A match needs both id and play time, so a replay of the same song at a new time
				// counts as new. For example, new [C,B,A] with old head B gives [C]. If the head
				// is never met, or the old list is empty, the whole new list is returned.
				if(item1.getId().equals(item2.getId())&&item1.getPlay_time().equals(item2.getPlay_time())){
					break;
				}
			}
			temp.add(item1);
		}
		PlayHistoryList result=new PlayHistoryList(temp);
		return result;
	}
	
	public int getHistoryListCount(){
		return data.size();
	}
	public PlayHistoryItem getHistoryItem( int index ){
		return data.get(index);
	}
	/**比较两个播放列表，看看是否相同，
	 * 如果不相同，则返回true,或相反*/
	public static boolean hasChanged(PlayHistoryList first,PlayHistoryList second){
		if(first.getHistoryListCount()!=second.getHistoryListCount()){
			T.log("比对,发现列表信息改变了");
			return true;
		}
		// Only ids are compared here, not play times: the same ids in the same order with
		// different times give false.
		for (int i = 0; i < first.getHistoryListCount(); i++) {
			String f_id=first.getHistoryItem(i).getId();
			String s_id=second.getHistoryItem(i).getId();
			if(!f_id.equals(s_id)){
				T.log("比对,发现列表信息改变了");
				return true;
			}
		}
		T.log("比对,发现列表信息相同");
		return false;
	}
	public void addatFirst( PlayHistoryList first ){
		for (int i = 0; i < first.getHistoryListCount(); i++) {
			// Inserting at index i keeps the given order on top: old [A] plus [C,B] gives [C,B,A].
			data.add(i,first.getHistoryItem(i));
		}
	}
	public void addatLast( PlayHistoryList last){
		for (int i = 0; i < last.getHistoryListCount(); i++) {
			data.add(last.getHistoryItem(i));
		}
	}
}
