/*
 * Room table pairing state codes with plan types, each pair stored once.
 */
package com.melsanex.formulary.data.database

import androidx.room.Entity

@Entity(
        tableName = "plan_type"
        ,primaryKeys = ["stateCode", "planType"]
)
data class PlanType (
        val stateCode: String,
        val planType: String
        )
