/*
 * Contract for the regimen table screen: the regimen, its info text and its category name as
 * LiveData, a trigger, and URL handling that returns a Boolean.
 */
package com.melsanex.chemoregimen.ui.regimen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.chemoregimen.data.database.Regimen

interface ChemoRegimenTableViewModel {

    val trigger: MutableLiveData<Unit>

    fun getRegimen(id: String): LiveData<Regimen>

    fun getInfoText(regimenId: String): LiveData<String>

    fun getCategoryName(regimenId: String): LiveData<String>

    fun handleUrl(url: String): Boolean
}
