/*
 * Holds a response whose payload is one CommonResult, a flat holder of optional fields that can be
 * passed between Android components as a Parcelable. CommonResultBean adds a nullable data object
 * and a type string to what BaseResponse already has. CommonResult is written out by writeToParcel
 * and rebuilt by its Parcel constructor, reached through the CREATOR companion. These two methods
 * must visit the same fields in the same order with matching read and write calls, because a
 * Parcel stores values one after another with no names. The same type nests inside itself through
 * pkData and hopeGift, so one parcel can hold a small tree of results.
 */
package com.eldalin.app.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Only the nested CommonResult is Parcelable; this outer class is not, so only its data object,
 * not the whole bean, can be put into a Parcel.
 */
class CommonResultBean: BaseResponse() {

    /**
     * Stays null until something assigns it, so readers must handle a missing payload.
     */
    var data:CommonResult?=null
    var type:String?=null

    /**
     * The empty primary constructor lets the Parcel constructor delegate to this(), so every field
     * starts at null or 0 before the parcel values overwrite it.
     */
    class CommonResult() : Parcelable {
        var num:String?=null
        var uname:String?=null
        var uicon:String?=null
        var isJy:String?=null
        /**
         * isJy and isjy are separate properties that differ only in letter case; each has its own
         * slot in the parcel order.
         */
        var isjy:String?=null
        var type:String?=null
        var img:String?=null
        var zbName:String?=null
        var personCount:String?=null
        var income:String?=null
        var times:String?=null
        /**
         * A non-null Int, default 0, parceled with writeInt and readInt rather than as a string.
         */
        var showMsgType = 0

        var id:String?=null
        var nickName:String?=null
        var icon:String?=null
        //公告个数和消息个数
        var ggCount:Long=0
        var msgCount:Long=0
        var createDate:String?=null
        var ggInfo:String?=null
        var msgInfo:String?=null
        var createDate2:String?=null
        var isGz:String?=null
        var isJj:String?=null
        var userType:String?=null
        var fans:String?=null
        /**
         * Same type as its holder, so results can nest; a null here is written and read back as
         * null.
         */
        var pkData:CommonResult?=null
        var state:String?=null
        var zbTime:String?=null
        var pkTime1:String?=null
        var pkTime2:String?=null
        var pkTime3:String?=null
        var fen1:String?=null
        var fen2:String?=null
        var uid:String?=null
        var roomId2:String?=null
        var anchorId:String?=null
        /**
         * nickname and nickName (above) are two distinct properties with separate parcel slots.
         */
        var nickname:String?=null
        var caifuLevel:String?=null
        var guizuLevel:String?=null
        var qpKuang:String?=null
        var zuoji:String?=null
        var isSMR:String?=null
        var zuojiName:String?=null
        var isShenmi:String?=null
        var uid2:String?=null
        var roomId:String?=null
        var room1Value:String?=null
        var room2Id:String?=null
        var room2Value:String?=null
        var roomGx2:String?=null
        var roomGx1:String?=null
        var totalCount:String?=null
        /**
         * Parceled with writeStringList and read back with createStringArrayList, so after a round
         * trip it is an ArrayList; a null list stays null.
         */
        var iconList:List<String>?=null
        var totalMeili:String?=null
        var content:String?=null
        var level:String?=null
        var cfLevel:String?=null
        var sex:String?=null
        var isFst:String?=null
        var gongxian:String?=null
        var redu:String?=null
        /**
         * Parceled as a typed list of CommonResult, so each element is written through its own
         * writeToParcel; a null list stays null.
         */
        var hopeGift:MutableList<CommonResult>?=null
        var total:String?=null
        var shoudao:String?=null
        var name:String?=null
        var age:String?=null
        var flowCount:String?=null
        var info:String?=null
        var fstCount:String?=null
        var ysGift:String?=null
        var totalGift:String?=null
        var pkLevel:String?=null
        var fansZuanshi:String?=null
        var isSm:String?=null
        var smApply:String?=null
        var pkNum:String?=null
        var svag:String?=null
        var idNo:String?=null
        var shareType:String?=null
        var giftName:String?=null
        var zuanshi:String?=null
        var zhenzhu:String?=null
        var cfLevelIcon:String?=null
        var cfLevelSehao:String?=null
        var cfLevel2:String?=null
        var cfLevelIcon2:String?=null
        var cfLevelSehao2:String?=null
        var xjJingyan:String?=null
        var jingyan:String?=null
        var texiao:String?=null
        var isVip:String?=null
        var hasPd:String?=null
        var txk:String?=null
        var kefuId:String?=null
        var isYoung:String?=null
        var text:String?=null
        var hot:String?=null
        var hotNo:String?=null
        var piaoPingType:String?=null
        var gzname:String?=null
        var room1Id:String?=null
        var guanwang:String?=null
        var email:String?=null
        var tuantexiao:String?=null
        var tag:String?=null
        /**
         * Like the counts above, a primitive Long defaulting to 0 and parceled with writeLong.
         */
        var zuanshidai:Long=0
        var isShouhu:String?=null
        var giftId:String?=null
        var pkTime:String?=null
        var isBlack:String?=null
        var overType:String?=null

