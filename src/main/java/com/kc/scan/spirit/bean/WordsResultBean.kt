/*
 * Parcelable wrapper of one nullable words string, letting instances travel in Android Bundles and
 * Intents.
 */
package com.kc.scan.spirit.bean

import android.os.Parcel
import android.os.Parcelable

data class WordsResultBean (
        var words:String? = null
    ):Parcelable{
        override fun describeContents() = 0

        /**
         * Writes only words; createFromParcel must read fields back in this same order.
         */
        override fun writeToParcel(parcel:Parcel,flag:Int){
            parcel.writeString(words)
        }
        companion object{
            @JvmField
            val CREATOR: Parcelable.Creator<WordsResultBean> = Creator()
        }

        class Creator : Parcelable.Creator<WordsResultBean>{
            /**
             * Reads the single string back, null included, to rebuild the bean.
             */
            override fun createFromParcel(parcel:Parcel) = WordsResultBean(parcel.readString())

            override fun newArray(size:Int): Array<WordsResultBean?> = arrayOfNulls(size)
        }
    }
