package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdviceTest extends JobTest {

	/** The button of the screen that reads the given text. */
	static Button button(Activity a, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (v instanceof Button)
				return (Button) v;
		throw new AssertionError("no button " + text);
	}

	static void send(AdviceActivity advice, String text, String contact) {
		((EditText) advice.findViewById(R.id.invite_edittext)).setText(text);
		((EditText) advice.findViewById(R.id.contact_info)).setText(contact);
		button(advice, "提交").performClick();
	}

	@Test
	public void adviceIsSentAndTheFieldsCleared() {
		AdviceActivity advice = SettingsTest.open(startAppPlaying(), "7");
		send(advice, "希望多一些民谣", "someone@example.com");
		waitUntil("the thanks", () -> "我们已收到您的建议!!谢谢".equals(ShadowToast.getTextOfLatestToast()));
		Store.Advice sent = ApiServer.store().advice().get(0);
		assertTrue(sent.content, sent.content.startsWith("希望多一些民谣"));
		assertEquals("someone@example.com", sent.email);
		assertEquals("", sent.qq);
		assertEquals("", ((EditText) advice.findViewById(R.id.invite_edittext)).getText().toString());
		assertEquals("", ((EditText) advice.findViewById(R.id.contact_info)).getText().toString());
	}

	@Test
	public void anEmptyTextOrABadContactIsRefused() {
		AdviceActivity advice = SettingsTest.open(startAppPlaying(), "7");
		send(advice, "", "12345678");
		assertEquals("请填写建议!", ShadowToast.getTextOfLatestToast());
		send(advice, "希望多一些民谣", "10000");
		assertEquals("重新填写联系方式", ShadowToast.getTextOfLatestToast());
		send(advice, "希望多一些民谣", "");
		assertEquals("重新填写联系方式", ShadowToast.getTextOfLatestToast());
		assertTrue(ApiServer.store().advice().isEmpty());
	}
}
