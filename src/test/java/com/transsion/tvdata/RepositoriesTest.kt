/*
 * The country repository against the app server's stand-in: a fetch fills its cache, a failed one keeps it.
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

class RepositoriesTest {
    private lateinit var server: AppServerStandIn
    /**
     * Captured when the instance is built and put back in tearDown, so the shared locator does not
     * keep pointing at this test's server.
     */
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
    fun countryFetchFillsCacheAndAFailedFetchKeepsIt() {
        val repo = TvServiceLocator.countryRepository()
        val resp = repo.fetchCountryList()
        assertTrue(resp.isSuccess)
        assertEquals("NG", resp.data?.currentCountry?.countryCode)
        // A successful fetch is cached as the very same object, not a copy.
        assertSame(resp, repo.getCachedCountryList())

        // The server answers 404 under /gone. The repository returns the failed response, while
        // its cache still holds the earlier success.
        TvServiceLocator.baseUrl = server.baseUrl() + "/gone"
        val failed = repo.fetchCountryList()
        assertFalse(failed.isSuccess)
        assertEquals(404, failed.code)
        assertSame(resp, repo.getCachedCountryList())
    }
}
