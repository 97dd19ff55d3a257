/*
 * Parses the "singer_list" array under "data" into a Data object holding Singer entries. Data and
 * Singer are non-static inner classes, so each Singer belongs to a Data instance, which belongs to
 * a SingerRadio instance. Only data is filled from the JSON; code, current_time and msg stay null
 * until their setters are called.
 */
package com.nortator.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingerRadio {
	/**
	 * None of these three is filled by the constructor; each stays null until its setter is
	 * called.
	 */
	private String code;
	private String current_time;
	private String msg;
	private Data data;
	
	
	public SingerRadio(String result) throws JSONException {
		JSONObject obj = new JSONObject(result);
		// This local variable shadows the field; the field is set only once Data has parsed every
		// entry.
		JSONObject data =obj.getJSONObject("data");
		JSONArray array = data.getJSONArray("singer_list");
		System.out.println("array = "+array.toString());
		this.data = new Data(array);
		
		
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getCurrent_time() {
		return current_time;
	}
	public void setCurrent_time(String current_time) {
		this.current_time = current_time;
	}
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Because Data is a non-static inner class, an instance needs an enclosing SingerRadio, as the
	 * constructor supplies through this.data = new Data(array).
	 */
	public class Data{
		private List<Singer> singer_list;

		public List<Singer> getSinger_list() {
			return singer_list;
		}

		public void setSinger_list(List<Singer> singer_list) {
			this.singer_list = singer_list;
		}
		
		/**
		 * Uses getString, so every entry must carry all five keys. A missing one throws
		 * JSONException out of the SingerRadio constructor, and no partial list is returned.
		 */
		public Data( JSONArray result ) throws JSONException{
			singer_list = new ArrayList<SingerRadio.Data.Singer>();
			for(int i = 0 ; i < result.length() ; i++){
				// Created inside the Data constructor, so the Data being built is its enclosing
				// instance.
				Singer singer = new Singer();
				JSONObject jsonObject = result.getJSONObject(i);
				String singer_id = jsonObject.getString("singer_id");
				String singer_name = jsonObject.getString("singer_name");
				String singer_rank = jsonObject.getString("singer_rank");
				String singer_pinyin = jsonObject.getString("singer_pinyin");
				String logo = jsonObject.getString("logo");
				singer.setLogo(logo);
				singer.setSinger_id(singer_id);
				singer.setSinger_name(singer_name);
				singer.setSinger_pinyin(singer_pinyin);
				singer.setSinger_rank(singer_rank);
				singer_list.add(singer);
			}
		}
		
		/**
		 * Every value, including singer_rank, is stored as text with no numeric parsing.
		 */
		public class Singer{
			private String singer_id;
			private String singer_name;
			private String singer_rank;
			private String singer_pinyin;
			private String logo;
			public String getSinger_id() {
				return singer_id;
			}
			public void setSinger_id(String singer_id) {
				this.singer_id = singer_id;
			}
			public String getSinger_name() {
				return singer_name;
			}
			public void setSinger_name(String singer_name) {
				this.singer_name = singer_name;
			}
			public String getSinger_rank() {
				return singer_rank;
			}
			public void setSinger_rank(String singer_rank) {
				this.singer_rank = singer_rank;
			}
			public String getSinger_pinyin() {
				return singer_pinyin;
			}
			public void setSinger_pinyin(String singer_pinyin) {
				this.singer_pinyin = singer_pinyin;
			}
			public String getLogo() {
				return logo;
			}
			public void setLogo(String logo) {
				this.logo = logo;
			}
			
		}
	}
}
