/*
 * Maps a user's level in one of four level schemes (wealth, noble, PK, anchor, chosen by type "1"
 * to "4") to a badge colour and icon, and applies them to views. Each scheme's level table is JSON
 * stored in shared preferences under its own key. The getLevel1Data and getLeveNData methods parse
 * it with Gson once and keep the result in a companion field, so later lookups reuse it. Lookups
 * scan a table's dataList for the first entry whose level string equals the given one, then use
 * its sehao as a colour or its icon as an image URL. In loadBgColor2, explicit colour and icon
 * arguments win, and the stored tables are read only when those are empty.
 */
package com.eldalin.app.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.dorrivik.baselibrary.utils.SharePrefUtil

//用户等级背景工具
class UserLevelBgUtils {

    companion object {

        //财富
        var levelBean1: CommonDataListBean? = null

        //贵族
        var levelBean2: CommonDataListBean? = null

        //PK
        var levelBean3: CommonDataListBean? = null

        //主播
        var levelBean4: CommonDataListBean? = null

        //------------------------------仅设置shap 背景颜色-------------------------------

        fun loadBgColor(color: String?, txtView: ShapeTextView?) {
            // A malformed colour string makes parseColor throw. The exception is only logged, and
            // the shape keeps its old colour.
            try {
                // A null or empty colour, or a null view, does nothing.
                if (!color.isNullOrEmpty() && null != txtView) {
                    txtView.shapeBuilder?.setShapeSolidColor(Color.parseColor(color))
                        ?.into(txtView)
                }
            } catch (e: Exception) {
                AppUtil.debug("等级颜色", "加载异常--> $e")
            }
        }


        //------------------------------等级显示-------------------------------
        //首页或PK邀请列表等等昵称颜色
        fun loadNickNameColor(cfLevel: String, tvUserName: TextView?, nickColor: String) {
            try {
                var bean: CommonBean? = null
                // Only the wealth table is read here, whatever scheme cfLevel came from. If that
                // table is unavailable, the text colour is left unchanged.
                getLevel1Data(tvUserName?.context)?.let {
                    // Because let is inline, a null dataList returns from loadNickNameColor
                    // itself.
                    val dataList = it.dataList ?: return
                    for (i in 0..dataList.size - 1) {
                        if (dataList[i].level == cfLevel) {
                            bean = dataList[i]
                            break
                        }
                    }
                    // Falls back to nickColor when no entry matches or its sehao is null. For
                    // example, cfLevel "5" with no "5" entry gives parseColor(nickColor). An
                    // invalid string throws and is logged below.
                    tvUserName?.setTextColor(Color.parseColor(bean?.sehao ?: nickColor))
                }
            } catch (e: Exception) {
                AppUtil.debug("昵称变色", "异常-->$e")
            }
        }

        /**
         * type = 1 财富 2=贵族 3=乐龄pk 4=主播
         */
        fun loadLevel(ivUserLevel: ImageView?, level: String, type: String) {
            ivUserLevel?.apply {
                // Types "1" to "4" select the table. Any other type, or a level missing from the
                // table, yields an empty URL, which is still passed to the loader.
                var resLevel = when (type) {
                    "1" -> {
                        getCaiFuIcon(level, context)
                    }
                    "2" -> {
                        getGuiZuIcon(level, context)
                    }
                    "3" -> {
                        getPkIcon(level, context)
                    }
                    "4" -> {
                        getZhuBoIcon(level, context)
                    }
                    else -> {
                        ""
                    }
                }
                GlideLoaderHelper.loadUrl(context, resLevel, this)
            }
        }

        //根据等级获取背景数据信息
        fun loadBgColor2(
            color: String?,
            icon: String?,
            txtView: ShapeTextView?,
            ivUserLevel: ImageView?,
            level: String,
            type: String,
            listener:LevelLoadFinish? = null
        ) {
            try {
                // The level text is set whichever colour source is used below.
                txtView?.text = level

                // A caller-supplied colour overrides the stored table.
                if (!color.isNullOrEmpty()) { //加载shape颜色--没有图片
                    txtView?.shapeBuilder?.setShapeSolidColor(Color.parseColor(color))
                        ?.into(txtView)
                } else {
                    // A type outside "1" to "4" leaves the shape colour untouched.
                    when (type) { //加载背景色--树品颜色
                        "1" -> {
                            loadTxTColor(getLevel1Data(txtView?.context), level, txtView)
                        }
                        "2" -> {
                            loadTxTColor(getLeve2Data(txtView?.context), level, txtView)
                        }
                        "3" -> {
                            loadTxTColor(getLeve3Data(txtView?.context), level, txtView)
                        }
                        "4" -> {
                            loadTxTColor(getLeve4Data(txtView?.context), level, txtView)
                        }
                    }
                }

                // With a caller-supplied icon the listener is never called, because it is only
                // passed to loadIcon on the table path below.
                if (!icon.isNullOrEmpty()) { //加载图片icon
                    GlideLoaderHelper.loadUrl(ivUserLevel?.context,icon,ivUserLevel!!,R.mipmap.ic_user_level_bg,false)
                } else {
                    // A type outside "1" to "4" leaves the image view unchanged.
                    when (type) {
                        "1" -> {
                            loadIcon(getLevel1Data(txtView?.context), level, ivUserLevel,listener)
                        }
                        "2" -> {
                            loadIcon(getLeve2Data(txtView?.context), level, ivUserLevel,listener)
                        }
                        "3" -> {
                            loadIcon(getLeve3Data(txtView?.context), level, ivUserLevel,listener)
                        }
                        "4" -> {
                            loadIcon(getLeve4Data(txtView?.context), level, ivUserLevel,listener)
                        }
                    }

                }
            } catch (e: Exception) {
                // An exception in any branch, including parseColor on a bad sehao, ends the method
                // here, so the steps after the failing one are skipped.
                AppUtil.debug("等级颜色", "加载异常--> ${e}")
            }
        }

        /**
         * Fills the shape with the sehao of the first matching entry. It uses the default #EC6C00
         * when nothing matches or the entry's sehao is null. A null bean or dataList does nothing.
         * There is no try here, so a malformed colour throws to the caller.
         */
        fun loadTxTColor(bean: CommonDataListBean?, level: String, txtView: ShapeTextView?) {
            bean?.let {
                val dataList = it.dataList ?: return
                var bean: CommonBean? = null
                var sehao = "#EC6C00"
                for (i in 0..dataList.size - 1) {
                    if (dataList[i].level == level) {
                        bean = dataList[i]
                        break
                    }
                }
                sehao = bean?.sehao ?: "#EC6C00"
                txtView?.shapeBuilder?.setShapeSolidColor(Color.parseColor(sehao))?.into(txtView)
            }
        }

        /**
         * Loads the matching entry's icon URL into the image view through Glide, or an empty model
         * when no entry matches.
         */
        fun loadIcon(bean: CommonDataListBean?, level: String, ivUserLevel: ImageView?,listener:LevelLoadFinish? = null) {
            bean?.let {
                val dataList = it.dataList ?: return
                var bean: CommonBean? = null

                for (i in 0..dataList.size - 1) {
                    if (dataList[i].level == level) {
                        bean = dataList[i]
                        break
                    }
                }
                // Without a listener the placeholder is ic_user_level_bg; with one, resource id 0
                // is passed instead.
                Glide.with(ivUserLevel!!.context).load(bean?.icon ?: "")
                    .listener(object : RequestListener<Drawable>{
                        // Returning false leaves error handling to Glide, and the listener is not
                        // told about failures.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // Reports the URL once the drawable is ready. Returning false still
                            // lets Glide put it into the view.
                            listener?.onLoadFinish(bean?.icon?:"")
                            return false
                        }

                    })
                    .placeholder(if(listener == null) R.mipmap.ic_user_level_bg else 0)
                    .into(ivUserLevel)
            }
        }

