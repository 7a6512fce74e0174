/*
 * RecyclerView adapter that shows popular labels as text items and reports taps to one optional
 * listener. setData replaces the whole internal list and refreshes every row. onBindViewHolder
 * sets each row's title and attaches a click handler that passes the TextView and its current
 * text.
 */
package com.yy.mobile.pluginstartlive.component.cover.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.component.cover.preview.entity.PopularLabelEntity.PopularLabel

class PopularLabelAdapter : RecyclerView.Adapter<PopularLabelAdapter.PopularViewHolder>() {
    /**
     * The adapter keeps its own copy. setData clears and refills it, so later changes to the
     * caller's list are not shown.
     */
    private val mPopularLabelList: MutableList<PopularLabel> = ArrayList()
    private var mListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularLabelAdapter.PopularViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_popular_label, parent, false)
        return PopularViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mPopularLabelList.size
    }

    override fun onBindViewHolder(holder: PopularLabelAdapter.PopularViewHolder, position: Int) {
        val label: PopularLabel = mPopularLabelList.get(position)
        holder.mTxtLabel.text = label.title
        // The listener is read when the click happens, so a listener set after binding still gets
        // clicks. The label sent is the TextView's text, which is the bound title.
        holder.mTxtLabel.setOnClickListener(View.OnClickListener {
            if (mListener != null) {
                mListener!!.onClick(holder.mTxtLabel, holder.mTxtLabel.text.toString())
            }
        })
    }

    /**
     * Passing null turns click reporting off.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    fun setData(list: List<PopularLabel>) {
        mPopularLabelList.clear()
        mPopularLabelList.addAll(list)
        notifyDataSetChanged()
    }

    inner class PopularViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mTxtLabel: TextView

        init {
            mTxtLabel = view.findViewById<View>(R.id.txt_label) as TextView
        }
    }

    interface OnItemClickListener {
        fun onClick(view: View, label: String)
    }
}
