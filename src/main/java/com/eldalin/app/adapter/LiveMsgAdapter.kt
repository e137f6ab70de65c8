/*
 * Builds the rows of a live-room message list, turning each message into one styled text line with
 * badge images in front, then caching a snapshot of the finished row. convert picks a text for the
 * message type and adds two spaces of prefix for each badge the user has. If a snapshot is already
 * stored for the row's adapter position, it shows that snapshot through showBit. Otherwise it runs
 * loadQPKuang for the bubble and setCommandData for the spans. Badge and bubble images load
 * through Glide. Every styling path ends in saveBi, which records the laid-out row's bitmap and
 * size by position; async callbacks apply their result only if the row still holds the same item
 * object.
 */
package com.eldalin.app.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.BitmapUtils
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.utils.UserLevelBgUtils
import com.eldalin.app.widget.VerticalImageSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.qcloud.tuikit.timcommon.component.face.Emoji
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager
import com.view.text.ex.convertViewToBitmap
import java.io.File
import java.util.regex.Pattern

/**
 * One multi-type adapter drives all message kinds; the delegate below maps each item to a layout
 * by its showMsgType.
 */
class LiveMsgAdapter :  BaseDelegateMultiAdapter<CommonResultBean.CommonResult, BaseViewHolder>() {

    /**
     * Row snapshots keyed by adapter position. saveBi writes this map together with the two size
     * maps below, so showBit can read all three with the same key.
     */
    private val viewMap = mutableMapOf<Int, Bitmap>()
    private val viewWidthMap = mutableMapOf<Int, Int>()
    private val viewheightMap = mutableMapOf<Int, Int>()
    //缓存所有彩副
    internal val caifuMap = mutableMapOf<String, Bitmap>()
    //缓存所有贵族
    internal val guizuMap = mutableMapOf<String, Bitmap>()

    init {
        setMultiTypeDelegate(LiveMsgMultiTypeDelegate())
    }

    inner class LiveMsgMultiTypeDelegate : BaseMultiTypeDelegate<CommonResultBean.CommonResult>() {
        /**
         * The message's own showMsgType is used as the view type, so it must be one of the
         * constants registered in init.
         */
        override fun getItemType(data: List<CommonResultBean.CommonResult>, position: Int): Int {
            return data[position].showMsgType
        }

        init {
            // convert has no branch for WARN_INTO, so these rows show item_live_warn_msg_layout as
            // inflated, with no data bound.
            addItemType(WARN_INTO, R.layout.item_live_warn_msg_layout)
            addItemType(ENTERROOM__MSG, R.layout.item_live_normal_msg_layout) // 进入直播间 欢迎
            addItemType(NORMAL_MSG, R.layout.item_live_normal_msg_layout)  //普通消息
            addItemType(GIFT__MSG, R.layout.item_live_normal_msg_layout) // 礼物消息
            addItemType(LIKE__MSG, R.layout.item_live_normal_msg_layout) // 点赞
            addItemType(GIFT__MSG, R.layout.item_live_normal_msg_layout)
        }
    }

