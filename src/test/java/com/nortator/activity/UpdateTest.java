/*
 * Tests the update screen from side menu item 8: a check against the stub server when no newer
 * version exists, and an offered version that may download only on wifi. accept asks for an update
 * and confirms the offer. The download test expects the downloaded file to be refused, with
 * nothing left in the backup folder and no installer started.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.server.ApiServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends JobTest {

	@Test
	public void noUpgradeOffered() {
		UpdateActivity update = open(startAppPlaying(), "8");
		assertEquals("当前版本:1.0", text(update, R.id.versiontext));
		AdviceTest.view(update, "检查更新").performClick();
		waitUntil("the answer", () -> "已经是最新版本啦,继续保持哦".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Asks for an update and accepts the offered one. */
	static void accept(UpdateActivity update) {
		// Clears the last dialog so the wait only sees the offer from this click, not one from an
		// earlier call.
		ShadowAlertDialog.reset();
		AdviceTest.view(update, "检查更新").performClick();
		waitUntil("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// One millisecond of idle time lets the work posted by the click run before the caller
		// reads the toast.
		idle(Duration.ofMillis(1));
	}

	@Test
	public void anOfferedUpgradeDownloadsOnWifiOnlyAndAForeignApkIsRefused() {
		ApiServer.setVersion("2.0", true);
		UpdateActivity update = open(startAppPlaying(), "8");
		setWifi(false);
		accept(update);
		assertEquals("小心流量哦!请在WIFI环境下下载,(*^__^*)", ShadowToast.getTextOfLatestToast());

		setWifi(true);
		accept(update);
		waitUntil("the download's end", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		File folder = new File(Environment.getExternalStorageDirectory(), "多乐/版本备份");
		// The backup folder is created, but the refused download leaves no file for 2.0 and starts
		// no installer.
		assertTrue(folder.isDirectory());
		assertFalse(new File(folder, "nortator_2.0").exists());
		assertNull(shadowOf(update).getNextStartedActivity());
	}
}
