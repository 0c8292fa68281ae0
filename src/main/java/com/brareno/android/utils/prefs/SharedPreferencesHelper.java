/*
 * Stores typed values in one named, app-private SharedPreferences file, returning fixed defaults
 * for missing keys. Every setter writes through the single editor created in the constructor and
 * commits synchronously before returning. Encrypted strings pass through a shared StringEncryptor
 * with a fixed seed. JSON objects are stored as their string form.
 */
package com.brareno.android.utils.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brareno.android.utils.logging.SNLog;

import crypto.text.encryption.StringEncryptor;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesHelper
{
	private static final String TAG = SharedPreferencesHelper.class.getSimpleName();

	private SharedPreferences mSharedPreferences;
	/**
	 * One editor is reused for every write, and each setter commits immediately, so no edit waits
	 * for a later call.
	 */
	private SharedPreferences.Editor mEditor;

	/**
	 * These defaults are returned for absent keys; the string-set and JSON defaults are null, so
	 * callers must check for null.
	 */
	public static final  Set<String> DEFAULT_STRING_SET = null;
	public static final String       DEFAULT_STRING     = "";
	public static final boolean      DEFAULT_BOOL       = false;
	public static final int          DEFAULT_INT        = 0;
	public static final float        DEFAULT_FLOAT      = 0.0f;
	public static final JSONObject   DEFAULT_JSON       = null;

	private static final  StringEncryptor ENCRYPTION  = new StringEncryptor();
	private static final String SEED = "YOUR_ENCRYPTION_SEED";

	/**
	 * The lint suppression covers creating the editor here without committing; commits happen in
	 * each setter instead.
	 */
	@SuppressLint("CommitPrefEdits")
	public SharedPreferencesHelper(String prefsName, Context c)  {
		mSharedPreferences = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		mEditor            = mSharedPreferences.edit();
	}

	public boolean getBool(String key) {
		return mSharedPreferences.getBoolean(key, DEFAULT_BOOL);
	}
	public void setBool(String key, boolean value) {
		mEditor.putBoolean(key, value);
		// commit() writes synchronously and returns a success flag, which is ignored here and in
		// every other setter.
		mEditor.commit();
	}

	public int getInt(String key) {
		return mSharedPreferences.getInt(key, DEFAULT_INT);
	}
	public void setInt(String key, int value) {
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public float getFloat(String key) {
		return mSharedPreferences.getFloat(key, DEFAULT_FLOAT);
	}
	public void setFloat(String key, float value) {
		mEditor.putFloat(key, value);
		mEditor.commit();
	}

	public String getString(String key) {
		return mSharedPreferences.getString(key, DEFAULT_STRING);
	}
	public void setString(String key, String value) {
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public Set<String> getStringSet(String key) {
		return mSharedPreferences.getStringSet(key, DEFAULT_STRING_SET);
	}
	public void setStringSet(String key, Set<String> value) {
		mEditor.putStringSet(key, value);
		mEditor.commit();
	}

	public String getEncryptedString(String key) {
		String res = DEFAULT_STRING;
		try {
			String encr = mSharedPreferences.getString(key, DEFAULT_STRING);
			// A missing or empty stored value returns "" without calling decrypt; any exception
			// from decrypt is logged as a warning and also yields "".
			res = TextUtils.isEmpty(encr) ? DEFAULT_STRING : ENCRYPTION.decrypt(SEED, encr);
		} catch (Exception e) {
			SNLog.w(TAG, "Error decrypting string in shared preferences", e);
		}
		return res;
	}
	public void setEncryptedString(String key, String value) {
		try {
			// Null or empty input is stored as "", which getEncryptedString reads back as ""
			// without decrypting. If encrypt throws, nothing is put for the key, so the commit
			// leaves the previous value in place.
			if (TextUtils.isEmpty(value)) {
				mEditor.putString(key, DEFAULT_STRING);
			} else {
				mEditor.putString(key, ENCRYPTION.encrypt(SEED, value));
			}
		} catch (Exception e) {
			SNLog.e(TAG, "Error encrypting string in shared preferences", e);
		}
		mEditor.commit();
	}
	
	public JSONObject getJson(String key) {
		JSONObject json = DEFAULT_JSON;
		String jsonString = mSharedPreferences.getString(key, DEFAULT_STRING);
		// A missing key reads as "", so parsing is skipped and null is returned; unparseable text
		// is logged and also yields null.
		if (jsonString.length() > 0) {
			try {
				json = new JSONObject(jsonString);
			} catch (JSONException e) {
				SNLog.e(TAG, "Error parsing JSON from string", e);
			}
		}
		return json;
	}
	public void setJson(String key, JSONObject value) {
		// A null value is ignored and leaves any stored JSON unchanged, so this method cannot
		// remove a key.
		if (value != null) {
			mEditor.putString(key, value.toString());
			mEditor.commit();
		}
	}
	
	public void clear() {
		// Removes every key in this preferences file, not only the keys written through this
		// helper.
		mEditor.clear();
		mEditor.commit();
	}
}
