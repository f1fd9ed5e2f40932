/*
 * The repositories over the app server's HTTP API. Each call blocks (callers run it on IO); a
 * transport or parse failure throws, a server-side failure comes back as a BffBaseResp whose
 * isSuccess is false.
 */
package com.transsion.tvdata.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.transsion.tvdata.TvServiceLocator
import com.transsion.tvdata.bean.BffBaseResp
import com.transsion.tvdata.bean.BffChannelListData
import com.transsion.tvdata.bean.BffContentPage
import com.transsion.tvdata.bean.BffFilterData
import com.transsion.tvdata.bean.BffHomeData
import com.transsion.tvdata.bean.BffTabListData
import com.transsion.tvdata.bean.BffTvCountryListData
import com.transsion.tvdata.bean.BffVersionData
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Holds one Gson instance that every repository call shares; each call opens and closes its own
 * connection, so no connection state is shared between calls.
 */
internal object BffHttp {
    private val gson = Gson()

    /** GETs path with the query parameters (URL-encoded) and parses the JSON body. */
    inline fun <reified T> get(path: String, vararg query: Pair<String, String>): BffBaseResp<T> =
        get(path, object : TypeToken<BffBaseResp<T>>() {}, *query)

    /**
     * Does the work for the reified overload, which wraps T in an anonymous TypeToken so that Gson
     * sees the full generic type BffBaseResp<T> instead of an erased one. The connection is
     * disconnected in finally on success, on error status and on exceptions.
     */
    fun <T> get(path: String, type: TypeToken<BffBaseResp<T>>, vararg query: Pair<String, String>): BffBaseResp<T> {
        // Only the values are URL-encoded, and the keys go in as given. For example, "tabId" to "a
        // b" gives "tabId=a+b", because URLEncoder uses form encoding. No query pairs gives an
        // empty string.
        val qs = query.joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }
        // trimEnd('/') means a base URL ending in "/" plus a path starting with "/" gives a single
        // slash. The "?" is added only when there is a query.
        val url = URL(TvServiceLocator.baseUrl.trimEnd('/') + path + if (qs.isEmpty()) "" else "?$qs")
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = TIMEOUT_MS
        conn.readTimeout = TIMEOUT_MS
        try {
            // Reading responseCode sends the request. A transport failure throws IOException here,
            // and it reaches the caller after the finally block runs.
            val status = conn.responseCode
            // errorStream can be null when the server sends no error body, so the safe calls below
            // turn an absent body into "".
            val stream = if (status in 200..299) conn.inputStream else conn.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            if (status !in 200..299) {
                // An error page: keep the status as the code so isSuccess is false.
                return BffBaseResp(code = status, message = body.take(200))
            }
            // Gson returns null for an empty body, which becomes an IOException here. Malformed
            // JSON throws Gson's unchecked JsonSyntaxException instead.
            return gson.fromJson(body, type.type) ?: throw IOException("empty body from $path")
        } finally {
            conn.disconnect()
        }
    }

    /**
     * The timeout applies separately to the connect and to each read, so it does not cap the whole
     * call.
     */
    private const val TIMEOUT_MS = 10_000
}

class TabRepository {
    fun getTabList(): BffBaseResp<BffTabListData> = BffHttp.get("/tv/tabs")
}

class CountryRepository {
    /**
     * Volatile so that a list stored by fetchCountryList on one thread is visible to
     * getCachedCountryList called on another.
     */
    @Volatile
    private var cached: BffBaseResp<BffTvCountryListData>? = null

    /** The last successful list fetched, or null. */
    fun getCachedCountryList(): BffBaseResp<BffTvCountryListData>? = cached

    /**
     * Only a response whose isSuccess is true replaces the cache. A failed response is still
     * returned but leaves the previous list in place.
     */
    fun fetchCountryList(): BffBaseResp<BffTvCountryListData> =
        BffHttp.get<BffTvCountryListData>("/tv/countries").also { if (it.isSuccess) cached = it }
}

class HomeRepository {
    fun getHome(): BffBaseResp<BffHomeData> = BffHttp.get("/tv/home")
}

class ContentRepository {
    fun getFilters(tabId: String): BffBaseResp<BffFilterData> = BffHttp.get("/tv/filters", "tabId" to tabId)

    /**
     * Every filter value is sent even when empty, and page and perPage go as decimal strings, for
     * example page 2 as "page=2".
     */
    fun getContentPage(
        tabId: String,
        genre: String,
        country: String,
        year: String,
        sort: String,
        page: Int,
        perPage: Int,
    ): BffBaseResp<BffContentPage> = BffHttp.get(
        "/tv/content",
        "tabId" to tabId, "genre" to genre, "country" to country, "year" to year, "sort" to sort,
        "page" to page.toString(), "perPage" to perPage.toString(),
    )
}

class ChannelRepository {
    fun getChannels(countryCode: String): BffBaseResp<BffChannelListData> =
        BffHttp.get("/tv/channels", "country" to countryCode)
}

class VersionRepository {
    fun getLatestVersion(): BffBaseResp<BffVersionData> = BffHttp.get("/tv/version")
}
