/*
 * Models a music category as a node that links upward to its parent, forming a chain from a leaf
 * back to the root. The whole parent chain is carried through a Parcel recursively, so the read
 * and write order must match field by field.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class TrackCategory(
    val id: Int,
    val title: String,
    val type: Type,
    val imageUri: Uri,
    private val parent: TrackCategory?
) : Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them, recursing for each ancestor.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        Type.valueOf(parcel.readString()!!),
        parcel.readParcelable<Uri>(TrackCategory::class.java.classLoader)!!,
        // A leading flag tells whether a parent category follows
        if (parcel.readInt() == 0) null else TrackCategory(parcel)
    )

    /**
     * Checks this node first and then each ancestor; for example, a TRACKS node whose parent is
     * GROUPS returns that parent for GROUPS, and null for a type absent from the chain.
     */
    fun getParentByType(type: Type): TrackCategory? {
        return when {
            this.type == type -> this
            parent != null -> parent.getParentByType(type)
            else -> null
        }
    }

    val hasParent: Boolean
        get() = parent != null

    /**
     * Only TRACKS is a leaf; CATEGORY and GROUPS both hold further categories.
     */
    val hasSubCategories: Boolean
        get() = type != Type.TRACKS

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(type.name)
        parcel.writeParcelable(imageUri, flags)
        // The 0 or 1 flag lets the constructor know whether to read a nested parent next.
        if (parent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parent.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up the creator through a static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<TrackCategory> {
        override fun createFromParcel(parcel: Parcel): TrackCategory {
            return TrackCategory(parcel)
        }

        override fun newArray(size: Int): Array<TrackCategory?> {
            return arrayOfNulls(size)
        }
    }

    enum class Type {
        CATEGORY, GROUPS, TRACKS
    }
}
