/*
 * State of a content tab: its four filter rows and a paged list of cards from the content
 * repository. A load more first appends placeholder cards, then replaces them with the page.
 */
package com.transsion.tvui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.transsion.tvdata.TvServiceLocator
import com.transsion.tvdata.bean.BffBaseResp
import com.transsion.tvdata.bean.BffFilterItem
import com.transsion.tvdata.bean.BffSubject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * One chip of a filter row. Its isSelected is recomputed from the view model's selected map by
 * options and withSelection, so it is never the source of truth.
 */
data class FilterOption(val id: String, val name: String, val isSelected: Boolean)

/**
 * One card of the grid. Cards with isPlaceholder set are the blank entries that loadMore appends
 * while a page is in flight; they have empty strings, subjectType 0 and no label.
 */
data class ContentItemDto(
    val subjectId: String,
    val title: String,
    val coverUrl: String,
    val thumbnail: String,
    val subjectType: Int,
    val label: String,
    val labelVisible: Boolean,
    val isPlaceholder: Boolean = false,
)

/**
 * isLoading covers the filters and first page, and isLoadingMore covers a later page. errorMessage
 * is non-blank only after a failed first-page load. loadMoreFailed marks a failed later page,
 * which leaves the earlier items on screen.
 */
data class ContentUiState(
    val items: List<ContentItemDto> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val errorMessage: String = "",
    val loadMoreFailed: Boolean = false,
    val genreOptions: List<FilterOption> = emptyList(),
    val countryOptions: List<FilterOption> = emptyList(),
    val yearOptions: List<FilterOption> = emptyList(),
    val sortOptions: List<FilterOption> = emptyList(),
)

class ContentListViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(ContentUiState())
    val uiState: StateFlow<ContentUiState> = _uiState
    /**
     * A getter, so the locator is asked for the repository on every use rather than once when the
     * view model is built.
     */
    private val repository get() = TvServiceLocator.contentRepository()
    private var tabId = ""
    /** Selected option id per filter type (genre, country, year, sort); blank means the row's first. */
    private val selected = mutableMapOf("genre" to "", "country" to "", "year" to "", "sort" to "")
    /**
     * Number of the last page merged into items: 0 before any page arrives and set to 1 by load.
     * It is raised only after a later page succeeds, so a failed load more asks for the same page
     * again.
     */
    private var page = 0
    /**
     * load cancels both jobs before starting, so a page fetched under old filters can never land
     * in the new list.
     */
    private var loadJob: Job? = null
    private var loadMoreJob: Job? = null

    /**
     * The year is not given here, so it keeps its current value, blank at first. options resolves
     * it to the year row's first option once the filters arrive.
     */
    fun loadInitial(tabId: String, genreId: String, sortId: String, countryId: String) {
        this.tabId = tabId
        selected["genre"] = genreId
        selected["sort"] = sortId
        selected["country"] = countryId
        load(withFilters = true)
    }

    /** Picking the option already selected changes nothing. */
    fun selectFilter(type: String, id: String) {
        if (selected[type] == id) return
        selected[type] = id
        // Without filters the current option lists stay; withSelection only moves their isSelected
        // marks to the new id before the first page is fetched again.
        load(withFilters = false)
    }

    /** Reloads the first page, and the filters too when they never arrived. */
    fun retry() {
        val state = _uiState.value
        // Filters are fetched again only when all four rows are empty; if any row has options,
        // only the first page is reloaded.
        load(withFilters = state.genreOptions.isEmpty() && state.countryOptions.isEmpty() &&
            state.yearOptions.isEmpty() && state.sortOptions.isEmpty())
    }

    fun isLoadMoreRunning(): Boolean = loadMoreJob?.isActive == true

    fun loadMore() {
        val current = _uiState.value
        // Only one load more runs at a time, none starts while the first page loads, and none
        // starts once the server has reported no more pages.
        if (isLoadMoreRunning() || current.isLoading || !current.hasMore) return
        // Both outcomes rebuild items from this list, so the placeholders always go. Example: 20
        // cards become 26 with six placeholders, then 20 plus the new page, or 20 again on
        // failure.
        val kept = current.items
        val placeholders = List(PLACEHOLDER_COUNT) { ContentItemDto("", "", "", "", 0, "", false, true) }
        _uiState.value = current.copy(items = kept + placeholders, isLoadingMore = true, loadMoreFailed = false)
        loadMoreJob = viewModelScope.launch {
            try {
                // page is read before the fetch and advanced only after it succeeds. Example: with
                // page 2 this fetches page 3, and page becomes 3.
                val result = fetchPage(page + 1)
                page++
                _uiState.update {
                    it.copy(items = kept + result.first, isLoadingMore = false, hasMore = result.second)
                }
            } catch (e: CancellationException) {
                // Rethrown so that a cancel by load ends the job quietly instead of marking
                // loadMoreFailed.
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(items = kept, isLoadingMore = false, loadMoreFailed = true) }
            }
        }
    }

    private fun load(withFilters: Boolean) {
        loadJob?.cancel()
        loadMoreJob?.cancel()
        // This runs synchronously, so the loading state shows at once. withSelection re-marks the
        // existing options with the current selection before any new filters arrive.
        _uiState.update {
            withSelection(it).copy(
                items = emptyList(), isLoading = true, isLoadingMore = false, hasMore = false,
                errorMessage = "", loadMoreFailed = false,
            )
        }
        loadJob = viewModelScope.launch {
            try {
                if (withFilters) {
                    // orThrow turns a non-success response into an IOException, which the catch
                    // below reports as errorMessage. Null data gives four empty rows.
                    val filters = withContext(Dispatchers.IO) { repository.getFilters(tabId).orThrow() }
                    // options may rewrite the selected map here, and fetchPage runs after this, so
                    // the first page is requested with the resolved ids.
                    _uiState.update {
                        it.copy(
                            genreOptions = options("genre", filters?.genres),
                            countryOptions = options("country", filters?.countries),
                            yearOptions = options("year", filters?.years),
                            sortOptions = options("sort", filters?.sorts),
                        )
                    }
                }
                val result = fetchPage(1)
                page = 1
                _uiState.update { it.copy(items = result.first, isLoading = false, hasMore = result.second) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Option rows that were already set stay as they are, and retry uses their
                // emptiness to decide whether to fetch the filters again.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: e.toString()) }
            }
        }
    }

    /**
     * Reads the selected map when it is called, on the IO dispatcher. It returns the mapped cards
     * and the server's hasMore flag, which is false when data or the flag is null.
     */
    private suspend fun fetchPage(page: Int): Pair<List<ContentItemDto>, Boolean> = withContext(Dispatchers.IO) {
        val data = repository.getContentPage(
            tabId, selected.getValue("genre"), selected.getValue("country"), selected.getValue("year"),
            selected.getValue("sort"), page, PAGE_SIZE,
        ).orThrow()
        (data?.items.orEmpty().map { it.toDto() }) to (data?.hasMore == true)
    }

    /** Options of one row; an unknown or blank selection falls back to the row's first option. */
    private fun options(type: String, items: List<BffFilterItem>?): List<FilterOption> {
        val list = items.orEmpty().map { FilterOption(it.id.orEmpty(), it.name.orEmpty(), false) }
        // Example: if genre "7" is selected but the row holds "1" and "2", the selection becomes
        // "1". An empty row leaves the selection blank.
        if (list.none { it.id == selected[type] }) selected[type] = list.firstOrNull()?.id.orEmpty()
        return list.map { it.copy(isSelected = it.id == selected[type]) }
    }

    private fun withSelection(state: ContentUiState): ContentUiState {
        fun mark(type: String, list: List<FilterOption>) = list.map { it.copy(isSelected = it.id == selected[type]) }
        return state.copy(
            genreOptions = mark("genre", state.genreOptions),
            countryOptions = mark("country", state.countryOptions),
            yearOptions = mark("year", state.yearOptions),
            sortOptions = mark("sort", state.sortOptions),
        )
    }

    /**
     * On success this returns data, which may be null. Otherwise it throws an IOException with the
     * server message, or "server code N" when that message is null.
     */
    private fun <T> BffBaseResp<T>.orThrow(): T? =
        if (isSuccess) data else throw IOException(message ?: "server code $code")

    /**
     * Null text fields become empty strings, and the label is marked visible only when it has
     * non-blank text.
     */
    private fun BffSubject.toDto() = ContentItemDto(
        subjectId.orEmpty(), title.orEmpty(), coverUrl.orEmpty(), thumbnail.orEmpty(), subjectType,
        label.orEmpty(), !label.isNullOrBlank(),
    )

    private companion object {
        // Passed to getContentPage as the page size. Whether more pages exist comes from the
        // server's flag, not from comparing the item count with this value.
        const val PAGE_SIZE = 20
        const val PLACEHOLDER_COUNT = 6
    }
}
