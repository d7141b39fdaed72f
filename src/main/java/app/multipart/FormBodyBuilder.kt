package app.multipart

import androidx.work.c_2
import app.bytes.ByteString
import app.form.FormBodyPart
import app.util.Util
import java.util.ArrayList
import java.util.UUID

/**
 * Builds a multipart body with a randomly generated boundary.
 *
 * @param flags Not used.
 */
class FormBodyBuilder(flags: Int) {
    /**
     * The boundary comes from a fresh random UUID, so each builder instance gets its own.
     */
    @JvmField
    val boundary: ByteString = c_2.j(UUID.randomUUID().toString())
    @JvmField
    var type: MediaType = FormRequestBody.MIXED
    @JvmField
    val parts: ArrayList<Part> = ArrayList()

    /** Set the MIME type. Its type must be "multipart"; the default is [FormRequestBody.MIXED]. */
    fun setType(type: MediaType) {
        // A non-"multipart" type throws IllegalArgumentException and leaves the current type
        // unchanged.
        require(type.type == "multipart") { "multipart != $type" }
        this.type = type
    }

    /**
     * Appends a form data part to the body.
     *
     * @param name The name of the part to append.
     * @param value The body of the part to append.
     */
    fun addFormDataPart(name: String, value: String) {
        parts.add(FormBodyPart.createFormData(name, null, RequestBodyFactory.create(value, null)))
    }

    fun build(): FormRequestBody {
        // Building with no parts throws IllegalStateException; at least one addFormDataPart call
        // must come first.
        check(parts.isNotEmpty()) { "Multipart body must have at least one part." }
        return FormRequestBody(boundary, type, Util.toImmutableList(parts))
    }
}
