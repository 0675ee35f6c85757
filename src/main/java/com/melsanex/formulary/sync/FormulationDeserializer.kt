/*
 * Builds a sync-model Formulation by hand from a JSON object, reading id, name, code, strength and
 * an optional restrictions object.
 */
package com.melsanex.formulary.sync

import com.melsanex.formulary.data.sync.models.Formulation
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Custom gson deserializer for formulations; JSON null values are read as null strings.
 */
class FormulationDeserializer : JsonDeserializer<Formulation> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Formulation {
        fun JsonElement.readNullableString(): String? = if (isJsonNull) null else asString

        val jsonObject = json.asJsonObject
        // id and code are read with asString and no null check, so each must be present and
        // non-null. The name and strength keys must also exist, though their values may be JSON
        // null.
        val id = jsonObject["id"].asString
        val name = jsonObject["name"].readNullableString()
        val code = jsonObject["code"].asString
        val restrictionObject = jsonObject["restrictions"]
        val strength = jsonObject["strength"].readNullableString()
        val restrictions = mutableMapOf<String, String?>()

        // A missing or non-object restrictions value leaves the map empty, and the entries keep
        // their JSON order.
        if (restrictionObject != null && restrictionObject.isJsonObject) {
            restrictionObject.asJsonObject.entrySet().forEach { (key, value) ->
                restrictions += key to value.readNullableString()
            }
        }
        return Formulation(id, name, code, restrictions, strength)
    }
}
