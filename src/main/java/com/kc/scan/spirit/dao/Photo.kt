package com.kc.scan.spirit.dao

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.kc.scan.spirit.bean.JLBigBinder

/**
 * Description : Photo
 */
data class Photo(

    var paths: MutableList<String>? = null,
    var type: String = "",
    var title: String = "",
    var cardType: String = "",
    var level: Int = 0,
    var creatTime: Long = 0,
    var images: List<JLBigBinder>? = null,
    var qrtext: String? = null

) : Parcelable {
    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [.CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel field for field.
        dest.writeStringList(paths)
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(cardType)
        dest.writeInt(level)
        dest.writeLong(creatTime)
        // A 1/0 marker keeps a null list distinct from an empty one when read back.
        if (images != null) {
            dest.writeInt(1)
            // The count is written first so the reader knows how many binders follow.
            dest.writeInt(images!!.size)
            images!!.forEach {
                dest.writeStrongBinder(it)
            }
        } else {
            dest.writeInt(0)
        }
        // qrtext may be null. Reading it with readString keeps that null.
        dest.writeString(qrtext)

    }

    class Creator : Parcelable.Creator<Photo> {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * [Parcelable.writeToParcel].
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         * @see .newArray
         */
        override fun createFromParcel(source: Parcel): Photo {
            // A null paths list comes back as null, not as an empty list.
            val mPaths = source.createStringArrayList()
            // These three were written from non-null Strings, so !! holds for parcels produced by
            // writeToParcel.
            val type = source.readString()!!
            val title = source.readString()!!
            val cardType = source.readString()!!
            val level = source.readInt()
            val creatTime = source.readLong()
            val images: MutableList<JLBigBinder>?
            if (source.readInt() != 0) {
                val size = source.readInt()
                images = ArrayList(size)
                for (i in 0 until size) {
                    @SuppressLint("WrongConstant") val value =
                        source.readStrongBinder() as JLBigBinder
                    images.add(value)
                }
            } else {
                images = null
            }
            val qrText = source.readString()
            return Photo(mPaths, type, title, cardType, level, creatTime, images, qrText)
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         * @see .createFromParcel
         */
        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls<Photo>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = Creator()
    }
}
