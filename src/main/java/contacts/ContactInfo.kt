package contacts

/**
 * A party of a call: its number, when the call started, and the name and photo found for it in
 * the address book ("Unknown" until a contact is found). Equal parties are the same number in the
 * same call.
 */
data class ContactInfo(var number: String, var callStart: Long) {
    var name: String = "Unknown"
    var photoUri: String? = null
    var contact: String? = null
    var contactId: String? = null
    var callId: Long = 0L

    var displayName: String get() = name; set(value) { name = value }
    var participantId: String get() = number; set(value) { number = value }
    var photoUrl: String? get() = photoUri; set(value) { photoUri = value }
}
