/*
 * Thin HttpURLConnection helpers. get and post return the response body as a UTF-8 string and turn
 * any error into a logged empty string, while the download and lyric methods throw IOException to
 * the caller. Every request goes through open, which sets a 10 s connect and 30 s read timeout,
 * and parameters are form-encoded by format.
 */
package com.nortator.conn;

import android.os.Environment;

import com.nortator.util.T;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络访问基础类
 */
public class BaseConn {
	static final int CONNECT_TIMEOUT = 10000;
	static final int READ_TIMEOUT = 30000;

	/**
	 * GET请求,参数以UTF-8编码放在地址后面
	 * @param url
	 * @param pairs 参数,可以为null
	 * @return 返回的内容,出错时返回""
	 */
	public static String get(String url, List<NameValuePair> pairs) {
		String query = format(pairs, "UTF-8");
		if (query.length() > 0) {
			// The separator is & if the URL already has a query; for example, "a?x=1" with "y=2"
			// gives "a?x=1&y=2".
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		try {
			HttpURLConnection conn = open(url);
			return readString(conn.getInputStream());
		} catch (Exception e) {
			T.log("GET出错:" + url + "," + e.toString());
			// An empty string stands for both a failure and an empty response.
			return "";
		}
	}

	/**
	 * POST请求,参数以ISO-8859-1编码作为表单提交
	 * @param url
	 * @param pairs 参数,可以为null
	 * @return 返回的内容,出错时返回""
	 */
	public static String post(String url, List<NameValuePair> pairs) {
		try {
			// After URL-encoding the body is plain ASCII, so its byte length is known up front for
			// fixed-length streaming.
			byte[] body = format(pairs, "ISO-8859-1").getBytes("ISO-8859-1");
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readString(conn.getInputStream());
		} catch (Exception e) {
			T.log("POST出错:" + url + "," + e.toString());
			return "";
		}
	}

	/**
	 * 下载文件到SD卡
	 * @param url 文件地址
	 * @param dir SD卡下的目录,如"/多乐/背景"
	 * @param fileName 保存的文件名
	 * @return 下载好的文件
	 */
	public static File downloadByURL(String url, String dir, String fileName) throws IOException {
		// dir is appended to the external storage path as given, so it must begin with a
		// separator, as in "/多乐/背景".
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		HttpURLConnection conn = open(url);
		InputStream in = conn.getInputStream();
		File f = new File(folder, fileName);
		FileOutputStream out = new FileOutputStream(f);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Both streams are closed whether the copy finished or a read failed; after a failure
			// the partly written file stays on disk.
			out.close();
			in.close();
		}
		return f;
	}

	/**
	 * 获取歌词的输入流
	 */
	public static InputStream getLyricByURL(String url) throws IOException {
		return open(url).getInputStream();
	}

	/**
	 * 获取歌词的文本,没有歌词地址时为空
	 */
	public static String getLyricStringByURL(String url) throws IOException {
		if (url == null || url.length() == 0) {
			return "";
		}
		return readString(open(url).getInputStream());
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/**
	 * 拼接表单参数,值为null时只写参数名
	 */
	private static String format(List<NameValuePair> pairs, String charset) {
		StringBuilder sb = new StringBuilder();
		// A null list gives "", so get leaves the URL unchanged and post sends an empty body.
		if (pairs == null) {
			return "";
		}
		try {
			for (NameValuePair pair : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), charset));
				// A null value writes the bare name; for example, a=1 and b=null give "a=1&b".
				if (pair.getValue() != null) {
					sb.append('=');
					sb.append(URLEncoder.encode(pair.getValue(), charset));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 and ISO-8859-1 are charsets every Java platform must support, so this is not
			// expected to be reached.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// The body is always decoded as UTF-8, whatever charset the server declares.
		return new String(out.toByteArray(), "UTF-8");
	}
}
