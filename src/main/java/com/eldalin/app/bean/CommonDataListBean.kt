/*
 * Models a list-style response: besides the inherited paging and result fields it holds one item,
 * a list of items and several summary strings, and each item is a CommonBean. CommonBean is the
 * only Parcelable part here: writeToParcel and the Parcel constructor stream every one of its
 * properties in one fixed order, and the CREATOR companion rebuilds beans from a Parcel, recursing
 * into subList. The outer bean's own fields never enter a Parcel.
 */
package com.eldalin.app.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field below starts null and is not parcelled, since only the nested CommonBean implements
 * Parcelable.
 */
class CommonDataListBean : BaseResponse() {

    var data: CommonBean? = null
    var dataList: List<CommonBean>? = null
    var saijiName: String?=null
    var total: String?=null
    var endTime: String?=null
    var startTime: String?=null
    var ydl: String?=null
    var hasSc: String?=null
    var todayTc: String?=null
    var zhuli: String?=null

    /**
     * Even values such as money, price and count are kept as nullable strings, so callers must
     * parse them and handle null before any arithmetic.
     */
    class CommonBean() : Parcelable {
        var money: String?=null
        var cateName: String?=null
        var icon: String?=null
        var roomId: String?=null
        var title: String?=null
        var xingzuan: String?=null
        var id: String?=null
        var name: String?=null
        var info: String?=null
        var sehao: String?=null
        var gongxian: String?=null
        var zuanshi: String?=null
        var ywc: String?=null
        var total: String?=null
        var meili: String?=null
        var has: String?=null
        var isGz: String?=null
        var isGl: String?=null
        var maxlevel: String?=null
        var userId: String?=null
        var nickName: String?=null
        var levelIcon: String?=null
        var giftName: String?=null
        var giftType: String?=null
        var createDate: String?=null
        var no: String?=null
        var shenglv: String?=null
        var jieguo: String?=null
        var renqi: String?=null
        var isDl: String?=null
        var isSb: String?=null
        var isLive: String?=null
        var state: String?=null
        var userIcon: String?=null
        var userName: String?=null
        var idNo: String?=null
        var level: String?=null
        /**
         * Not nullable and false by default; it crosses a Parcel as a single byte.
         */
        var isSelect: Boolean = false
        var nickname: String?=null
        var mgiftType: String?=null
        var dyId: String?=null
        var dyImg: String?=null
        var cfLevel: String?=null
        var zbLevel: String?=null
        var gzLevel: String?=null

        var sex: String?=null
        var price: String?=null
        var yPrice: String?=null
        /**
         * Children of the same type; a Parcel round trip keeps a null list distinct from an empty
         * one.
         */
        var subList: List<CommonBean>? = null
        var days: String?=null
        var img: String?=null
        var type: String?=null
        var levelStar: String?=null
        var isAni: Boolean = false
        var num: String?=null
        var giftZuanshi: String?=null
        var count: String?=null
        var maxLevelStar: String?=null

