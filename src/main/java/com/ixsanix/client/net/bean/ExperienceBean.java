/*
 * Holds option lists and two status values, and lets the whole tree travel through Android
 * Parcels. Each type writes its fields in one fixed order in writeToParcel and reads them back in
 * that same order in its Parcel constructor and in readFromParcel, so the three must change
 * together. Lists go through writeList and readList, which rebuild each element through its
 * class's CREATOR, located with the class loader passed to readList. Boxed Integers go through
 * writeValue and readValue, which keep null.
 */
package com.ixsanix.client.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExperienceBean implements Parcelable {

    /**
     * Elements are Parcelable so that writeList can write each one through writeValue.
     */
    public java.util.List<GenderOptions> genderOptions;
    public java.util.List<AgeOptions> ageOptions;
    public java.util.List<LevelOptions> levelOptions;
    public java.util.List<DifficultyOptions> difficultyOptions;
    /**
     * Boxed, so a missing status stays null through parcelling, because writeValue records null.
     */
    public Integer status;
    public Integer mobileStatus;

    /**
     * Parcel layout: type through writeValue, which keeps null, then name as a plain string.
     */
    public static class GenderOptions implements Parcelable {

        public Integer type;
        public String name;

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.type);
            dest.writeString(this.name);
        }

        /**
         * Refills an existing instance from a Parcel in the constructor's read order. CREATOR does
         * not call it; CREATOR builds a new object each time.
         */
        public void readFromParcel(Parcel source) {
            this.type = (Integer) source.readValue(Integer.class.getClassLoader());
            this.name = source.readString();
        }

        public GenderOptions() {
        }

        /**
         * Reads must follow writeToParcel's order exactly. A Parcel stores values without field
         * names, so swapping the two reads would misread the data.
         */
        protected GenderOptions(Parcel in) {
            this.type = (Integer) in.readValue(Integer.class.getClassLoader());
            this.name = in.readString();
        }

        /**
         * Parcelable types must expose a static CREATOR, which Android finds by name to rebuild
         * instances. newArray supplies typed arrays.
         */
        public static final Parcelable.Creator<GenderOptions> CREATOR = new Parcelable.Creator<GenderOptions>() {
            @Override
            public GenderOptions createFromParcel(Parcel source) {
                return new GenderOptions(source);
            }

            @Override
            public GenderOptions[] newArray(int size) {
                return new GenderOptions[size];
            }
        };
    }

    /**
     * Same layout as GenderOptions: type, then name.
     */
    public static class AgeOptions implements Parcelable {

        public Integer type;
        public String name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.type);
            dest.writeString(this.name);
        }

        public void readFromParcel(Parcel source) {
            this.type = (Integer) source.readValue(Integer.class.getClassLoader());
            this.name = source.readString();
        }

        public AgeOptions() {
        }

        protected AgeOptions(Parcel in) {
            this.type = (Integer) in.readValue(Integer.class.getClassLoader());
            this.name = in.readString();
        }

        public static final Parcelable.Creator<AgeOptions> CREATOR = new Parcelable.Creator<AgeOptions>() {
            @Override
            public AgeOptions createFromParcel(Parcel source) {
                return new AgeOptions(source);
            }

            @Override
            public AgeOptions[] newArray(int size) {
                return new AgeOptions[size];
            }
        };
    }

    /**
     * Parcel layout: the entry list through writeList, then ageType through writeValue.
     */
    public static class LevelOptions implements Parcelable {

        /**
         * The nested class List hides java.util.List inside LevelOptions. That is why this field
         * spells out java.util.List, and a bare List means the entry type.
         */
        public java.util.List<List> list;
        public Integer ageType;

        /**
         * Parcel layout: type, name, words, unitId. Both Integers go through writeValue, so they
         * may be null.
         */
        public static class List implements Parcelable {

            public Integer type;
            public String name;
            public String words;
            public Integer unitId;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(this.type);
                dest.writeString(this.name);
                dest.writeString(this.words);
                dest.writeValue(this.unitId);
            }

            public void readFromParcel(Parcel source) {
                this.type = (Integer) source.readValue(Integer.class.getClassLoader());
                this.name = source.readString();
                this.words = source.readString();
                this.unitId = (Integer) source.readValue(Integer.class.getClassLoader());
            }

            public List() {
            }

            /**
             * Reads in write order: type, name, words, unitId.
             */
            protected List(Parcel in) {
                this.type = (Integer) in.readValue(Integer.class.getClassLoader());
                this.name = in.readString();
                this.words = in.readString();
                this.unitId = (Integer) in.readValue(Integer.class.getClassLoader());
            }

            public static final Parcelable.Creator<List> CREATOR = new Parcelable.Creator<List>() {
                @Override
                public List createFromParcel(Parcel source) {
                    return new List(source);
                }

                @Override
                public List[] newArray(int size) {
                    return new List[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null list is written as length -1. Reading it back adds nothing to the fresh
            // ArrayList, so a null list returns as an empty one.
            dest.writeList(this.list);
            dest.writeValue(this.ageType);
        }

        public void readFromParcel(Parcel source) {
            // readList appends to the list it is given, so a new ArrayList is made first. Reusing
            // the old one would keep stale entries.
            this.list = new ArrayList<List>();
            // Passing List's class loader lets readList load the entry class and its CREATOR.
            source.readList(this.list, List.class.getClassLoader());
            this.ageType = (Integer) source.readValue(Integer.class.getClassLoader());
        }

        public LevelOptions() {
        }

        protected LevelOptions(Parcel in) {
            this.list = new ArrayList<List>();
            in.readList(this.list, List.class.getClassLoader());
            this.ageType = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Parcelable.Creator<LevelOptions> CREATOR = new Parcelable.Creator<LevelOptions>() {
            @Override
            public LevelOptions createFromParcel(Parcel source) {
                return new LevelOptions(source);
            }

            @Override
            public LevelOptions[] newArray(int size) {
                return new LevelOptions[size];
            }
        };
    }

    /**
     * Same layout as GenderOptions: type, then name.
     */
    public static class DifficultyOptions implements Parcelable {

        public Integer type;
        public String name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.type);
            dest.writeString(this.name);
        }

        public void readFromParcel(Parcel source) {
            this.type = (Integer) source.readValue(Integer.class.getClassLoader());
            this.name = source.readString();
        }

        public DifficultyOptions() {
        }

        protected DifficultyOptions(Parcel in) {
            this.type = (Integer) in.readValue(Integer.class.getClassLoader());
            this.name = in.readString();
        }

        public static final Parcelable.Creator<DifficultyOptions> CREATOR = new Parcelable.Creator<DifficultyOptions>() {
            @Override
            public DifficultyOptions createFromParcel(Parcel source) {
                return new DifficultyOptions(source);
            }

            @Override
            public DifficultyOptions[] newArray(int size) {
                return new DifficultyOptions[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: the four lists, then status, then mobileStatus. The constructor and
     * readFromParcel read in this same order, so any change here must be mirrored in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.genderOptions);
        dest.writeList(this.ageOptions);
        dest.writeList(this.levelOptions);
        dest.writeList(this.difficultyOptions);
        dest.writeValue(this.status);
        dest.writeValue(this.mobileStatus);
    }

    public void readFromParcel(Parcel source) {
        // Each list is replaced before readList fills it, so entries held before the call are
        // dropped rather than added to.
        this.genderOptions = new ArrayList<GenderOptions>();
        source.readList(this.genderOptions, GenderOptions.class.getClassLoader());
        this.ageOptions = new ArrayList<AgeOptions>();
        source.readList(this.ageOptions, AgeOptions.class.getClassLoader());
        this.levelOptions = new ArrayList<LevelOptions>();
        source.readList(this.levelOptions, LevelOptions.class.getClassLoader());
        this.difficultyOptions = new ArrayList<DifficultyOptions>();
        source.readList(this.difficultyOptions, DifficultyOptions.class.getClassLoader());
        this.status = (Integer) source.readValue(Integer.class.getClassLoader());
        this.mobileStatus = (Integer) source.readValue(Integer.class.getClassLoader());
    }

    public ExperienceBean() {
    }

    protected ExperienceBean(Parcel in) {
        // Same steps as readFromParcel. The lists are created here too, because the fields start
        // null and readList needs a non-null list to add into.
        this.genderOptions = new ArrayList<GenderOptions>();
        in.readList(this.genderOptions, GenderOptions.class.getClassLoader());
        this.ageOptions = new ArrayList<AgeOptions>();
        in.readList(this.ageOptions, AgeOptions.class.getClassLoader());
        this.levelOptions = new ArrayList<LevelOptions>();
        in.readList(this.levelOptions, LevelOptions.class.getClassLoader());
        this.difficultyOptions = new ArrayList<DifficultyOptions>();
        in.readList(this.difficultyOptions, DifficultyOptions.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mobileStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray makes typed
     * arrays for array unparcelling.
     */
    public static final Parcelable.Creator<ExperienceBean> CREATOR = new Parcelable.Creator<ExperienceBean>() {
        @Override
        public ExperienceBean createFromParcel(Parcel source) {
            return new ExperienceBean(source);
        }

        @Override
        public ExperienceBean[] newArray(int size) {
            return new ExperienceBean[size];
        }
    };
}
