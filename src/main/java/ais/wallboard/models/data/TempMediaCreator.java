/*
 * Rebuilds TempMedia from a Parcel by passing it to TempMedia's Parcel constructor, and makes
 * typed arrays for TempMedia.CREATOR.
 */
package ais.wallboard.models.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class TempMediaCreator implements Parcelable.Creator<TempMedia> {

    @Override
    public TempMedia createFromParcel(Parcel source) {

        return new TempMedia(source);
    }

    @Override
    public TempMedia[] newArray(int size) {

        return new TempMedia[size];
    }
}
