package ais.wallboard.models.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One upload category as the server lists it: its id and its display name. Parcelable so that a
 * list of them can travel in an intent ("category_list").
 */
public class Category implements Parcelable {

    private String id;
    private String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    private Category(Parcel in) {
        // Read in the order writeToParcel writes.
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
