/*
 * Shows the Language items submitted to this ListAdapter as cards, colors each by its isSelected
 * flag and calls onSelected with the language tapped. DiffUtil pairs old and new items by
 * languageCode and rebinds a card only when its item no longer equals the old one, so submitting a
 * list with the selection moved redraws the cards whose items changed.
 */
package app.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.IdRes
import app.res.LayoutRes
import applogic.code.ui.language.Language

/**
 * The language cards, the saved one highlighted; a tap on a card selects its language.
 */
class LanguageAdapter(private val onSelected: (Language) -> Unit) :
    ListAdapter<Language, LanguageAdapter.LanguageViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder =
        LanguageViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.language_item, parent, false))

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) = holder.bind(getItem(position))

    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // requireViewById throws when the layout lacks an id, so a missing view fails as the
        // holder is created, not at bind.
        private val card = ViewCompat.requireViewById<CardView>(view, IdRes.languageCard)
        private val heading = ViewCompat.requireViewById<TextView>(view, IdRes.languageHeading)
        private val name = ViewCompat.requireViewById<TextView>(view, IdRes.languageName)

        fun bind(language: Language) {
            heading.text = language.helloWorldTranslation
            name.text = language.name
            card.setCardBackgroundColor(
                ContextCompat.getColor(card.context, if (language.isSelected) ColorRes.secondaryBackground else ColorRes.itemBackground)
            )
            // The listener is set again on each bind, so it reports the language now in this
            // recycled holder, not the one first bound to it.
            card.setOnClickListener { onSelected(language) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Language>() {
            // Items with the same code are the same row, so a changed selection is shown as an
            // update in place rather than a removal and insertion.
            override fun areItemsTheSame(oldItem: Language, newItem: Language) = oldItem.languageCode == newItem.languageCode
            override fun areContentsTheSame(oldItem: Language, newItem: Language) = oldItem == newItem
        }
    }
}
