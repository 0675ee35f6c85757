package com.melsanex.core;

import com.melsanex.config.sync.ConfigContentSync;
import com.melsanex.content.feedback.QuestionsSync;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.sync.StateSync;

/**
 * Static setters that write SyncScheduler's fields directly, so those fields must stay visible
 * within this package. The method names differ from the fields they set.
 */
public final class FieldAssigner {

	public static void setProfileStore(SyncScheduler syncScheduler,
			QuestionsSync feedbackContentSync) {
		syncScheduler.feedbackContentSync = feedbackContentSync;
	}

	public static void setFormularyDataSource(SyncScheduler syncScheduler,
			FormularySync formularyContentSync) {
		syncScheduler.formularyContentSync = formularyContentSync;
	}

	public static void setFormularyIndex(SyncScheduler syncScheduler,
			StateSync formularyPlansContentSync) {
		syncScheduler.formularyPlansContentSync = formularyPlansContentSync;
	}

	public static void setContentStore(SyncScheduler scheduler,
			ConfigContentSync remoteConfigSync) {
		scheduler.remoteConfigSync = remoteConfigSync;
	}
}
