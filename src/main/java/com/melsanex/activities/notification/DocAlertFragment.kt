/*
 * Shows one page of doc alerts inside NewsMessagesDetailActivity, which owns the alert list and an
 * array of cached page views shared by all pages. onCreate picks up the page index and those
 * shared arrays. onCreateView either reuses the page's cached view or inflates a pinned or normal
 * alert view. The visibility hint and onResume together mark the page's alert as read once the
 * page is both visible and resumed.
 */
package com.melsanex.activities.notification

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.monograph3.DocAlert
import com.melsanex.data.Constants
import com.melsanex.logging.EpocLogger

class DocAlertFragment : Fragment() {
    private val logTag = "DocAlertFragment"
    /**
     * Set only in onCreateView, and only when the activity maps this page to an existing alert;
     * markCurrentAsRead checks for it, getAnswerParams does not.
     */
    lateinit var currentDocalert: DocAlert
    private var itemViews: Array<View?>? = null
    var pageIndex: Int = 0
    private var docAlerts: ArrayList<DocAlert>? = null
    private var activity: NewsMessagesDetailActivity? = null
    private var visibleToUser: Boolean = false
    var answerSource: QuestionParser? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Bundle.getInt yields 0 for a missing key, so only absent arguments keep the current
        // pageIndex.
        pageIndex = bundle?.getInt("fragIndex") ?: pageIndex
        // The cast throws ClassCastException if another activity hosts this fragment; a detached
        // fragment gets null and onCreateView then returns null.
        activity = getActivity() as NewsMessagesDetailActivity?
        if (activity != null) {
            itemViews = activity!!.itemViews
            docAlerts = activity!!.docAlerts
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var parent: ViewParent? = null
        if (activity != null && itemViews != null) {
            // The page's alert, which the page marks read once it is shown
            docAlerts?.getOrNull(activity!!.getDocAlertIndex(pageIndex))?.let { currentDocalert = it }
            if (pageIndex < itemViews!!.size && itemViews!![pageIndex] != null) {
                // A view can have only one parent, so a cached view still attached to an earlier
                // container is detached before it is returned again.
                if (itemViews!![pageIndex]?.parent != null) {
                    try {
                        parent = itemViews!![pageIndex]?.parent
                        (parent as ViewGroup).removeView(itemViews!![pageIndex])
                    } catch (e: Exception) {
                        Log.e(logTag, "onCreateView: Item out of range", e)
                    }

                }
                EpocLogger.verbose("pagertest got already instantiated fragment!$pageIndex")
                return itemViews!![pageIndex]
            }
            if (docAlerts != null) {
                val size = docAlerts!!.size

                // Page index and alert index may differ, so the activity maps one to the other;
                // without an activity, index 0 is used.
                val adIncrement = activity?.getDocAlertIndex(pageIndex)?: 0
                try {
                    if (docAlerts!!.size > 0) {
                        val currentDocAlert = docAlerts!![adIncrement]
                        val extras = arguments

                        val pinned = currentDocAlert.isPinned()

                        var view: View? = if (pinned) {
                            activity?.inflatePinnedDocAlertView(inflater, container, currentDocAlert, pageIndex)
                        } else {
                            activity?.inflateDocAlertView(inflater, container, currentDocAlert, pageIndex)
                        }
                        // frags blur view
                        if (view != null) {
                            val blurView = view.findViewById<ImageView>(R.id.da_sp_blurview)
                            blurView.visibility = View.INVISIBLE
                        }
                        return view
                    }
                } catch (e: IndexOutOfBoundsException) {
                    // Each of these failures shows activity dialog 3 and falls through to return
                    // null, leaving the page without a view.
                    activity?.showDialogSafely(3)
                } catch (e: NullPointerException) {
                    activity?.showDialogSafely(3)
                } catch (e: IllegalArgumentException) {
                    activity?.showDialogSafely(3)
                }
            }
        }
        return null
    }

    /**
     * Visibility and resume can arrive in either order, so each path checks the other's condition
     * before marking the alert.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser

        if (visibleToUser && isResumed) {
            markCurrentAsRead()
        }
    }

    override fun onResume() {
        super.onResume()
        if (visibleToUser) {
            markCurrentAsRead()
        }
    }

    /**
     * Does nothing while the lateinit currentDocalert is unset; an alert hidden for delete is
     * only reported while the network is available.
     */
    private fun markCurrentAsRead() {
        if (!::currentDocalert.isInitialized) return
        if (!currentDocalert.isHiddenForDelete || Constants.NetworkInfo.isConnected()) {
            // The impression is reported before markFirstRead, so onDocAlertRead receives the
            // alert already marked.
            activity?.onDocAlertImpressed(currentDocalert.id2)
            currentDocalert.markFirstRead()
            activity?.onDocAlertRead(currentDocalert)
        }
    }

    /**
     * Returns null unless a question and answerSource exist and answerSource builds parameters.
     * Otherwise those parameters are merged into the alert's analytics parameters, which requires
     * currentDocalert to be set.
     */
    fun getAnswerParams(question: String?, answerFlag: String, answerId: String, position: Int): Map<String, String>? {
        var params: Map<String, String>? = null
        if (question != null && answerSource != null) {
            val answerParams = answerSource!!.buildEventParams(question, answerFlag, answerId)
            if (answerParams != null) {
                params = currentDocalert.buildAnalyticsParamsWith("taxo368.0", answerParams)
            }
        }
        return params
    }
}