    /**
     * Every branch builds the same prefix: two spaces per badge, in the fixed order level, noble,
     * fan club, guard. setCommandData later covers the first space of each pair with an image
     * span. Example: level and guard set gives four spaces, the level icon at index 0, the guard
     * icon at 2, and the nickname starting at 4.
     */
    override fun convert(holder: BaseViewHolder, item: CommonResultBean.CommonResult) {
        when(item.showMsgType){
            NORMAL_MSG-> {
                val createBtn = StringBuilder()
                if (!item.cfLevel.isNullOrEmpty()){
                    createBtn.append("  ")
                }
                if (!item.guizuLevel.isNullOrEmpty()){
                    createBtn.append("  ")
                }
                if (item.isFst == "1"){
                    createBtn.append("  ") //粉丝团插图标 没有icon 顶起来
                }
                if (item.isShouhu == "1"){
                    createBtn.append("  ") //守护插图标 没有icon 顶起来
                }
                val shortStr = "${item.nickname ?: ""}" + " " + "${item.text}"
                val msgBuilder = createBtn.append(shortStr)
                // A stored snapshot for this position replaces the whole text-building path,
                // including the Glide loads.
                if (viewMap.containsKey(holder.adapterPosition)) { //加载位图
                    showBit(holder)
                } else {
                    loadQPKuang(item, holder)   //加载气泡框
                    setCommandData(holder, item, msgBuilder.toString(), type = item.showMsgType)
                }
            }
            //欢迎
            ENTERROOM__MSG -> {
                val createBtn = StringBuilder()
                if (!item.cfLevel.isNullOrEmpty()){
                    createBtn.append("  ") //等级插入一个空格 显示等级图标
                }
                if (!item.guizuLevel.isNullOrEmpty()){
                    createBtn.append("  ") //等级插入一个空格 显示等级图标
                }
                if (item.isFst == "1"){
                    createBtn.append("  ") //粉丝团插图标 没有icon 顶起来
                }
                if (item.isShouhu == "1"){
                    createBtn.append("  ") //守护插图标 没有icon 顶起来
                }
                val shortStr = "${item.nickname ?: ""} 进入直播间"
                val msgBuilder = createBtn.append(shortStr)
                if (viewMap.containsKey(holder.adapterPosition)) { //加载位图
                    showBit(holder)
                } else {
                    loadQPKuang(item, holder)   //加载气泡框
                    setCommandData(holder, item, msgBuilder.toString(), type = item.showMsgType)
                }
            }
            GIFT__MSG -> {
                val createBtn = StringBuilder()
                if (!item.cfLevel.isNullOrEmpty()){
                    createBtn.append("  ") //等级插入一个空格 显示等级图标
                }
                if (!item.guizuLevel.isNullOrEmpty()){
                    createBtn.append("  ") //等级插入一个空格 显示等级图标
                }
                if (item.isFst == "1"){
                    createBtn.append("  ") //粉丝团插图标 没有icon 顶起来
                }
                if (item.isShouhu == "1"){
                    createBtn.append("  ") //守护插图标 没有icon 顶起来
                }
                // Text is "nick 送出giftxnum". setCommandData relies on " 送出" being exactly three
                // characters when it finds where the gift name starts.
                val shortStr = "${item.nickname ?: ""} 送出" + "${item.giftName ?: ""}" + "x" + "${item.num}"
                val msgBuilder = createBtn.append(shortStr)
                if (viewMap.containsKey(holder.adapterPosition)) { //加载位图
                    showBit(holder)
                } else {
                    loadQPKuang(item, holder)   //加载气泡框
                    setCommandData(holder, item, msgBuilder.toString(), type = item.showMsgType)
                }
            }
            LIKE__MSG -> {
                val createBtn = StringBuilder()
                if (!item.cfLevel.isNullOrEmpty()){
                    createBtn.append("  ") //等级插入一个空格 显示等级图标
                }
                if (!item.guizuLevel.isNullOrEmpty()){
                    createBtn.append("  ") //等级插入一个空格 显示等级图标
                }
                if (item.isFst == "1"){
                    createBtn.append("  ") //粉丝团插图标 没有icon 顶起来
                }
                if (item.isShouhu == "1"){
                    createBtn.append("  ") //守护插图标 没有icon 顶起来
                }
                val shortStr = "${item.nickname ?: ""} 为主播点赞"
                val msgBuilder = createBtn.append(shortStr)
                if (viewMap.containsKey(holder.adapterPosition)) { //加载位图
                    showBit(holder)
                } else {
                    loadQPKuang(item, holder)   //加载气泡框
                    setCommandData(holder, item, msgBuilder.toString(), type = item.showMsgType)
                }
            }
        }
    }


    /**
     * 直接加载保存好的位图
     */
    private fun showBit(helper: BaseViewHolder){
        // Hides the live text view and shows emptyView2 in its place, sized to the dimensions
        // recorded when the snapshot was taken.
        helper?.itemView?.findViewById<ImageView>(R.id.emptyView2)?.visibility = View.VISIBLE
        helper?.itemView?.findViewById<TextView>(R.id.tagTextView)?.visibility = View.GONE
        val params = helper?.itemView?.findViewById<ImageView>(R.id.emptyView2)?.layoutParams
        // The !! is sound only because saveBi writes the width, height and bitmap maps in the same
        // block.
        params?.width = viewWidthMap[helper.adapterPosition]!!
        params?.height = viewheightMap[helper.adapterPosition]!!
        helper?.itemView?.findViewById<ImageView>(R.id.emptyView2)?.setLayoutParams(params)
        helper?.itemView?.findViewById<ImageView>(R.id.emptyView2)?.setImageBitmap(viewMap[helper.adapterPosition])
    }