        //get json data
        fun getLevel1Data(context: Context?): CommonDataListBean? {
            // The preference is read only while the cache is null. If parsing yields null, the
            // field stays null and the next call reads preferences again. Once set, the cached
            // object is returned until something reassigns the field.
            if (null == levelBean1) {
                var json = SharePrefUtil.getString(
                    context,
                    "caiFuLevel", ""
                )
                levelBean1 = Gson().fromJson(json, CommonDataListBean::class.java)
            }
            return levelBean1
        }

        /**
         * Does a first-match lookup in the wealth table. It returns an empty string when the
         * table, its dataList or a matching entry is missing, or when the entry's icon is null.
         */
        fun getCaiFuIcon(caifuLevel: String, context: Context?): String {
            var icon = ""
            var bean: CommonBean? = null
            getLevel1Data(context)?.let {
                // This return exits getCaiFuIcon with the empty icon.
                val dataList = it.dataList ?: return icon
                for (i in 0..dataList.size - 1) {
                    if (dataList[i].level == caifuLevel) {
                        bean = dataList[i]
                        break
                    }
                }
                bean?.let {
                    icon = it.icon ?: ""
                }
            }
            return icon
        }

        /**
         * Same lookup and fallbacks as getCaiFuIcon, over the table from getLeve2Data.
         */
        fun getGuiZuIcon(guizuLevel: String, context: Context?): String {
            var icon = ""
            var bean: CommonBean? = null
            getLeve2Data(context)?.let {
                val dataList = it.dataList ?: return icon
                for (i in 0..dataList.size - 1) {
                    if (dataList[i].level == guizuLevel) {
                        bean = dataList[i]
                        break
                    }
                }
                bean?.let {
                    icon = it.icon ?: ""
                }
            }
            return icon
        }