        /**
         * Field order here is the wire format: Parcel stores values without tags, so each write
         * must line up with the read at the same position in the Parcel constructor. Adding a
         * property means adding a write and a read at matching spots; a mismatch shifts every
         * later value, for example swapping the cateName and isLive writes would load each value
         * into the other property.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.money)
            // writeTypedList writes -1 for a null list, otherwise the size followed by each
            // element through its own writeToParcel, so nested subList levels are written
            // recursively.
            dest.writeTypedList(this.subList)
            dest.writeString(this.cateName)
            dest.writeString(this.isLive)
            dest.writeString(this.userId)
            dest.writeString(this.icon)
            dest.writeString(this.nickName)
            dest.writeString(this.idNo)
            dest.writeString(this.level)
            dest.writeString(this.levelIcon)
            dest.writeString(this.roomId)
            dest.writeString(this.giftType)
            dest.writeString(this.title)
            dest.writeString(this.xingzuan)
            dest.writeString(this.count)
            // Each boolean takes one byte: 1 for true, 0 for false.
            dest.writeByte(if (isSelect) 1.toByte() else 0.toByte())
            dest.writeByte(if (isAni) 1.toByte() else 0.toByte())
            dest.writeString(this.id)
            dest.writeString(this.name)
            dest.writeString(this.type)
            dest.writeString(this.img)
            dest.writeString(this.info)
            dest.writeString(this.sehao)
            dest.writeString(this.gongxian)
            dest.writeString(this.zuanshi)
            dest.writeString(this.ywc)
            dest.writeString(this.total)
            dest.writeString(this.meili)
            dest.writeString(this.has)
            dest.writeString(this.isGz)
            dest.writeString(this.giftName)
            dest.writeString(this.giftZuanshi)
            dest.writeString(this.days)
            dest.writeString(this.createDate)
            dest.writeString(this.no)
            dest.writeString(this.levelStar)
            dest.writeString(this.maxlevel)
            dest.writeString(this.maxLevelStar)
            dest.writeString(this.shenglv)
            dest.writeString(this.jieguo)
            dest.writeString(this.renqi)
            dest.writeString(this.isDl)
            dest.writeString(this.isSb)
            dest.writeString(this.state)
            dest.writeString(this.userIcon)
            dest.writeString(this.userName)
            dest.writeString(this.dyId)
            dest.writeString(this.dyImg)
            dest.writeString(this.sex)
            dest.writeString(this.price)
            dest.writeString(this.yPrice)
            dest.writeString(this.num)
            dest.writeString(this.cfLevel)
            dest.writeString(this.zbLevel)
            dest.writeString(this.gzLevel)
            dest.writeString(this.nickname)
            dest.writeString(this.mgiftType)
            dest.writeString(this.isGl)
        }

        /**
         * Rebuilds a bean by reading values back in exactly the order writeToParcel wrote them;
         * delegating to the no-arg constructor first leaves every property at its default before
         * the reads.
         */
        constructor(`in`: Parcel) : this() {
            this.money = `in`.readString()
            // A stored -1 yields null; otherwise CREATOR builds each child, which recurses into
            // that child's own subList.
            this.subList = `in`.createTypedArrayList(CREATOR)
            this.cateName = `in`.readString()
            this.isLive = `in`.readString()
            this.userId = `in`.readString()
            this.icon = `in`.readString()
            this.nickName = `in`.readString()
            this.idNo = `in`.readString()
            this.level = `in`.readString()
            this.levelIcon = `in`.readString()
            this.roomId = `in`.readString()
            this.giftType = `in`.readString()
            this.title = `in`.readString()
            this.xingzuan = `in`.readString()
            this.count = `in`.readString()
            // Any nonzero byte reads as true, so a written 1 gives true and 0 gives false.
            this.isSelect = `in`.readByte().toInt() != 0
            this.isAni = `in`.readByte().toInt() != 0
            this.id = `in`.readString()
            this.name = `in`.readString()
            this.type = `in`.readString()
            this.img = `in`.readString()
            this.info = `in`.readString()
            this.sehao = `in`.readString()
            this.gongxian = `in`.readString()
            this.zuanshi = `in`.readString()
            this.ywc = `in`.readString()
            this.total = `in`.readString()
            this.meili = `in`.readString()
            this.has = `in`.readString()
            this.isGz = `in`.readString()
            this.giftName = `in`.readString()
            this.giftZuanshi = `in`.readString()
            this.days = `in`.readString()
            this.createDate = `in`.readString()
            this.no = `in`.readString()
            this.levelStar = `in`.readString()
            this.maxlevel = `in`.readString()
            this.maxLevelStar = `in`.readString()
            this.shenglv = `in`.readString()
            this.jieguo = `in`.readString()
            this.renqi = `in`.readString()
            this.isDl = `in`.readString()
            this.isSb = `in`.readString()
            this.state = `in`.readString()
            this.userIcon = `in`.readString()
            this.userName = `in`.readString()
            this.dyId = `in`.readString()
            this.dyImg = `in`.readString()
            this.sex = `in`.readString()
            this.price = `in`.readString()
            this.yPrice = `in`.readString()
            this.num = `in`.readString()
            this.cfLevel = `in`.readString()
            this.zbLevel = `in`.readString()
            this.gzLevel = `in`.readString()
            this.nickname = `in`.readString()
            this.mgiftType = `in`.readString()
            this.isGl = `in`.readString()
        }

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives CommonBean the static CREATOR field that Parcel looks
         * up when unparcelling this type.
         */
        companion object CREATOR : Parcelable.Creator<CommonBean> {
            override fun createFromParcel(source: Parcel): CommonBean {
                return CommonBean(source)
            }

            /**
             * Returns an array of the requested size filled with nulls; the caller fills the
             * slots.
             */
            override fun newArray(size: Int): Array<CommonBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
