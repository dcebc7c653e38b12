/*
 * Runs a search screen whose top bar has a text field, a clear icon, a search/cancel button and a
 * category selector, while the results area is a SearchFragment added under a fixed tag. Queries
 * reach that fragment from the keyboard search action, the bar button or a category change, always
 * trimmed and never blank. The hasSearched flag, set through markSearched, turns the bar button
 * into a cancel action. Cancelling or emptying the field resets the flag and fires
 * onRequestShowIdle. The category picked in a popup is kept in currentCategory, and changing it
 * sends the current text to the fragment again.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.databinding.ActivitySearchBinding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.ui.fragment.search.SearchFragment
import com.pelvivio.islettale.viewmodel.search.SearchCategory
import com.pelvivio.islettale.viewmodel.search.SearchViewModel

class SearchActivity : BaseActivity<ActivitySearchBinding, SearchViewModel>() {

    companion object {
        /**
         * Tag used both to add the fragment and to look it up again in requestSearch and on
         * category changes.
         */
        private const val TAG_FRAGMENT = "SearchFragment"
        /**
         * Intent extra naming where the screen was opened from; its value is only forwarded to the
         * page-view event.
         */
        const val EXTRA_SOURCE = "source"
        const val SOURCE_HOME = "home"
        const val SOURCE_ANNOUNCEMENT = "announcement"
    }

    /**
     * Kept so a second tap on the selector can close the open popup; the dismiss listener sets it
     * back to null.
     */
    private var categoryPopupWindow: PopupWindow? = null
    /**
     * True after markSearched; it decides whether the bar button cancels or submits, and whether
     * emptying the field returns to idle.
     */
    private var hasSearched = false
    var isEditMode = false
        set(edit) {
            // Returning on an unchanged value means onEditModeChanged fires only on real
            // transitions; entering edit mode also drops focus and hides the keyboard, leaving it
            // does not.
            if (field == edit) return
            field = edit
            if (edit) {
                binding.etSearch.clearFocus()
                hideKeyboard()
            }
            onEditModeChanged?.invoke(edit)
        }
    /**
     * Starts at POPULARITY and changes only through applyCategoryAndMaybeResearch.
     */
    var currentCategory: SearchCategory = SearchCategory.POPULARITY
        private set

    var onEditModeChanged: ((Boolean) -> Unit)? = null
    /**
     * Invoked when the screen should go back to idle: on cancel, and when the field is emptied
     * after a search.
     */
    var onRequestShowIdle: (() -> Unit)? = null

    override fun getViewBinding(): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes an empty string, and a blank source sends an empty extra instead
        // of a source= pair.
        val source = intent.getStringExtra(EXTRA_SOURCE).orEmpty()
        PageEventTrack.track(
            page = TrackPage.SEARCH,
            trigger = BehaviorTrigger.PAGE_EVENT_SEARCH_PAGE_VIEW,
            behaviorType = "userInto",
            extra = if (source.isNotBlank()) "source=$source" else ""
        )
        // After recreation the fragment manager restores the fragment under the same tag, so
        // adding only when the lookup fails keeps a second SearchFragment from being stacked.
        if (supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame, SearchFragment(), TAG_FRAGMENT)
                .commitAllowingStateLoss()
        }
    }

    override fun initClick() {
        super.initClick()

        binding.ivBack.setOnClickListener {
            finish()
        }

        // One button with two roles, chosen by hasSearched.
        binding.btnSearchAction.setOnClickListener {
            if (hasSearched) {
                cancelSearchAndBackToIdle()
            } else {
                submitSearchFromBar()
            }
        }

        binding.llCategorySelector.setOnClickListener {
            showCategoryPopup()
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon shows whenever the field holds text.
                binding.ivClearSearch.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Emptying the field matters only after a search: hasSearched is reset, idle is
                // requested and the label reverts, so this watcher undoes markSearched when the
                // user deletes the query.
                if (s.isNullOrEmpty()) {
                    if (hasSearched) {
                        hasSearched = false
                        onRequestShowIdle?.invoke()
                        renderTopBar()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.ivClearSearch.setOnClickListener {
            // Setting empty text runs the watcher above, which handles the return to idle; focus
            // and the keyboard are then given back for a new query.
            binding.etSearch.setText("")
            binding.etSearch.requestFocus()
            binding.etSearch.setSelection(0)
            showKeyboard()
        }

        // Only the IME search action is handled and consumed; other actions return false so their
        // default handling still applies.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearchFromBar()
                true
            } else {
                false
            }
        }
    }

    /**
     * Public entry that switches the bar button to its cancel role once a search has run.
     */
    fun markSearched() {
        hasSearched = true
        renderTopBar()
    }

    /**
     * Puts the cursor at the end; setting the text also runs the watcher, so an empty keyword
     * after a search returns to idle.
     */
    fun setSearchText(keyword: String) {
        binding.etSearch.setText(keyword)
        binding.etSearch.setSelection(keyword.length)
    }

    /**
     * Yields an empty string, never null, when the field has no text.
     */
    fun getSearchText(): String = binding.etSearch.text?.toString().orEmpty()

    private fun submitSearchFromBar() {
        val keyword = getSearchText().trim()
        // A blank or whitespace-only query does not search; it puts the user back in the field
        // with the keyboard up.
        if (keyword.isEmpty()) {
            binding.etSearch.requestFocus()
            showKeyboard()
            return
        }
        requestSearch(keyword)
    }

    /**
     * Trims again because it is public and may get untrimmed input; it does nothing for blank
     * keywords or when no SearchFragment is attached, and hides the keyboard only once the
     * fragment took the query.
     */
    fun requestSearch(keyword: String) {
        val normalized = keyword.trim()
        if (normalized.isEmpty()) return
        (supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) as? SearchFragment)?.let {
            it.submitSearch(normalized)
            hideKeyboard()
            return
        }
    }

    private fun cancelSearchAndBackToIdle() {
        // Clearing the text runs the watcher first, which already resets hasSearched and requests
        // idle when a search was active; the steps below then reset edit mode and the label in
        // every case.
        binding.etSearch.setText("")
        binding.etSearch.clearFocus()
        hideKeyboard()
        isEditMode = false
        hasSearched = false
        renderTopBar()
        onRequestShowIdle?.invoke()
    }

    private fun renderTopBar() {
        // The label follows hasSearched: the cancel label after a search, the search label
        // otherwise.
        binding.btnSearchAction.text = if (hasSearched) "取消" else "搜索"
    }

    private fun showCategoryPopup() {
        // Acts as a toggle: a tap while the popup is showing only closes it.
        if (categoryPopupWindow?.isShowing == true) {
            categoryPopupWindow?.dismiss()
            return
        }

        val popup = LayoutInflater.from(this).inflate(R.layout.popup_search_category, null)
        val popularityRow = popup.findViewById<TextView>(R.id.llCategoryPopPopularity)
        val multiSceneRow = popup.findViewById<TextView>(R.id.llCategoryPopMultiScene)
        val plotStoryRow = popup.findViewById<TextView>(R.id.llCategoryPopPlotStory)

        // Each row is labelled and marked against currentCategory before the popup shows.
        applyCategoryRowState(popularityRow, SearchCategory.POPULARITY)
        applyCategoryRowState(multiSceneRow, SearchCategory.MULTI_SCENE)
        applyCategoryRowState(plotStoryRow, SearchCategory.PLOT_STORY)

        // Every row dismisses the popup before applying its category.
        popularityRow.setOnClickListener {
            categoryPopupWindow?.dismiss()
            applyCategoryAndMaybeResearch(SearchCategory.POPULARITY)
        }
        multiSceneRow.setOnClickListener {
            categoryPopupWindow?.dismiss()
            applyCategoryAndMaybeResearch(SearchCategory.MULTI_SCENE)
        }
        plotStoryRow.setOnClickListener {
            categoryPopupWindow?.dismiss()
            applyCategoryAndMaybeResearch(SearchCategory.PLOT_STORY)
        }

        // UNSPECIFIED specs let the inflated content report its natural size, which then becomes
        // the popup's fixed width and height.
        popup.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // A focusable popup with outside touch enabled; the transparent background drawable is
        // what lets touches outside close it.
        categoryPopupWindow = PopupWindow(
            popup,
            popup.measuredWidth,
            popup.measuredHeight,
            true
        ).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Anchored under the selector with a vertical offset of 6 pixels.
            showAsDropDown(binding.llCategorySelector, 0, 6)
            // Clearing the reference on dismiss makes the next selector tap build a fresh popup
            // with current check marks.
            setOnDismissListener {
                categoryPopupWindow = null
            }
        }
    }

    private fun applyCategoryRowState(row: TextView, category: SearchCategory) {
        if (category == currentCategory) {
            // The selected category gets a check mark after its name; other rows show only the
            // name.
            row.text = "${category.displayName}  ✓"
            row.setTextColor(getColor(R.color.white))
        } else {
            row.text = category.displayName
            row.setTextColor(getColor(R.color.white))
        }
    }

    private fun applyCategoryAndMaybeResearch(category: SearchCategory) {
        // Picking the category already selected does nothing, so no duplicate search is sent.
        if (currentCategory == category) return
        currentCategory = category
        binding.tvCategory.text = category.displayName
        val keyword = getSearchText().trim()
        // With an empty field only the label changes; otherwise the fragment is asked to search
        // the current text again.
        if (keyword.isEmpty()) return
        (supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) as? SearchFragment)?.submitSearch(keyword)
    }

    private fun showKeyboard() {
        // Both keyboard helpers return quietly when the input method service is unavailable.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
    }
}
