package com.melsanex.icd10

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.icd10.view.ICD10LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The ICD-10 screen opened without a code lists the chapters by their code ranges. */
@RunWith(RobolectricTestRunner::class)
class ICD10LandingActivityTest {

    @Test
    fun landingWithoutACodeListsTheChapters() {
        val open = Intent(RuntimeEnvironment.getApplication(), ICD10LandingActivity::class.java)
            .setData(Uri.parse("epoc://icd10"))
        val activity = Robolectric.buildActivity(ICD10LandingActivity::class.java, open).setup().get()
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(Icd10Helper.getChapterRanges().size, list.adapter!!.itemCount)
        assertEquals("A00-B99", activity.viewmodel.getChapterItems().map { (it as com.melsanex.core.NavigationItem).subcategory }.first())
    }
}
