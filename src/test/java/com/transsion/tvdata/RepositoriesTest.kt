/*
 * The tvdata repositories against the app server's stand-in: good answers, server errors, no server.
 */
package com.transsion.tvdata

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import standin.AppServerStandIn
import java.io.IOException

class RepositoriesTest {
    private lateinit var server: AppServerStandIn
    private val savedUrl = TvServiceLocator.baseUrl

    @Before
    fun setUp() {
        server = AppServerStandIn.start(0)
        TvServiceLocator.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        server.stop()
        TvServiceLocator.baseUrl = savedUrl
    }

    @Test
    fun tabsComeInServerOrder() {
        val resp = TvServiceLocator.tabRepository().getTabList()
        assertTrue(resp.isSuccess)
        val tabs = resp.data?.tabs.orEmpty()
        assertEquals(listOf("HOME", "LIVE", "TV", "MOVIE", "SHORT_TV", "23"), tabs.map { it.tabId })
        assertEquals("Movies", tabs[3].name)
        assertEquals(3, tabs[3].sort)
    }

    @Test
    fun countryFetchFillsCacheAndAFailedFetchKeepsIt() {
        val repo = TvServiceLocator.countryRepository()
        val resp = repo.fetchCountryList()
        assertTrue(resp.isSuccess)
        assertEquals("NG", resp.data?.currentCountry?.countryCode)
        val kenya = resp.data?.items.orEmpty().first { it.countryCode == "KE" }
        assertEquals("Kenya", kenya.countryName)
        assertEquals("http://127.0.0.1/i/flag/ke.png", kenya.countryFlagImage?.url)
        assertSame(resp, repo.getCachedCountryList())

        TvServiceLocator.baseUrl = server.baseUrl() + "/gone"
        val failed = repo.fetchCountryList()
        assertFalse(failed.isSuccess)
        assertEquals(404, failed.code)
        assertSame(resp, repo.getCachedCountryList())
    }

    @Test
    fun homeHasItsSections() {
        val resp = TvServiceLocator.homeRepository().getHome()
        val sections = resp.data?.sections.orEmpty()
        assertEquals(listOf("banner", "history", "sport", "ad", "footer"), sections.map { it.type })
        assertEquals("Continue watching", sections[1].title)
        assertTrue(sections.all { !it.items.isNullOrEmpty() && it.items!!.all { s -> s.subjectId != null } })
    }

    @Test
    fun contentIsFilteredSortedAndPaged() {
        val repo = TvServiceLocator.contentRepository()
        val filters = repo.getFilters("MOVIE").data!!
        assertEquals("", filters.genres!!.first().id)
        assertEquals(listOf("latest", "popular", "title"), filters.sorts!!.map { it.id })

        val expected = server.data().getAsJsonObject("content").getAsJsonArray("MOVIE")
            .map { it.asJsonObject }
            .filter { it["genre"].asString == "action" }
            .sortedBy { it["title"].asString.lowercase() }
            .map { it["subjectId"].asString }
        val first = repo.getContentPage("MOVIE", "action", "", "", "title", 1, 4).data!!
        val second = repo.getContentPage("MOVIE", "action", "", "", "title", 2, 4).data!!
        assertEquals(expected.size, first.total)
        assertTrue(first.hasMore)
        assertEquals(2, second.page)
        assertEquals(expected.take(8), (first.items!! + second.items!!).map { it.subjectId })
        assertEquals(expected.size > 8, second.hasMore)
    }

    @Test
    fun badContentRequestsAnswerTheServersError() {
        val unknown = TvServiceLocator.contentRepository().getContentPage("NOPE", "", "", "", "latest", 1, 20)
        assertFalse(unknown.isSuccess)
        assertEquals(404, unknown.code)
        assertEquals("unknown tab", unknown.message)
    }

    @Test
    fun channelsOfACountry() {
        val resp = TvServiceLocator.channelRepository().getChannels("KE")
        assertEquals("KE", resp.data?.countryCode)
        assertEquals("ke-1", resp.data?.items?.first()?.channelId)
        assertEquals("http://127.0.0.1/l/ke1.m3u8", resp.data?.items?.first()?.streamUrl)
    }

    @Test
    fun latestVersionCarriesTheForceFlag() {
        server.data().getAsJsonObject("version").addProperty("forceUpdate", true)
        server.data().getAsJsonObject("version").addProperty("versionCode", 7)
        val v = TvServiceLocator.versionRepository().getLatestVersion().data!!
        assertTrue(v.forceUpdate)
        assertEquals(7, v.versionCode)
        assertEquals("1.0.0", v.versionName)
    }

    @Test(expected = IOException::class)
    fun unreachableServerThrows() {
        server.stop()
        TvServiceLocator.tabRepository().getTabList()
    }
}
