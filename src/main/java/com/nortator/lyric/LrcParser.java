/*
 * Turns LRC text into an LrcInfo holding one Sentence per leading time tag, in line order. parser
 * (a UTF-8 stream, closed afterwards) and parserString both feed parse, which strips each line's
 * tags.
 */
package com.nortator.lyric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LRC歌词解析:每行"[mm:ss.xx]歌词",一行可有多个时间标签,[ti:]等信息标签跳过。
 * 时间以秒为单位,与播放进度相同。
 */
public class LrcParser {
	/* 行首的一个时间标签 */
	private static final Pattern TIME_TAG = Pattern.compile("^\\[(\\d+):(\\d+)(?:[.:]\\d+)?\\]");

	/**
	 * 从歌词文件的流解析
	 */
	public LrcInfo parser(InputStream in) throws IOException {
		try {
			return parse(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
	}

	/**
	 * 从歌词文本解析
	 */
	public LrcInfo parserString(String lyric) throws IOException {
		return parse(new StringReader(lyric));
	}

	private LrcInfo parse(Reader reader) throws IOException {
		LrcInfo info = new LrcInfo();
		BufferedReader br = new BufferedReader(reader);
		String line;
		while ((line = br.readLine()) != null) {
			// 读出行首所有时间标签,余下的是歌词
			ArrayList<Integer> times = new ArrayList<Integer>();
			Matcher m = TIME_TAG.matcher(line);
			while (m.find()) {
				// Minutes times 60 plus seconds, with the fraction dropped: [01:02.50] gives 62.
				times.add(Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)));
				line = line.substring(m.end());
				// The pattern is anchored at line start, so the tag is cut off and a new matcher
				// is made. [01:02][03:04]hi yields 62 and 184, both with content hi, while [ti:x]
				// has no digits and adds nothing.
				m = TIME_TAG.matcher(line);
			}
			String content = line.trim();
			for (int i = 0; i < times.size(); i++) {
				info.getInfos().add(new Sentence(times.get(i), content));
			}
		}
		return info;
	}
}