        /**
         * Reads fields in exactly the order writeToParcel wrote them. Because the Parcel holds
         * only values, reading one slot early or late shifts every later field onto the wrong
         * data. To add a field, put its write and its read at the same position in both methods,
         * normally at the end.
         */
        constructor(parcel: Parcel) : this() {
            num = parcel.readString()
            uname = parcel.readString()
            uicon = parcel.readString()
            isJy = parcel.readString()
            isjy = parcel.readString()
            type = parcel.readString()
            img = parcel.readString()
            zbName = parcel.readString()
            personCount = parcel.readString()
            income = parcel.readString()
            times = parcel.readString()
            // readInt here pairs with writeInt for showMsgType; a readString in this slot would
            // not match the stored data.
            showMsgType = parcel.readInt()
            id = parcel.readString()
            nickName = parcel.readString()
            icon = parcel.readString()
            // Two readLong calls in a row, matching ggCount then msgCount as written.
            ggCount = parcel.readLong()
            msgCount = parcel.readLong()
            createDate = parcel.readString()
            ggInfo = parcel.readString()
            msgInfo = parcel.readString()
            createDate2 = parcel.readString()
            isGz = parcel.readString()
            isJj = parcel.readString()
            userType = parcel.readString()
            fans = parcel.readString()
            // CommonResult's class loader is passed so the nested object's class, stored by name
            // in the parcel, can be found when it is rebuilt.
            pkData = parcel.readParcelable(CommonResult::class.java.classLoader)
            state = parcel.readString()
            zbTime = parcel.readString()
            pkTime1 = parcel.readString()
            pkTime2 = parcel.readString()
            pkTime3 = parcel.readString()
            fen1 = parcel.readString()
            fen2 = parcel.readString()
            uid = parcel.readString()
            roomId2 = parcel.readString()
            anchorId = parcel.readString()
            nickname = parcel.readString()
            caifuLevel = parcel.readString()
            guizuLevel = parcel.readString()
            qpKuang = parcel.readString()
            zuoji = parcel.readString()
            isSMR = parcel.readString()
            zuojiName = parcel.readString()
            isShenmi = parcel.readString()
            uid2 = parcel.readString()
            roomId = parcel.readString()
            room1Value = parcel.readString()
            room2Id = parcel.readString()
            room2Value = parcel.readString()
            roomGx2 = parcel.readString()
            roomGx1 = parcel.readString()
            totalCount = parcel.readString()
            // Builds a new ArrayList of strings, or gives null if a null list was written.
            iconList = parcel.createStringArrayList()
            totalMeili = parcel.readString()
            content = parcel.readString()
            level = parcel.readString()
            cfLevel = parcel.readString()
            sex = parcel.readString()
            isFst = parcel.readString()
            gongxian = parcel.readString()
            redu = parcel.readString()
            // The companion CREATOR builds each element, since a typed list does not store the
            // element class name.
            hopeGift = parcel.createTypedArrayList(CREATOR)
            total = parcel.readString()
            shoudao = parcel.readString()
            name = parcel.readString()
            age = parcel.readString()
            flowCount = parcel.readString()
            info = parcel.readString()
            fstCount = parcel.readString()
            ysGift = parcel.readString()
            totalGift = parcel.readString()
            pkLevel = parcel.readString()
            fansZuanshi = parcel.readString()
            isSm = parcel.readString()
            smApply = parcel.readString()
            pkNum = parcel.readString()
            svag = parcel.readString()
            idNo = parcel.readString()
            shareType = parcel.readString()
            giftName = parcel.readString()
            zuanshi = parcel.readString()
            zhenzhu = parcel.readString()
            cfLevelIcon = parcel.readString()
            cfLevelSehao = parcel.readString()
            cfLevel2 = parcel.readString()
            cfLevelIcon2 = parcel.readString()
            cfLevelSehao2 = parcel.readString()
            xjJingyan = parcel.readString()
            jingyan = parcel.readString()
            texiao = parcel.readString()
            isVip = parcel.readString()
            hasPd = parcel.readString()
            txk = parcel.readString()
            kefuId = parcel.readString()
            isYoung = parcel.readString()
            text = parcel.readString()
            hot = parcel.readString()
            hotNo = parcel.readString()
            piaoPingType = parcel.readString()
            gzname = parcel.readString()
            room1Id = parcel.readString()
            guanwang = parcel.readString()
            email = parcel.readString()
            tuantexiao = parcel.readString()
            tag = parcel.readString()
            // Pairs with writeLong for zuanshidai; the other long reads are ggCount and msgCount.
            zuanshidai = parcel.readLong()
            isShouhu = parcel.readString()
            giftId = parcel.readString()
            pkTime = parcel.readString()
            isBlack = parcel.readString()
            // The last read matches the last write; anything added after it must also be added
            // after overType in writeToParcel.
            overType = parcel.readString()
        }

