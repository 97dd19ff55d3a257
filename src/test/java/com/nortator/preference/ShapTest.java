/*
 * Checks that Shap stores a multi-value as one comma-joined string under a key, skips a value
 * already present, and deletes only an exact whole entry.
 */
package com.nortator.preference;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShapTest {

	@Test
	public void multiValuesAreAddedAndDeletedAsWholeEntries() {
		Shap shap = new Shap(RuntimeEnvironment.getApplication());
		// The second "1" is not added again, which leaves five entries.
		for (String v : new String[] { "12", "1", "23", "34", "45", "1" })
			shap.putMultiValue("gender_id", v);
		assertEquals("12,1,23,34,45", shap.getValue("gender_id", ""));
		// Deleting "4" leaves "34,45" unchanged and deleting "1" keeps "12", so a substring of an
		// entry never matches.
		String[][] steps = { { "1", "12,23,34,45" }, { "23", "12,34,45" }, { "12", "34,45" }, { "4", "34,45" },
				{ "45", "34" } };
		for (String[] step : steps) {
			shap.delMultiValue("gender_id", step[0]);
			assertEquals("deleting " + step[0], step[1], shap.getValue("gender_id", ""));
		}
	}
}
