/*
 * Wraps the category list in one outer item that holds its own RecyclerView, laying the categories
 * out in a two-column grid inside the parent list. Each created holder gets the nested layout
 * manager and spacing decoration once. Each bind only attaches the shared CategoryAdapter.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.databinding.ItemConcatRecyclerBinding
import com.fenriro.sdk.audiobrowser.ui.soundstripe.CategoryRecyclerItemDecorator

class GridConcatAdapter(private val categoryAdapter: CategoryAdapter): RecyclerView.Adapter<GridConcatAdapter.ConcatViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcatViewHolder {
        val binding = ItemConcatRecyclerBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // init soundstripe category RecyclerView
        val outerMargin = parent.resources.getDimensionPixelSize(R.dimen.soundstripe_category_outer_margin)
        val innerMargin = parent.resources.getDimensionPixelSize(R.dimen.soundstripe_category_inner_margin)
        // The decorator receives the outer margin, the inner margin and the column count, which is
        // the same count the grid uses.
        val dividerDecoration = CategoryRecyclerItemDecorator(outerMargin, innerMargin, COLUMNS_NUMBER)
        binding.concatRecycler.apply {
            layoutManager = GridLayoutManager(binding.concatRecycler.context, COLUMNS_NUMBER)
            // Added when the holder is created rather than on bind, so rebinding does not stack
            // more decorations.
            addItemDecoration(dividerDecoration)
        }

        return ConcatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ConcatViewHolder, position: Int) {
        holder.bind(categoryAdapter)
    }

    /**
     * Always exactly one row, which holds the whole grid.
     */
    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int) = HORIZONTAL_RECYCLER_VIEW_TYPE

    inner class ConcatViewHolder(private val binding: ItemConcatRecyclerBinding) : ConcatHolder<CategoryAdapter>(binding.root) {

        override fun bind(adapter: CategoryAdapter) {
            binding.concatRecycler.adapter = adapter
        }
    }

    companion object {
        private const val COLUMNS_NUMBER = 2
        /**
         * Fixed view type returned for that single item.
         */
        private const val HORIZONTAL_RECYCLER_VIEW_TYPE = 101
    }
}
