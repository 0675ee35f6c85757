package com.melsanex.net.response;

import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

/**
 * Reply to the in-app feedback post (response id 6). NetworkService reads the body and tells the
 * listener whether the feedback was sent.
 */
public class FeedbackResponse extends Response {

	public interface FeedbackListener {
		void feedbackSent();

		void feedbackNotSent();
	}

	private final FeedbackListener listener;

	public FeedbackResponse(AbstractNetworkService service, FeedbackListener listener) {
		super(service, 6);
		this.listener = listener;
	}

	public FeedbackListener getFeedbackListener() {
		return listener;
	}
}
