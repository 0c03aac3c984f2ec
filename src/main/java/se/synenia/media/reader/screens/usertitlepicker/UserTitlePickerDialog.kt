/*
 * Dialog listing the titles to pick from. When the view model's state is Loaded, its titles go to
 * the adapter, and a tapped row sends SelectTitle with its position. The ShowSelectedTitle side
 * effect calls the listener with id and name and dismisses the dialog. ShowError shows its message
 * in the title label. Both collections follow the view's lifecycle and run only while it is at
 * least STARTED.
 */
package se.synenia.media.reader.screens.usertitlepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.databinding.DialogUserTitlePickerBinding
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenAction
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenSideEffect
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenState
import se.synenia.media.reader.screens.usertitlepicker.state.entity.DisplayTitle

/** Lets the user pick a preferred title; the pick is stored and reported to the listener. */
class UserTitlePickerDialog : DialogFragment() {

    /**
     * The view model is resolved by Koin and kept across configuration changes.
     */
    private val viewModel: UserTitlePickerViewModel by viewModel()
    /**
     * The adapter belongs to the fragment, so it outlives any single view. A click hands over only
     * the row position, and the view model maps it to a title.
     */
    private val adapter = TitleAdapter { position -> viewModel.sendAction(UserTitlePickerScreenAction.SelectTitle(position)) }

    /** Called with the picked title's id and name. */
    var onTitleSelectedListener: ((Int, String?) -> Unit)? = null

    /**
     * The property already has a generated setter with the same JVM signature, so this function
     * needs its own JVM name.
     */
    @JvmName("setOnTitleSelectedListenerLambda")
    fun setOnTitleSelectedListener(listener: (Int, String?) -> Unit) {
        onTitleSelectedListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view isn't attached here, because the dialog fragment adds the returned root itself.
        val binding = DialogUserTitlePickerBinding.inflate(inflater, container, false)
        binding.titleList.layoutManager = LinearLayoutManager(requireContext())
        binding.titleList.adapter = adapter
        // The view lifecycle is used so collection ends when the view is destroyed, and the
        // captured binding isn't touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // State is collected in a child coroutine, because collecting side effects below
                // suspends the block itself.
                launch {
                    viewModel.container.stateFlow.collect { state ->
                        if (state is UserTitlePickerScreenState.Loaded) adapter.submit(state.titles)
                    }
                }
                viewModel.container.sideEffectFlow.collect { sideEffect ->
                    when (sideEffect) {
                        is UserTitlePickerScreenSideEffect.ShowSelectedTitle -> {
                            onTitleSelectedListener?.invoke(sideEffect.id, sideEffect.name)
                            // This form of dismiss doesn't throw if the fragment's state was
                            // already saved.
                            dismissAllowingStateLoss()
                        }
                        is UserTitlePickerScreenSideEffect.ShowError -> binding.titleLabel.text = sideEffect.msg
                    }
                }
            }
        }
        return binding.root
    }

    private class TitleAdapter(private val onClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var titles: List<DisplayTitle> = emptyList()

        /**
         * Each call replaces the whole list and redraws every row.
         */
        fun submit(titles: List<DisplayTitle>) {
            this.titles = titles
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context).apply {
                // setPadding takes pixels, while textSize is in sp.
                setPadding(48, 32, 48, 32)
                textSize = 18f
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A selected title is shown with a check mark in front, and a null name shows as empty
            // text.
            val title = titles[position]
            (holder.itemView as TextView).text = if (title.isSelected) "✓ ${title.name.orEmpty()}" else title.name.orEmpty()
            // The position is read at tap time, so it matches the row's current place in the list.
            holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
        }

        override fun getItemCount() = titles.size
    }
}
