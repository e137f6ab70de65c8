/*
 * Downloads a YYEVA animation from a URL and plays it in an EvaAnimViewV3. playUrl hands the URL
 * to an EvaDownloader created once per helper. On success, play starts playback on a new thread
 * from the entity's cache directory.
 */
package com.eldalin.app.utils

import android.content.Context
import com.eldalin.app.yy.EvaDownloader
import com.yy.yyeva.util.EvaVideoEntity
import com.yy.yyeva.view.EvaAnimViewV3
import java.io.File
import java.net.URL

//下载并播放YYEVA动画
class YYEVAHelper(private val context: Context) {

    private var evaDownloader: EvaDownloader? = null

    fun playUrl(url: String, animView: EvaAnimViewV3) {
        if (evaDownloader == null) {
            evaDownloader = EvaDownloader(context)
        }
        // URL(url) throws for a malformed string before any download starts.
        evaDownloader?.decodeFromURL(URL(url), object : EvaDownloader.ParseCompletion{
            override fun onComplete(videoItem: EvaVideoEntity) {
                AppUtil.debug("YYEVAHelper","下载成功" )
                play(videoItem, animView)
            }

            override fun onError() {
                AppUtil.debug("YYEVAHelper","下载失败" )
                // On download failure, startPlay is still called, with File("").
                animView.startPlay(File(""))
            }
        })
    }


    private fun play(videoInfo: EvaVideoEntity, animView: EvaAnimViewV3) {
        Thread{
            val mCacheDir = videoInfo.mCacheDir
            AppUtil.debug("YYEVAHelper","play file address ${mCacheDir.absolutePath}" )
            // If the cached file is missing, playback is skipped and only logged.
            if(!mCacheDir.exists()){
                AppUtil.debug("YYEVAHelper","${mCacheDir.absolutePath} is not exist")
                return@Thread
            }
            animView.startPlay(mCacheDir)
        }.start()
    }
}