        /**
         * Same lookup and fallbacks as getCaiFuIcon, over the table from getLeve3Data.
         */
        fun getPkIcon(pkLevel: String, context: Context?): String {
            var icon = ""
            var bean: CommonBean? = null
            getLeve3Data(context)?.let {
                val dataList = it.dataList ?: return icon
                for (i in 0..dataList.size - 1) {
                    if (dataList[i].level == pkLevel) {
                        bean = dataList[i]
                        break
                    }
                }
                bean?.let {
                    icon = it.icon ?: ""
                }
            }
            return icon
        }

        /**
         * Same lookup and fallbacks as getCaiFuIcon, over the table from getLeve4Data.
         */
        fun getZhuBoIcon(zhuBoLevel: String, context: Context?): String {
            var icon = ""
            var bean: CommonBean? = null
            getLeve4Data(context)?.let {
                val dataList = it.dataList ?: return icon
                for (i in 0..dataList.size - 1) {
                    if (dataList[i].level == zhuBoLevel) {
                        bean = dataList[i]
                        break
                    }
                }
                bean?.let {
                    icon = it.icon ?: ""
                }
            }

            return icon
        }

        /**
         * Same caching rule as getLevel1Data, for the guiZuLevel key.
         */
        fun getLeve2Data(context: Context?): CommonDataListBean? {
            if (null == levelBean2) {
                var json = SharePrefUtil.getString(
                    context,
                    "guiZuLevel", ""
                )
                levelBean2 = Gson().fromJson(json, CommonDataListBean::class.java)
            }
            return levelBean2
        }

        /**
         * Same caching rule as getLevel1Data, for the pkLevel key.
         */
        fun getLeve3Data(context: Context?): CommonDataListBean? {
            if (null == levelBean3) {
                var json = SharePrefUtil.getString(
                    context,
                    "pkLevel", ""
                )
                levelBean3 = Gson().fromJson(json, CommonDataListBean::class.java)
            }
            return levelBean3
        }

        /**
         * Same caching rule as getLevel1Data, for the zhuBoLevel key.
         */
        fun getLeve4Data(context: Context?): CommonDataListBean? {
            if (null == levelBean4) {
                var json = SharePrefUtil.getString(
                    context,
                    "zhuBoLevel", ""
                )
                levelBean4 = Gson().fromJson(json, CommonDataListBean::class.java)
            }
            return levelBean4
        }
    }
    /**
     * Callback for the table path of loadIcon. It receives the icon URL once the image is ready
     * and is not called on failure.
     */
    interface LevelLoadFinish{
        fun onLoadFinish(url: String)
    }
}
