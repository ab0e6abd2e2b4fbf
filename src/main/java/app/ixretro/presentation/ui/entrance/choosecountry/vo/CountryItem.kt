package app.ixretro.presentation.ui.entrance.choosecountry.vo

import java.io.Serializable

/**
 * A country to dial: its shown name, its ISO 3166 region code (e.g. "CN") and its calling code
 * (e.g. 86). Serializable, so it can be passed in a Bundle.
 */
data class CountryItem(
    val name: String,
    val regionCode: String,
    val callingCode: Int
) : Serializable
