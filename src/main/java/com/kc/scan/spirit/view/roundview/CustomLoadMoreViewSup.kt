/*
 * Supplies a custom load-more footer for the adapter library's BaseLoadMoreView. getRootView
 * inflates one layout into the parent, and the four state getters find child views by id in the
 * holder built from that root, so the base class can show the view for the current load state.
 */
package com.kc.scan.spirit.view.roundview

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.scan.spirit.R

class CustomLoadMoreViewSup : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        // The inflated layout must contain all four ids used below, because holder.getView looks
        // each one up in this root.
        return parent.getItemView(R.layout.ps_brvah_quick_view_load_more_sup)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

}
