/*
 * Where the membership pay page was opened from.
 */
package com.transsion.tvui.constants

enum class VipPayPageFrom {
    HOME_ICON,
}
