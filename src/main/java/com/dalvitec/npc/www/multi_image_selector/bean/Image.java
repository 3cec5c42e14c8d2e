package com.dalvitec.npc.www.multi_image_selector.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture chosen in the picker. Both fields hold its MediaStore content Uri, which the image
 * loaders, the decoder and Fresco all read.
 */
public class Image implements Parcelable {

    public Uri path;
    public Uri uri;

    public Image(Uri uri) {
        this.path = uri;
        this.uri = uri;
    }

    protected Image(Parcel in) {
        path = in.readParcelable(Uri.class.getClassLoader());
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(path, flags);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
