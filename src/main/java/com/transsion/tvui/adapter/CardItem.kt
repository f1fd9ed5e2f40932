/*
 * One card of the content grid; a placeholder stands for a card whose page is still loading.
 */
package com.transsion.tvui.adapter

data class CardItem(
    val id: String,
    val subjectId: String,
    val title: String,
    val coverUrl: String,
    val thumbnail: String,
    val subjectType: Int,
    val label: String,
    val labelVisible: Boolean,
    val isPlaceholder: Boolean,
)
