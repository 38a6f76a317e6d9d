/*
 * Holds one selectable tag (id, name, type, selected flag and a drawable URL) that can pass
 * between Android components through a Parcel or through Java serialization. Parceling packs every
 * field into a Bundle under string keys, and the private Parcel constructor reads them back by the
 * same keys, so the two key sets must stay in step. Equality and hashing use only id and name.
 */
package com.ixsanix.client.vo;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixsanix.client.util.StringUtil;

import java.io.Serializable;

public class VoTag implements Parcelable, Serializable {

	/**
	 * Starts at -1; the createTag factories never set it, so their tags keep -1 until setId is
	 * called.
	 */
	private int id = -1;
	private boolean selected;
	private String name;
	private int type;
	private String drawableUrl;

	/**
	 * A new tag's type is 0, which equals TYPE_TAG.
	 */
	public static final int TYPE_TAG = 0;
	public static final int TYPE_PROGRAM_TAG = 1;

	public VoTag() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<VoTag> CREATOR = new Parcelable.Creator<VoTag>() {
		public VoTag createFromParcel(Parcel parcel) {
			return new VoTag(parcel);
		}

		public VoTag[] newArray(int size) {
			return new VoTag[size];
		}
	};

	private VoTag(Parcel parcel) {

		// Values are looked up by key, so read order does not matter; a missing key yields 0,
		// false or null rather than an error.
		Bundle bundle = parcel.readBundle();
		this.id = bundle.getInt("id");
		this.selected = bundle.getBoolean("selected");
		this.name = bundle.getString("name");
		this.type = bundle.getInt("type");
		this.drawableUrl = bundle.getString("drawableUrl");

	}

	public static VoTag createTag(String name) {
		VoTag tag = new VoTag();
		tag.setName(name);
		return tag;
	}

	public static VoTag createTag(String name, boolean selected) {
		VoTag tag = new VoTag();
		tag.setName(name);
		tag.setSelected(selected);
		return tag;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("selected", selected);
		bundle.putInt("id", id);
		bundle.putString("name", name);
		bundle.putInt("type", type);
		bundle.putString("drawableUrl", drawableUrl);
		parcel.writeBundle(bundle);

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDrawableUrl() {
		return drawableUrl;
	}

	public void setDrawableUrl(String drawableUrl) {
		this.drawableUrl = drawableUrl;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null) {
			return result;
		}
		if (!(o instanceof VoTag)) {
			return result;
		}

		VoTag tag = (VoTag) o;
		// selected, type and drawableUrl are ignored, so tags differing only in selection compare
		// equal.
		if (tag.getId() == this.id && StringUtil.equals(tag.getName(), this.name)) {
			result = true;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Example: id -1 with a null name hashes to 31 * -1 + 0 = -31.
		return 31 * id + (name == null ? 0 : name.hashCode());
	}

}
