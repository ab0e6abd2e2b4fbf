/*
 * A search text field view that mirrors its edit text into an injected SearchBarViewModel and
 * reacts to that model's LiveData. Once the view is attached, observeAll subscribes three
 * observers with the view tree's lifecycle owner, and setUpListeners wires focus, text and
 * clear-icon input back into the model. Typed text goes to updateQuery, comes back through
 * queryData, and reaches the registered query and cancel callbacks. Both steps read the lateinit
 * searchBarViewModel, so it has to be set by then.
 */
package app.ixretro.presentation.widget.searchbar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.valtedex.android.databinding.SearchToolBarBinding
import app.searchbar.di.CustomSearchBarBase
import app.searchbar.di.SearchBarViewModel
import javax.inject.Inject

class CustomSearchBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CustomSearchBarBase(context, attrs, defStyle) {

    /**
     * The layout is inflated directly into this bar, so its views become this view's children.
     */
    private val binding: SearchToolBarBinding =
        SearchToolBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Both stay null until their setters are called; a null listener means that event is ignored.
     */
    private var queryListener: ((String) -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null

    @Inject
    lateinit var searchBarViewModel: SearchBarViewModel

    init {
        // Observers and listeners need a lifecycle owner, which is only available once attached.
        if (ViewCompat.isAttachedToWindow(this)) {
            findViewTreeLifecycleOwner()?.let { observeAll(it) }
            setUpListeners()
        } else {
            addOnAttachStateChangeListener(
                AttachStateListener(
                    this,
                    this
                )
            )
        }
    }

    /**
     * Clearing the text also fires the TextWatcher, so the model receives an empty query.
     */
    private class ClearClickListener(private val binding: SearchToolBarBinding) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            binding.contentEditText.setText("")
        }
    }

    /**
     * A one-shot listener: on the first attach it unregisters itself, then runs the same
     * observe-and-bind sequence as the attached path in init.
     */
    private class AttachStateListener(
        private val view: View,
        private val bar: CustomSearchBar
    ) : OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            this.view.removeOnAttachStateChangeListener(this)
            bar.findViewTreeLifecycleOwner()?.let { bar.observeAll(it) }
            bar.setUpListeners()
        }

        override fun onViewDetachedFromWindow(view: View) {}
    }

    fun bindListeners() {
        // Every focus change is reported to the model, and gaining focus also asks it to show
        // suggestions.
        binding.contentEditText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            searchBarViewModel.setFocusState(hasFocus)
            if (hasFocus) {
                searchBarViewModel.showSuggestions()
            } else {
                setOnClickListener(null)
            }
        }
        binding.contentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Sends the whole current text, not the changed range. For example, typing "a" after
            // "c" sends "ca".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchBarViewModel.updateQuery(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.clearIcon.setOnClickListener(ClearClickListener(binding))
    }

    fun setUpListeners() {
        bindListeners()
    }

    fun observeSearchMode(
        viewModel: SearchBarViewModel,
        lifecycleOwner: LifecycleOwner?
    ) {
        // Entering search mode focuses the field. Leaving it clears the text first, which the
        // TextWatcher reports as an empty query, and then drops focus.
        viewModel.searchModeData().observe(lifecycleOwner!!) { isSearchMode: Boolean ->
            if (isSearchMode) {
                binding.contentEditText.requestFocus()
            } else {
                binding.contentEditText.setText("")
                binding.contentEditText.clearFocus()
            }
        }
    }

    fun observeQuery(
        viewModel: SearchBarViewModel,
        lifecycleOwner: LifecycleOwner?
    ) {
        // A non-empty query asks for suggestions, and in search mode the query is forwarded to
        // queryListener. An empty query calls cancelListener. For example, "" outside search mode
        // only calls cancelListener.
        viewModel.queryData().observe(lifecycleOwner!!) { q: String ->
            if (q.isNotEmpty()) {
                viewModel.showSuggestions()
            }
            // Comparing with true treats a null search-mode value as off.
            if (viewModel.searchModeData().value == true) {
                queryListener?.invoke(q)
            }
            if (q.isEmpty()) {
                cancelListener?.invoke()
            }
        }
    }

    fun observeClearVisibility(
        viewModel: SearchBarViewModel,
        lifecycleOwner: LifecycleOwner?
    ) {
        // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
        viewModel.clearVisibleData().observe(lifecycleOwner!!) { visible: Boolean ->
            binding.clearIcon.visibility =
                if (visible) VISIBLE else GONE
        }
    }

    /**
     * All three observers share one owner, and each call adds a new set of observers.
     */
    fun observeAll(lifecycleOwner: LifecycleOwner?) {
        observeSearchMode(searchBarViewModel, lifecycleOwner)
        observeQuery(searchBarViewModel, lifecycleOwner)
        observeClearVisibility(searchBarViewModel, lifecycleOwner)
    }

    /**
     * Returns the field's live Editable, so edits to it change the shown text and fire the
     * TextWatcher.
     */
    val inputString: Editable?
        get() = binding.contentEditText.text

    /**
     * The setter goes through setText, so once listeners are bound the new text also reaches the
     * model via updateQuery.
     */
    var queryString: String
        get() = binding.contentEditText.text.toString()
        set(text) = binding.contentEditText.setText(text)

    fun setDefaultQueryString(text: String) {
        binding.contentEditText.setText(text)
    }

    fun setImeOption(imeOptions: Int) {
        binding.contentEditText.imeOptions = imeOptions
    }

    /**
     * Returns the inner field itself; assigning its focus listener replaces the one bindListeners
     * installs.
     */
    fun getSearchEditText(): AppCompatEditText {
        return binding.contentEditText
    }

    /**
     * Only one cancel callback is kept, and a later call replaces the earlier one.
     */
    fun setOnCancelSearchListener(onCancelSearchListener: () -> Unit) {
        cancelListener = onCancelSearchListener
    }

    /**
     * Only one query callback is kept; it runs only while the model reports search mode.
     */
    fun setOnQueryListener(onQueryListener: (String) -> Unit) {
        queryListener = onQueryListener
    }
}