    /**
     * 保存条目的位图及宽高
     */
    internal fun saveBi(helper: BaseViewHolder,createBtn: View){
        // post defers the capture until after layout, so width and height are measured and the
        // text set just before is drawn. The position is read when the block runs, not when saveBi
        // is called. Each later call for the same row overwrites the previous snapshot.
        createBtn.post {
            val bi = BitmapUtils.convertMeasureBitmap(createBtn)
            viewMap[helper.adapterPosition] = bi
            viewWidthMap[helper.adapterPosition] = createBtn.width
            viewheightMap[helper.adapterPosition] = createBtn.height
        }
    }

    /**
     * 加载彩副
     */
    internal fun loadCaiFuBi(bi: Bitmap,createBtn: TextView,msgBuilder: SpannableStringBuilder,helper: BaseViewHolder){
        // The icon is drawn at 32×17 dp and replaces index 0, the first space of the level pair.
        // msgBuilder is the builder shared with setCommandData, so spans added earlier stay in
        // place when this runs from a Glide callback.
        val verticalImageSpan = VerticalImageSpan(bi)
        val drawable = verticalImageSpan.getDrawable()
        drawable?.setBounds(
            0,
            0,
            PixelUtils.dip2px(context, 32f),
            PixelUtils.dip2px(context, 17f)
        )
        msgBuilder.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        createBtn.text = msgBuilder
        val labelLayout = helper.itemView.findViewById<ShapeConstraintLayout>(R.id.labelLayout)
        saveBi(helper,labelLayout)
    }

