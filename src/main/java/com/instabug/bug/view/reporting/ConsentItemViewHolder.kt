/*
 * Binds one UserConsent to a list row with a checkbox, a description and a "required" marker that
 * is shown only for mandatory consents. Checking the box writes the new value straight into the
 * UserConsent object. For mandatory consents it also invokes the callback with no arguments.
 * Tapping anywhere on the row toggles the box, which goes through the same listener.
 */
package com.instabug.bug.view.reporting

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.instabug.bug.R
import com.instabug.bug.userConsent.UserConsent
import com.instabug.library.core.InstabugCore
import com.instabug.library.model.IBGTheme
import com.instabug.library.util.ThemeApplier

internal class ConsentItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each view is looked up once on first use and cached for the holder's lifetime. The !! throws
     * if the inflated layout lacks the id.
     */
    private val consentCheckBox by lazy {
        view.findViewById<CheckBox>(R.id.cb_consent)!!
    }

    private val requiredLayout by lazy {
        view.findViewById<LinearLayout>(R.id.layout_required)!!
    }

    private val requiredImage by lazy {
        view.findViewById<AppCompatImageView>(R.id.required_iv)!!
    }

    private val checkBoxTextView by lazy {
        view.findViewById<TextView>(R.id.tv_checkbox)!!
    }

    private val consentRootView by lazy {
        view.findViewById<LinearLayout>(R.id.consent_root_layout)!!
    }

    private val requiredTextView by lazy {
        view.findViewById<TextView>(R.id.required_tv)!!
    }

    private fun applyTheme(
        theme: IBGTheme?,
        checkBoxTextView: TextView,
        requiredTextView: TextView,
        requiredImageView: ImageView
    ) {
        with(ThemeApplier) {
            checkBoxTextView.applySecondaryTextStyle(theme)
            requiredTextView.applySecondaryTextStyle(theme)
        }

        // A null theme or null color leaves the image untouched. A transparent color is also
        // skipped, so the image keeps its existing appearance.
        theme?.secondaryTextColor?.let {
            if (it != Color.TRANSPARENT) {
                requiredImageView.setColorFilter(it)
            }
        }
    }

    private fun renderConsentCheckBox(
        item: UserConsent,
        onCheckedStateChanged: OnMandatoryCheckStateChanged,
    ): UserConsent {

        val checkBox = consentCheckBox
        setIBGSelectorDrawable(checkBox)

        // Recycled holders still carry the previous item's listener. Setting isChecked while that
        // listener is attached would write the value into the old item and could fire the callback
        // for a rebind rather than a user action.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.isChecked
        // The item is mutated in place, so a row that scrolls away and is rebound shows the stored
        // state.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            item.isChecked = isChecked
            if (item.isMandatory) {
                onCheckedStateChanged.invoke()
            }
        }

        return item
    }

    /**
     * Checked state uses ic_checked tinted with the primary color, and unchecked uses ic_unchecked
     * untinted. A new drawable is built on every bind.
     */
    private fun setIBGSelectorDrawable(checkBox: CheckBox) {
        val states = StateListDrawable()
        states.addState(
            intArrayOf(android.R.attr.state_checked),
            ContextCompat.getDrawable(checkBox.context, R.drawable.ic_checked)?.apply {
                DrawableCompat.setTintList(this, ColorStateList.valueOf(InstabugCore.getPrimaryColor()))
            },
        )
        states.addState(
            intArrayOf(-android.R.attr.state_checked),
            ContextCompat.getDrawable(checkBox.context, R.drawable.ic_unchecked),
        )
        checkBox.buttonDrawable = states
    }

    fun bind(item: UserConsent, onCheckedStateChanged: OnMandatoryCheckStateChanged, theme: IBGTheme?) {
        val consent = renderConsentCheckBox(item, onCheckedStateChanged)

        requiredLayout.visibility = if (consent.isMandatory) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Flipping isChecked here fires the listener set in renderConsentCheckBox, so row taps
        // update the item and callback just like tapping the box.
        consentRootView.setOnClickListener {
            consentCheckBox.isChecked = !consentCheckBox.isChecked
        }

        // A null description falls back to the default string resource.
        checkBoxTextView.text = item.description ?: view.context.getText(R.string.ibg_consent_default_description)
        applyTheme(theme, checkBoxTextView, requiredTextView, requiredImage)
    }
}
