/*
 * One lyric line: its time and its text.
 */
package com.nortator.lyric;

/**
 * 歌词中的一句
 */
public class Sentence{
	public int time;
	public String content;

	public Sentence(int time, String content){
		this.time = time;
		this.content = content;
	}
}
