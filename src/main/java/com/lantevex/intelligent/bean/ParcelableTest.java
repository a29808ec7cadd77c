/*
 * Android Parcelable holder of two strings, name and age, which writes them to a Parcel and
 * rebuilds them through the static CREATOR; a private inner ChildBean follows the same pattern for
 * one string.
 */
package com.lantevex.intelligent.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * parcelable 使用测试
 */

public class ParcelableTest implements Parcelable {
    private String name;
    private String age;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name then age; the Parcel constructor must read in the same order or the
        // values swap.
        dest.writeString(this.name);
        dest.writeString(this.age);
    }

    public ParcelableTest() {
    }

    protected ParcelableTest(Parcel in) {
        this.name = in.readString();
        this.age = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<ParcelableTest> CREATOR = new Creator<ParcelableTest>() {
        @Override
        public ParcelableTest createFromParcel(Parcel source) {
            return new ParcelableTest(source);
        }

        @Override
        public ParcelableTest[] newArray(int size) {
            return new ParcelableTest[size];
        }
    };

    private class ChildBean implements Parcelable {
        private String childName ;
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.childName);
        }

        public ChildBean() {
        }

        /**
         * Reads back the single string written by writeToParcel; any added field must be written
         * and read in matching order.
         */
        protected ChildBean(Parcel in) {
            this.childName = in.readString();
        }

        public final Parcelable.Creator<ChildBean> CREATOR = new Parcelable.Creator<ChildBean>() {
            @Override
            public ChildBean createFromParcel(Parcel source) {
                return new ChildBean(source);
            }

            @Override
            public ChildBean[] newArray(int size) {
                return new ChildBean[size];
            }
        };
    }
}
