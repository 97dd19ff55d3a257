/*
 * Opens the app recommendation screen from the playing main screen and waits for its list and for
 * the second row's icon. It then taps that row's button and checks the browser intent it starts.
 * The link must begin with the recommendation download URL followed by a query, and it must carry
 * the row's ids and version as parameters.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.conn.URL;

import org.junit.Test;

public class AppRecommendTest extends JobTest {

	@Test
	public void theRecommendationsListAndADownloadLink() {
		AppActivity apps = open(startAppPlaying(), "10");
		ListView list = apps.findViewById(R.id.app_list);
		// The adapter is set only once the list has loaded, so both a non-null adapter and at
		// least one drawn row are awaited before the six entries are counted.
		waitUntil("the apps", () -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		assertEquals("天气小助手", text(row, R.id.app_title_tv));
		ImageView img = row.findViewById(R.id.app_iv);
		// The icon loads after the row is drawn; a bitmap whose source path contains "app_2" shows
		// that this row got its own image.
		waitUntil("the app's image", () -> img.getDrawable() instanceof BitmapDrawable
				&& String.valueOf(shadowOf(((BitmapDrawable) img.getDrawable()).getBitmap()).getCreatedFromPath()).contains("app_2"));

		row.findViewById(R.id.app_btn).performClick();
		Intent browse = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		Uri link = browse.getData();
		assertTrue(link.toString(), link.toString().startsWith(URL.GetAppRecommend_DownLoad + "?"));
		assertEquals("2", link.getQueryParameter("ad_id"));
		assertEquals("102", link.getQueryParameter("app_id"));
		assertEquals("1", link.getQueryParameter("type_id"));
		assertEquals("1", link.getQueryParameter("app_version"));
	}
}
