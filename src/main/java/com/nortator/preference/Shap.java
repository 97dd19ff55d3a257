package com.nortator.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortator.util.T;

/**
 * Thin wrapper over the "itcast" private preferences file; every write commits at once.
 */
public class Shap {
	SharedPreferences preference;
	SharedPreferences.Editor edit;

	public Shap(Context context) {
		preference = context.getSharedPreferences("itcast", Context.MODE_PRIVATE);
		edit = preference.edit();
	}

	public boolean isFirstRun() {
		return preference.getBoolean("FirstRun", true);
	}

	public void setFirstRun(Boolean isFirst) {
		edit.putBoolean("FirstRun", isFirst);
		edit.commit();
	}

	public void putValue(String name, String value) {
		edit.putString(name, value);
		edit.commit();
	}

	public String getValue(String name, String defValue) {
		return preference.getString(name, defValue);
	}

	/**
	 * Appends a value to a comma-separated list, skipping it when the list already holds it as an
	 * entry.
	 */
	public void putMultiValue(String name, String value) {
		String temp = preference.getString(name, "");
		T.log("存放" + value + "存放前" + temp);
		if (temp.equals(""))
			putValue(name, temp += value);
		else {
			if (hasValue(temp, value))
				return;
			else
				putValue(name, temp += (","+value));
		}
		temp = getValue(name, "");
		T.log("存放后" + temp);
	}

	/** Whether the comma-separated list source holds part as a whole entry. */
	public static boolean hasValue(String source, String part) {
		return ("," + source + ",").contains("," + part + ",");
	}

	/**
	 * Removes a value from the comma-separated list when the list holds it as an entry.
	 */
	public void delMultiValue(String name, String value) {
		String temp = getValue(name, "");
		T.log("删除" + value + "删除前" + temp);
		if (hasValue(temp, value)) {
			if (temp.equals(value))
				temp = "";
			else {
				int location = ("," + temp + ",").indexOf("," + value + ",");
				if (temp.endsWith("," + value)) {
					temp = temp.substring(0, temp.length() - value.length());
					if (temp.substring(temp.length() - 1, temp.length()).equals(","))
						temp = temp.substring(0, temp.length() - 1);
				}
				else {
					String left = temp.substring(0, location);
					// Skips the value and the comma after it.
					String right = temp.substring(location + value.length() + 1, temp.length());
					temp = left + right;
				}
			}
			putValue(name, temp);
			T.log("删除后" + getValue(name, ""));
		}
	}

}
