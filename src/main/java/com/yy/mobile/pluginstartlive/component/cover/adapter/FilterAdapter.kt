/*
 * Supplies six video filter choices, each an icon with a caption, and highlights the one at
 * selectFilterPosition. On construction it reads the current effect table index from the filter
 * core. It falls back to 1 when none is set, forces 0 while a face sticker is in use, and
 * otherwise applies the chosen filter through VideoFilterManager. getView reuses item views
 * through a ViewHolder tag. setOnSelectedListener tells a new listener about the original-image
 * default right away.
 */
package com.yy.mobile.pluginstartlive.component.cover.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.yy.mobile.image.RoundConerImageView
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IMobileLiveFilterCore
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.VideoFilterManager
import com.yy.mobile.util.DimenConverter
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveStickerCore

class FilterAdapter(private val mContext: Context) : BaseAdapter() {
    /**
     * iconList and textList are parallel arrays indexed by position, and index 0 is the no-filter
     * entry. They must stay the same length, because getCount uses iconList.size while getView
     * indexes both.
     */
    private val iconList = intArrayOf(R.drawable.sticker_disabled, // 0
            R.drawable.mobile_live_filter1, //1  自然
            R.drawable.mobile_live_filter2,//2  初夏
            R.drawable.mobile_live_filter3,//3  暖阳
            R.drawable.mobile_live_filter4,//4  春日
            R.drawable.mobile_live_filter5 //5  甜美
    )
    private val textList = arrayOf("原图", "自然", "初夏", "暖阳", "春日", "甜美")
    /**
     * Index into iconList and textList. getView compares it with each position to draw the
     * highlight.
     */
    var selectFilterPosition: Int = 0
    private var mOnSelectedListener: OnSelectedListener? = null

    init {

        val mobileLiveFilterCore = ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java) as IMobileLiveFilterCore
        selectFilterPosition = mobileLiveFilterCore.getEffectTableIndex()
        // -1 means the core has no table index, so the first real filter, position 1, becomes the
        // default.
        if (selectFilterPosition == -1) {
            selectFilterPosition = 1
        }
        val liveStickerCore = ICoreManagerBase.getCore(IMobileLiveStickerCore::class.java) as IMobileLiveStickerCore
        // A face sticker forces the original image (0), and no effect table is applied here.
        // Otherwise the chosen index is applied to the video right away.
        if (liveStickerCore.isUsingFaceSticker) {
            selectFilterPosition = 0
            notifyDataSetChanged()
        } else {
            notifyDataSetChanged()
            VideoFilterManager.getInstance().onApplyEffectTable(selectFilterPosition)
        }
    }

    override fun getCount(): Int {
        return iconList.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v: View? = convertView
        val holder: ViewHolder
        if (v == null) {
            holder = ViewHolder()
            // The layout is inflated without a parent, so layout params on the item layout's root
            // are not applied.
            v = LayoutInflater.from(mContext).inflate(R.layout.startlive_filter_item_preview, null)
            holder.icon = v!!.findViewById<RoundConerImageView>(R.id.filter_item_icon)
            holder.iconSelect = v.findViewById<ImageView>(R.id.filter_item_icon_select)
            holder.text = v.findViewById<TextView>(R.id.filter_item_text)
            v.tag = holder
        } else {
            holder = v.tag as ViewHolder
        }
        holder.icon?.setImageResource(iconList[position])
        holder.text?.text = textList[position]
        holder.icon?.setRoundConerRadius(DimenConverter.dip2px(mContext, 10f))
        // Example: with selectFilterPosition 1, row 1 shows the select marker and pink text. Rows
        // 0 and 2 to 5 hide the marker and use translucent white text.
        if (selectFilterPosition != position) {
            holder.iconSelect?.visibility = View.GONE
            holder.text?.setTextColor(Color.parseColor("#66ffffff"))
        } else {
            holder.iconSelect?.visibility = View.VISIBLE
            holder.text?.setTextColor(Color.parseColor("#FF2170"))
        }
        return v
    }

    fun setOnSelectedListener(listener: OnSelectedListener) {
        mOnSelectedListener = listener
        // Only position 0 is reported here, for example when a face sticker forced the original
        // image. A non-zero default is not sent to the listener.
        if (selectFilterPosition == 0) { // 默认选中原图
            mOnSelectedListener?.onSelectedPosition(selectFilterPosition)
        }
    }

    interface OnSelectedListener {
        fun onSelectedPosition(pos: Int)
    }

    inner class ViewHolder {
        var icon: RoundConerImageView? = null
        var text: TextView? = null
        var iconSelect: ImageView? = null
    }
}
