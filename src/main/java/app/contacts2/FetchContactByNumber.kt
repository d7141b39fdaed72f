package app.contacts2

import androidx.lifecycle.z_2

/**
 * The holder receives whatever repository.searchContacts returns for number.
 */
suspend fun fetchContactByNumber(result: z_2<Any>, viewModel: ContactViewModel, number: String) {
        val repository = viewModel.repository
        result.j(repository.searchContacts(number))
}
