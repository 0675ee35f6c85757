package com.melsanex.home.firstrun

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melsanex.R

/**
 * The card's title, content and image are kept in its arguments, which the system gives back to the
 * card it re-creates (without them) when the screen turns or the app is restored.
 */
class WelcomeCardFragment(
    title: String = "",
    content: String = "",
    imageResId: Int = -1
) : Fragment() {
    init {
        arguments = Bundle().apply { putString("title", title); putString("content", content); putInt("imageResId", imageResId) }
    }
    private val title get() = requireArguments().getString("title")
    private val content get() = requireArguments().getString("content")
    private val imageResId get() = requireArguments().getInt("imageResId")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the pager adds the card view itself.
        return inflater.inflate(R.layout.first_run_view_card, container, false)
    }

    /**
     * The view already exists at this point, so requireView() does not throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Title and content are set every time the view is created, so recreated views show the
        // same text.
        requireView().findViewById<TextView>(R.id.welcome_card_title).run {
            text = title
        }
        requireView().findViewById<TextView>(R.id.welcome_card_content).run {
            text = content
        }

        // -1 means the card has no image
        if (imageResId != -1) {
            requireView().findViewById<ImageView>(R.id.welcome_card_image).run {
                setImageResource(imageResId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