        /**
         * Writes every field in a fixed order that the Parcel constructor mirrors. The flags are
         * passed on only to the nested pkData; the string and number writes do not use them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(num)
            parcel.writeString(uname)
            parcel.writeString(uicon)
            parcel.writeString(isJy)
            parcel.writeString(isjy)
            parcel.writeString(type)
            parcel.writeString(img)
            parcel.writeString(zbName)
            parcel.writeString(personCount)
            parcel.writeString(income)
            parcel.writeString(times)
            parcel.writeInt(showMsgType)
            parcel.writeString(id)
            parcel.writeString(nickName)
            parcel.writeString(icon)
            parcel.writeLong(ggCount)
            parcel.writeLong(msgCount)
            parcel.writeString(createDate)
            parcel.writeString(ggInfo)
            parcel.writeString(msgInfo)
            parcel.writeString(createDate2)
            parcel.writeString(isGz)
            parcel.writeString(isJj)
            parcel.writeString(userType)
            parcel.writeString(fans)
            // writeParcelable stores the class name before the contents, which is why the reading
            // side needs a class loader.
            parcel.writeParcelable(pkData, flags)
            parcel.writeString(state)
            parcel.writeString(zbTime)
            parcel.writeString(pkTime1)
            parcel.writeString(pkTime2)
            parcel.writeString(pkTime3)
            parcel.writeString(fen1)
            parcel.writeString(fen2)
            parcel.writeString(uid)
            parcel.writeString(roomId2)
            parcel.writeString(anchorId)
            parcel.writeString(nickname)
            parcel.writeString(caifuLevel)
            parcel.writeString(guizuLevel)
            parcel.writeString(qpKuang)
            parcel.writeString(zuoji)
            parcel.writeString(isSMR)
            parcel.writeString(zuojiName)
            parcel.writeString(isShenmi)
            parcel.writeString(uid2)
            parcel.writeString(roomId)
            parcel.writeString(room1Value)
            parcel.writeString(room2Id)
            parcel.writeString(room2Value)
            parcel.writeString(roomGx2)
            parcel.writeString(roomGx1)
            parcel.writeString(totalCount)
            // Paired with createStringArrayList in the constructor.
            parcel.writeStringList(iconList)
            parcel.writeString(totalMeili)
            parcel.writeString(content)
            parcel.writeString(level)
            parcel.writeString(cfLevel)
            parcel.writeString(sex)
            parcel.writeString(isFst)
            parcel.writeString(gongxian)
            parcel.writeString(redu)
            // Writes the list size and then each element without its class name; the reader
            // supplies the type through CREATOR.
            parcel.writeTypedList(hopeGift)
            parcel.writeString(total)
            parcel.writeString(shoudao)
            parcel.writeString(name)
            parcel.writeString(age)
            parcel.writeString(flowCount)
            parcel.writeString(info)
            parcel.writeString(fstCount)
            parcel.writeString(ysGift)
            parcel.writeString(totalGift)
            parcel.writeString(pkLevel)
            parcel.writeString(fansZuanshi)
            parcel.writeString(isSm)
            parcel.writeString(smApply)
            parcel.writeString(pkNum)
            parcel.writeString(svag)
            parcel.writeString(idNo)
            parcel.writeString(shareType)
            parcel.writeString(giftName)
            parcel.writeString(zuanshi)
            parcel.writeString(zhenzhu)
            parcel.writeString(cfLevelIcon)
            parcel.writeString(cfLevelSehao)
            parcel.writeString(cfLevel2)
            parcel.writeString(cfLevelIcon2)
            parcel.writeString(cfLevelSehao2)
            parcel.writeString(xjJingyan)
            parcel.writeString(jingyan)
            parcel.writeString(texiao)
            parcel.writeString(isVip)
            parcel.writeString(hasPd)
            parcel.writeString(txk)
            parcel.writeString(kefuId)
            parcel.writeString(isYoung)
            parcel.writeString(text)
            parcel.writeString(hot)
            parcel.writeString(hotNo)
            parcel.writeString(piaoPingType)
            parcel.writeString(gzname)
            parcel.writeString(room1Id)
            parcel.writeString(guanwang)
            parcel.writeString(email)
            parcel.writeString(tuantexiao)
            parcel.writeString(tag)
            // Long slot for zuanshidai, read back with readLong.
            parcel.writeLong(zuanshidai)
            parcel.writeString(isShouhu)
            parcel.writeString(giftId)
            parcel.writeString(pkTime)
            parcel.writeString(isBlack)
            parcel.writeString(overType)
        }

        /**
         * 0 states that the parcel holds no file descriptors, which fits here since every field is
         * a string, number, list or nested CommonResult.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on CommonResult,
         * which is where Android looks for a Parcelable's factory; the constructor also uses it
         * for hopeGift.
         */
        companion object CREATOR : Parcelable.Creator<CommonResult> {
            /**
             * Hands the parcel to the secondary constructor, which does all the field reading.
             */
            override fun createFromParcel(parcel: Parcel): CommonResult {
                return CommonResult(parcel)
            }

            /**
             * Returns an array of the requested size filled with nulls for the caller to fill; for
             * example, size 3 gives three null slots.
             */
            override fun newArray(size: Int): Array<CommonResult?> {
                return arrayOfNulls(size)
            }
        }


    }
}
