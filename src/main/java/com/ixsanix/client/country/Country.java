package com.ixsanix.client.country;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A country of the picker: its name, dialling code, ISO 3166 two-letter code (locale) and
 * three-letter code (iso). The list is the asset country/countries.json.
 */
public class Country {

	private static final String ASSET = "country/countries.json";

	public int code;
	public String name;
	public String locale;
	public String iso;

	public Country(int code, String name, String locale) {
		this.code = code;
		this.name = name;
		this.locale = locale;
		this.iso = new Locale("", locale).getISO3Country();
	}

	/** Every country of the asset, in its order; empty (and the callback told) when it can't be read. */
	public static ArrayList<Country> getAll(Context context, ExceptionCallback callback) {
		ArrayList<Country> list = new ArrayList<>();
		try {
			InputStream in = context.getAssets().open(ASSET);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				list.add(new Country(o.getInt("code"), o.getString("name"), o.getString("locale")));
			}
		} catch (IOException e) {
			if (callback != null) {
				callback.onIOException(e);
			}
		} catch (JSONException e) {
			if (callback != null) {
				callback.onJSONException(e);
			}
		}
		return list;
	}
}
