/*
 * Shows a fixed list of UserConsent rows in a RecyclerView. It inflates ibg_bug_consent_list_item
 * for each holder and passes every holder the same callback and theme when binding.
 */
package com.instabug.bug.view.reporting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.instabug.bug.R
import com.instabug.bug.userConsent.UserConsent
import com.instabug.library.model.IBGTheme

internal class ConsentsRecyclerViewAdapter(
    private val items: List<UserConsent>,
    private val onCheckedStateChanged: OnMandatoryCheckStateChanged,
    private val theme: IBGTheme?
) : RecyclerView.Adapter<ConsentItemViewHolder>() {

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: ConsentItemViewHolder, position: Int) {
        // Holders receive the caller's own objects from items, so checkbox changes are visible to
        // whoever owns the list.
        holder.bind(items[position], onCheckedStateChanged, theme)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsentItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = layoutInflater.inflate(R.layout.ibg_bug_consent_list_item, parent, false)
        return ConsentItemViewHolder(view)
    }
}
