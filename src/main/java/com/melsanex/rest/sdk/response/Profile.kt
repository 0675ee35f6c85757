/*
 * Carries profile data as immutable fields, except email, which is a var and can be reassigned;
 * specialty and subSpecialty may be null.
 */
package com.melsanex.rest.sdk.response

data class Profile(
        val firstName: String,
        val lastName: String,
        val internalUser: String,
        val occupation: TextIdItem,
        val specialty: TextItem?,
        val subSpecialty: TextItem?,
        val addresses: AddressCollection,
        var email: String
)
