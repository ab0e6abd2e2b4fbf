/*
 * Builds the list of country calling-code items shown by a country picker. Construction starts
 * collecting the support-country use case in viewModelScope, with progress shown on start and
 * hidden on completion, and every mapped result is published through countries. A flagged-success
 * response with data is mapped directly, while a failure substitutes two bundled string arrays
 * paired by position and then logs the exception.
 */
package app.ixretro.presentation.ui.entrance.choosecountry

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import app.valtedex.android.R
import app.pelbebex.core.common.Result
import java.util.Locale
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.zip
import app.pelbebex.core.data.api.error.ErrorLogger
import app.register.GetSupportPhoneCountryCodeUseCase
import app.ixretro.presentation.ui.entrance.choosecountry.vo.CountryItem
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChooseCountryCallingCodeViewModel @Inject constructor(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    getSupportPhoneCountryCodeUseCase: GetSupportPhoneCountryCodeUseCase,
    application: Application
) : AndroidViewModel(application) {

    private val mutableCountries = MutableLiveData<List<CountryItem>>()
    val countries: LiveData<List<CountryItem>> = mutableCountries.asLiveData()

    init {
        getSupportPhoneCountryCodeUseCase.execute(Unit)
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach {
                when (it) {
                    is Result.Success -> if (it.data.success) {
                        it.data.data?.let { countryCodeList ->
                            mutableCountries.value = mapCountryCodes(countryCodeList)
                        }
                    }
                    is Result.Failure -> {
                        // Fall back to the bundled country list when the request fails
                        mutableCountries.value = mapCountryCodes(loadDefaultCountryCodes())
                        ErrorLogger.log(it.exception)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun mapCountryCodes(phoneCountryCodeList: List<PhoneCountryCode>): List<CountryItem> {
        val list = mutableListOf<CountryItem>()
        for (phoneCountry in phoneCountryCodeList) {
            // An empty language with the region code yields a Locale whose displayName is the
            // region name in the default locale, for example "JP" giving "Japan" under English.
            val locale = Locale("", phoneCountry.country)
            list.add(
                CountryItem(
                    name = resolveCountryName(phoneCountry, locale),
                    regionCode = phoneCountry.country,
                    callingCode = phoneCountry.code.toInt()
                )
            )
        }
        return list
    }

    /**
     * Suspends because toList collects the zipped flow to completion.
     */
    private suspend fun loadDefaultCountryCodes(): List<PhoneCountryCode> {
        val countryCode = getApplication<Application>().resources.getStringArray(R.array.default_country_phone_number_code).asFlow()
        val countryRegion = getApplication<Application>().resources.getStringArray(R.array.default_country_phone_number_country).asFlow()
        // zip pairs entries by index and stops at the shorter array, so both arrays must stay
        // aligned; codes ["1","44"] with regions ["US","GB"] give ("1","US") and ("44","GB").
        return countryCode.zip(countryRegion) { code, country ->
            PhoneCountryCode(code, country)
        }.toList()
    }

    private fun resolveCountryName(phoneCountry: PhoneCountryCode, locale: Locale): String {
        // contains also matches locale strings with a script suffix, such as "zh_CN_#Hans".
        return if (phoneCountry.code == "86" && Locale.getDefault().toString().contains("zh_CN")) {
            getApplication<Application>().resources.getString(R.string.china)
        } else locale.displayName ?: ""
    }
}