    /**
     * 加载贵族
     */
    internal fun loadGuiZuBi(bi: Bitmap,createBtn: TextView,msgBuilder: SpannableStringBuilder,helper: BaseViewHolder,bean: CommonResultBean.CommonResult){
        val verticalImageSpan = VerticalImageSpan(bi)
        val drawable = verticalImageSpan.getDrawable()
        drawable?.setBounds(
            0,
            0,
            PixelUtils.dip2px(context, 32f),
            PixelUtils.dip2px(context, 17f)
        )
        // The noble icon goes at index 2 when a level pair comes first, otherwise at index 1.
        // Example: noble only gives the prefix "  ", and the span covers the second space, at
        // index 1.
        var msgFlag=1
        if(!bean.cfLevel.isNullOrEmpty()){
            msgFlag=2
        }
        msgBuilder.setSpan(verticalImageSpan, msgFlag, msgFlag+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        createBtn.text = msgBuilder
        val labelLayout = helper.itemView.findViewById<ShapeConstraintLayout>(R.id.labelLayout)
        saveBi(helper,labelLayout)
    }

    /**
     * Applies the badges, nickname colour, emoji and gift-name colour to one
     * SpannableStringBuilder. It then saves the row snapshot. Badge icons not yet cached finish
     * later and save again.
     */
    private fun setCommandData(helper: BaseViewHolder, bean: CommonResultBean.CommonResult, msgCon: String, nickNameColor: String = "#3BD5FB", type :Int)  {
        helper?.itemView?.findViewById<ImageView>(R.id.emptyView2)?.visibility = View.GONE
        helper?.itemView?.findViewById<TextView>(R.id.tagTextView)?.visibility = View.VISIBLE
        // Grows by 2 for each badge present, so it ends as the index where the nickname starts.
        // Example: level and fan club gives 4.
        var flag = 0  //消息标记索引
        val msgBuilder = SpannableStringBuilder(msgCon)
        val createBtn = helper.itemView.findViewById<TextView>(R.id.tagTextView)
        val nickColor = ForegroundColorSpan(Color.parseColor(nickNameColor))   //昵称颜色
        if(!bean.cfLevel.isNullOrEmpty()){
            flag = 2
            val caifuIcon= UserLevelBgUtils.getCaiFuIcon(bean.cfLevel?:"1",context)
            if(caifuMap.containsKey(caifuIcon)){
                caifuMap[caifuIcon]?.let { loadCaiFuBi(it,createBtn,msgBuilder,helper) }
            }else{
                Glide.with(context)
                    .asBitmap()
                    .load(caifuIcon)
                    .fitCenter()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Identity check: the row may have been recycled for another item
                            // while the icon downloaded. The cache is filled either way, so later
                            // binds can use it.
                            if (data.getOrNull(helper.adapterPosition) === bean) {
                                loadCaiFuBi(resource,createBtn,msgBuilder,helper)
                            }
                            caifuMap[caifuIcon] =resource
                        }
                    })
            }
        }
        if(!bean.guizuLevel.isNullOrEmpty()) {
            flag += 2
            val guiIcon=UserLevelBgUtils.getGuiZuIcon(bean.guizuLevel?:"",context)
            if(guizuMap.containsKey(guiIcon)){
                guizuMap[guiIcon]?.let { loadGuiZuBi(it,createBtn,msgBuilder,helper,bean) }
            }else{
                Glide.with(context)
                    .asBitmap()
                    .load(guiIcon)
                    .fitCenter()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Any exception from applying the span is logged. In that case the
                            // cache write after it is skipped.
                            try{
                                if (data.getOrNull(helper.adapterPosition) === bean) {
                                    loadGuiZuBi(resource,createBtn,msgBuilder,helper,bean)
                                }
                                guizuMap[guiIcon]= resource
                            }catch (e: Exception){
                                 AppUtil.debug("贵族图片异常",e.toString())
                            }

                        }
                    })
            }
        }
        //粉丝团勋章
        if(!bean.isFst.isNullOrEmpty() && bean.isFst=="1"){
            flag += 2
            // The fan-club badge is inflated from a layout and rasterized on every bind, not
            // cached. It is drawn at 47×17 dp.
            val view = View.inflate(context, R.layout.live_fans_tuan_layout, null)
            val bd = view.convertViewToBitmap()
            AppUtil.debug("粉丝团","加载完成------> "+bd.width+"  "+bd.height)
            bd.let {
                val verticalImageSpan = VerticalImageSpan(it)
                val drawable = verticalImageSpan.getDrawable()
                drawable?.setBounds(
                    0,
                    0,
                    PixelUtils.dip2px(context, 47f),
                    PixelUtils.dip2px(context, 17f)
                )
                // Its slot follows the level and noble pairs. Example: both present puts it at
                // index 4.
                var msgFlag=0
                if(!bean.cfLevel.isNullOrEmpty()){
                    msgFlag=2
                }
                if(!bean.guizuLevel.isNullOrEmpty()){
                    msgFlag += 2
                }
                msgBuilder.setSpan(verticalImageSpan, msgFlag, msgFlag+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                createBtn.text = msgBuilder
            }
        }
        //守护 勋章
        if(!bean.isShouhu.isNullOrEmpty() && bean.isShouhu=="1"){
            flag += 2
            // The guard badge is rasterized on every bind and drawn at 17×17 dp. Its slot follows
            // every earlier pair; all three present puts it at index 6.
            val view = View.inflate(context, R.layout.live_shouhu_layout, null)
            val bd = view.convertViewToBitmap()
            bd.let {
                val verticalImageSpan = VerticalImageSpan(it)
                val drawable = verticalImageSpan.getDrawable()
                drawable?.setBounds(
                    0,
                    0,
                    PixelUtils.dip2px(context, 17f),
                    PixelUtils.dip2px(context, 17f)
                )
                var msgFlag=0
                if(!bean.cfLevel.isNullOrEmpty()){
                    msgFlag=2
                }
                if(!bean.guizuLevel.isNullOrEmpty()){
                    msgFlag += 2
                }
                if(bean.isFst == "1"){
                    msgFlag += 2
                }
                msgBuilder.setSpan(verticalImageSpan, msgFlag,msgFlag+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                createBtn.text = msgBuilder
            }
        }
        //设置昵称颜色
        msgBuilder.setSpan(nickColor, flag, flag + (bean.nickname?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        createBtn.text = msgBuilder
        //处理表情
        val pattern = Pattern.compile("\\[(\\S+?)\\]")
        val matcher = pattern.matcher(createBtn?.text ?: "")
        while (matcher.find()) {
            val faceKey = matcher.group()
            (FaceManager.getEmojiMap()[faceKey] as Emoji?)?.icon?.let {
                msgBuilder.setSpan(ImageSpan(context, it), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        createBtn.text = msgBuilder
        //为礼物名称着色
        if(type==GIFT__MSG){
            // The gift name reuses the nickname colour. Example: flag 2 and nickname "Ann" give
            // start = 2+3+3 = 8, and a gift named "Rose" is coloured over 8..12.
            val giftNameColor = ForegroundColorSpan(Color.parseColor(nickNameColor))   //礼物名称颜色
            val start=flag+(bean.nickname?.length ?: 0)+3
            msgBuilder.setSpan(giftNameColor, start, start + (bean.giftName?.length?:0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            createBtn.text = msgBuilder
        }

        //保存位图
        val labelLayout = helper.itemView.findViewById<ShapeConstraintLayout>(R.id.labelLayout)
        // This first snapshot holds whatever is ready now. Pending icon or bubble loads call
        // saveBi again and replace it.
        saveBi(helper,labelLayout)
    }

    /**
     * 加载气泡框
     */
   private fun loadQPKuang(bean: CommonResultBean.CommonResult, helper: BaseViewHolder) {
        // With no bubble image, labelLayout gets a translucent fill with 10 dp corners. With one,
        // the fill is transparent and the corners square, so the downloaded image shows instead.
        if (helper.itemView.findViewById<ShapeConstraintLayout>(R.id.labelLayout) != null){
            helper.itemView.findViewById<ShapeConstraintLayout>(R.id.labelLayout).shapeBuilder
                ?.setShapeStrokeWidth(
                    PixelUtils.dip2px(
                        context,
                        0f
                    )
                )?.setShapeSolidColor(
                    Color.parseColor(if (bean.qpKuang.isNullOrEmpty()) "#33545359" else "#00000000")
                )?.setShapeCornersRadius(
                    PixelUtils.dip2px(
                        context,
                        if (bean.qpKuang.isNullOrEmpty()) 10f else 0f
                    )
                )?.into(helper.itemView.findViewById<ShapeConstraintLayout>(R.id.labelLayout))
        }
        if (!bean.qpKuang.isNullOrEmpty()) {
            // downloadOnly fetches the image to a file. preload starts the request with no view
            // target, so the listener is the only place the result is used.
            Glide.with(context)
               .downloadOnly()
               .load(bean.qpKuang ?: "")
               .listener(object : RequestListener<File>{
                   override fun onLoadFailed(
                       e: GlideException?,
                       model: Any?,
                       target: Target<File>?,
                       isFirstResource: Boolean
                   ): Boolean {
                       AppUtil.debug("网路图片","加载失败---> "+e)
                       // Returning false leaves Glide's own handling unchanged; the failure is
                       // only logged.
                       return false
                   }

                   override fun onResourceReady(
                       resource: File?,
                       model: Any?,
                       target: Target<File>?,
                       dataSource: DataSource?,
                       isFirstResource: Boolean
                   ): Boolean {
                       // Same identity check as the badges, so a recycled row never gets another
                       // item's bubble. The background is decoded from the cached file path.
                       if (data.getOrNull(helper.adapterPosition) === bean) {
                           helper.itemView.findViewById<TextView>(R.id.tagTextView).background =
                               BitmapDrawable.createFromPath(resource?.absolutePath)
                           val labelLayout =helper.itemView.findViewById<ShapeConstraintLayout>(R.id.labelLayout)
                           saveBi(helper,labelLayout)
                       }
                       return false
                   }
               })
               .preload()
       } else {
           // Clears any bubble left on a recycled view by an earlier item.
           helper.itemView.findViewById<TextView>(R.id.tagTextView)?.setBackgroundResource(0)
       }
   }

    /**
     * The values are the showMsgType codes used by getItemType and convert; WARN_INTO is the only
     * one with its own layout.
     */
    companion object{
        const val WARN_INTO = 1
        const val ENTERROOM__MSG = 5     // 进入直播间 欢迎
        const val NORMAL_MSG = 2    //普通消息
        const val GIFT__MSG = 6     //礼物消息
        const val LIKE__MSG = 7     // 点赞
    }

    /**
     * 处理表情文本
     */
    private fun  handlerEmojiText(helper: BaseViewHolder,tagTextView: TextView?){
        // Runs the same emoji pass as setCommandData, but on the view's current text, and writes
        // the result back to the view.
        var msgBuilder = SpannableStringBuilder(tagTextView?.text ?: "")
        val pattern = Pattern.compile("\\[(\\S+?)\\]")
        val matcher = pattern.matcher(tagTextView?.text ?: "")
        while (matcher.find()) {
            val faceKey = matcher.group()
            (FaceManager.getEmojiMap()[faceKey] as Emoji?)?.icon?.let {
                msgBuilder.setSpan(ImageSpan(context, it), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        tagTextView?.text=msgBuilder
    }
}
