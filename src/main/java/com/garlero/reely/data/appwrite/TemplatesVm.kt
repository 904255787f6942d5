/*
 * Gives the UI the template catalogue by combining repository flows of tags, the newest templates
 * and remotely configured popular templates with a search query and a grouping mode into one
 * eagerly shared list. The per-tag lists, the flat template list and most tag lookups are read
 * from that combined state, so search and grouping apply to them too. The public setters write to
 * private MutableStateFlows, and each write re-runs the combine. getTemplate asks the repository
 * for a forced reload once for each template id that comes back missing.
 */
package com.garlero.reely.data.appwrite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.reely.RemoteConfig
import com.garlero.reely.data.appwrite.entity.TagDbEntity
import com.garlero.reely.data.appwrite.entity.TagWithTemplates
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class TemplatesVm @Inject constructor(
    private val appWriteRepo: AppwriteRepo,
    private val remoteConfig: RemoteConfig,
) : ViewModel() {

    /**
     * Grouped lists are sorted by ascending pryority, so popular (0) comes ahead of new (1).
     */
    private val categoryNewTemplates = TagDbEntity(tag = "new", title = "\uD83C\uDD95 New", pryority = 1)
    private val categoryPopularTemplates =
        TagDbEntity(tag = "popular", title = "\uD83D\uDD25 Popular", pryority = 0)

    private val _searchQuery = MutableStateFlow("")
    private val _categoriesGroupingType = MutableStateFlow(CategoriesGroupingType.TOPIC)

    /**
     * Holds the ids whose missing template has already started a reload, so repeated null
     * emissions for an id don't reload again.
     */
    private val templateIdsTriggeredTemplateRefresh = mutableListOf<String>()

    val categoriesGroupingType = _categoriesGroupingType.asStateFlow()

    /**
     * Limited to 10 templates and wrapped under the new tag so it merges with the real tags in the
     * combine.
     */
    private val _newTemplates: Flow<TagWithTemplates> = appWriteRepo.getNewTemplates(limit = 10)
        .map { newTemplates -> TagWithTemplates(categoryNewTemplates, newTemplates) }

    val loadingDataFromBackEndError = appWriteRepo.loadingDataFromBackEndError.asStateFlow()

    /**
     * flatMapLatest cancels the previous repository query each time the remote id list changes.
     */
    private val popularTemplates: Flow<TagWithTemplates> =
        remoteConfig.popularTemplatesIds.flatMapLatest { ids ->
            appWriteRepo.getTemplates(ids).map {
                TagWithTemplates(categoryPopularTemplates, it)
            }
        }

    private val _allTags: Flow<List<TagWithTemplates>> =
        appWriteRepo.getTagsWithTemplates().distinctUntilChanged()
    /**
     * combine emits only after all five sources have emitted once, so the state holds the empty
     * initial list until then. After that, any source that emits recomputes the whole list.
     */
    val allTagsWithTemplates = combine(
        _allTags,
        _searchQuery,
        _newTemplates,
        _categoriesGroupingType,
        popularTemplates
    ) { tags, query, newTemplates, categoriesGroupingType, popularTemplates ->
        val mutableList = tags.toMutableList()
        mutableList.add(newTemplates)
        mutableList.add(popularTemplates)
        // Search runs per tag before grouping. An empty query matches every template, because
        // contains("") is true. Tags that the search leaves empty are dropped later by the
        // grouping filter.
        val searchedTags = mutableList.map { tagWithTemplates ->
            val filteredTemplates = tagWithTemplates.templates.filter { template ->
                template.name.contains(query, ignoreCase = true) ||
                        template.audioTitle.contains(
                            query, ignoreCase = true
                        ) || template.audioArtist.contains(query, ignoreCase = true)
            }
            return@map TagWithTemplates(tagWithTemplates.tag, filteredTemplates)
        }
        when (categoriesGroupingType) {
            CategoriesGroupingType.TOPIC -> searchedTags.groupTemplatesByTopic()
            CategoriesGroupingType.CLIPS -> searchedTags.groupTemplatesByClips()
        }
    }.distinctUntilChanged().stateIn(
        scope = viewModelScope,
        initialValue = emptyList(),
        started = SharingStarted.Eagerly
    )

    /**
     * Flattened after grouping, so in TOPIC mode a template in several tags appears once per tag.
     * CLIPS mode has already removed duplicates by templateId.
     */
    val allTemplates: Flow<List<TemplateDbEntityShort>> = allTagsWithTemplates.map { tags ->
        tags.flatMap { it.templates }
    }

    fun setCategoriesGroupingType(type: CategoriesGroupingType) {
        _categoriesGroupingType.tryEmit(type)
    }

    /**
     * Drops the incoming tag structure. It pools all templates, keeps the first occurrence of each
     * templateId and sorts them newest first. Each template then goes to the first counterRanges
     * entry whose range contains its durations count, and first throws if no range does.
     */
    private fun List<TagWithTemplates>.groupTemplatesByClips(): List<TagWithTemplates> {
        return this.flatMap { it.templates }
            .distinctBy { it.templateId }
            .sortedByDescending { it.createdAt }
            .groupBy { template ->
                counterRanges
                    .first { range ->
                        val size = template.durations.size
                        size in range.value
                    }
            }
            .map { entry ->
                val tag = entry.key.title
                val templates = entry.value
                // The range title is used as both tag id and title, and the range's lower bound as
                // priority. For example, a template with 3 durations and a range 2..4 titled X
                // ends up in tag X with priority 2.
                TagWithTemplates(TagDbEntity(tag, tag, entry.key.value.first), templates)
            }
            .filter { it.templates.isNotEmpty() }
            .sortedBy { it.tag.pryority }
    }

    /**
     * Keeps the tags as given: popular stays in its mOrder sequence and every other tag is sorted
     * newest first.
     */
    private fun List<TagWithTemplates>.groupTemplatesByTopic(): List<TagWithTemplates> {
        return map {
            TagWithTemplates(it.tag,
                if (it.tag.tag == categoryPopularTemplates.tag) it.templates.sortedBy { t -> t.mOrder }
                else it.templates.sortedByDescending { t -> t.createdAt })
        }.filter { it.templates.isNotEmpty() }.sortedBy { it.tag.pryority }
    }


    /**
     * The new tag is answered with the constant itself, so it still resolves when a search empties
     * it and the grouping drops it from the combined list.
     */
    fun getTag(tagId: String): Flow<TagDbEntity?> {
        return if (tagId == categoryNewTemplates.tag) flow { emit(categoryNewTemplates) }
        else allTagsWithTemplates.map { it.find { it.tag.tag == tagId }?.tag }
    }

    fun getTemplatesForTag(tag: String): Flow<List<TemplateDbEntityShort>> {
        return allTagsWithTemplates.map { tags ->
            var templates = tags.filter { it.tag.tag == tag }.flatMap { it.templates }
            // Popular keeps its mOrder sequence and clip buckets keep their grouped order. Other
            // tags are sorted newest first.
            if (tag != categoryPopularTemplates.tag
                && counterRanges.map { r -> r.title }.contains(tag).not()
            ) {
                templates = templates.sortedByDescending { it.createdAt }
            }
            templates
        }
    }

    fun getFavouriteTemplates(): Flow<List<TemplateDbEntityShort>> {
        return appWriteRepo.getFavouriteTemplates()
    }

    /**
     * The new state is the inverse of the flag on the passed object, so a stale object writes the
     * inverse of its old state.
     */
    fun changeFavouriteState(templateDbEntity: TemplateDbEntityShort) {
        viewModelScope.launch {
            appWriteRepo.changeFavouriteState(
                templateDbEntity.templateId,
                templateDbEntity.isFavourite.not()
            )
        }
    }

    fun getTemplate(templateId: String): Flow<TemplateDbEntity> {
        // mapNotNull drops nulls, so callers only receive a template once the repository has it.
        // The first null for an id triggers a forced reload; a later non-null emission removes the
        // id so that a future null can trigger another reload.
        return appWriteRepo.getTemplate(templateId).mapNotNull { template ->
            if (template == null) {
                if (templateIdsTriggeredTemplateRefresh.contains(templateId)
                        .not()
                ) {
                    templateIdsTriggeredTemplateRefresh.add(templateId)
                    loadTemplates()
                }
            } else {
                templateIdsTriggeredTemplateRefresh.remove(templateId)
            }
            template
        }
    }

    fun searchTemplates(searchQuery: String) {
        // Trimmed so that leading or trailing spaces don't prevent matches.
        _searchQuery.tryEmit(searchQuery.trim())
    }

    /**
     * Returns nothing; any new data must come through the repository flows observed above.
     */
    fun loadTemplates() {
        viewModelScope.launch {
            appWriteRepo.loadTemplates(force = true)
        }
    }
}
