/*
 * Exposes regimen data to the UI as LiveData by turning repository Singles into LiveData through
 * LiveDataHelper, reducing info lines and category names to one string each, and signalling the
 * resources link through trigger.
 */
package com.melsanex.chemoregimen.ui.regimen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melsanex.chemoregimen.data.ChemoRegimenRepository
import com.melsanex.chemoregimen.data.database.Regimen
import com.melsanex.uiassets.LiveDataHelper
import io.reactivex.functions.Function

class ChemoRegimenTableViewModelImpl(
    private val repository: ChemoRegimenRepository
) : ViewModel(), ChemoRegimenTableViewModel {


    /**
     * A getter defers the read until use, after realTableTrigger below has been initialized.
     */
    override val trigger: MutableLiveData<Unit>
        get() = realTableTrigger

    private val realTableTrigger = MutableLiveData<Unit>()

    override fun getRegimen(id: String): LiveData<Regimen> = LiveDataHelper.fromSingle(repository.getRegimen(id))

    private object JoinLinesMapper : Function<List<String>, String> {
        override fun apply(t: List<String>): String {
            // Two items give one string with a single line break between them; an empty list gives
            // an empty string.
            return t.joinToString("\n")
        }
    }

    override fun getInfoText(regimenId: String): LiveData<String> {
        return LiveDataHelper.fromSingle(repository.getInfoItems(regimenId).map(JoinLinesMapper))
    }

    private object FirstItemMapper : Function<List<String>, String> {
        override fun apply(t: List<String>): String {
            // An empty list makes t[0] throw IndexOutOfBoundsException, which the mapped Single
            // delivers as an error.
            return t[0]
        }
    }

    override fun getCategoryName(regimenId: String): LiveData<String> {
        return LiveDataHelper.fromSingle(repository.getCategoryName(regimenId).map(FirstItemMapper))
    }

    // The resources link is handled in-app instead of by the web view
    override fun handleUrl(url: String): Boolean {
        // Only this exact string matches; any other URL, even with an added query, returns false.
        if (url == "epoc://realtable/resources") {
            trigger.value = Unit
            return true
        }
        return false
    }
}
