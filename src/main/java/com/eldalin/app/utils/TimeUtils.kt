/*
 * Converts between dates, millisecond timestamps and display strings, and formats millisecond
 * durations as Chinese countdown text. The conversion helpers catch every exception, log it
 * through debug and return a fallback (an empty string or 0L) instead of throwing. The duration
 * formatters share the SECOND/MINUTE/HOUR/DAY constants and choose a branch by comparing diff
 * against the largest unit it reaches.
 */
package com.eldalin.app.utils

import android.text.format.DateFormat
import com.eldalin.app.utils.AppUtil.Companion.debug
import java.text.SimpleDateFormat
import java.util.Date

class TimeUtils {
    companion object {
        /**
         * Unit lengths in milliseconds; each is 1000, 60, 60 and 24 times the one before, so DAY =
         * 24 × 3,600,000.
         */
        const val SECOND = 1000L
        const val MINUTE = 60000L
        const val HOUR = 3600000L
        const val DAY = 86400000L

        /**
         * 获取格式化时间
         */
        fun getFormatTime(date: Date?): String {
            var formatStr = ""
            try {
                formatStr = DateFormat.format("yyyy-MM-dd", date).toString()
            } catch (e: Exception) {
                debug("getFormatTime", "excepiton:${e}")
            }
            return formatStr
        }

        /**
         * 日期转成时间戳
         * @param time 日期
         */
        fun dateToStamp(time: String): Long {
            var ts = 0L
            try {
                // The pattern needs both date and time, so input without the time part fails to
                // parse and yields 0L, the same value as the epoch. Parsing uses the default time
                // zone.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = simpleDateFormat.parse(time)
                ts = date.time
            } catch (e: Exception) {
                debug("dateToStamp", "excepiton:${e}")
            }
            return ts
        }

        /**
         * 时间戳转日期
         */
        fun stampToDate(timeMillis: Long): String {
            var date = ""
            try {
                val stf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // Formatting uses the device's default time zone, so the same timeMillis can give
                // different text in different zones.
                date = stf.format(Date(timeMillis))
            } catch (e: Exception) {
                debug("stampToDate", "excepiton:${e}")
            }
            return date
        }


        /**
         * 格式化倒计时
         */
        fun getLeftTime(diff: Long): String {
            val sb = StringBuilder()
            // s is the part of diff below one day and m the part of s below one hour. For example,
            // diff = 90,061,000 gives 1天1时1分 followed by the suffix.
            val s: Long = diff % DAY
            val m: Long = s % HOUR
            if (diff >= DAY) {
                val day: Long = diff / DAY //计算差多少天
                sb.append("${day}天")
                val hour: Long = s / HOUR //计算差多少小时
                sb.append("${hour}时")
                val mi: Long = m / MINUTE //计算差多少分钟
                sb.append("${mi}分后自动确认收货")
            } else if (diff >= HOUR) {
                val hour: Long = diff / HOUR //计算差多少小时
                sb.append("${hour}时")
                val mi: Long = m / MINUTE //计算差多少分钟
                sb.append("${mi}分后自动确认收货")
            } else {
                // Below an hour the minute count always adds 1: 30,000 ms gives 1 and exactly
                // 120,000 ms gives 3. A zero or negative diff also lands here, and 0 gives 1.
                val mi: Long = diff / MINUTE + 1 //计算差多少分钟
                sb.append("${mi}分后自动确认收货")
            }
            return sb.toString()
        }

        /**
         * 剩余时间，只显示最大的单位
         */
        fun getDressLeftTime(diff: Long):String{
            val sb = StringBuilder()
            val s: Long = diff % DAY
            // Only the largest unit is shown. Days and hours truncate (7,199,999 ms gives 1时),
            // while minutes and seconds add 1 (90,000 ms gives 2分, 59,500 ms gives 60秒).
            if (diff >= DAY) {
                val day: Long = diff / DAY //计算差多少天
                sb.append("${day}天")
            } else if (diff >= HOUR) {
                val hour: Long = diff / HOUR //计算差多少小时
                sb.append("${hour}时")
            } else if (diff >= MINUTE) {
                val mi: Long = diff / MINUTE + 1 //计算差多少分钟
                sb.append("${mi}分")
            } else {
                val s: Long = diff / SECOND + 1 //计算差多少秒
                sb.append("${s}秒")
            }
            return sb.toString()
        }

        fun getLiveTime(diff: Long): String {
            var timeStr = "0"
            // A zero or negative diff returns "0" with no unit.
            if (diff > 0) {
                val time = diff.toInt()
                // For example, 3,725,000 ms gives hh = 1, mm = 2, ss = 5, which the padding below
                // turns into 01小时02分05秒.
                val hh = time / (1000 * 60 * 60)
                val mm = time / (1000 * 60) % 60
                val ss = time / 1000 % 60

                val sb = StringBuilder()
                if (hh > 0) {
                    // Padding only adds a leading 0 to a single digit; 100 hours or more print in
                    // full.
                    if (hh.toString().length > 1) sb.append(hh)
                    else {
                        sb.append("0")
                        sb.append(hh)
                    }
                    sb.append("小时")

                    if (mm.toString().length > 1) sb.append(mm)
                    else {
                        sb.append("0")
                        sb.append(mm)
                    }
                    sb.append("分")

                    if (ss.toString().length > 1) sb.append(ss)
                    else {
                        sb.append("0")
                        sb.append(ss)
                    }
                    sb.append("秒")

                } else {
                    if (mm > 0) {
                        if (mm.toString().length > 1) sb.append(mm)
                        else {
                            sb.append("0")
                            sb.append(mm)
                        }
                        sb.append("分")

                        if (ss.toString().length > 1) sb.append(ss)
                        else {
                            sb.append("0")
                            sb.append(ss)
                        }
                        sb.append("秒")
                    } else {
                        // Below a minute the seconds are not padded: 5,000 ms gives 5秒, and a
                        // positive diff under 1,000 ms gives 0秒.
                        sb.append(ss)
                        sb.append("秒")
                    }
                }
                timeStr = sb.toString()
            }
            return timeStr
        }
    }
}
