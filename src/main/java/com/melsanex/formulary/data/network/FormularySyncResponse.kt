/*
 * Groups the codes, ignored drug ids, plans and last-update data that a single sync call returns.
 */
package com.melsanex.formulary.data.network

import com.melsanex.formulary.data.database.Code
import com.melsanex.formulary.data.sync.models.Meta

data class FormularySyncResponse(
  val codes: List<Code>,
  val ignoreFSCDrugsIds: List<Int>,
  val plans: List<FormularyResponse>,
  val lastUpdated: Meta
)
