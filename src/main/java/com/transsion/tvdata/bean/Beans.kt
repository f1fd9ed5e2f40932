/*
 * The app server's JSON answers, read with Gson. Every answer is a BffBaseResp around its data.
 */
package com.transsion.tvdata.bean

/** code 0 is success; anything else carries the server's message. */
data class BffBaseResp<T>(
    val code: Int = -1,
    val message: String? = null,
    val data: T? = null,
) {
    val isSuccess: Boolean get() = code == 0
}

data class BffTabListData(val tabs: List<BffTabItem>? = null)

data class BffTabItem(val tabId: String? = null, val name: String? = null, val sort: Int = 0)

data class BffImage(val url: String? = null)

data class BffTVCountryData(
    val countryCode: String? = null,
    val countryName: String? = null,
    val countryFlagImage: BffImage? = null,
    val countryFlag: String? = null,
)

data class BffTvCountryListData(
    val items: List<BffTVCountryData>? = null,
    val currentCountry: BffTVCountryData? = null,
)

/** One card: a movie, show or sport event. */
data class BffSubject(
    val subjectId: String? = null,
    val title: String? = null,
    val subjectType: Int = 0,
    val coverUrl: String? = null,
    val thumbnail: String? = null,
    val label: String? = null,
)

/** A home section; type is banner, history, sport, ad or footer. */
data class BffHomeSection(
    val type: String? = null,
    val title: String? = null,
    val items: List<BffSubject>? = null,
)

data class BffHomeData(val sections: List<BffHomeSection>? = null)

data class BffFilterItem(val id: String? = null, val name: String? = null)

/** The four filter rows of a content tab. */
data class BffFilterData(
    val genres: List<BffFilterItem>? = null,
    val countries: List<BffFilterItem>? = null,
    val years: List<BffFilterItem>? = null,
    val sorts: List<BffFilterItem>? = null,
)

data class BffContentPage(
    val items: List<BffSubject>? = null,
    val page: Int = 1,
    val total: Int = 0,
    val hasMore: Boolean = false,
)

data class BffChannel(
    val channelId: String? = null,
    val name: String? = null,
    val logoUrl: String? = null,
    val streamUrl: String? = null,
)

data class BffChannelListData(val countryCode: String? = null, val items: List<BffChannel>? = null)

data class BffVersionData(
    val versionCode: Int = 0,
    val versionName: String? = null,
    val forceUpdate: Boolean = false,
    val downloadUrl: String? = null,
    val description: String? = null,
)
