package com.melsanex.core;

import com.melsanex.config.sync.ConfigContentSync;
import com.melsanex.content.feedback.QuestionsSync;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.sync.StateSync;

/**
 * Static setters that write SyncScheduler's fields directly, so those fields must stay visible
 * within this package. Each method is named after the field it sets.
 */
public final class FieldAssigner {

	public static void setFeedbackContentSync(SyncScheduler syncScheduler,
			QuestionsSync feedbackContentSync) {
		syncScheduler.feedbackContentSync = feedbackContentSync;
	}

	public static void setFormularyContentSync(SyncScheduler syncScheduler,
			FormularySync formularyContentSync) {
		syncScheduler.formularyContentSync = formularyContentSync;
	}

	public static void setFormularyPlansContentSync(SyncScheduler syncScheduler,
			StateSync formularyPlansContentSync) {
		syncScheduler.formularyPlansContentSync = formularyPlansContentSync;
	}

	public static void setRemoteConfigSync(SyncScheduler scheduler,
			ConfigContentSync remoteConfigSync) {
		scheduler.remoteConfigSync = remoteConfigSync;
	}
}
