/*
 * Builds the title selector's rows from a list of titles and keeps the ticked state by title id.
 * In multi-select mode, row 0 is an "all titles" check box and the titles follow it. In
 * single-select mode, each title is a radio button. Each click writes to the shared checked map
 * first and then rebinds the rows it affects, so the views always redraw from that map. The dialog
 * reads the final choice through selection().
 */
package se.synenia.media.reader.screens.archive.titleselectordialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.R

/**
 * The title selector's rows. Several titles may be chosen: an "all titles" row, then a check box
 * per title. One title only: a radio button per title. [selection] is the choice so far.
 */
class TitleFilterAdapter(
    private val titles: List<TitleFilter>,
    private val singleSelection: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ticked state by title id, kept in title order. In single mode only the first title marked
     * checked starts true and every other title starts false, so a list with no checked title
     * shows no radio set. In multi mode each title's own flag is copied.
     */
    private val checked: MutableMap<Int, Boolean> = LinkedHashMap<Int, Boolean>().apply {
        val first = titles.firstOrNull { it.checked }
        titles.forEach { put(it.id, if (singleSelection) it == first else it.checked) }
    }
    /**
     * Row 0 is the "all titles" row in multi mode, so title i sits at position i + 1. With 3
     * titles there are 4 rows in multi mode and 3 in single mode.
     */
    private val offset = if (singleSelection) 0 else 1

    /**
     * Returns a copy, so clicks made after this call don't change a map the caller already holds.
     */
    fun selection(): Map<Int, Boolean> = checked.toMap()

    override fun getItemCount(): Int = titles.size + offset

    /**
     * Every row in one adapter has the same kind, chosen by the mode. The "all titles" row is told
     * apart by its position, not by its view type.
     */
    override fun getItemViewType(position: Int): Int = if (singleSelection) RADIO else CHECK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == RADIO) {
            RadioFilterViewHolder(inflater.inflate(R.layout.item_title_filter_radio, parent, false) as RadioButton)
        } else {
            FilterViewHolder(inflater.inflate(R.layout.item_title_filter, parent, false) as CheckBox)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RadioFilterViewHolder -> {
                val title = titles[position]
                holder.bind(title.name, checked[title.id] == true) {
                    // Sets every title to false except the tapped one. The full rebind then
                    // unchecks the radio button that was selected before.
                    titles.forEach { checked[it.id] = it.id == title.id }
                    notifyDataSetChanged()
                }
            }
            is FilterViewHolder -> if (position == 0) {
                // Shows the "all titles" row checked only when every title is checked. With no
                // titles at all it shows checked, because all() is true for an empty collection.
                holder.bind(
                    FilterViewHolder.Type.VIRTUAL_TITLE,
                    holder.itemView.context.getString(R.string.archive_all_titles),
                    checked.values.all { it }
                ) { isChecked ->
                    titles.forEach { checked[it.id] = isChecked }
                    // Every title row shows a changed value, so all rows are rebound.
                    notifyDataSetChanged()
                }
            } else {
                val title = titles[position - offset]
                holder.bind(FilterViewHolder.Type.TITLE, title.name, checked[title.id] == true) { isChecked ->
                    checked[title.id] = isChecked
                    // Only the "all titles" row depends on this change. For example, ticking the
                    // last unticked title of three makes row 0 show checked.
                    notifyItemChanged(0)
                }
            }
        }
    }

    class FilterViewHolder(private val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox) {
        enum class Type { VIRTUAL_TITLE, TITLE }

        var type: Type? = null
            private set

        /**
         * Holders are recycled, so each bind replaces the text, the state and the listener. The
         * listener reads isChecked after the click has already toggled the box.
         */
        fun bind(type: Type, name: String?, isChecked: Boolean, onChange: (Boolean) -> Unit) {
            this.type = type
            checkBox.text = name
            checkBox.isChecked = isChecked
            checkBox.setOnClickListener { onChange(checkBox.isChecked) }
        }
    }

    class RadioFilterViewHolder(private val radioButton: RadioButton) : RecyclerView.ViewHolder(radioButton) {
        fun bind(name: String?, isChecked: Boolean, onSelect: () -> Unit) {
            radioButton.text = name
            radioButton.isChecked = isChecked
            radioButton.setOnClickListener { onSelect() }
        }
    }

    private companion object {
        const val CHECK = 0
        const val RADIO = 1
    }
}
