/*
 * Holds a payment-creation response: an order id, a result string, a flag string and a WxMapBean
 * of string parameters, plus the inherited result fields. Only WxMapBean can be parcelled or
 * serialized; its writeToParcel and Parcel constructor move its six strings in one shared order,
 * and CREATOR rebuilds it.
 */
package com.eldalin.app.bean

import android.os.Parcel
import android.os.Parcelable

class CreatePayBean : BaseResponse() {

    var orderId: String?=null
    var wxMap: WxMapBean? = null
    var zfbResult: String?=null
    var isZero: String?=null

    class WxMapBean : Parcelable, java.io.Serializable {

        var appid: String?=null
        var partnerid: String?=null
        var prepayid: String?=null
        var noncestr: String?=null
        var sign: String?=null
        var timestamp: String?=null

        /**
         * Write order must match the Parcel constructor's read order, appid first through
         * timestamp last.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.appid)
            dest.writeString(this.partnerid)
            dest.writeString(this.prepayid)
            dest.writeString(this.noncestr)
            dest.writeString(this.sign)
            dest.writeString(this.timestamp)
        }

        /**
         * Empty constructor, used directly and as the delegation target of the Parcel constructor,
         * so properties start null.
         */
        constructor() {}

        constructor(`in`: Parcel) : this() {
            this.appid = `in`.readString()
            this.partnerid = `in`.readString()
            this.prepayid = `in`.readString()
            this.noncestr = `in`.readString()
            this.sign = `in`.readString()
            this.timestamp = `in`.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WxMapBean> {
            override fun createFromParcel(source: Parcel): WxMapBean {
                return WxMapBean(source)
            }

            override fun newArray(size: Int): Array<WxMapBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
