package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdviceTest extends JobTest {

	/**
	 * Fills in the advice text and the contact, then taps the 提交 button, which is found by its
	 * text because the layout gives it no id.
	 */
	static void send(AdviceActivity advice, String text, String contact) {
		((EditText) advice.findViewById(R.id.invite_edittext)).setText(text);
		((EditText) advice.findViewById(R.id.contact_info)).setText(contact);
		view(advice, "提交").performClick();
	}

	@Test
	public void adviceIsSentAndTheFieldsCleared() {
		AdviceActivity advice = open(startAppPlaying(), "7");
		send(advice, "希望多一些民谣", "someone@example.com");
		waitUntil("the thanks", () -> "我们已收到您的建议!!谢谢".equals(ShadowToast.getTextOfLatestToast()));
		Store.Advice sent = ApiServer.store().advice().get(0);
		assertTrue(sent.content, sent.content.startsWith("希望多一些民谣"));
		assertEquals("someone@example.com", sent.email);
		// The contact was an email address, so the QQ field is sent empty.
		assertEquals("", sent.qq);
		assertEquals("", text(advice, R.id.invite_edittext));
		assertEquals("", text(advice, R.id.contact_info));
	}

	@Test
	public void anEmptyTextOrABadContactIsRefused() {
		AdviceActivity advice = open(startAppPlaying(), "7");
		send(advice, "", "12345678");
		assertEquals("请填写建议!", ShadowToast.getTextOfLatestToast());
		send(advice, "希望多一些民谣", "10000");
		assertEquals("重新填写联系方式", ShadowToast.getTextOfLatestToast());
		send(advice, "希望多一些民谣", "");
		assertEquals("重新填写联系方式", ShadowToast.getTextOfLatestToast());
		assertTrue(ApiServer.store().advice().isEmpty());
	}
}
