/*
 * Hands out the data repositories. baseUrl is the app server's address: a setting (system property
 * tv.server.url) that defaults to the server on this machine.
 */
package com.transsion.tvdata

import com.transsion.tvdata.repository.ChannelRepository
import com.transsion.tvdata.repository.ContentRepository
import com.transsion.tvdata.repository.CountryRepository
import com.transsion.tvdata.repository.HomeRepository
import com.transsion.tvdata.repository.TabRepository
import com.transsion.tvdata.repository.VersionRepository

object TvServiceLocator {
    @JvmStatic
    var baseUrl: String = System.getProperty("tv.server.url") ?: "http://127.0.0.1:18080"

    private val tabs = TabRepository()
    private val countries = CountryRepository()
    private val home = HomeRepository()
    private val content = ContentRepository()
    private val channels = ChannelRepository()
    private val version = VersionRepository()

    fun tabRepository() = tabs
    fun countryRepository() = countries
    fun homeRepository() = home
    fun contentRepository() = content
    fun channelRepository() = channels
    fun versionRepository() = version
}
