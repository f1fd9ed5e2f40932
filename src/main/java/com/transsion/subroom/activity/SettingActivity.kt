/*
 * The settings screen (route /main/setting) on FragmentSettingsBinding: shows the app's version
 * name and switches the app's language; back leaves it.
 */
package com.transsion.subroom.activity

import android.content.res.Configuration
import android.os.Bundle
import app.ui.binding.FragmentSettingsBinding
import com.transsion.baseui.activity.BaseActivity
import com.transsion.subroom.config.LanguageSwitchState
import java.util.Locale

class SettingActivity : BaseActivity<FragmentSettingsBinding>() {

    override fun getViewBinding(): FragmentSettingsBinding = FragmentSettingsBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        mViewBinding.versionNameTv.text = packageManager.getPackageInfo(packageName, 0).versionName
        showLanguage()
        mViewBinding.settingLanguageItem.setOnClickListener { switchLanguage() }
        mViewBinding.settingLanguageItem.requestFocus()
    }

    /** Moves to the next of the app's languages and tells the main screen to refresh. */
    private fun switchLanguage() {
        val current = LANGUAGES.indexOfFirst { it.language == Locale.getDefault().language }
        val next = LANGUAGES[(current + 1) % LANGUAGES.size]
        Locale.setDefault(next)
        val config = Configuration(resources.configuration).apply { setLocale(next) }
        @Suppress("DEPRECATION")
        applicationContext.resources.updateConfiguration(config, resources.displayMetrics)
        showLanguage()
        LanguageSwitchState.onLanguageSwitched()
    }

    private fun showLanguage() {
        val locale = Locale.getDefault()
        mViewBinding.settingLanguageValue.text = locale.getDisplayLanguage(locale)
    }

    companion object {
        private val LANGUAGES = listOf(Locale.ENGLISH, Locale.FRENCH)
    }
}
